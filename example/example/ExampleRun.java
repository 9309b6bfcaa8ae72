package example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Runs the game's activity through create, start, stop and destroy, printing the log. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
	@Test
	public void run() {
		ShadowLog.stream = System.out;
		org.robolectric.android.controller.ActivityController<ExampleActivity> activity = Robolectric.buildActivity(ExampleActivity.class).create().start();
		ShadowLooper.idleMainLooper();
		activity.stop().destroy();
	}
}
