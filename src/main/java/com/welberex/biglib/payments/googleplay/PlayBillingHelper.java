/*
 * Google Play in-app billing behind the generic BillingHelper, built on IabHelper. The constructor
 * starts setup. On success it queries the inventory, reports each configured product that has a
 * verified purchase according to its purchase state, sets mInited and signals init finished; a
 * setup failure goes to onPaymentFacadeInitFailed. makePayment launches a purchase flow whose
 * result reaches mPurchaseFinishedListener once the host forwards activity results to
 * handleActivityResult. A verified purchase goes through refreshInventory before onPurchased.
 * getProductInfo and consumePurchase read the cached mInventory.
 */
package com.welberex.biglib.payments.googleplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welberex.biglib.payments.BillingConf;
import com.welberex.biglib.payments.BillingHelper;
import com.welberex.biglib.payments.Payment;
import com.welberex.biglib.payments.PaymentFacade;
import com.welberex.biglib.payments.PaymentListener;
import com.welberex.biglib.payments.ProductInfo;
import com.welberex.biglib.payments.googleplay.iabhelper.IabHelper;
import com.welberex.biglib.payments.googleplay.iabhelper.IabResult;
import com.welberex.biglib.payments.googleplay.iabhelper.Inventory;
import com.welberex.biglib.payments.googleplay.iabhelper.Purchase;
import com.welberex.biglib.payments.googleplay.iabhelper.SkuDetails;
import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONObject;

public class PlayBillingHelper extends BillingHelper {

    private static final String TAG = "PlayBillingHelper";

    private String mPublicKey;
    private IabHelper mHelper;
    /**
     * Assigned by the initial inventory callback even when that query failed, and by
     * refreshInventory only on success. Read by getProductInfo and consumePurchase.
     */
    private Inventory mInventory;
    /**
     * Becomes true only after the initial inventory query succeeds; until then makePayment does
     * nothing and consumePurchase reports onCanceled.
     */
    private boolean mInited;
    /**
     * Product of the flow in progress, used when the purchase callback receives a null Purchase;
     * cleared only after a verified success.
     */
    private ProductInfo mLastPay;
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
    
