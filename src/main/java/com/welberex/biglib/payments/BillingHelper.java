/*
 * Base for a billing back end. It owns the product list, the current activity with its package
 * name, and the listener. It turns product names into ProductInfo objects before calling the
 * abstract per-back-end operations. PaymentFacade holds one instance and replaces its activity and
 * listener on each later getInstanse call. destroy clears that shared state and then hands off to
 * internalDestroy.
 */
package com.welberex.biglib.payments;

import android.app.Activity;

import java.util.ArrayList;

public abstract class BillingHelper {

	protected Payment getProductInfo(String cName)
	{
		return getProductInfo(findProduct(cName));
	}
	
	protected abstract Payment getProductInfo(ProductInfo productInfo);
	
	/**
	 * Builds a Payment from config data only; with a null product the Payment carries just the
	 * billing string.
	 */
	public static Payment createPaymentResponse(ProductInfo aProductInfo, String abilling)
	{
		Payment result = new Payment();
		if(null!=aProductInfo) {
			result.setSku(aProductInfo.getSku());
			result.setProductName(aProductInfo.getName());
		}
		result.setBilling(abilling);
		return result;
	}
	
	protected void makePayment(String aName)
	{
		ProductInfo p = findProduct(aName);
		makePayment(p);
	}
	
	protected abstract void makePayment(ProductInfo product);
	
	protected ArrayList<ProductInfo> getProducts() {
		return mProducts;
	}

	protected void setProducts(ArrayList<ProductInfo> products) {
		this.mProducts = products;
	}

	protected PaymentListener getListener() {
		return mListener;
	}

	protected void setListener(PaymentListener listener) {
		this.mListener = listener;
	}

	private PaymentListener mListener;
	private ArrayList<ProductInfo> mProducts;
	private Activity mActivity;
	private String mPackage;

		
	/**
	 * Matches the exact name. An unknown name yields a fresh ProductInfo carrying only that name
	 * (no sku, not paid), so this method never returns null.
	 */
	protected ProductInfo findProduct(String cName) {
		ProductInfo result = null;
		
		for (ProductInfo productInfo : mProducts)
		{
			if (productInfo.getName().equals(cName))
			{
				result = productInfo;
				break;
			}
		}
		
		if (result == null)
		{
			result = new ProductInfo();
			result.setName(cName);
		}
		
		return result;
	}

	protected Activity getActivity() {
		return mActivity;
	}

	/**
	 * Keeps mPackage in step with the activity: a null activity clears it instead of leaving the
	 * old package name.
	 */
	protected void setActivity(Activity activity) {
		this.mActivity = activity;
		if (mActivity != null)
		{
			this.mPackage = mActivity.getPackageName();
		}
		else
		{
			this.mPackage = "";
		}
	}
	
	/**
	 * Because the shared fields are cleared first, internalDestroy sees no activity, listener or
	 * products through the getters and gets the activity only as its argument.
	 */
	protected void destroy(Activity activity)
	{
		setActivity(null);
		setListener(null);
		setProducts(null);
		internalDestroy(activity);
	}
	

	protected abstract void internalDestroy(Activity activity);

	public String getPackage() {
		return mPackage;
	}

	public void consumePurchase(String name)
	{
		consumePurchase(findProduct(name));
	}
	protected abstract void consumePurchase(ProductInfo product);
	
	public void setPackage(String aPackage) {
		this.mPackage = aPackage;
	}
	
	public abstract void getSkuDetailsForPayment(Payment aPayment);
	
	/**
	 * Unlike findProduct, this returns null when no sku matches.
	 */
	public ProductInfo findProductBySku(String sku)
	{
		for (ProductInfo p : getProducts())
		{
			if (p.getSku().equals(sku))
				return p;
		}
		return null;
	}
	
}
