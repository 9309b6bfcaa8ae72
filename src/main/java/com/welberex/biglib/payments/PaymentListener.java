/*
 * Callbacks a host implements for billing setup, purchases, cancellations, refunds and
 * consumption; handlePayResponse calls onPurchased and onCanceled.
 */
package com.welberex.biglib.payments;

public interface PaymentListener
{
	void onPaymentFacadeInitFinished();
	void onPaymentFacadeInitFailed(int errorCode);
	public abstract void onCanceled(Payment aPayment, int resultCode);
	
	/**
	 * Платеж успешно произведен
	 */
	public abstract void onPurchased(Payment aResult);
    public abstract void onRefunded(Payment result);
    
    public abstract void onConsume(Payment aResult);
}
