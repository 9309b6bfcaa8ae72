/*
 * Starts the game under Robolectric. onCreate starts a StubServer on port 18380 over the files
 * directory, then creates a BillingService and registers its binder as the answer to the Play
 * billing bind intent. Only after that does it initialize WEMarketingTools, with this activity for
 * all three arguments. Each later lifecycle callback is forwarded to the WEMarketingTools
 * singleton. The config getters return fixed values, and the rate, like and tell URLs point at the
 * port the server listens on.
 */
package example;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.BillingService;
import com.selnorio.weapp.WEMarketingTools;
import com.selnorio.weapp.WEMarketingToolsConfig;

import java.io.IOException;

import org.robolectric.Robolectric;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's activity: the host's part of WEMarketingTools and, in place of the device, the
 * stand-ins' start (the server stand-in on the port of f2p_config.xml, the billing stand-in bound).
 */
public class ExampleActivity extends Activity implements WEMarketingToolsConfig {

	private static final String TAG = "ExampleActivity";

	/**
	 * Stays null when the StubServer constructor threw; onDestroy checks for that before stopping
	 * it.
	 */
	private StubServer mServer;
	protected BillingService mBillingService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A failed start is only logged, so the rest of onCreate still runs without a server.
		try {
			mServer = new StubServer(18380, getFilesDir(), "example-push-secret");
		} catch (IOException e) {
			Log.e(TAG, "server stand-in did not start", e);
		}
		// setupService creates the service and runs its onCreate; the binder its onBind returns is
		// the one handed to any bind of the intent below.
		mBillingService = Robolectric.setupService(BillingService.class);
		// Same action and package that IabHelper.startSetup binds, so that bind connects to this
		// BillingService.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", BillingService.class.getName()), mBillingService.onBind(bind));
		// The bind answer is registered before initialize and onCreate run, so a bind made during
		// them already finds it.
		WEMarketingTools.instance().initialize(this, this, this);
		WEMarketingTools.instance().onCreate();
	}

	@Override
	protected void onStart() {
		super.onStart();
		WEMarketingTools.instance().onStart();
	}

	@Override
	protected void onStop() {
		// The tools stop before super, the reverse of onStart, where super runs first.
		WEMarketingTools.instance().onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The tools are destroyed first, then the server is stopped, and super runs last.
		WEMarketingTools.instance().onDestroy();
		if (mServer != null) {
			mServer.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		WEMarketingTools.instance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The tools get the back key first; the default back handling runs only when they return
		// false.
		if (!WEMarketingTools.instance().onBackPressed()) {
			super.onBackPressed();
		}
	}

	public String getBase64PublicKey() { return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA5LOanKSUC8k9vi2yjPBplUTHSasGxq9N5Sqtp6kr6ao5jqtFSxU8rdEjRXxKX2Mfxkc5+3zihrrpsY52OM9FBRoi0xHto2RkiXInF7OuIW7eQ2/PsYPxza68Wf4+j12/ztYtjuI4S4zbewnfPGh7CxOF98d7XYoUS9kPQZ4FYbysyAzJijgEg5ByGVsPHQLWxErfQyOlOJPaM5Q61tTWkv97mnAUNg2CvxWsMc7afecQ6Y9O5kTBLq8LdI/c94Gyt3DYYTsM6eT6v2z2GpxE3wbLR2i4DnwRyWFI4QVt+yGhZwSxxE5skN6NNXH0srja+yQjQV7kN6yqp1ScURCA8wIDAQAB"; }
	public String getIAPFullVersionUnlockSKU() { return "com.welberex.example.full_version"; }
	public String getIAPFullVersionUnlockName() { return "full_version"; }
	public String getAppsFlyerKey() { return "example-appsflyer-key"; }
	public String getFlurryKey() { return "example-flurry-key"; }
	public String getSharedPreferencesName() { return "example"; }
	public String getRateMyAppURL() { return "http://127.0.0.1:18380/rate"; }
	public String getFacebookLikeURL() { return "http://127.0.0.1:18380/like"; }
	public String getTellAFriendURL() { return "http://127.0.0.1:18380/tell"; }
	public String getChartboostAppID() { return "example-chartboost-id"; }
	public String getChartboostAppSignature() { return "example-chartboost-signature"; }
	public String getGetJarAppToken() { return "example-getjar-token"; }
	public String getGetJarEncryptionKey() { return "example-getjar-key"; }
}
