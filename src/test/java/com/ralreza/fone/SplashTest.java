/*
 * Checks a first run from the launcher on: it resolves the manifest's MAIN/LAUNCHER entry for this
 * package, builds splash through Robolectric and taps its layout twice. It then polls TinyDB and
 * the live threads until the flag stored under instal is set and no splash.th thread remains. The
 * intent recorded as started is fed into depan, whose grid adapter is checked entry by entry.
 */
package com.ralreza.fone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/** The manifest's launcher starts; with the feed unreachable a first-run tap ends on depan. */
	@Test
	public void firstRunTapOpensStartScreenWithDefaultSpeedDial() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// setPackage limits resolution to this app, so a launcher entry of another installed
		// package cannot match.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
		assertEquals(splash.class.getName(), launcher.activityInfo.name);

		splash activity = Robolectric.buildActivity(splash.class, main).setup().get();
		activity.findViewById(R.id.splashLinearLayout1).performClick();
		activity.findViewById(R.id.splashLinearLayout1).performClick(); // a second tap while it loads starts nothing

		TinyDB db = new TinyDB(context);
		// Polls every 20 ms for at most 20 seconds; on timeout the loop just ends and the
		// assertions below report the failure.
		long end = System.currentTimeMillis() + 20000;
		// Waits for both the stored flag and the end of every splash.th thread, so the checks
		// below see the state after that work.
		while ((!db.getBoolean("instal") || Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof splash.th))
				&& System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(db.getBoolean("instal"));
		// The shadow keeps started intents in order and this call removes the oldest, which is the
		// first start after the taps.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(depan.class.getName(), next.getComponent().getClassName());
		assertTrue(db.getList("item").isEmpty());

		depan start = Robolectric.buildActivity(depan.class, next).setup().get();
		// Running the main looper's queued tasks lets work posted during setup run before the
		// adapter is read.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) start.findViewById(R.id.gridview);
		depan.rudy.Img dial = (depan.rudy.Img) grid.getAdapter();
		// Twelve entries span indexes 0 to 11, so index 11 is the last and index 10 the one before
		// it.
		assertEquals(12, dial.getCount());
		assertEquals("Facebook", dial.text.get(0));
		assertEquals("Musik8", dial.text.get(10));
		assertEquals("Add New", dial.text.get(11));
	}
}
