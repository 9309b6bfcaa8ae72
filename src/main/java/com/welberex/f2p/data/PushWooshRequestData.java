/*
 * Builds a signed GET asking the push service to deliver a message to one recipient, optionally at
 * a set time. The parameter values are sorted by name, joined with the secret key and hashed with
 * MD5, and the hash is appended as a parameter. Because the response code is ignored, success is
 * judged only from the JSON body.
 */
package com.welberex.f2p.data;

import android.annotation.SuppressLint;

import com.welberex.f2p.common.ErrorCodes;
import com.welberex.f2p.common.EncodeUtils;
import com.welberex.f2p.common.NetworkUtils;
import com.welberex.f2p.network.JsonResponseProcessor;
import com.welberex.f2p.network.LibException;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class PushWooshRequestData extends RequestData<JSONObject, Boolean> {
	
	/**
	 * The format has minute precision and no seconds; SimpleDateFormat formats in the device's
	 * default time zone.
	 */
	private static final String PUSH_TIME_FORMAT = "yyyy-MM-dd HH:mm";

	private static final SimpleDateFormat PUSH_TIME_FORMATER = new SimpleDateFormat(PUSH_TIME_FORMAT);
	
    public PushWooshRequestData(String appId, String secretKey, String recepientId, String message, String data,
			Date pushDate, String additional, String server) {

    	String strDate = null;
        // A null date still adds a "time" parameter, with a null value; how that gets encoded is
        // left to NetworkUtils.createURL.
        if (pushDate == null) {
        	strDate = null;
        } else {
        	strDate = PUSH_TIME_FORMATER.format(pushDate);
        }
        // url
        List<BasicNameValuePair> urlParams = new ArrayList<BasicNameValuePair>();
        urlParams.add(new BasicNameValuePair("action", "send-push"));
        urlParams.add(new BasicNameValuePair("appid", appId));
        urlParams.add(new BasicNameValuePair("uid", recepientId));
        urlParams.add(new BasicNameValuePair("text", message));
        urlParams.add(new BasicNameValuePair("time", strDate));
        urlParams.add(new BasicNameValuePair("additional", additional));
        urlParams.add(new BasicNameValuePair("token", data));
        
        // hash is MD5 of the parameter values sorted by name, followed by the secret key
        Collections.sort(urlParams, new Comparator<BasicNameValuePair>() {
            @Override
            public int compare(BasicNameValuePair lhs, BasicNameValuePair rhs) {
                // Sorting with String.compareTo gives action, additional, appid, text, time,
                // token, uid, so the signed string is the values in that order followed by the
                // key.
                return lhs.getName().compareTo(rhs.getName());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (BasicNameValuePair nameValuePair : urlParams) {
            // A null value, such as time without a date, is appended as the text null.
            sb.append(nameValuePair.getValue());
        }
        sb.append(secretKey);
        String hash = EncodeUtils.getMD5(sb.toString());
        // The hash is added after the loop, so it is not part of the string it signs.
        urlParams.add(new BasicNameValuePair("hash", hash));
        
        
        URL requestUrl = NetworkUtils.createURL(server, urlParams);
        
        // The trailing true sets the ignore-response-code flag.
        this.setData(requestUrl, null, Method.GET, new JsonResponseProcessor(), true);
	}

    @Override
    public Boolean getResult(JSONObject rawResponse) throws LibException {
        try {
            // This reply uses the key "Response" with a capital R. Any message other than OK
            // becomes a LibException whose code is the reply's status, or -1 when status is
            // absent.
            JSONObject response = rawResponse.getJSONObject("Response");
            String message = response.getString("message");
            if (!message.equals("OK")) { // error check
                throw new LibException(message, response.optInt("status", -1));
            }
        } catch (JSONException e) {
            throw new LibException(e, ErrorCodes.JSON_EXCEPTION);
        }

        return true;
    }
}
