/*
 * Base for body readers: subclasses turn an input stream into a typed result and record a string
 * form of it that RequestProcessor logs.
 */
package com.welberex.f2p.network;

import java.io.IOException;
import java.io.InputStream;

public abstract class ResponseProcessor<RequestResult> {

	/**
	 * Null until a subclass calls setResponse during parsing.
	 */
	private String mResponse;
	
	public abstract RequestResult getResponse(InputStream is) throws IOException, LibException;

	public void setResponse(String mResponse) {
		this.mResponse = mResponse;
	}

	public String getResponse() {
		return mResponse;
	}
}
