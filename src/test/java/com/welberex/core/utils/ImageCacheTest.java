/*
 * Tests image fetching through ImageCache against a local HTTP server that serves one 1000x500
 * PNG. obtain() arms a fresh one-count latch, starts the fetch and waits for either controller
 * callback, which stores the bitmap or the error; its return value tells whether a callback came
 * in time.
 */
package com.welberex.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
	private HttpServer mServer;
	private Activity mActivity = Robolectric.buildActivity(Activity.class).get();
	private CountDownLatch mDone;
	private Bitmap mImage;
	private Exception mError;

	private CacheController mController = new CacheController() {
		@Override
		public void processNewImage(Bitmap bitmap) {
			mImage = bitmap;
			mDone.countDown();
		}

		@Override
		public void processError(Exception e) {
			mError = e;
			mDone.countDown();
		}
	};

	/**
	 * Port 0 lets the system pick a free port, which the returned base URL includes. Only /big.png
	 * has a handler, so other paths get no image.
	 */
	private String serve() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(1000, 500, BufferedImage.TYPE_INT_RGB), "png", png);
		final byte[] body = png.toByteArray();
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/big.png", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
		mServer.start();
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
	}

	private boolean obtain(String url, long seconds) throws Exception {
		mDone = new CountDownLatch(1);
		ImageCache.obtainBitmap(url, mController, mActivity);
		return mDone.await(seconds, TimeUnit.SECONDS);
	}

	@After
	public void tearDown() {
		// Every test calls serve() first, so the server exists here.
		mServer.stop(0);
	}

	@Test
	public void largeImageIsScaledToTheScreen() throws Exception {
		String base = serve();
		ImageCache.setCacheEnabled(true);
		assertTrue(obtain(base + "big.png", 10));
		// screen 320x470: scale 470 / 1000 * 0.8
		assertEquals(376, mImage.getWidth());
		// 500 scaled by the same 0.376 gives 188, so the aspect ratio is kept.
		assertEquals(188, mImage.getHeight());
		// The cache holds that same bitmap object under its URL.
		assertSame(mImage, ImageCache.get(base + "big.png"));
	}

	@Test
	public void badUrlReportsErrorAndTurnsCacheOff() throws Exception {
		String base = serve();
		ImageCache.setCacheEnabled(true);
		// A path with no handler reports an IOException through processError.
		assertTrue(obtain(base + "missing.png", 10));
		assertTrue(mError instanceof IOException);
		// After that failure, a fetch of the valid URL gets no callback within one second and
		// leaves mImage null.
		assertTrue(!obtain(base + "big.png", 1));
		assertNull(mImage);
	}
}
