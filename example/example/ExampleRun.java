package example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Runs the game's activity through create, start, stop and destroy, printing the log. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
	@Test
	public void run() throws InterruptedException {
		ShadowLog.stream = System.out;
		ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).create().start();
		// The billing stand-in answers on a background thread, then on the main looper.
		for (int i = 0; i < 100; i++) {
			// 100 rounds of 10 ms give the billing thread about a second, and each idle runs what
			// it posted to the main looper.
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		controller.stop().destroy();
	}
}
