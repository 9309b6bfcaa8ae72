package com.welberex.biglib.payments.googleplay.iabhelper;

/**
 * Outcome of a billing operation: a billing response code (0 is success) and a message.
 */
public class IabResult {

	private int mResponse;
	private String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public int getResponse() {
		return mResponse;
	}

	/**
	 * Only code 0 is success. RESULT_VERIFY_ERROR (-1) and every other code count as failure.
	 */
	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage + " (response " + mResponse + ")";
	}
}
