/*
 * Exercises the payment facade against Google Play billing, backed by a BillingService run
 * in-process, against the Fortumo path, and through the XML config parser. setUp clears the
 * facade's static config and type, binds the billing intent to the local service, and builds a
 * Host that both receives results and records each listener callback as a string. Tests poll with
 * await() for the expected event, and buy() plays the device's part by running the buy screen and
 * feeding its result back through the host. tearDown destroys the singleton so the next test gets
 * a fresh instance.
 */
package com.welberex.biglib.payments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.BillingService;
import com.android.vending.billing.BuyActivity;
import com.welberex.biglib.payments.fortumo.FortumoPaymentActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PaymentFacadeTest {

	/**
	 * Routes every result to the singleton through getInstanse, so results from buy() and from
	 * direct calls take the same path. Each listener method adds one line to mEvents, with null
	 * written when a canceled payment has no product.
	 */
	public static class Host extends Activity implements PaymentListener {
		ArrayList<String> mEvents = new ArrayList<String>();

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			PaymentFacade.getInstanse(this, this).handlePayResponse(data, requestCode, resultCode);
		}

		public void onPaymentFacadeInitFinished() { mEvents.add("init"); }
		public void onPaymentFacadeInitFailed(int errorCode) { mEvents.add("failed " + errorCode); }
		public void onCanceled(Payment p, int code) { mEvents.add("canceled " + (p == null ? null : p.getProductName() + " " + p.getSku()) + " " + code); }
		public void onPurchased(Payment p) { mEvents.add("purchased " + p.getProductName() + " " + p.getPrice()); }
		public void onRefunded(Payment p) { mEvents.add("refunded " + p.getProductName()); }
		public void onConsume(Payment p) { mEvents.add("consume " + p.getProductName()); }
	}

	private static final String FV = "full_version";
	private Host mHost;
	private BillingService mService;

	@Before
	public void setUp() {
		// Cleared so that no earlier test's config or billing type carries over into this one.
		PaymentFacade.mBillingConf = null;
		PaymentFacade.mBillingType = null;
		mService = Robolectric.setupService(BillingService.class);
		// Binding to this intent resolves to the in-process service, so billing calls stay inside
		// the test.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", BillingService.class.getName()), mService.onBind(bind));
		mHost = Robolectric.buildActivity(Host.class).setup().get();
	}

	@After
	public void tearDown() {
		// The guard covers tests that end before any instance was created.
		if (PaymentFacade.getInstanse() != null) {
			PaymentFacade.getInstanse().destroy(mHost);
		}
	}

	/**
	 * Polls up to 500 rounds of looper idle plus a 10 ms sleep, about five seconds in all, and
	 * fails with the events seen so far if the wanted one never arrives.
	 */
	private void await(String event) throws InterruptedException {
		for (int i = 0; i < 500 && !mHost.mEvents.contains(event); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(mHost.mEvents + " lacks " + event, mHost.mEvents.contains(event));
	}

	// What the device does: runs the buy screen and hands its result to the host.
	private void buy() {
		Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ShadowActivity buy = shadowOf(Robolectric.buildActivity(BuyActivity.class, screen).create().get());
		// The result is fed back under the Play request code, as it would be after the buy screen
		// closes.
		mHost.onActivityResult(PaymentFacade.RESULT_CODE_PLAY, buy.getResultCode(), buy.getResultIntent());
	}

	/**
	 * Loads the bundled config, swaps in the public half of the given key pair, and installs it as
	 * the facade's static config before taking the instance; a sale signed with the matching
	 * private key should then verify.
	 */
	private PaymentFacade play(KeyPair confKey) {
		BillingConf conf = ParserHelper.parseConfig(mHost);
		conf.getBilling().setPublicKey(Base64.encodeToString(confKey.getPublic().getEncoded(), Base64.NO_WRAP));
		PaymentFacade.mBillingConf = conf;
		PaymentFacade.mBillingType = conf.getBillingType();
		return PaymentFacade.getInstanse(mHost, mHost);
	}

	@Test
	public void googlePlayFromBillingConf() throws Exception {
		PaymentFacade facade = PaymentFacade.getInstanse(mHost, mHost);
		// A payment requested before setup finishes produces no event, and init then arrives as
		// the only one.
		facade.makePayment(FV);
		assertTrue(mHost.mEvents.isEmpty());
		await("init");
		assertEquals(1, mHost.mEvents.size());
		assertEquals(FV, facade.getProducts().get(0).getSku());

		facade.makePayment(FV);
		// With no sale registered on the service, the buy screen's result comes back as a cancel
		// with code 1.
		buy();
		await("canceled full_version full_version 1");
		assertFalse(facade.isPaid(FV));

		// An unknown sku has no product, so name and sku print as null, with code -2.
		facade.makePayment("unknown");
		await("canceled unknown null -2");
	}

	@Test
	public void googlePlaySaleAndConsume() throws Exception {
		KeyPair key = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		// Registers a sale priced 990000 and signed with the key the config will trust;
		// getProductInfo later reports it as 0.99, that is 990000 / 1000000.
		mService.sell(FV, 990000, key.getPrivate());
		PaymentFacade facade = play(key);
		await("init");
		// Consuming before anything is bought is expected to cancel with code 3.
		facade.consumePurchase(FV);
		await("canceled full_version full_version 3");

		facade.makePayment(FV);
		buy();
		await("purchased full_version 99");
		assertTrue(facade.isPaid(FV));
		Payment info = facade.getProductInfo(FV);
		assertEquals("0.99", info.getPrice());
		assertEquals(FV, info.getSku());
		assertTrue(info.getDate() > 0);

		// After consuming, the product no longer counts as paid.
		facade.consumePurchase(FV);
		await("consume full_version");
		assertFalse(facade.isPaid(FV));
	}

	@Test
	public void googlePlayRejectsWrongSignatureOrPayload() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		KeyPair key = gen.generateKeyPair();
		// The sale is signed with a second, unrelated key, so checking it against the configured
		// public key fails with -1.
		mService.sell(FV, 990000, gen.generateKeyPair().getPrivate());
		PaymentFacade facade = play(key);
		await("init");
		facade.makePayment(FV);
		buy();
		await("canceled full_version full_version -1");

		mHost.mEvents.clear();
		mService.sell(FV, 990000, key.getPrivate());
		facade.makePayment(FV);
		// Changing the product's payload after the request makes the returned purchase mismatch
		// it, which is also expected to cancel with -1.
		facade.getProducts().get(0).setPayloads("another payload");
		buy();
		await("canceled full_version full_version -1");
		assertFalse(facade.isPaid(FV));
	}

	@Test
	public void fortumo() throws Exception {
		// Builds a Fortumo config in code with one product, so no XML resource is read.
		BillingConf conf = new BillingConf();
		conf.setBillingType(Billing.BillingType.FORTUMO);
		conf.setAppSecret("secret");
		conf.setServiceId("service");
		ProductInfo product = new ProductInfo();
		product.setName("coins");
		product.setSku("coins_sku");
		conf.setProducts(new ArrayList<ProductInfo>());
		conf.getProducts().add(product);
		PaymentFacade.mBillingConf = conf;
		PaymentFacade.mBillingType = conf.getBillingType();
		PaymentFacade facade = PaymentFacade.getInstanse(mHost, mHost);
		await("init");
		assertFalse(facade.isPaid("coins"));

		facade.makePayment("coins");
		// The payment screen is started for result under the Fortumo request code and carries the
		// service id.
		ShadowActivity.IntentForResult started = shadowOf(mHost).getNextStartedActivityForResult();
		assertEquals(PaymentFacade.RESULT_CODE_FORTUMO, started.requestCode);
		assertEquals("service", started.intent.getStringExtra(FortumoPaymentActivity.SERVICE));
		// Created without any user input, the payment activity's result is expected to map to a
		// cancel with code 1.
		ShadowActivity pay = shadowOf(Robolectric.buildActivity(FortumoPaymentActivity.class, started.intent).create().get());
		mHost.onActivityResult(started.requestCode, pay.getResultCode(), pay.getResultIntent());
		await("canceled coins coins_sku 1");

		// A result with no intent has no product, so the cancel reports null and code 10002.
		mHost.onActivityResult(PaymentFacade.RESULT_CODE_FORTUMO, 0, null);
		await("canceled null 10002");
	}

	/**
	 * Wraps the fragment in a billing_conf element and gives the parser an activity whose
	 * resources return those bytes for any raw resource id, so each case parses its own XML.
	 */
	private static BillingConf parse(String xml) {
		final byte[] bytes = ("<billing_conf " + xml + "</billing_conf>").getBytes();
		return ParserHelper.parseConfig(new Activity() {
			@Override
			public Resources getResources() {
				Resources r = RuntimeEnvironment.getApplication().getResources();
				return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
					@Override
					public InputStream openRawResource(int id) {
						return new ByteArrayInputStream(bytes);
					}
				};
			}
		});
	}

	@Test
	public void parserHelperRules() {
		try {
			// A missing active_billing attribute is an error that names it; a product_conf without
			// billing_name is a second error.
			parse(">");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("active_billing"));
		}
		try {
			parse("active_billing=\"google_play\"><products><product name=\"a\"><product_conf sku=\"s\"/></product></products>");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("billing_name"));
		}
		// With fortumo active, values come only from the fortumo billing and its product_conf, so
		// the google_play public key and payloads read back as null.
		BillingConf conf = parse("active_billing=\"fortumo\"><billings>"
				+ "<billing name=\"google_play\" public_key=\"k\"/><billing name=\"fortumo\" app-secret=\"s\" serviceId=\"i\"/></billings>"
				+ "<products><product name=\"a\"><product_conf billing_name=\"google_play\" sku=\"g\" payloads=\"p\"/>"
				+ "<product_conf billing_name=\"fortumo\" sku=\"f\" display_name=\"A\"/></product></products>");
		assertNull(conf.getBilling().getPublicKey());
		assertEquals("s", conf.getAppSecret());
		assertEquals("i", conf.getServiceId());
		ProductInfo product = conf.getProducts().get(0);
		assertEquals("f", product.getSku());
		assertEquals("A", product.getDisplayName());
		assertNull(product.getPayloads());
	}
}
