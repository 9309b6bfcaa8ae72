/*
 * Instances come only from parseJSONArray, which reads each object's save_id and its date as
 * yyyy-MM-dd HH:mm:ss in the default time zone. A missing key throws JSONException and a malformed
 * date throws ParseException, so the whole array fails and no partial list is returned.
 */
package com.welberex.f2p.data;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One save of a user, as listed by the state service.
 */
@SuppressLint("SimpleDateFormat")
public class UserState implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private String mSaveId;
	private Date mDate;

	public static ArrayList<UserState> parseJSONArray(JSONArray array) throws JSONException, ParseException {
		// SimpleDateFormat is not thread-safe, so each call makes its own formatter.
		SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
		ArrayList<UserState> userStates = new ArrayList<UserState>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			UserState userState = new UserState();
			userState.mSaveId = item.getString("save_id");
			userState.mDate = formatter.parse(item.getString("date"));
			userStates.add(userState);
		}
		return userStates;
	}

	public String getSaveId() {
		return mSaveId;
	}

	public Date getDate() {
		return mDate;
	}
}
