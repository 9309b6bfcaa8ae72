/*
 * Reads an HTTP body as text, parses it into a JSONObject and stores the re-serialized JSON as the
 * loggable string form.
 */
package com.welberex.f2p.network;

import com.welberex.f2p.common.ErrorCodes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseProcessor extends ResponseProcessor<JSONObject> {
	
	@Override
	public JSONObject getResponse(InputStream is) throws IOException, LibException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder builder = new StringBuilder();
	    String line; 
	    while ((line = reader.readLine()) != null) {
	        // readLine strips line breaks; appending '\r' keeps tokens from adjacent lines apart,
	        // and JSON treats it as whitespace.
	        builder.append(line).append('\r');
	    }
	    reader.close();

	    JSONObject json = null;
	    try {
			json = new JSONObject(builder.toString());
		} catch (JSONException e) {
			// Only parse errors are wrapped here; an IOException while reading propagates as is
			// and RequestProcessor maps it to IO_EXCEPTION.
			throw new LibException(e, ErrorCodes.JSON_EXCEPTION);
		}
		setResponse(json.toString());
		return json;
	}
}
