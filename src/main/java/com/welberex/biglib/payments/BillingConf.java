/*
 * Parsed billing configuration: a product list plus one Billing object, which starts non-null,
 * whose type, app secret and service id it exposes through delegating accessors. The public key is
 * reached only through getBilling(), and replacing the Billing with setBilling changes what every
 * delegating getter reads.
 */
package com.welberex.biglib.payments;

import java.util.ArrayList;

public class BillingConf {

	
	private Billing mBilling = new Billing();
	
	public ArrayList<ProductInfo> getProducts() {
		return mProducts;
	}

	public void setProducts(ArrayList<ProductInfo> products) {
		this.mProducts = products;
	}

	private ArrayList<ProductInfo> mProducts;
	
	public Billing.BillingType getBillingType()
	{
		return getBilling().getBilling();
	}
	
	public void setBillingType(Billing.BillingType billing)
	{
		getBilling().setBilling(billing);
	}
	
	public String getAppSecret()
	{
		return getBilling().getAppSecret();
	}
	
	public void setAppSecret(String secret)
	{
		getBilling().setAppSecret(secret);
	}
	
	public String getServiceId()
	{
		return getBilling().getServiceId();
	}
	
	public void setServiceId(String serviceId)
	{
		getBilling().setServiceId( serviceId);
	}

	public Billing getBilling()
	{
		return mBilling;
	}

	public void setBilling(Billing billing)
	{
		mBilling = billing;
	}
	
}
