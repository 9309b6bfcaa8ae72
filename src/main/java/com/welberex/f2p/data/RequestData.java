/*
 * Shared base of the request classes. A subclass constructor calls setData with the URL, an
 * optional body, the method and a processor that turns the raw reply into RequestResult, and
 * getResult then converts that value into ParseResult.
 */
package com.welberex.f2p.data;

import com.welberex.f2p.network.LibException;
import com.welberex.f2p.network.ResponseProcessor;

import java.net.URL;

public abstract class RequestData<RequestResult,ParseResult> {

	/**
	 * Request type
	 */
	public static enum Method {
		GET("GET"), POST("POST");

		private final String mMethod;

		private Method(String name) {
			mMethod = name;
		}
		
		@Override
		public String toString() {
			return mMethod;
		}
	}

	/**
	 * URL to request data
	 */
	private URL mUrl;

	/**
	 * Request data
	 */
	private String mRequest;

	/**
	 * Method of HTTP connection
	 */
	private Method mConnectionType;

	/**
	 * Response processor that parse data from server 
	 */
	private ResponseProcessor<RequestResult> mResponseProcessor;

	/**
	 * Flag determines whether the response code should be ignored
	 */
	private boolean mIgnoreResponseCode = false;

	public URL getUrl() {
		return mUrl;
	}

	public String getRequest() {
		return mRequest;
	}

	public boolean isIgnoreResponseCode() {
		return mIgnoreResponseCode;
	}

	public Method getConnectionType() {
		return mConnectionType;
	}

	public ResponseProcessor<RequestResult> getResponseProcessor() {
		return mResponseProcessor;
	}

	/**
	 * Until a subclass calls setData, every getter returns null. This overload never touches the
	 * ignore flag, so the flag stays false unless the five-argument form set it.
	 */
	protected void setData(URL url, String request, Method method,
			ResponseProcessor<RequestResult> responseProcessor) {
		mUrl = url;
		mRequest = request;
		mConnectionType = method;
		mResponseProcessor = responseProcessor;
	}

	protected void setData(URL url, String request, Method method,
			ResponseProcessor<RequestResult> responseProcessor, boolean ignoreResponseCode) {
		setData(url, request, method, responseProcessor);
		mIgnoreResponseCode = ignoreResponseCode;
	}

	/**
	 * This is called with the processor's output; implementations throw LibException when the
	 * reply cannot be interpreted.
	 */
	public abstract ParseResult getResult(RequestResult requestResult) throws LibException;
}
