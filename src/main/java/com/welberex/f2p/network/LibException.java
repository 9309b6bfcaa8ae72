/*
 * Checked exception for every failure in this network layer, carrying an int code beside the usual
 * message and cause.
 */
package com.welberex.f2p.network;

public class LibException extends Exception{

	private static final long serialVersionUID = 5077717041243029400L;
	
	/**
	 * Holds an ErrorCodes value or, for bad HTTP status, the status number itself.
	 */
	private int mCode = 0;
	
	/**
	 * Creates an exception with no message and no cause, only the code.
	 */
	public LibException(int code){
		this.mCode = code;
	}
	
	public LibException(String detailMessage, Throwable throwable, int code) {
		super(detailMessage, throwable);
		this.mCode = code;
	}
	
	public LibException(String detailMessage, int code) {
		super(detailMessage);
		this.mCode = code;
	}
	
	public LibException(Throwable throwable, int code) {
		super(throwable);
		this.mCode = code;
	}
	
	public int getCode(){
		return mCode;
	}
}
