/*
 * Mutable description of one configured product: name and sku for lookup, a paid flag, and
 * per-back-end settings read from billing_conf.xml. Those settings are credit multiplier, icon,
 * consumable and display name for FORTUMO, and payloads for GOOGLE_PLAY.
 */
package com.welberex.biglib.payments;

public class ProductInfo {
	
	/**
	 * Имя продукта.
	 */
	private String mName;

	/**
	 * Рейт покупки.
	 * Поле используется для Фортумо биллинной системы.
	 */
	private double mCreditMultiplier;

	/**
	 * Иконка покупки. Используется для фуртомо.
	 */
	private int mIcon;

	/**
	 * Признак того, что Продукт уже куплен
	 */
	private boolean mIsPaid;

	/**
	 * Set from the consumable attribute; false when that attribute is absent.
	 */
	private boolean mConsumable;

	private String mDisplayName;
	private String mPayloads;

	public String getDisplayName()
	{
		return mDisplayName;
	}

	public void setDisplayName(String displayName)
	{
		this.mDisplayName = displayName;
	}

	public boolean isConsumable()
	{
		return mConsumable;
	}
	
	public void setConsumable(boolean consumable)
	{
		this.mConsumable = consumable;
	}

	/**
	 * Parsed with Integer.parseInt from the icon attribute; 0 when absent.
	 */
	public int getIcon() {
		return mIcon;
	}
	
	public void setIcon(int icon) {
		this.mIcon = icon;
	}
	
	public double getCreditMultiplier() {
		return mCreditMultiplier;
	}
	
	public void setCreditMultiplier(double creditMultiplier) {
		this.mCreditMultiplier = creditMultiplier;
	}
	
	public String getName() {
		return mName;
	}
	
	public void setName(String lName) {
		this.mName = lName;
	}
	
	public boolean isPaid() {
		return mIsPaid;
	}
	
	/**
	 * Unlike the other fields, the paid flag is not read from the config file; it starts false and
	 * is what PaymentFacade.isPaid reports.
	 */
	public void setIsPaid(boolean isPaid) {
		this.mIsPaid = isPaid;
	}
	
	/**
	 * Стоковый идентификатор продукта.
	 */
	public String getSku()
	{
		return mSku;
	}
	
	public void setSku(String sku)
	{
		this.mSku = sku;
	}
	
	private String mSku;
	
	public String getPayloads() {
		return mPayloads;
	}

	public void setPayloads(String payloads) {
		this.mPayloads = payloads;
	}
}
