/*
 * Holds the settings of the one billing back end in use: its BillingType, plus the FORTUMO app
 * secret and service id or the GOOGLE_PLAY public key. ParserHelper fills these in from
 * billing_conf.xml.
 */
package com.welberex.biglib.payments;

public class Billing 
{

	public enum BillingType
	{
		GOOGLE_PLAY, FORTUMO;

		/**
		 * Gives the lowercase names used in billing_conf.xml, and getBilling maps them back, so
		 * the two must stay in step.
		 */
		@Override
		public String toString()
		{
			String result = null;
			switch (this)
			{
				case FORTUMO:
					result = "fortumo";
					break;
					
				case GOOGLE_PLAY:
					result = "google_play";
					break;
			}
			return result;
		}
		
		/**
		 * Returns null for any other string, including a different letter case, and throws
		 * NullPointerException when billing is null.
		 */
		public static BillingType getBilling(String billing)
		{
			BillingType result = null;
			
			if (billing.equals("google_play"))
			{
				result = BillingType.GOOGLE_PLAY;
			}
			else if (billing.equals("fortumo"))
			{
				result = BillingType.FORTUMO;
			}
			
			return result;
		}
		
	}
	private String mAppSecret;

	public BillingType getBilling() {
		return mBilling;
	}

	public void setBilling(BillingType billing) {
		this.mBilling = billing;
	}

	public String getAppSecret() {
		return mAppSecret;
	}

	public void setAppSecret(String serial) {
		this.mAppSecret = serial;
	}

	private BillingType mBilling;
	private String mServiceId;
	private String mPublicKey;

	public String getServiceId() {
		return mServiceId;
	}

	public void setServiceId(String serviceId) {
		this.mServiceId = serviceId;
	}

	public String getPublicKey()
	{
		return mPublicKey;
	}

	public void setPublicKey(String publicKey)
	{
		this.mPublicKey = publicKey;
	}

	
}