    public PlayBillingHelper(Activity activity, PaymentListener listener, BillingConf conf, String key) {
        this.setActivity(activity);
        setProducts(conf.getProducts());
        setListener(listener);
        mPublicKey = key;
        mHelper = new IabHelper(activity, mPublicKey);

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Play Billing Service Connected.");
                mHelper.enableDebugLogging(true, TAG);
                if (!result.isFailure()) {
                    Log.d(TAG, "Setup successful. Quering inventory");
                    mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                        @Override
                        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                            mInventory = inv;
                            if (result.isFailure()) {
                                Log.e(TAG, "Failed to query inventory " + result);
                            } else {
                                Log.d(TAG, "Query inventory was succesful");
                                
                                ArrayList<ProductInfo> products = getProducts();
                                for (ProductInfo productInfo : products) {
                                    // Products with no purchase in the inventory, or whose payload
                                    // fails verification, are neither marked paid nor reported.
                                    Purchase purchase = inv.getPurchase(productInfo.getSku());
                                    if (purchase != null && verifyDeveloperPayload(purchase)) {
                                        // State 0 marks the product paid and reports onPurchased
                                        // with its cents price. State 1 reports onCanceled with
                                        // code 1, and state 2 reports onRefunded. Any other state
                                        // is ignored.
                                        switch (purchase.getPurchaseState()) {
                                            case 0:
                                                productInfo.setIsPaid(true);
                                                Payment payment = createPaymentResponse(productInfo, "billingGooglePlay");
                                                // This runs synchronously, so the cents price is
                                                // filled in before the listener sees the payment.
                                                getSkuDetailsForPayment(payment);
                                                getListener().onPurchased(payment);
                                                break;
                                            case 1:
                                                getListener().onCanceled(createPaymentResponse(productInfo, "billingGooglePlay"), 1);
                                                break;
                                            case 2:
                                                getListener().onRefunded(createPaymentResponse(productInfo, "billingGooglePlay"));
                                                break;
                                        }
                                    }
                                }
                                // Reached only on the success path: a failed inventory query
                                // leaves mInited false and never calls
                                // onPaymentFacadeInitFinished.
                                mInited = true;
                                Log.d(TAG, "Initial inventory query finished");
                                getListener().onPaymentFacadeInitFinished();
                            }
                        }});
                } else {
                    // A setup failure passes on the IabResult response code; no inventory query is
                    // made.
                    getListener().onPaymentFacadeInitFailed(result.getResponse());
                }
            }});

        mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase info) {
                ProductInfo productInfo;
                // A null Purchase falls back to mLastPay; otherwise the product is looked up by
                // the SKU Play returned.
                if(info == null){
                    productInfo = mLastPay;
                }else{
                    productInfo = findProductBySku(info.getSku());
                }

                // Built before the outcome is known, so the failure and success paths both report
                // this same Payment.
                Payment paymentResponse = createPaymentResponse(productInfo, "billingGooglePlay");
                if (result.isFailure()) {
                    getListener().onCanceled(paymentResponse, result.getResponse());
                } else {
                    // ensure that developer payload returned same as generated
                    if (verifyDeveloperPayload(info)) {
                        productInfo.setIsPaid(true);
                        // onPurchased is not called here: refreshInventory calls it once the new
                        // inventory arrives, so by then mInventory holds the purchase.
                        refreshInventory(paymentResponse);
                        mLastPay = null;
                    } else {
                    	// TODO Handle wrong payload
                        getListener().onCanceled(paymentResponse, -1);
                    }
                }
            }
        };
    }

    /**
     * The purchase is reported whether or not this query succeeds; only the cache update depends
     * on the result.
     */
    private void refreshInventory(final Payment paymentResponse){
        mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                // A failed query keeps the inventory that the last successful one found.
                if (result.isSuccess()) {
                    mInventory = inv;
                }
                getSkuDetailsForPayment(paymentResponse);
                getListener().onPurchased(paymentResponse);
            }});
    }
    
    /**
     * Returns false if the SKU is not among the configured products. Otherwise the configured
     * payloads must equal the purchase's payload exactly. Used for both the initial inventory and
     * new purchases.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        ProductInfo productInfo = findProductBySku(p.getSku());
        return productInfo != null && productInfo.getPayloads().equals(payload);
    }
    
    @Override
    public void makePayment(ProductInfo product) {
        // Before init finishes the call only logs, and the listener hears nothing.
        if (!mInited) {
            Log.e(TAG, "Billing not inited");
            return;
        }

        if (product.getSku() == null) {
            getListener().onCanceled(createPaymentResponse(product, "billingGooglePlay"), PaymentFacade.RESULT_PRODUCT_NOT_FOUND_IN_CONFIG);
            return;
        }

        // An already-paid product is rejected with code 7 instead of starting a second flow.
        if(product.isPaid()){
            getListener().onCanceled(createPaymentResponse(product, "billingGooglePlay"), 7);
        }else{
            // Set before launching, so the callback can still find the product if no Purchase
            // comes back.
            mLastPay = product;
            // The product's payloads are sent as the developer payload that verifyDeveloperPayload
            // later compares. The flow completes only if the result for
            // PaymentFacade.RESULT_CODE_PLAY is passed to handleActivityResult.
            mHelper.launchPurchaseFlow(getActivity(), product.getSku(), PaymentFacade.RESULT_CODE_PLAY, mPurchaseFinishedListener, product.getPayloads());
        }
    }



    /**
     * Reads only the cached inventory and makes no service call. Here price is the store's price
     * string, unlike the cents text that getSkuDetailsForPayment writes. The date is the Play
     * purchase time and is set only when a purchase is owned.
     */
    @Override
    public Payment getProductInfo(ProductInfo product) {
        SkuDetails skuDetails = mInventory.getSkuDetails(product.getSku());
        Purchase purchase = mInventory.getPurchase(product.getSku());
        Payment paymentResponse = new Payment();
        if (skuDetails != null) {
            paymentResponse.setPrice(skuDetails.getPrice());
            paymentResponse.setType(skuDetails.getType());
            paymentResponse.setSku(skuDetails.getSku());
        }
        paymentResponse.setProductName(product.getName());
        paymentResponse.setBilling("billingGooglePlay");
        if (purchase != null) {
            paymentResponse.setDate(purchase.getPurchaseTime());
        }
        return paymentResponse;
    }

    @Override
    protected void consumePurchase(final ProductInfo product) {
        // Runs only when initialized and the product is marked paid; the Purchase to consume comes
        // from the cached inventory.
        if (mInited && product.isPaid()) {
            final Payment paymentResponse = new Payment();

            SkuDetails skuDetails = mInventory.getSkuDetails(product.getSku());
            if (skuDetails != null) {
                paymentResponse.setSku(skuDetails.getSku());
                paymentResponse.setPrice(skuDetails.getPrice());
                paymentResponse.setType(skuDetails.getType());
            }
            paymentResponse.setProductName(product.getName());
            paymentResponse.setBilling("billingGooglePlay");
            Purchase purchase = mInventory.getPurchase(product.getSku());

            mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    if (result.isSuccess()) {
                        // On success the product is unmarked and its purchase is dropped from the
                        // cache, so makePayment accepts it again.
                        product.setIsPaid(false);
                        mInventory.erasePurchase(product.getSku());
                        getListener().onConsume(paymentResponse);
                    } else {
                        getListener().onCanceled(paymentResponse, result.getResponse());                        
                    }
                }
            });

        } else {
            // Not initialized or not marked paid: reported as onCanceled with code 3, with a
            // Payment carrying only the SKU and name.
            Payment paymentResponse = new Payment();
            paymentResponse.setBilling("billingGooglePlay");
            paymentResponse.setSku(product.getSku());
            paymentResponse.setProductName(product.getName());
            getListener().onCanceled(paymentResponse, 3);            
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity has to pass its results here for a purchase flow started by
        // makePayment to reach mPurchaseFinishedListener.
        mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void internalDestroy(Activity activity) {
        // Disposes only when a non-null activity is given; nulling mHelper keeps dispose from
        // running twice.
        if (mHelper != null && activity != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }
    
    //Sets the Payment price in cents from Google Play via IInAppBillingService.getSkuDetails(int, String, String, Bundle)
    @Override
    public void getSkuDetailsForPayment(Payment payment) {
        
        if(payment == null) return;
        
        // Queries the billing service directly and synchronously on the calling thread, outside
        // IabHelper's own inventory queries.
        IInAppBillingService bs = mHelper.getInAppBillingService();
        if(bs == null){
            Log.e(TAG, "mHelper.getInAppBillingService() returns null");
            return;
        }
        Context context = mHelper.getContext();
        if(context == null){
            Log.e(TAG, "mHelper.getContext() returns null");
            return;
        }
        Log.i(TAG, String.format("getSkuDetailsForPayment(), ***BEG*** %s", payment.getSku()));
        try{
            ArrayList<String> skuList =  new ArrayList<String>();
            // Asks about exactly one in-app SKU, the payment's own.
            skuList.add(payment.getSku());
            
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
            Bundle skuDetails = bs.getSkuDetails(3, context.getPackageName(), "inapp", querySkus);
            
            Log.i(TAG, skuDetails.toString());
            
            // Any non-zero response code leaves the payment's price unchanged.
            if (skuDetails.getInt("RESPONSE_CODE") == 0) {
                ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                if(responseList.isEmpty()){
                    Log.w(TAG, "responseList from getSkuDetails is Empty");
                }
                for (String thisResponse : responseList) {
                    JSONObject object = new JSONObject(thisResponse);
                    String sku = object.getString("productId");
                    String price = object.getString("price");
                    String priceAmountMicros = object.getString("price_amount_micros");
                    Integer priceInCents = 0;
                    try{
                        // Dividing price_amount_micros by 10000 gives cents; for example, 1990000
                        // micros becomes 199. If parsing fails, priceInCents stays 0.
                        priceInCents = (int) (Long.parseLong(priceAmountMicros)/10000);
                    }catch (Exception e){
                    }
                	Log.i(TAG, String.format("  sku %s price %s priceInCents %d", sku, price, priceInCents));
                    // Only the entry matching the payment's SKU writes its price, as cents text
                    // such as "199", replacing any earlier price string.
                    if (payment.getSku().equals(sku)){
                        payment.setPrice(priceInCents.toString());
                    }
                }
            }else{
                Log.e(TAG, "An error occured in getSkuDetailsForPayment(Payment payment), Failed to getSkuDetails ");
            }
        }
        catch(Exception e){
            Log.e(TAG, "An error occurred in getSkuDetailsForPayment(Payment payment) method");
            Log.i(TAG, e.getMessage() != null ? e.getMessage(): "");
        }
        Log.i(TAG, "getSkuDetailsForPayment(), ***END***");
    }

}
