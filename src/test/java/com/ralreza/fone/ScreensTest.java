/*
 * Walks the app's screens in Robolectric, mostly entering through the depan menu. Each test checks
 * what a screen shows from seeded TinyDB data, what it writes back, and which activity it starts
 * next. The static helpers are also used by ScreenRulesTest. start builds an activity and drains
 * the main looper. tap clicks a freshly made row view and drains again. dialog runs pending
 * fragment transactions before taking the latest dialog. Seed data with list or speedDial before
 * starting a screen, since the asserts expect the seeded entries at fixed positions.
 */
package com.ralreza.fone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ScreensTest {

	/**
	 * Every call returns the same application, so each TinyDB that db() creates works over the
	 * context the activities use.
	 */
	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	static TinyDB db() {
		return new TinyDB(ctx());
	}

	/**
	 * Runs queued main-looper work, such as posted clicks and dialog shows, so the asserts that
	 * follow see its effects.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume. The looper is then drained
		// so work posted during startup has run.
		T a = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return a;
	}

	/** Taps row pos of depan's menu; returns what it started. */
	static Intent depanMenu(int pos) {
		// Menu positions used here: 0 bookmarks, 1 history, 3 settings, 4 wallpaper.
		depan d = start(depan.class, new Intent(ctx(), depan.class));
		GridView menu = (GridView) d.findViewById(R.id.gridv);
		tap(menu, pos);
		return shadowOf(d).getNextStartedActivity();
	}

	static void tap(AdapterView<?> list, int pos) {
		// The row view is made from the adapter instead of taken from the screen, so rows that are
		// not laid out can still be tapped. The id passed is 0.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
		idle();
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static void back(Activity a) {
		// Only a down event is sent, straight to onKeyDown, where these screens handle back.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static void list(String key, String... values) {
		db().putList(key, new ArrayList<>(Arrays.asList(values)));
	}

	static Dialog dialog(Activity a) {
		// Dialogs shown through fragments exist only after pending transactions run and the looper
		// idles. Without this step, getLatestDialog could return an earlier dialog.
		a.getFragmentManager().executePendingTransactions();
		idle();
		return ShadowDialog.getLatestDialog();
	}

	static ListView dialogList(Activity a, int id) {
		return (ListView) dialog(a).findViewById(id);
	}

	@Test
	public void bookmarkFromMenuListsStoredThenBuiltInAndOpensBrowser() {
		list("listbook", "Mine");
		list("listbook2", "http://mine.example");
		Intent open = depanMenu(0);
		assertFalse(db().getBoolean("bookmarkBoolean"));
		bookmark b = start(bookmark.class, open);
		ListView ls = (ListView) b.findViewById(R.id.bkl);
		// One stored bookmark plus five built-in entries, with the stored entries listed first.
		assertEquals(6, ls.getCount());
		assertEquals("Mine", ls.getItemAtPosition(0));
		assertEquals("Google", ls.getItemAtPosition(1));
		// Tapping a built-in entry starts the browser with its URL, records that URL as last, and
		// closes the list.
		tap(ls, 1);
		Intent browser = next(b);
		assertEquals(launcer.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://www.google.com", browser.getStringExtra("Openurl"));
		assertEquals("http://www.google.com", db().getString("last"));
		assertTrue(b.isFinishing());
	}

	@Test
	public void historyFromMenuOpensMatchingUrl() {
		list("history2", "One", "Two");
		list("history", "http://one.example", "http://two.example");
		// history2 holds titles and history holds URLs at matching indexes, so row 1 opens the
		// second URL.
		history h = start(history.class, depanMenu(1));
		ListView ls = (ListView) h.findViewById(R.id.historyListView1);
		assertEquals("Two", ls.getItemAtPosition(1));
		tap(ls, 1);
		Intent browser = next(h);
		assertEquals(launcer.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://two.example", browser.getStringExtra("Openurl"));
		assertEquals("http://two.example", db().getString("last"));
	}

	@Test
	public void infoShowsPageSavesBookmarkAndShares() {
		list("listbook", "Old");
		list("listbook2", "http://old.example");
		Intent i = new Intent(ctx(), info.class).putExtra("url", "http://page.example").putExtra("title", "Page");
		info a = start(info.class, i);
		assertEquals("Page", ((TextView) a.findViewById(R.id.infoTextView1)).getText().toString());
		assertEquals("http://page.example", ((TextView) a.findViewById(R.id.infoEditText1)).getText().toString());
		// Saving puts the new title and URL at the front of both lists, ahead of the old entry.
		a.findViewById(R.id.infoButton1).performClick();
		assertEquals(Arrays.asList("Page", "Old"), db().getList("listbook"));
		assertEquals(Arrays.asList("http://page.example", "http://old.example"), db().getList("listbook2"));
		// Share sends the page URL as plain text through ACTION_SEND.
		a.findViewById(R.id.infoButton2).performClick();
		Intent share = next(a);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("http://page.example", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	static View row(ListView ls, String name) {
		// Searches only laid-out children, so a row scrolled off screen causes the AssertionError.
		for (int i = 0; i < ls.getChildCount(); i++) {
			View v = ls.getChildAt(i);
			if (name.equals(((TextView) v.findViewById(R.id.setlTextView1)).getText().toString())) {
				return v;
			}
		}
		throw new AssertionError("no row " + name);
	}

	static seting seting() {
		Intent open = depanMenu(3);
		assertEquals(seting.class.getName(), open.getComponent().getClassName());
		return start(seting.class, open);
	}

	@Test
	public void setingRowsStoreTheirSettings() {
		seting s = seting();
		ListView ls = (ListView) s.findViewById(R.id.setingListView1);
		// All nine rows are children at the same time in the tall test window.
		assertEquals(9, ls.getChildCount());
		((Switch) row(ls, "Load Image").findViewById(R.id.setlSwitch1)).performClick();
		((Switch) row(ls, "Zoom Control").findViewById(R.id.setlSwitch2)).performClick();
		((Switch) row(ls, "Fullscreen").findViewById(R.id.setlSwitch3)).performClick();
		((Switch) row(ls, "Singel View").findViewById(R.id.setlSwitch4)).performClick();
		((Spinner) row(ls, "User Agent").findViewById(R.id.setlSpinner1)).setSelection(2);
		((Spinner) row(ls, "Font Size").findViewById(R.id.setlSpinner2)).setSelection(0);
		// Spinner selections are delivered through the looper. Index 2 must store Desktop and
		// index 0 must store Small.
		idle();
		TinyDB db = db();
		assertTrue(db.getBoolean("loadi"));
		assertTrue(db.getBoolean("zoom"));
		assertTrue(db.getBoolean("full"));
		assertTrue(db.getBoolean("singel"));
		assertEquals("Desktop", db.getString("ua"));
		assertEquals("Small", db.getString("font"));

		// Row 6 opens a list dialog. Picking its item 1 stores 1 under Transition.
		tap(ls, 6);
		tap(dialogList(s, R.id.popdialListView1), 1);
		assertEquals(1, db.getInt("Transition"));

		// Row 7 opens speed dial. Back from settings then starts depan and finishes settings.
		tap(ls, 7);
		assertEquals(spdial.class.getName(), next(s).getComponent().getClassName());
		back(s);
		assertEquals(depan.class.getName(), next(s).getComponent().getClassName());
		assertTrue(s.isFinishing());
	}

	static void speedDial() {
		// Three index-aligned entries across the text, URL and icon lists. Edits and deletes must
		// keep these lists aligned.
		list("speedtext", "A", "B", "C");
		list("speedurl", "http://a", "http://b", "http://c");
		db().putListInt("speedimage", new ArrayList<>(Arrays.asList(R.drawable.g, R.drawable.facebook, R.drawable.twitter)));
	}

	static spdial spdialFromSeting() {
		seting s = seting();
		tap((ListView) s.findViewById(R.id.setingListView1), 7);
		return start(spdial.class, next(s));
	}

	static void spdialRow(spdial sp, int pos, int action) {
		// Taps a speed dial row and then an action in its popup list. Action 0 edits and action 1
		// deletes.
		tap(sp.listView, pos);
		tap(dialogList(sp, R.id.popdialListView1), action);
	}

	@Test
	public void spdialListsEntriesAndEdits() {
		speedDial();
		spdial sp = spdialFromSeting();
		View r = sp.listView.getAdapter().getView(1, null, sp.listView);
		assertEquals("B", ((TextView) r.findViewById(R.id.splistTextView1)).getText().toString());
		assertEquals("http://b", ((TextView) r.findViewById(R.id.splistTextView2)).getText().toString());
		// The icon is the drawable created from the resource id stored at the same index.
		assertEquals(R.drawable.facebook, shadowOf(((ImageView) r.findViewById(R.id.splistImageView1)).getDrawable()).getCreatedFromResId());
		spdialRow(sp, 1, 0);
		AlertDialog ed = (AlertDialog) dialog(sp);
		((TextView) ed.findViewById(R.id.addEditText1)).setText("Bee");
		((TextView) ed.findViewById(R.id.addEditText2)).setText("http://bee");
		// Saving rewrites the name and URL at index 1, keeps the icon, and finishes the speed dial
		// screen.
		ed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("A", "Bee", "C"), db().getList("speedtext"));
		assertEquals(Arrays.asList("http://a", "http://bee", "http://c"), db().getList("speedurl"));
		assertEquals(Arrays.asList(R.drawable.g, R.drawable.facebook, R.drawable.twitter), db().getListInt("speedimage"));
		assertTrue(sp.isFinishing());
	}

	/** Screens made again (after the process ended, or on a new language) come back without their dialog. */
	@Test
	public void screensShowingADialogAreMadeAgain() {
		// Four screens are each left with a dialog open: an alert from the AppUI bridge, settings
		// row 6, speed dial row 1 and depan's gridview item 3. Each dialog is confirmed before its
		// screen is recreated, and the loop must complete without an exception.
		Intepreter in = start(Intepreter.class, new Intent(ctx(), Intepreter.class));
		((Intepreter.webaction) shadowOf(in.wb).getJavascriptInterface("AppUI")).Alert("x");
		seting s = seting();
		tap((ListView) s.findViewById(R.id.setingListView1), 6);
		speedDial();
		spdial sp = spdialFromSeting();
		tap(sp.listView, 1);
		depan d = start(depan.class, new Intent(ctx(), depan.class));
		tap((GridView) d.findViewById(R.id.gridview), 3);
		for (Activity a : new Activity[] {in, s, sp, d}) {
			assertNotNull(dialog(a));
			a.recreate();
			idle();
		}
	}

	@Test
	public void wallpaperMarksCurrentAndStoresTap() {
		// Stored index 2 marks cell 2 as current, which the cell shows as a left margin of 1.
		db().putInt("wallpaper", 2);
		wallpaper w = start(wallpaper.class, depanMenu(4));
		GridView g = (GridView) w.findViewById(R.id.gridwallpaper);
		assertEquals(10, g.getCount());
		View cell = g.getAdapter().getView(2, null, g).findViewById(R.id.gridwallpaperLinearLayout1);
		assertEquals(1, ((ViewGroup.MarginLayoutParams) cell.getLayoutParams()).leftMargin);
		back(w);
		assertEquals(depan.class.getName(), next(w).getComponent().getClassName());
		db().putBoolean("wallpaper2", true);
		// Tapping cell 5 stores index 5 and clears wallpaper2, the flag that a picked file sets,
		// then returns to depan.
		tap(g, 5);
		assertEquals(5, db().getInt("wallpaper"));
		assertFalse(db().getBoolean("wallpaper2"));
		assertEquals(depan.class.getName(), next(w).getComponent().getClassName());
		assertTrue(w.isFinishing());
	}

	/**
	 * Answers any query with a single row whose DATA column holds a file path. This lets the
	 * wallpaper screen turn a picked content URI into a path.
	 */
	public static class Media extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			c.addRow(new Object[] {"/sdcard/pic.png"});
			return c;
		}
		@Override public String getType(Uri u) { return "image/png"; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void wallpaperFromSdcardStoresPickedFilePath() {
		// Registered under the media.test authority. A URI under any other authority resolves to
		// no path.
		Robolectric.setupContentProvider(Media.class, "media.test");
		wallpaper w = start(wallpaper.class, depanMenu(4));
		ViewGroup root = (ViewGroup) ((ViewGroup) w.findViewById(android.R.id.content)).getChildAt(0);
		// The root layout's second child starts a chooser for a result, used to pick an image from
		// storage.
		root.getChildAt(1).performClick();
		IntentForResult pick = shadowOf(w).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
		shadowOf(w).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://none.test/1")));
		assertFalse(db().getBoolean("wallpaper2")); // no path: nothing changes
		assertFalse(w.isFinishing());
		// Once the URI resolves to a path, wallpaper2 is set, the path is stored as wallpaper3,
		// and depan is started.
		shadowOf(w).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media.test/images/1")));
		assertTrue(db().getBoolean("wallpaper2"));
		assertEquals("/sdcard/pic.png", db().getString("wallpaper3"));
		assertEquals(depan.class.getName(), next(w).getComponent().getClassName());
	}

	@Test
	public void aboutFollowUsStoresPageOpensStartAndExits() {
		about a = start(about.class, new Intent(ctx(), about.class));
		// ExitTrap.run returns the exit status caught during the click, which must be 0. The click
		// must also record the follow page as last and start depan.
		Integer status = ExitTrap.run(() -> a.findViewById(R.id.folowus).performClick());
		assertEquals(Integer.valueOf(0), status);
		assertEquals("http://follow.example/page", db().getString("last"));
		assertEquals(depan.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void searchOpens() {
		search a = start(search.class, new Intent(ctx(), search.class));
		assertFalse(a.isFinishing());
		// The screen is still open, and its content holds a single root view.
		assertEquals(1, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void intepreterRunsViewUrlWithPageObjects() throws Exception {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/index.html")).setClass(ctx(), Intepreter.class);
		// A VIEW intent's data URL is what the interpreter WebView loads first.
		Intepreter a = start(Intepreter.class, view);
		WebView wb = (WebView) a.findViewById(R.id.intepreterWebView1);
		assertEquals("http://app.example/index.html", shadowOf(wb).getLastLoadedUrl());
		// AppUI shows toasts, alerts, text-entry dialogs and choice lists. App opens a URL as
		// intent data, and Sys opens one with an explicit ACTION_VIEW. Sys.Exit finishes the
		// activity.
		Intepreter.webaction ui = (Intepreter.webaction) shadowOf(wb).getJavascriptInterface("AppUI");
		ui.print("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		ui.Alert("careful");
		assertEquals("careful", shadowOf((AlertDialog) dialog(a)).getMessage().toString());
		ui.EditText("Name", "OK", "text");
		assertEquals("text", ((TextView) dialog(a).findViewById(R.id.EditTEditText1)).getText().toString());
		ui.Choice("Pick", new String[] {"x", "y"});
		assertEquals("y", dialogList(a, R.id.choiceListView1).getAdapter().getItem(1));
		((Intepreter.webaction3) shadowOf(wb).getJavascriptInterface("App")).OpenUrl("http://x.example");
		assertEquals(Uri.parse("http://x.example"), next(a).getData());
		Intepreter.webaction2 sys = (Intepreter.webaction2) shadowOf(wb).getJavascriptInterface("Sys");
		sys.OpenUrl("http://y.example");
		Intent out = next(a);
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals(Uri.parse("http://y.example"), out.getData());
		sys.Exit();
		assertTrue(a.isFinishing());
	}

	@Test
	public void widgetUpdateGivesEveryIdTheLayoutThatOpensDepan() throws Exception {
		ShadowAppWidgetManager m = shadowOf(AppWidgetManager.getInstance(ctx()));
		// Creates two widget ids. After the update broadcast, each id must hold a layout whose
		// root click starts depan.
		int[] ids = m.createWidgets(widget.class, R.layout.search, 2);
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		new widget().onReceive(ctx(), update);
		for (int id : ids) {
			View v = m.getViewFor(id).findViewById(R.id.widgetlayoutRelativeLayout1);
			assertNotNull(v);
			v.performClick();
			// Widget clicks start activities through the application, so the next started intent
			// is read from the application rather than from an activity.
			Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(depan.class.getName(), open.getComponent().getClassName());
		}
	}
}
