/*
 * Polls a condition up to 500 times, idling the main looper before each check and sleeping 10 ms
 * in between, so the test fails after about five seconds.
 */
package cn.bellavex.workplan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until work from the app's background threads has come back. */
final class Wait {

	static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}
}
