/*
 * Lists a user's saves for this game. A GET carrying the game and user id returns JSON, and
 * UserState.parseJSONArray turns its response.saves array into a list.
 */
package com.welberex.f2p.data;

import com.welberex.f2p.common.ErrorCodes;
import com.welberex.f2p.common.NetworkUtils;
import com.welberex.f2p.network.JsonResponseProcessor;
import com.welberex.f2p.network.LibException;

import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameUserStatesRequestData extends RequestData<JSONObject, ArrayList<UserState>> {

	public GameUserStatesRequestData(String baseUrl, String appId, String userId) {

		List<BasicNameValuePair> urlParams = new ArrayList<BasicNameValuePair>();
		// No save id is sent, so the query is limited only by game and user.
		urlParams.add(new BasicNameValuePair("action", "get_saves"));
		urlParams.add(new BasicNameValuePair("game_id", appId));
		urlParams.add(new BasicNameValuePair("uid", userId));
		
		URL url = NetworkUtils.createURL(baseUrl, urlParams);
		
		this.setData(url, null, Method.GET, new JsonResponseProcessor());
	}

	@Override
	public ArrayList<UserState> getResult(JSONObject requestResult) throws LibException {

		JSONArray responseData;
		try {
			responseData = requestResult.getJSONObject("response").getJSONArray("saves");
			// JSON structure errors and a ParseException from UserState.parseJSONArray map to
			// different error codes; the JSON case passes only its code, not the cause.
			return UserState.parseJSONArray(responseData);
		} catch (JSONException e) {
			throw new LibException(ErrorCodes.JSON_EXCEPTION);
		} catch (ParseException e) {
			throw new LibException(303);
		}
	}
}
