/*
 * Builds the newsletter sign-up request: a GET to the given server with action, name, e-mail and
 * app name as query parameters, answered in JSON. getResult turns that reply into true or an
 * exception, so callers treat any thrown LibException as a refused or failed sign-up.
 */
package com.welberex.subscriber;

import com.welberex.f2p.common.ErrorCodes;
import com.welberex.f2p.common.NetworkUtils;
import com.welberex.f2p.data.RequestData;
import com.welberex.f2p.network.JsonResponseProcessor;
import com.welberex.f2p.network.LibException;

import java.net.URL;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ?action=subscribe&name=&email=&app= ; the answer {"response":{"status":1}} means subscribed.
 */
public class SubscribeRequestData extends RequestData<JSONObject, Boolean> {

	public SubscribeRequestData(String server, String name, String email, String app) {
		ArrayList<BasicNameValuePair> urlParams = new ArrayList<BasicNameValuePair>();
		urlParams.add(new BasicNameValuePair("action", "subscribe"));
		urlParams.add(new BasicNameValuePair("name", name));
		urlParams.add(new BasicNameValuePair("email", email));
		urlParams.add(new BasicNameValuePair("app", app));
		URL requestUrl = NetworkUtils.createURL(server, urlParams);
		this.setData(requestUrl, null, Method.GET, new JsonResponseProcessor());
	}

	@Override
	public Boolean getResult(JSONObject rawResponse) throws LibException {
		try {
			int status = rawResponse.getJSONObject("response").getInt("status");
			// Any other status becomes the exception's code: {"response":{"status":0}} throws a
			// LibException with code 0.
			if (status != 1) {
				throw new LibException("Subscription refused", status);
			}
		} catch (JSONException e) {
			throw new LibException(e, ErrorCodes.JSON_EXCEPTION);
		}
		// Reached only for status 1, so the result is never false.
		return true;
	}
}
