/*
 * Sends one HTTP request described by a RequestData and returns its parsed result, blocking the
 * calling thread. It checks connectivity, builds a GET or a JSON POST, optionally rejects status
 * codes of 300 and above, then lets the request's ResponseProcessor read the body and the
 * RequestData turn that into the final result. Checked failures leave as a LibException carrying
 * an ErrorCodes value or the HTTP status. The stream and a per-call client are released in the
 * finally block.
 */
package com.welberex.f2p.network;

import android.content.Context;
import android.util.Log;

import com.welberex.f2p.common.ErrorCodes;
import com.welberex.f2p.common.NetworkUtils;
import com.welberex.f2p.data.RequestData;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class RequestProcessor {
	
	/**
	 * RequestResult is what the response processor reads from the body and ParseResult what
	 * requestData.getResult makes of it; for example, the list request in UserStateHelper yields
	 * an ArrayList<UserState>.
	 */
	public static <RequestResult, ParseResult> ParseResult sendRequest(Context context, RequestData<RequestResult, ParseResult> requestData) throws LibException{
		ParseResult result = null;

		// Check for connected network (may be not connected or airplane mode on)
		if (!NetworkUtils.isNetworkConnected(context)) {
			Log.d("RequestProcessor", "No network");
			// Fails before any HTTP client is created.
			throw new LibException(ErrorCodes.NO_NETWORK);
		}
		
		InputStream is = null;
		// A fresh client for each call; its connection manager is shut down in finally, so no
		// connections are reused between calls.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpRequestBase httpRequest = null;
			// Any method other than GET is sent as a POST with the request string as a UTF-8 JSON
			// body. GET requests carry no body and none of the extra headers.
			if (requestData.getConnectionType() == RequestData.Method.GET) {
				httpRequest = new HttpGet(requestData.getUrl().toURI());
			} else {
				httpRequest = new HttpPost(requestData.getUrl().toURI());
				((HttpPost)httpRequest).setEntity(new StringEntity(requestData.getRequest(), "UTF-8"));
				httpRequest.addHeader("Accept","application/json");
				httpRequest.addHeader("Content-type","application/json; charset=UTF-8");
			}
			
			Log.i("RequestProcessor", String.format("Send request:\nURL: %s\nRequest: %s", requestData.getUrl(), requestData.getRequest()));
			HttpResponse response = httpClient.execute(httpRequest);
			// For requests flagged to ignore the code, error bodies are parsed exactly like
			// successful ones.
			if (!requestData.isIgnoreResponseCode()) {
				checkResponseCode(response);
			}
			
			is = response.getEntity().getContent();
			/**
			 * Read headers
			 */
			readHeaders(response.getAllHeaders());
			ResponseProcessor<RequestResult> rp = requestData.getResponseProcessor();
			RequestResult rr = rp.getResponse(is);
			// The no-argument getResponse returns the string form the processor stored while
			// parsing.
			Log.i("RequestProcessor", String.format("Response : %s", rp.getResponse()));
			result = requestData.getResult(rr);
		} catch (UnsupportedEncodingException e) {
			throw new LibException(e, ErrorCodes.UNSUPPORTED_ENCODE_EXCEPTION);
		} catch (ClientProtocolException e) {
			throw new LibException(e, ErrorCodes.CLIENT_PROTOCOL_EXCEPTION);
		} catch (URISyntaxException e) {
			throw new LibException(e, ErrorCodes.URI_SYNTAX_EXCEPTION);
		} catch (IOException e) {
			throw new LibException(e, ErrorCodes.IO_EXCEPTION);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) { }
			}
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
	
	/**
	 * Any status of 300 or more is an error whose code is the status itself: 404 gives code 404
	 * and the message "Bad response code 404 : " followed by the server's reason phrase.
	 */
	private static void checkResponseCode(HttpResponse response) throws IOException, LibException {
		int responseCode = response.getStatusLine().getStatusCode();
		if (responseCode >= 300) {
			String message = "Bad response code " + responseCode + " : " + response.getStatusLine().getReasonPhrase();
			LibException e = new LibException(message, responseCode);
			Log.e("RequestProcessor", "Could not connect", e);
			throw e;
		}
	}
	
	/**
	 * Only writes the headers to the debug log, each followed by " | "; nothing is taken from
	 * them.
	 */
	private static void readHeaders(Header[] headers){
		StringBuilder sb = new StringBuilder();
		sb.append("Headers for response: \n");
		for (int i = 0; i < headers.length; i++) {
			sb.append(headers[i]+" | ");
		}
		Log.d("RequestProcessor", sb.toString());
	}
}
