/*
 * Asks the save service, by GET, where one user's save with a given save id can be downloaded, and
 * converts the returned "url" string into a URL object.
 */
package com.welberex.f2p.data;

import com.welberex.f2p.common.ErrorCodes;
import com.welberex.f2p.common.NetworkUtils;
import com.welberex.f2p.network.JsonResponseProcessor;
import com.welberex.f2p.network.LibException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GameStateSaveUrlRequestData extends RequestData<JSONObject, URL>{

	public GameStateSaveUrlRequestData(String baseUrl, String appId, String userId, String userStateId) {
		List<BasicNameValuePair> urlParams = new ArrayList<BasicNameValuePair>();
		// These are the same game, user and save id parameters as the upload request, but the
		// action is get_save and there is no body.
		urlParams.add(new BasicNameValuePair("action", "get_save"));
		urlParams.add(new BasicNameValuePair("game_id", appId));
		urlParams.add(new BasicNameValuePair("uid", userId));
		urlParams.add(new BasicNameValuePair("save_id", userStateId));
		
		URL url = NetworkUtils.createURL(baseUrl, urlParams);
		
		this.setData(url, null, Method.GET, new JsonResponseProcessor());
	}
	
	@Override
	public URL getResult(JSONObject requestResult) throws LibException {
		try {
			JSONObject data = requestResult.getJSONObject("response");
			String urlString = data.getString("url");
			// Parsing here makes a malformed address fail now, with the malformed-URL error code,
			// rather than when a download is attempted.
			return new URL(urlString);
		} catch (MalformedURLException e) {
			throw new LibException(e, ErrorCodes.MAILFORMED_URL_EXCEPTION);
		} catch (JSONException e) {
			throw new LibException(e, ErrorCodes.JSON_EXCEPTION);
		}
	}
}
