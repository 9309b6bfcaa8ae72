/*
 * Describes the catalogue request the service sends: a GET to the configured service URL with
 * action=get_content and the app id as query parameters, with the reply parsed as JSON. getResult
 * then unwraps the top-level "response" object, which is the shape DBManager.replaceContent reads.
 */
package com.welberex.moregames.services;

import com.welberex.f2p.common.ErrorCodes;
import com.welberex.f2p.common.NetworkUtils;
import com.welberex.f2p.data.RequestData;
import com.welberex.f2p.network.JsonResponseProcessor;
import com.welberex.f2p.network.LibException;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the catalogue for its content: the "response" object, holding "games" and "news".
 */
public class ContentRequestData extends RequestData<JSONObject, JSONObject> {

	public ContentRequestData(String baseUrl, String appId) {
		ArrayList<BasicNameValuePair> urlParams = new ArrayList<BasicNameValuePair>();
		urlParams.add(new BasicNameValuePair("action", "get_content"));
		urlParams.add(new BasicNameValuePair("app_id", appId));
		this.setData(NetworkUtils.createURL(baseUrl, urlParams), null, Method.GET, new JsonResponseProcessor());
	}

	@Override
	public JSONObject getResult(JSONObject requestResult) throws LibException {
		try {
			// A reply without a "response" object turns into a LibException with the JSON error
			// code, so callers see a failed download instead of a JSONException.
			return requestResult.getJSONObject("response");
		} catch (JSONException e) {
			throw new LibException(e, ErrorCodes.JSON_EXCEPTION);
		}
	}
}
