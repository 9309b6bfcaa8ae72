/*
 * Describes a bodyless GET that asks the balance service for the current balance version and its
 * download address, then turns the JSON reply into a two-element string array.
 */
package com.welberex.f2p.data;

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

public class BalanceSaveUrlRequestData extends RequestData<JSONObject, String[]> {

	public BalanceSaveUrlRequestData(String baseUrl, String appId) {

		List<BasicNameValuePair> urlParams = new ArrayList<BasicNameValuePair>();
		// The query holds only action=get_balance and the game id, so the request body is left
		// null.
		urlParams.add(new BasicNameValuePair("action", "get_balance"));
		urlParams.add(new BasicNameValuePair("game_id", appId));
		URL url = NetworkUtils.createURL(baseUrl, urlParams);
		
		this.setData(url, null, Method.GET, new JsonResponseProcessor());
	}

	@Override
	public String[] getResult(JSONObject requestResult) throws LibException {
		
		try {
			// A missing "response", "url" or "hash" raises JSONException, which is rethrown as a
			// LibException with the JSON error code.
			JSONObject content = requestResult.getJSONObject("response");
			String url = content.getString("url");
			String version = content.getString("hash");
			// Index 0 is the hash, used as the version, and index 1 is the URL string; callers
			// must read them in that order.
			return new String[]{version, url};
		} catch (JSONException e) {
			throw new LibException(e, ErrorCodes.JSON_EXCEPTION);
		}
	}
}
