/*
 * Connects the app's activity lifecycle to analytics, Chartboost ads, in-app billing and GetJar
 * voucher redemption through one shared instance returned by instance(). The host must call
 * initialize before onCreate, because onCreate and every later call read the stored config,
 * context and activity. onStart, onStop, onDestroy and onBackPressed all use the Chartboost object
 * created in onCreate. Activity results go to PaymentFacade and then to the GetJar handler. GetJar
 * intents from the launch intent, background work and activity results are queued, deduplicated
 * and drained on one worker thread once the client is connected, and each newly redeemed voucher
 * is reported to native code, recorded and confirmed.
 */
package com.selnorio.weapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.welberex.biglib.facades.AnalyticsFacade;
import com.welberex.biglib.facades.FrameworkFacade;
import com.welberex.biglib.payments.Billing;
import com.welberex.biglib.payments.BillingConf;
import com.welberex.biglib.payments.PaymentFacade;
import com.welberex.biglib.payments.ProductInfo;
import com.welberex.biglib.utils.appsflyer.AppsFlyerAdapter;
import com.welberex.statlib.AlaStatLib;
import com.chartboost.sdk.Chartboost;
import com.getjar.sdk.GetjarClient;
import com.getjar.sdk.GetjarConnectionCallbacks;
import com.getjar.sdk.GetjarConnectionResult;
import com.getjar.sdk.GetjarVoucherRedeemedResult;
import com.getjar.sdk.OnGetjarVoucherRedeemedListener;
import com.getjar.sdk.OnGetjarWorkFinishedListener;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public class WEMarketingTools {
	
	// Constants to handle Activity For Result 
	private static final int GET_JAR_REQUEST_ENSURE_USER = 1;
	private static final int GET_JAR_REQUEST_ENSURE_USER_FOR_EARN = 2;
	/**
	 * Earn and purchase results are handled alike: a RESULT_OK data intent is queued for voucher
	 * redemption.
	 */
	private static final int GET_JAR_REQUEST_EARN = 3;
	private static final int GET_JAR_REQUEST_PURCHASE = 4;
	
	/**
	 * Created eagerly; the constructor is private, so instance() is the only way to reach it, and
	 * its state stays empty until initialize is called.
	 */
	private static WEMarketingTools mInstance = new WEMarketingTools();

	private static String mLogTag = "WellEngine";
	
	private Context mContext = null;
	private Activity mActivity = null;
	private WEPaymentListener mPaymentListener = new WEPaymentListener();
	private Chartboost mChartboost;
	private WEMarketingToolsConfig mWEMarketingToolsConfig = null;
	/**
	 * GetJar intents waiting to be processed, added by enqueueGetjarIntent and drained by the
	 * worker in processReceivedIntents.
	 */
	private LinkedBlockingQueue<WEGetjarIntentWrapper> mGetJarReceivedIntents = new LinkedBlockingQueue<WEGetjarIntentWrapper>();
	/**
	 * Voucher tokens already passed to native code in this process, so a repeated redemption
	 * callback does not grant the product twice.
	 */
	private ConcurrentLinkedQueue<String> mGetJarRedeemedVouchers = new ConcurrentLinkedQueue<String>();
	/**
	 * Held by the worker while it drains the queue, so only one drain loop runs at a time.
	 */
	private final Object mGetJarProcessIntentsLock = new Object();
	/**
	 * Set in onConnected only when both the GetJar app token and the encryption key are non-empty;
	 * purchaseGetJarProduct does nothing while it is false.
	 */
	private boolean mGetJarEnabled = false;

	/**
	 * True from the moment a rate dialog is requested until a button or cancel clears it, so
	 * requestToRateMyApp shows at most one dialog at a time.
	 */
	private boolean mRateMyAppInProgress = false;
	
	private WEMarketingTools() {
		
	}

	public static WEMarketingTools instance() {
		return mInstance;
	}
	
	/**
	 * Stores the objects and config that every other method reads; must run before onCreate.
	 */
	public void initialize(Context context, Activity activity, WEMarketingToolsConfig config) {
		mContext = context;
		mActivity = activity;
		mWEMarketingToolsConfig = config;
		mPaymentListener.setContext(mContext);
	}
	
	public void onCreate() {
		WEJNIHelper.instance().registerJavaObject("WEMarketingTools", this);

        AppsFlyerAdapter.setEnabled(true);
        AppsFlyerAdapter.setAppsFlyerKey(mWEMarketingToolsConfig.getAppsFlyerKey());
        
        AlaStatLib.setFlurryApiKey(mWEMarketingToolsConfig.getFlurryKey());
        
        AnalyticsFacade.onApplicationStarted(mContext);
        
        // Must run here because onStart, onStop, onDestroy and onBackPressed all dereference
        // mChartboost.
        initializeChartboost();
        
        initializeBilling();
        
        // Creates the GetJar client only when an app token is configured; otherwise mGetJar stays
        // null.
        initializeGetJar();
	}
    
    public void onStart()
    {
    	AnalyticsFacade.onStartSession(mActivity);
    	mChartboost.onStart(mActivity);
    	mChartboost.startSession();
    	// mGetJar is null when no GetJar app token is configured.
    	if (mGetJar != null) {
    		mGetJar.connect();
    	}
    }
	
    public void onStop() {
    	AnalyticsFacade.onEndSession(mActivity);
    	mChartboost.onStop(mActivity);
    }
	 
	public void onDestroy() {
		mChartboost.onDestroy(mActivity);
        
        PaymentFacade.getInstanse(mActivity, mPaymentListener).destroy(mActivity);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Log.i(mLogTag, String.format("[MTMarketingTools] onActivityResult requestCode %d resultCode %d", requestCode, resultCode));
    	// Each result goes first to the payment facade and then to the GetJar handler, which
    	// ignores request codes it does not know.
    	PaymentFacade.getInstanse(mActivity, mPaymentListener).handlePayResponse(data, requestCode, resultCode);
    	
    	getJarOnActivityResult(requestCode, resultCode, data);
    }

	public boolean onBackPressed() {
 		return mChartboost.onBackPressed();
	}
	
	public void logEvent(String event) {
		Log.i(mLogTag, String.format("[MTMarketingTools] logEvent %s", event));
		AnalyticsFacade.logEvent(mContext, event);
	}

	public void subscribe() {
		Log.i(mLogTag, "[MTMarketingTools] subscribe");
		FrameworkFacade.showNewsLetter(mContext);
	}
	
	public void moregames() {
		Log.i(mLogTag, "[MTMarketingTools] moregames");
		FrameworkFacade.showMoreGames(mContext);
	}
	
	public void showInterstitial(String location) {
		Log.i(mLogTag, String.format("[MTMarketingTools] showInterstitial '%s'", location));
		mChartboost.showInterstitial(location);
	}
	
	public void facebookLike() {
		Log.i(mLogTag, "[MTMarketingTools] facebookLike");
		openUrlInBrowser(mWEMarketingToolsConfig.getFacebookLikeURL());
	}
	
	public void openUrlInBrowser(String url) {
	    Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(url));
		mContext.startActivity(intent); 
	}
	
	public boolean isFirstRun() {
		boolean res = false;
		SharedPreferences pref = mContext.getSharedPreferences(mWEMarketingToolsConfig.getSharedPreferencesName(), Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = pref.edit();
		// Defaults to true when the key is absent and is then overwritten with false, so only the
		// first call on a fresh preferences file returns true; every later call returns false.
		res = pref.getBoolean("isFirstRun", true);

		editor.putBoolean("isFirstRun", false);

		// commit writes synchronously, so the flag is stored before this method returns.
		editor.commit();
		return res;
	}
	
	public boolean isFullVersionPurchased() {
		String kProductName = getConfig().getIAPFullVersionUnlockName();
		boolean res = PaymentFacade.getInstanse(mActivity, mPaymentListener).isPaid(kProductName);
		return res;
	}
	
	public boolean isRateMyAppRequestAllowed() {
		boolean res = false;

		SharedPreferences pref = mContext.getSharedPreferences(mWEMarketingToolsConfig.getSharedPreferencesName(), Context.MODE_PRIVATE);

		boolean rateMyAppDenied = pref.getBoolean("rateMyAppDenied", false);
		boolean rateMyAppProcessed = pref.getBoolean("rateMyAppProcessed", false);

		// Both flags default to false, so requests are allowed until the user declines or has been
		// sent to rate the app.
		res = !rateMyAppDenied && !rateMyAppProcessed;
		
		return res;
	}
	
	public void rateMyAppNow() {
		openUrlInBrowser(mWEMarketingToolsConfig.getRateMyAppURL());
	}
	
	public void setRateMyAppProcessed(boolean processed) {
		SharedPreferences pref = mContext.getSharedPreferences(mWEMarketingToolsConfig.getSharedPreferencesName(), Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = pref.edit();

		editor.putBoolean("rateMyAppProcessed", processed);
		
		editor.commit();
	}
	
	public void setRateMyAppRequestAllowed(boolean allowed) {
		SharedPreferences pref = mContext.getSharedPreferences(mWEMarketingToolsConfig.getSharedPreferencesName(), Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = pref.edit();

		// Stored inverted: allowed=false writes rateMyAppDenied=true, which
		// isRateMyAppRequestAllowed then reports as not allowed.
		editor.putBoolean("rateMyAppDenied", !allowed);
		
		editor.commit();
	}
	
	public void requestToRateMyApp(final String rateMessage,final String rateBtnNo,final String rateBtnYes,final String rateBtnLater) {
		if (!mRateMyAppInProgress) {
			// Set before posting to the UI thread, so a second call that arrives before the dialog
			// appears is ignored.
			mRateMyAppInProgress = true;
			
			// The dialog is built and shown on the activity's UI thread, whatever thread calls
			// this method.
			mActivity.runOnUiThread(
				new Runnable() {
				@Override
				public void run()
				{

					new AlertDialog.Builder(mContext)
			        .setMessage(rateMessage)
			        .setPositiveButton(rateBtnYes, new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
			                	// Opens the rating URL and marks the request processed, so
			                	// isRateMyAppRequestAllowed returns false from then on.
			                	rateMyAppNow();
								setRateMyAppProcessed(true);
								mRateMyAppInProgress = false;
								logEvent("RateMenuRateIt");
			                }
			            })
			        .setNegativeButton(rateBtnNo, new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
			        			// Records a refusal, which also blocks future requests.
			        			setRateMyAppRequestAllowed(false);
								mRateMyAppInProgress = false;
			                }
			            })
			        .setNeutralButton(rateBtnLater, new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
			                	// Later changes no stored flag, so the user can be asked again.
			                	mRateMyAppInProgress = false;
			                	logEvent("RateMenuLater");
			                }
			            })
			        .setOnCancelListener(new DialogInterface.OnCancelListener() {
			                public void onCancel(DialogInterface dialog) {
			                	mRateMyAppInProgress = false;
			                }
			            })
			        .show();

					}
			});
		}
	}
	
	public void tellAFriend(String subject, String messageFormat) {
		// Message formats use %@ placeholders, and each one becomes %s before formatting, so "Get
		// it at %@" becomes "Get it at " followed by the tell-a-friend URL; the result is then
		// parsed as HTML.
		String message = String.format(messageFormat.replace("%@", "%s"), mWEMarketingToolsConfig.getTellAFriendURL());

		// A mailto URI with an empty address leaves the choice of recipient to the mail app, and
		// the chooser leaves the choice of app to the user.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
				Uri.fromParts("mailto", "", null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message));

		mContext.startActivity(Intent.createChooser(emailIntent, "Email:"));
	}
	
	public void purchaseFullVersion() {
		// Marks this purchase as started by the user, so WEPaymentListener.onPurchased tracks its
		// revenue and then clears the flag.
		mPaymentListener.mPurchasingInitiatedByUser = true;
		PaymentFacade.getInstanse(mActivity, mPaymentListener).makePayment(mWEMarketingToolsConfig.getIAPFullVersionUnlockName());
	}

	public WEMarketingToolsConfig getConfig() {
		return mWEMarketingToolsConfig;
	}
	
	private void initializeChartboost() {
		this.mChartboost = Chartboost.sharedChartboost(); 
		
		this.mChartboost.onCreate(this.mActivity,
				mWEMarketingToolsConfig.getChartboostAppID(),
				mWEMarketingToolsConfig.getChartboostAppSignature(),
				null);
	}

	/**
	 * Configures Google Play billing with only the full-version product, named and identified by
	 * the configured name and SKU; isFullVersionPurchased and purchaseFullVersion refer to it by
	 * that name.
	 */
	private void initializeBilling() {
        BillingConf billingConf = new BillingConf();
        //set billing type
        Billing bill = billingConf.getBilling();
        billingConf.setBillingType(Billing.BillingType.GOOGLE_PLAY);
        
        //set public key for check license
        bill.setPublicKey(mWEMarketingToolsConfig.getBase64PublicKey());
        
        //set list of products
        ProductInfo product = new ProductInfo();
        product.setName(mWEMarketingToolsConfig.getIAPFullVersionUnlockName());
        product.setSku(mWEMarketingToolsConfig.getIAPFullVersionUnlockSKU());
        product.setPayloads("");
        ArrayList<ProductInfo> products = new ArrayList<ProductInfo>();
        products.add(product);
        billingConf.setProducts(products);
        
        // The facade's static configuration is assigned before the getInstanse call below.
        PaymentFacade.mBillingConf = billingConf;
        PaymentFacade.mBillingType = billingConf.getBillingType();
        PaymentFacade.getInstanse(mActivity, mPaymentListener);
	}
	
	private void initializeGetJar() {
		String kGetJarAppToken = getConfig().getGetJarAppToken();
		if (!kGetJarAppToken.isEmpty()) {

			// The builder gets the launch intent and both listeners; backgroundListener and
			// onConnectionListener are field initializers, so they already exist when this runs.
			mGetJar = new GetjarClient.Builder(kGetJarAppToken, mContext,
					mActivity.getIntent(), backgroundListener,
					onConnectionListener).setAccountPickerTitle(
					"Please pick an account to use with Getjar").create();

			// The launch intent may carry GetJar data; it is queued like any other intent and
			// processed once the client is connected.
			enqueueGetjarIntent(mActivity.getIntent());
		}
	}
	

	public void purchaseGetJarProduct(String productID, String productName,
			String productDesc, int productPrice) {
		// Does nothing until onConnected has enabled GetJar; a result comes back through
		// onActivityResult and is queued on success.
		if (mGetJarEnabled) {
			Intent getPurchaseIntentRes = mGetJar.getPurchaseIntent(productID,
					productName, productDesc, productPrice);
			mActivity.startActivityForResult(getPurchaseIntentRes,
					GET_JAR_REQUEST_PURCHASE);
		}

	}
	
	public void getJarOnActivityResult(int requestCode, int resultCode,
			Intent dataIntent) {
		switch (requestCode) {
		case GET_JAR_REQUEST_ENSURE_USER:
			/*
			 * Activity that allow user to chose GetJar account is closed,
			 * reconnect GetJar.
			 * Don't process intent, it doesn't have valid data
			 */
			mGetJar.connect();
			break;
		// Falls through to the purchase case; request code 2 and any unknown code reach the
		// default branch and are ignored.
		case GET_JAR_REQUEST_EARN:

		case GET_JAR_REQUEST_PURCHASE:
			if (resultCode == Activity.RESULT_OK) {
				enqueueGetjarIntent(dataIntent);
			}
			break;
		default:
			break;
		}

	}

	private OnGetjarWorkFinishedListener backgroundListener = new OnGetjarWorkFinishedListener() {
		@Override
		public void onWorkFinished(Intent resultsIntent) {
			Log.d(mLogTag,
					"OnGetjarWorkFinishedListener::onWorkFinished started()");
			enqueueGetjarIntent(resultsIntent);
		}
	};

	/**
	 * Queues an intent only when its boolean extra getjar is true, then always tries to drain, so
	 * intents queued earlier are flushed whenever the client is connected.
	 */
	private void enqueueGetjarIntent(Intent intent) {

		if (intent.getBooleanExtra("getjar", false)) {
			WEGetjarIntentWrapper wrappedIntent = new WEGetjarIntentWrapper(
					intent);

			// The duplicate check relies on WEGetjarIntentWrapper's equals; an equal wrapper
			// already waiting is not added again.
			if (!mGetJarReceivedIntents.contains(wrappedIntent)) {
				mGetJarReceivedIntents.add(wrappedIntent);
			}

		}

		processReceivedIntents();
	}

	private void processReceivedIntents() {
		// While disconnected nothing runs, and the queue is kept for onConnected to drain.
		if (mGetJar.isConnected()) {
			// The single worker thread runs drains one after another, off the calling thread.
			mGetJarExecutorService.execute(new Runnable() {
				public void run() {
					synchronized (mGetJarProcessIntentsLock) {
						while (!mGetJarReceivedIntents.isEmpty()) {

							// Each intent is removed before it is inspected, so one whose type is
							// missing or is not redeem_voucher is dropped.
							Intent intent = mGetJarReceivedIntents.remove()
									.getIntent();

							String intentType = intent
									.getStringExtra("getjar.intent.type");

							if (!TextUtils.isEmpty(intentType)) {
								if ("redeem_voucher"
										.equals(intentType)) {
									String voucherToken = intent
											.getStringExtra("getjar.voucher_token");
									// Redemption is requested with an empty developer payload; the
									// outcome arrives in redeemListener.
									String devPayload = "";
									Log.i(mLogTag, String.format("processReceivedIntents INTENT_TYPE_REDEEM_VOUCHER_VALUE %s voucherToken %s devPayload %s", intentType, voucherToken, devPayload));
									mGetJar.redeemVoucher(voucherToken,
											devPayload, redeemListener);
								}
							}

						}
					}
				}
			});
		}

	}

    /**
     * Implemented in native code; redeemListener calls it with the developer product id of each
     * newly redeemed voucher.
     */
    public native void nativeGetJarProductPurchased(String productID);
	
	
	private final short MAX_RETRIES = 3;
	private GetjarConnectionCallbacks onConnectionListener = new GetjarConnectionCallbacks() {
		// Counts resolution attempts since the last successful connection.
		private short retryCount = 0;

		@Override
		public void onConnected() {
			// Drains the intents queued while disconnected, before GetJar purchases are enabled
			// below.
			processReceivedIntents();
			
			String kGetJarAppToken = getConfig().getGetJarAppToken();
			String kGetJarEncryptionKey = getConfig().getGetJarEncryptionKey();
			mGetJarEnabled = ((!kGetJarAppToken.isEmpty()) && (!kGetJarEncryptionKey.isEmpty()));
				
			retryCount = 0;
			
			Log.i(mLogTag, "GetjarConnectionCallbacks::onConnected");
		}

		@Override
		public void onConnectionFailed(GetjarConnectionResult result) {
			Log.i(mLogTag, "GetjarConnectionCallbacks::onConnectionFailed");
			
			if (result.hasResolution()) {
				// The post-increment compares the old value, so with MAX_RETRIES at 3, failures
				// that have a resolution launch the resolution screen at counts 0, 1 and 2; later
				// ones are only logged until onConnected resets the count.
				if (retryCount++ < MAX_RETRIES) {
					mActivity.startActivityForResult(
							result.getResolutionIntent(),
							GET_JAR_REQUEST_ENSURE_USER);
				}
			}
		}
	};
	
    /**
     * Static single thread, so queued intents are processed in order and never at the same time.
     */
    private final static ExecutorService mGetJarExecutorService = Executors.newSingleThreadExecutor();

	private OnGetjarVoucherRedeemedListener redeemListener = new OnGetjarVoucherRedeemedListener() {
		@Override
		public void onVoucherRedeemed(int statusCode,
				GetjarVoucherRedeemedResult result) {

			// Only status 0 is handled; other codes are ignored.
			if (statusCode == 0) {
				try {
					JSONObject signedPayloadJson = new JSONObject(
							result.getSignedTransactionData());
					String voucherToken = signedPayloadJson
							.getString("voucher_token");
					if (!mGetJarRedeemedVouchers.contains(voucherToken)) {
						String productId = signedPayloadJson
								.getString("developer_product_id");
                        // Native code is told first, then the token is recorded and confirmed with
                        // GetJar; if parsing throws first, nothing is recorded or confirmed.
                        nativeGetJarProductPurchased(productId);

						// add voucher token to already processed list
						mGetJarRedeemedVouchers.add(voucherToken);
						// post a processed callback back to GetJar to complete
						// the redemption process
						mGetJar.confirmVoucher(voucherToken);

					}

				} catch (Exception e) {
					// Any failure, such as malformed JSON or a missing key, is only printed.
					e.printStackTrace();
				}
			}

		}
	};

    /**
     * Holds a GetJar product's fields; the four-argument constructor sets image resource 0 and
     * non-consumable.
     */
    public static class GetJarProduct {
        String mProductID;
        String mProductName;
        String mProductDesc;
        int mProductPrice;
        int mProductImageResourceID;
        boolean mConsumable;

        public GetJarProduct() {
        }

        public GetJarProduct(String productID, String productName,
                             String productDesc, int productPrice) {
            mProductID = productID;
            mProductName = productName;
            mProductDesc = productDesc;
            mProductPrice = productPrice;
            mProductImageResourceID = 0;
            mConsumable = false;
        }

        public GetJarProduct(String productID, String productName,
                             String productDesc, int productPrice,
                             int productImageResourceID, boolean consumable) {
            mProductID = productID;
            mProductName = productName;
            mProductDesc = productDesc;
            mProductPrice = productPrice;
            mProductImageResourceID = productImageResourceID;
            mConsumable = consumable;
        }

    }

	/**
	 * Assigned in initializeGetJar when an app token is set, and otherwise left null, which
	 * onStart checks for.
	 */
	private GetjarClient mGetJar;

	
}
