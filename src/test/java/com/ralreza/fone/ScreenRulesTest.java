/*
 * Checks rules of single screens using the static helpers from ScreensTest. Those helpers start
 * activities and drain the main looper, tap adapter rows, and read dialogs and TinyDB lists. Each
 * test seeds TinyDB before it starts the screen, then asserts both what the screen shows and what
 * it writes back.
 */
package com.ralreza.fone;

import static com.ralreza.fone.ScreensTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall window lets all settings rows be laid out as ListView children at once, which row()
 * depends on when it searches only laid-out children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ScreenRulesTest {

	/** The browser's bookmark and history buttons get the URL back as RESULT_OK; back cancels. */
	@Test
	@SuppressWarnings("unchecked")
	public void fromBrowserBookmarkAndHistoryReturnResults() {
		// Titles and URLs are seeded in the same order, so history row 0 maps to the first URL.
		list("history2", "One");
		list("history", "http://one.example");
		launcer l = start(launcer.class, new Intent(ctx(), launcer.class).putExtra("Openurl", "http://start.example"));
		// Parallel arrays with index 0 for the bookmark screen and index 1 for history. With no
		// stored bookmarks, row 0 of the bookmark list is its first built-in entry.
		int[] buttons = {R.id.book, R.id.hist};
		Class<?>[] screens = {bookmark.class, history.class};
		String[] urls = {"http://www.google.com", "http://one.example"};
		for (int k = 0; k < 2; k++) {
			l.findViewById(buttons[k]).performClick();
			// The browser opens these screens for a result, so the test takes the started intent
			// and builds the screen from it.
			IntentForResult open = shadowOf(l).getNextStartedActivityForResult();
			assertEquals(screens[k].getName(), open.intent.getComponent().getClassName());
			Activity a = start((Class<Activity>) screens[k], open.intent);
			tap((ListView) a.findViewById(k == 0 ? R.id.bkl : R.id.historyListView1), 0);
			assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
			assertEquals(urls[k], shadowOf(a).getResultIntent().getStringExtra("Openurl"));
			assertTrue(a.isFinishing());
			// Passing the result back to the browser must make its WebView load the returned URL.
			shadowOf(l).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(a).getResultIntent());
			idle();
			assertEquals(urls[k], shadowOf((WebView) l.findViewById(R.id.web)).getLastLoadedUrl());

			// A second copy of the screen is started from the same intent and left with back,
			// which must give RESULT_CANCELED.
			Activity b = start((Class<Activity>) screens[k], open.intent);
			back(b);
			assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
			assertTrue(b.isFinishing());
		}
	}

	/** Load Image and Zoom Control show and store the opposite of their setting; Clear History empties all three lists. */
	@Test
	public void setingInvertedSwitchesAndClearHistory() {
		TinyDB db = db();
		db.putBoolean("loadi", true);
		db.putBoolean("full", true);
		list("history", "http://a");
		list("history2", "A");
		list("history3", "http://b");
		// With loadi and full both true, Load Image shows off, Zoom Control (zoom unset) shows on,
		// and Fullscreen shows its value as stored. One click on each then stores loadi false,
		// zoom true and full false.
		seting s = seting();
		ListView ls = (ListView) s.findViewById(R.id.setingListView1);
		Switch load = (Switch) row(ls, "Load Image").findViewById(R.id.setlSwitch1);
		Switch zoom = (Switch) row(ls, "Zoom Control").findViewById(R.id.setlSwitch2);
		Switch full = (Switch) row(ls, "Fullscreen").findViewById(R.id.setlSwitch3);
		assertFalse(load.isChecked());
		assertTrue(zoom.isChecked());
		assertTrue(full.isChecked());
		load.performClick();
		zoom.performClick();
		full.performClick();
		assertFalse(db.getBoolean("loadi"));
		assertTrue(db.getBoolean("zoom"));
		assertFalse(db.getBoolean("full"));

		// Row 8 is Clear History. It shows a Success toast and empties history, history2 and
		// history3.
		tap(ls, 8);
		assertEquals("Success", ShadowToast.getTextOfLatestToast());
		assertTrue(db.getList("history").isEmpty());
		assertTrue(db.getList("history2").isEmpty());
		assertTrue(db.getList("history3").isEmpty());
	}

	/** A URL ending in "0" (the browser's error page) is not saved. */
	@Test
	public void infoDoesNotSaveZeroUrl() {
		list("listbook", "Old");
		info a = start(info.class, new Intent(ctx(), info.class).putExtra("url", "0").putExtra("title", "0"));
		a.findViewById(R.id.infoButton1).performClick();
		assertEquals("Not Saved", ShadowToast.getTextOfLatestToast());
		// The stored title list keeps its old single entry, and the URL list stays empty.
		assertEquals(Arrays.asList("Old"), db().getList("listbook"));
		assertTrue(db().getList("listbook2").isEmpty());
	}

	/** Delete removes the same entry from all three lists; the rows follow. */
	@Test
	public void spdialDeleteKeepsListsAligned() {
		speedDial();
		spdial sp = spdialFromSeting();
		// Row 0 with action 1 deletes A at the same index in the text, URL and icon lists, and the
		// list view drops to two rows.
		spdialRow(sp, 0, 1);
		assertEquals(Arrays.asList("B", "C"), db().getList("speedtext"));
		assertEquals(Arrays.asList("http://b", "http://c"), db().getList("speedurl"));
		assertEquals(Arrays.asList(R.drawable.facebook, R.drawable.twitter), db().getListInt("speedimage"));
		assertEquals(2, sp.listView.getCount());
		// Row 1 with action 0 opens the edit dialog for C, which is now at index 1. Changing only
		// the name leaves its URL and icon as they were.
		spdialRow(sp, 1, 0);
		AlertDialog ed = (AlertDialog) dialog(sp);
		TextView name = (TextView) ed.findViewById(R.id.addEditText1);
		assertEquals("C", name.getText().toString());
		name.setText("Cee");
		ed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("B", "Cee"), db().getList("speedtext"));
		assertEquals(Arrays.asList("http://b", "http://c"), db().getList("speedurl"));
		assertEquals(Arrays.asList(R.drawable.facebook, R.drawable.twitter), db().getListInt("speedimage"));
	}

	/** Without a VIEW intent the runner opens its local server; back walks the page history, then ends. */
	@Test
	public void intepreterDefaultUrlAndBack() {
		Intepreter a = start(Intepreter.class, new Intent(ctx(), Intepreter.class));
		WebView wb = (WebView) a.findViewById(R.id.intepreterWebView1);
		assertEquals("http://localhost:8099", shadowOf(wb).getLastLoadedUrl());
		// While the page can go back, back calls goBack once and the activity stays. Once it
		// cannot, back finishes the activity.
		shadowOf(wb).setCanGoBack(true);
		back(a);
		assertEquals(1, shadowOf(wb).getGoBackInvocations());
		assertFalse(a.isFinishing());
		shadowOf(wb).setCanGoBack(false);
		back(a);
		assertTrue(a.isFinishing());
	}
}
