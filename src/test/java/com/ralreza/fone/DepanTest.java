/*
 * Drives the depan activity under Robolectric and checks its six jobs: the address bar, speed
 * dial, the lists page, the menu, the tabs strip and the background. Each test seeds preferences
 * through a TinyDB on the test application and starts depan with start(). It then acts on views
 * and reads the outcome from the next started intent, from the activity's result code and
 * finishing state, or from values depan wrote back such as "last". In tabs mode depan is expected
 * to hand results back to its caller instead of starting the browser, and ExitTrap catches the
 * steps that end the process.
 */
package com.ralreza.fone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DepanTest {

	/**
	 * Uses the same default preferences that depan reads, so values put here before start() are
	 * what the screen shows, and values depan writes can be read back here.
	 */
	TinyDB db = new TinyDB(RuntimeEnvironment.getApplication());

	/**
	 * With tabs set, the intent carries a count of 2 and the tab ids 5 and 7, the same extras
	 * launcer sends; the strip tests rely on cell 1 standing for id 7.
	 */
	depan start(boolean tabs) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), depan.class);
		if (tabs) {
			i.putExtra("TabsData", 2).putExtra("f2", new ArrayList<>(Arrays.asList(5, 7))).putExtra("tabs", true);
		}
		depan d = Robolectric.buildActivity(depan.class, i).setup().get();
		// Runs work posted to the main looper during setup, so adapters and dialogs are in place
		// before the test reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	static ArrayList<String> list(String... s) {
		return new ArrayList<>(Arrays.asList(s));
	}

	/**
	 * Submits the text as the IME Go action and returns the "Openurl" extra of the activity that
	 * was started, or null when nothing was started, as in tabs mode.
	 */
	static String go(depan d, String typed) {
		d.addressBar.setText(typed);
		d.addressBar.onEditorAction(EditorInfo.IME_ACTION_GO);
		Intent next = shadowOf(d).getNextStartedActivity();
		return next == null ? null : next.getStringExtra("Openurl");
	}

	static Intent opened(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Clicks through the GridView shadow, which calls the grid's item click listener for that
	 * position.
	 */
	static void tap(Activity a, int grid, int pos) {
		shadowOf((GridView) a.findViewById(grid)).performItemClick(pos);
	}

	/** Job 1: a host typed in the address bar opens in the browser and is stored as "last"; suggestions come from history. */
	@Test
	public void addressBarOpensTypedHostInBrowser() {
		db.putList("history", list("http://a.com/"));
		db.putList("history3", list("b.com"));
		depan d = start(false);
		AutoCompleteTextView bar = (AutoCompleteTextView) d.findViewById(R.id.viewAutoCompleteTextView1);
		// Each of the two one-entry lists gives one suggestion, and the "history3" host comes
		// second, after the "history" entry.
		assertEquals(2, bar.getAdapter().getCount());
		assertEquals("b.com", bar.getAdapter().getItem(1));
		bar.setText("example.com");
		bar.onEditorAction(EditorInfo.IME_ACTION_GO);
		Intent next = opened(d);
		assertEquals(launcer.class.getName(), next.getComponent().getClassName());
		assertEquals("http://example.com", next.getStringExtra("Openurl"));
		assertEquals("http://example.com", db.getString("last"));
		// The bar is emptied after a submit.
		assertEquals("", bar.getText().toString());
	}

	/** The URL-or-search rule on each branch, and the tabs-mode result. */
	@Test
	public void addressBarUrlOrSearchRule() {
		depan d = start(false);
		assertEquals("http://example.com/a", go(d, "http://example.com/a"));
		assertEquals("https://example.com/s", go(d, "https://example.com/s"));
		// The space makes this a search, so the whole text, scheme included, is percent-encoded
		// into the query.
		assertEquals("http://www.google.com/search?q=http%3A%2F%2Fbad%20url", go(d, "http://bad url"));
		assertEquals("http://www.google.com/search?q=hello%20world", go(d, "hello world"));
		// In tabs mode the same input comes back as the activity result with RESULT_OK, and depan
		// finishes without starting anything.
		depan t = start(true);
		t.addressBar.setText("example.com");
		t.addressBar.onEditorAction(EditorInfo.IME_ACTION_GO);
		assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
		assertEquals("http://example.com", shadowOf(t).getResultIntent().getStringExtra("Openurl"));
		assertTrue(t.isFinishing());
		assertNull(opened(t));
	}

	/** Job 2: a speed dial tap opens its URL; Add New's dialog appends to the three lists, opens settings and exits. */
	@Test
	public void speedDialOpensEntryAndAddsNew() {
		db.putList("speedurl", list("http://one.com"));
		db.putList("speedtext", list("One"));
		db.putListInt("speedimage", new ArrayList<>(Arrays.asList(R.drawable.ibk1)));
		depan d = start(false);
		GridView grid = (GridView) d.findViewById(R.id.gridview);
		// One stored entry plus the trailing "Add New" tile.
		assertEquals(2, grid.getAdapter().getCount());
		// Asks for position 1 with position 0's view as the convertView, so a recycled cell must
		// be relabelled as "Add New".
		View reused = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
		assertEquals("Add New", ((TextView) reused.findViewById(R.id.grid_text)).getText().toString());
		tap(d, R.id.gridview, 0);
		assertEquals("http://one.com", opened(d).getStringExtra("Openurl"));
		assertEquals("http://one.com", db.getString("last"));

		tap(d, R.id.gridview, 1);
		// The tile shows its dialog through the fragment manager, so pending transactions and
		// looper work must run before the dialog can be found.
		d.getFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.addEditText1)).setText("Two");
		((EditText) dialog.findViewById(R.id.addEditText2)).setText("http://two.com");
		// The positive button saves, starts the settings screen and calls System.exit; the trap
		// turns that call into the returned status 0, so the test JVM keeps running.
		Integer status = ExitTrap.run(() -> {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		});
		assertEquals(Integer.valueOf(0), status);
		assertEquals(list("http://one.com", "http://two.com"), db.getList("speedurl"));
		assertEquals(list("One", "Two"), db.getList("speedtext"));
		// The image list grows to two entries, like the other two lists.
		assertEquals(2, db.getListInt("speedimage").size());
		assertEquals(seting.class.getName(), opened(d).getComponent().getClassName());
	}

	/**
	 * Expands all four groups, because children of a collapsed group have no flat position that
	 * could be clicked.
	 */
	ExpandableListView lists(depan d) {
		ExpandableListView l = (ExpandableListView) d.findViewById(R.id.depan3ExpandableListView1);
		for (int g = 0; g < 4; g++) {
			l.expandGroup(g);
		}
		return l;
	}

	static String child(ExpandableListView l, int g, int c) {
		return (String) l.getExpandableListAdapter().getChild(g, c);
	}

	static String click(depan d, ExpandableListView l, int g, int c) {
		// performItemClick takes the flat position in the expanded list, so the packed group/child
		// position is converted first; the child index is passed as the id.
		int flat = l.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
		l.performItemClick(l.getExpandableListAdapter().getChildView(g, c, false, null, l), flat, c);
		return opened(d).getStringExtra("Openurl");
	}

	/** Job 3: the lists page shows history titles and bookmarks; a tap opens the entry's URL. */
	@Test
	public void listsPageOpensHistoryAndBookmark() {
		db.putList("history", list("http://h.com/"));
		db.putList("history2", list("H page"));
		db.putList("listbook", list("Mine"));
		db.putList("listbook2", list("http://mine.com"));
		depan d = start(false);
		ExpandableListView l = lists(d);
		assertEquals("H page", child(l, 0, 0));
		assertEquals("http://h.com/", click(d, l, 0, 0));
		assertEquals("Mine", child(l, 1, 0));
		// Built-in entries follow the stored bookmarks, so with one stored bookmark the first
		// built-in entry is child 1.
		assertEquals("Google", child(l, 1, 1));
		assertEquals("http://www.google.com", click(d, l, 1, 1));
		// Opening a list entry stores its URL as "last", as the address bar does.
		assertEquals("http://www.google.com", db.getString("last"));
	}

	/** The history group keeps the newest 12; top sites and education get http:// before the host. */
	@Test
	public void listsPageCapAndSchemes() {
		ArrayList<String> urls = new ArrayList<>(), titles = new ArrayList<>();
		// Fourteen entries, two more than the group shows.
		for (int i = 0; i < 14; i++) {
			urls.add("http://h" + i + ".com");
			titles.add("t" + i);
		}
		db.putList("history", urls);
		db.putList("history2", titles);
		depan d = start(false);
		ExpandableListView l = lists(d);
		assertEquals(12, l.getExpandableListAdapter().getChildrenCount(0));
		// Child 11 is t11, so the group takes entries from the front of the stored list and stops
		// after index 11.
		assertEquals("t11", child(l, 0, 11));
		assertEquals("http://h11.com", click(d, l, 0, 11));
		assertEquals("http://google.com", click(d, l, 2, 0));
		assertEquals("http://wikipedia.org", click(d, l, 3, 0));
	}

	/** Job 4: menu and up arrow open and close the menu, an entry opens its screen, back closes then ends. */
	@Test
	public void menuOpensClosesAndOpensEntries() {
		depan d = start(false);
		View menu = d.findViewById(R.id.openmenu);
		// pop opens the menu; the up button then closes it and opens it again.
		d.pop.performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		d.upButton.performClick();
		assertEquals(View.GONE, menu.getVisibility());
		d.upButton.performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		// Choosing an entry also hides the menu.
		tap(d, R.id.gridv, 0);
		assertEquals(bookmark.class.getName(), opened(d).getComponent().getClassName());
		assertEquals(View.GONE, menu.getVisibility());
		d.pop.performClick();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only closes the open menu; the second, with the menu shut, finishes
		// depan.
		d.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(View.GONE, menu.getVisibility());
		assertFalse(d.isFinishing());
		d.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(d.isFinishing());
	}

	/** Each menu entry's target, and the result codes it gives in tabs mode. */
	@Test
	public void menuEntriesAndTabsResultCodes() {
		depan d = start(false);
		// Menu positions 0 to 7 open bookmark, history, the system downloads view, settings,
		// wallpaper, help, about and exit, in that order.
		tap(d, R.id.gridv, 1);
		assertEquals(history.class.getName(), opened(d).getComponent().getClassName());
		tap(d, R.id.gridv, 2);
		assertEquals("android.intent.action.VIEW_DOWNLOADS", opened(d).getAction());
		tap(d, R.id.gridv, 5);
		assertEquals("file:///android_asset/help.html", opened(d).getStringExtra("Openurl"));
		tap(d, R.id.gridv, 6);
		// The about entry is checked through the stored "last" and not through an intent.
		assertEquals("file:///android_asset/about.html", db.getString("last"));
		tap(d, R.id.gridv, 4);
		assertEquals(wallpaper.class.getName(), opened(d).getComponent().getClassName());
		tap(d, R.id.gridv, 3);
		assertEquals(seting.class.getName(), opened(d).getComponent().getClassName());
		// Opening settings also finishes depan, but later taps still reach the grid listener.
		assertTrue(d.isFinishing());
		// Entry 7 ends the process with status 0.
		assertEquals(Integer.valueOf(0), ExitTrap.run(() -> tap(d, R.id.gridv, 7)));
		// Each pair is a menu position and the result code it gives in tabs mode: bookmark 6,
		// history 7, help RESULT_OK. launcer reads these codes to open the matching screen.
		int[][] codes = {{0, 6}, {1, 7}, {5, Activity.RESULT_OK}};
		for (int[] c : codes) {
			depan t = start(true);
			tap(t, R.id.gridv, c[0]);
			assertEquals(c[1], shadowOf(t).getResultCode());
			assertTrue(t.isFinishing());
		}
	}

	/** Job 5: in tabs mode the strip shows the open tabs; a tap stores LastClick (result 0), the close mark DeleteTabs (result 9). */
	@Test
	public void tabsModeSwitchesAndClosesTabs() throws Exception {
		// Thumbnails are JPEG files named by tab id under "fone/tumbnail"; a 30-pixel-wide one for
		// id 7 lets the test find it in the strip.
		File dir = new File(Environment.getExternalStorageDirectory(), "fone/tumbnail");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "7.jpg"))) {
			Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		depan d = start(true);
		GridView strip = (GridView) d.findViewById(R.id.gridviewTabs);
		// The strip's container is shown in tabs mode.
		assertEquals(View.VISIBLE, ((View) strip.getParent()).getVisibility());
		// Two cells, one for each tab counted in "TabsData".
		assertEquals(2, strip.getAdapter().getCount());
		// Cell 1 uses the thumbnail of id 7 as its background, which the 30-pixel width confirms.
		assertEquals(30, ((BitmapDrawable) strip.getAdapter().getView(1, null, strip)
				.findViewById(R.id.tabsI).getBackground()).getBitmap().getWidth());
		// Tapping a cell saves its position in "LastClick", returns code 0 and finishes.
		tap(d, R.id.gridviewTabs, 1);
		assertEquals(1, db.getInt("LastClick"));
		assertEquals(0, shadowOf(d).getResultCode());
		assertTrue(d.isFinishing());

		depan t = start(true);
		GridView s = (GridView) t.findViewById(R.id.gridviewTabs);
		// The close mark is clicked on position 0's view after it was bound to position 1, so the
		// handler must act on the position of the latest bind.
		s.getAdapter().getView(1, s.getAdapter().getView(0, null, s), s).findViewById(R.id.tabsgridImageView1).performClick(); // a reused cell
		assertEquals(1, db.getInt("DeleteTabs"));
		assertEquals(9, shadowOf(t).getResultCode());
		assertTrue(t.isFinishing());
	}

	/** Job 6: the chosen built-in wallpaper, or the picked file when "wallpaper2" is set. */
	@Test
	public void backgroundShowsWallpaperOrPickedFile() throws Exception {
		// Index 3 selects bg4, the fourth built-in wallpaper.
		db.putInt("wallpaper", 3);
		depan d = start(false);
		assertEquals(R.drawable.bg4, shadowOf(d.findViewById(R.id.viewLinearLayout1).getBackground()).getCreatedFromResId());
		// A 21-pixel-wide PNG, so its width shows when it has become the background.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "w.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(21, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// With "wallpaper2" true, the file path in "wallpaper3" is used instead of the built-in
		// index, which is still set to 3.
		db.putBoolean("wallpaper2", true);
		db.putString("wallpaper3", f.getPath());
		depan p = start(false);
		assertEquals(21, ((BitmapDrawable) p.findViewById(R.id.viewLinearLayout1).getBackground()).getBitmap().getWidth());
	}
}
