/*
 * Uploads one user's saved game state by POST to the save service and reports whether the server
 * accepted it.
 */
package com.welberex.f2p.data;

import android.util.Base64;

import com.welberex.f2p.common.ErrorCodes;
import com.welberex.f2p.common.NetworkUtils;
import com.welberex.f2p.network.JsonResponseProcessor;
import com.welberex.f2p.network.LibException;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GameStateSaveRequestData extends RequestData<JSONObject, Boolean> {
	
	public GameStateSaveRequestData(String baseUrl, String appId, String userId, String userStateId, byte[] data) {
		List<BasicNameValuePair> urlParams = new ArrayList<BasicNameValuePair>();
		// The query names the save by game id, user id and save id, while the state itself travels
		// in the body.
		urlParams.add(new BasicNameValuePair("action", "save"));
		urlParams.add(new BasicNameValuePair("game_id", appId));
		urlParams.add(new BasicNameValuePair("uid", userId));
		urlParams.add(new BasicNameValuePair("save_id", userStateId));
		
		URL url = NetworkUtils.createURL(baseUrl, urlParams);
		
		// The raw bytes become Base64 text because the request body is held as a String.
		String dataString = Base64.encodeToString(data, Base64.DEFAULT);
		
		this.setData(url, dataString, Method.POST, new JsonResponseProcessor());
	}
	
	@Override
	public Boolean getResult(JSONObject requestResult) throws LibException {
		try {
			int status = requestResult.getJSONObject("response").getInt("status");
			// Only status 1 counts as success, and any other integer returns false. A missing
			// "response" or "status" throws LibException instead of returning false.
			if (status == 1) {
				return true;
			}
		} catch (JSONException e) {
			throw new LibException(e, ErrorCodes.JSON_EXCEPTION);
		}
		return false;
	}
}
