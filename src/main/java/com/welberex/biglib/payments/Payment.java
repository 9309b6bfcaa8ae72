/*
 * Serializable record of one purchase: product name, sku, billing name, date, type and price.
 * PaymentFacade reads it from an Intent extra and passes it to PaymentListener callbacks.
 */
package com.welberex.biglib.payments;

import java.io.Serializable;

public class Payment implements Serializable
{
	/**
	 * A fixed value keeps serialized instances readable across compatible changes to the class.
	 */
	private static final long serialVersionUID = -4380706002627586254L;

	public String getProductName() {
		return mProductName;
	}
	public void setProductName(String productName) {
		this.mProductName = productName;
	}
	
	public String getSku() {
		return mSku;
	}
	public void setSku(String sku) {
		this.mSku = sku;
	}
	
	public String getBilling() {
		return mBilling;
	}
	public void setBilling(String lBilling) {
		this.mBilling = lBilling;
	}
	
	public long getDate() {
		return mDate;
	}
	public void setDate(long lDate) {
		this.mDate = lDate;
	}

	public String getType()
	{
		return mType;
	}
	
	public void setType(String type)
	{
		mType = type;
	}

	public String getPrice()
	{
		return mPrice;
	}

	public void setPrice(String price)
	{
		mPrice = price;
	}
	private String mProductName;
	private String mSku;
	private String mBilling;
	private long mDate;
	private String mType;
	private String mPrice;
	
}
