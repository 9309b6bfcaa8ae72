package com.welberex.statlib;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creating JSON object from Java map object
 *
 */
class JSONFactory {
	
	/**
	 * {@code getJSON()} for creating JSON object from Java map object
	 * @param data Map object
	 * @return {@link JSONObject}
	 */
	static JSONObject getJSON(Map<String, String> data) {
		JSONObject holder = null;
		
		// A null map yields null rather than an empty object.
		if(data == null) {
			return null;
		}
		else {
			Iterator<Map.Entry<String, String>> itr = data.entrySet().iterator();
			holder = new JSONObject();
			
			try {
				while (itr.hasNext()) {
					Map.Entry<String, String> pairs = itr.next();
					String key = pairs.getKey();
					String value = pairs.getValue();
					
					holder.put(key, value);
				}
			} catch (JSONException e) {
				Log.e("Transforming", "There was an error packaging JSON", e);
			}	
		}		
		return holder;
	}
}
