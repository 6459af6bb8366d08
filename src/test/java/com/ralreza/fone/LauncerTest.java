/*
 * Drives launcer through its first tab's WebView, whose Robolectric shadow records loads, history
 * and the registered clients. A test opens the browser with open(), which saves "last" and starts
 * it the way depan does. It then plays page events through the WebViewClient and WebChromeClient
 * and checks the preferences written ("last" and the three history lists), the panels, and the
 * activities started for a result. Tabs are driven by results from depan: OK opens a tab on
 * "last", 0 switches to "LastClick", 9 closes "DeleteTabs", and 6 and 7 open bookmark and history.
 * Each open() resets act, tab and web, so the helpers act on the latest browser.
 */
package com.ralreza.fone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncerTest {
	static final String PAGE = "http://example.com/a";
	TinyDB db = new TinyDB(RuntimeEnvironment.getApplication());
	/**
	 * Kept so that tests can rotate or recreate the same activity.
	 */
	ActivityController<launcer> controller;
	launcer act;
	launcer.wb tab;
	WebView web;

	/** Opens the browser as depan does: "last" saved, then launcer started with "Openurl". */
	void open() {
		db.putString("last", PAGE);
		// launcer gets the page both as "Openurl" and as "last".
		open(new Intent(RuntimeEnvironment.getApplication(), launcer.class).putExtra("Openurl", PAGE));
	}

	void open(Intent i) {
		Robolectric.buildActivity(depan.class).setup(); // the browser opens from depan
		controller = Robolectric.buildActivity(launcer.class, i).setup();
		act = controller.get();
		idle();
		// The first tab; tests that open more tabs read the later ones from act.fragments.
		tab = (launcer.wb) act.fragments.get(0);
		web = tab.myWebView;
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void click(int id) {
		// Toolbar buttons are looked up in the tab's own view, not the activity's.
		tab.getView().findViewById(id).performClick();
		idle();
	}

	String loaded() {
		return shadowOf(web).getLastLoadedUrl();
	}

	WebViewClient client() {
		return shadowOf(web).getWebViewClient();
	}

	/** Plays a page that loads and finishes; the shadow's title is the loaded URL. */
	void visit(String url) {
		web.loadUrl(url);
		client().onPageStarted(web, url, null);
		client().onPageFinished(web, url);
	}

	/**
	 * Takes the next activity started for a result and checks its class; result() answers the
	 * returned record.
	 */
	IntentForResult started(Class<?> c) {
		IntentForResult r = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(c.getName(), r.intent.getComponent().getClassName());
		return r;
	}

	void result(IntentForResult r, int code) {
		// Delivers the code back to whoever started the intent, then drains the looper so that
		// launcer's handling runs.
		shadowOf(act).receiveResult(r.intent, code, null);
		idle();
	}

	@Test
	public void viewIntentOpensPageAndFinishedPageIsRecorded() {
		db.putString("last", PAGE);
		open(new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/fone/a.html")));
		assertEquals(PAGE, loaded());
		open(new Intent(Intent.ACTION_VIEW, Uri.parse("fone://fonearena.example/a")));
		assertEquals("http://fonearena.example/a", loaded());
		assertEquals("http://fonearena.example/a", db.getString("last"));
		ProgressBar prog = act.findViewById(R.id.prog);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(40, prog.getProgress());
		Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		shadowOf(web).setFavicon(icon);
		String url = "https://www.example.org/news";
		web.loadUrl(url);
		client().onPageFinished(web, url);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		// Reaching 100 resets the bar to 0.
		assertEquals(0, prog.getProgress());
		// The shadow reports the loaded URL as the title, so the title field shows the URL.
		assertEquals(url, ((TextView) act.findViewById(R.id.mainTextView2)).getText().toString());
		assertSame(icon, ((BitmapDrawable) ((ImageView) act.findViewById(R.id.mainImageView1)).getDrawable()).getBitmap());
		assertEquals(url, db.getList("history").get(0));
		assertEquals(url, db.getList("history2").get(0));
		assertEquals("example.org/news", db.getList("history3").get(0));
		assertEquals(url, db.getString("last"));
		// A JPEG thumbnail of the page is saved under the tab's number.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "fone/tumbnail/" + tab.numberTabs + ".jpg").exists());

		click(R.id.tab);
		((GridView) act.findViewById(R.id.gridviewTabs2)).performItemClick(null, 1, 0);
		IntentForResult r = started(depan.class);
		db.putString("last", PAGE); // the page chosen in depan
		// An OK result makes a second tab that loads whatever depan left in "last".
		result(r, Activity.RESULT_OK);
		assertEquals(PAGE, shadowOf(((launcer.wb) act.fragments.get(1)).myWebView).getLastLoadedUrl());
		assertEquals(PAGE, db.getString("last"));
	}

	@Test
	public void settingsApplyToTheTabWebView() {
		db.putBoolean("loadi", true);
		db.putBoolean("zoom", true);
		db.putBoolean("singel", true);
		db.putString("font", "Large");
		db.putString("ua", "Desktop");
		open();
		assertEquals(PAGE, loaded());
		WebSettings s = web.getSettings();
		// "loadi" blocks network images.
		assertTrue(s.getBlockNetworkImage());
		assertFalse(s.getBuiltInZoomControls());
		// "Large" maps to TextSize.LARGER, "singel" to the single-column layout, and "Desktop" to
		// a user agent naming Windows.
		assertEquals(WebSettings.TextSize.LARGER, s.getTextSize());
		assertEquals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN, s.getLayoutAlgorithm());
		assertTrue(s.getUserAgentString().contains("Windows"));
	}

	@Test
	public void toolbarGoesBackForwardStopsReloadsAndHomeEnds() {
		open();
		shadowOf(web).pushEntryToHistory(PAGE);
		shadowOf(web).pushEntryToHistory("http://example.com/b");
		// Left and right step back and forward through the two pushed entries.
		click(R.id.left);
		assertEquals(PAGE, web.getUrl());
		click(R.id.right);
		assertEquals("http://example.com/b", web.getUrl());
		client().onPageStarted(web, PAGE, null);
		// While a page is loading, this button stops it and does not reload; once the page has
		// finished, the same button reloads.
		click(R.id.cancel);
		assertEquals(0, shadowOf(web).getReloadInvocations());
		client().onPageFinished(web, PAGE);
		click(R.id.cancel);
		assertEquals(1, shadowOf(web).getReloadInvocations());
		click(R.id.home);
		// Home finishes the browser.
		assertTrue(act.isFinishing());
	}

	@Test
	public void addressPanelOpensUrlHistoryBookmarkAndInfo() {
		open();
		click(R.id.menu);
		// The menu button shows the address panel.
		assertEquals(View.VISIBLE, act.findViewById(R.id.adres).getVisibility());
		TextView bar = act.findViewById(R.id.mainEditText1);
		bar.setText("example.net");
		bar.onEditorAction(EditorInfo.IME_ACTION_GO);
		assertEquals("http://example.net", loaded());
		click(R.id.hist);
		IntentForResult h = started(history.class);
		db.putString("last", "http://example.com/h");
		// After an OK result the tab loads the "last" that history or bookmark left.
		result(h, Activity.RESULT_OK);
		assertEquals("http://example.com/h", loaded());
		click(R.id.book);
		IntentForResult b = started(bookmark.class);
		db.putString("last", "http://example.com/b");
		result(b, Activity.RESULT_OK);
		assertEquals("http://example.com/b", loaded());
		click(R.id.info);
		Intent info = shadowOf(act).getNextStartedActivity();
		assertEquals(info.class.getName(), info.getComponent().getClassName());
		// info gets the current URL as both url and title, because the shadow's title is the URL.
		assertEquals("http://example.com/b", info.getStringExtra("url"));
		assertEquals("http://example.com/b", info.getStringExtra("title"));
	}

	@Test
	public void tabsPanelOpensNewTabAndCloseMarkClosesIt() {
		open();
		click(R.id.tab);
		assertEquals(View.VISIBLE, act.findViewById(R.id.mainFrameLayout1).getVisibility());
		GridView grid = act.findViewById(R.id.gridviewTabs2);
		// One tab tile plus the new-tab tile.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 0);
		IntentForResult r = started(depan.class);
		assertTrue(r.intent.getBooleanExtra("tabs", false));
		// depan is told there is 1 tab and is given the tab id list, which its strip uses for
		// thumbnails.
		assertEquals(1, r.intent.getIntExtra("TabsData", 0));
		assertEquals(act.tabIds, r.intent.getIntegerArrayListExtra("f2"));
		result(r, Activity.RESULT_OK);
		// The new tab becomes page 2 and the pager moves to it; the first tab's counter shows 2.
		assertEquals(2, act.page);
		assertEquals(1, act.viewPager.getCurrentItem());
		assertEquals("2", ((TextView) tab.getView().findViewById(R.id.mainTextView1)).getText().toString());
		// Turns the screen to landscape by swapping width and height.
		Configuration turned = new Configuration(act.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		turned.screenWidthDp = turned.screenHeightDp;
		turned.screenHeightDp = act.getResources().getConfiguration().screenWidthDp;
		controller.configurationChange(turned);
		idle();
		// After rotation the activity is the same instance and still has both tabs, so launcer
		// handles the configuration change itself.
		assertSame(act, controller.get());
		assertEquals(2, act.viewPager.getAdapter().getCount());
		click(R.id.tab);
		assertEquals(3, grid.getAdapter().getCount());
		View tile = grid.getAdapter().getView(1, null, grid);
		// The close mark on tile 1 removes the second tab.
		tile.findViewById(R.id.tabsgridImageView1).performClick();
		idle();
		assertEquals(1, act.page);
		assertEquals(1, act.fragments.size());
		controller.recreate(); // as after the process was ended: a fresh first tab opens "last"
		idle();
		assertEquals(PAGE, shadowOf(((launcer.wb) controller.get().fragments.get(0)).myWebView).getLastLoadedUrl());
	}

	@Test
	public void tabResultCodesSwitchCloseAndOpenLists() {
		open();
		launcer.wb first = tab;
		// Each OK result from depan adds a tab, making three in all.
		for (int i = 0; i < 2; i++) {
			first.startActivityForResult(new Intent(act, depan.class), 12);
			result(started(depan.class), Activity.RESULT_OK);
		}
		assertEquals(3, act.fragments.size());
		db.putInt("LastClick", 1);
		first.startActivityForResult(new Intent(act, depan.class), 12);
		// Code 0 moves the pager to the tab at "LastClick".
		result(started(depan.class), 0);
		assertEquals(1, act.viewPager.getCurrentItem());
		Integer second = act.tabIds.get(1);
		launcer.wb closed = (launcer.wb) act.fragments.get(1);
		db.putInt("DeleteTabs", 1);
		first.startActivityForResult(new Intent(act, depan.class), 12);
		// Code 9 removes the tab at "DeleteTabs" together with its id.
		result(started(depan.class), 9);
		shadowOf(closed.myWebView).getWebViewClient().onPageFinished(closed.myWebView, PAGE); // still loading when closed
		// The late page finish on the removed tab leaves the count at two.
		assertEquals(2, act.page);
		assertFalse(act.tabIds.contains(second));
		first.startActivityForResult(new Intent(act, depan.class), 12);
		// Code 6 opens bookmark and code 7 opens history, both for a result.
		result(started(depan.class), 6);
		started(bookmark.class);
		first.startActivityForResult(new Intent(act, depan.class), 12);
		result(started(depan.class), 7);
		started(history.class);
		db.putInt("DeleteTabs", 0);
		first.startActivityForResult(new Intent(act, depan.class), 12);
		// Closing tab 0 of two leaves one.
		result(started(depan.class), 9);
		assertEquals(1, act.page);
		((launcer.wb) act.fragments.get(0)).startActivityForResult(new Intent(act, depan.class), 12);
		// Closing the last tab finishes launcer.
		result(started(depan.class), 9);
		assertTrue(act.isFinishing());
	}

	AlertDialog translate() {
		// The translate button shows its dialog through the fragment manager, so transactions run
		// before the latest dialog is read.
		click(R.id.translate);
		act.getFragmentManager().executePendingTransactions();
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void translateLoadsChosenLanguageAndIndonesianFirst() {
		open();
		AlertDialog d = translate();
		Spinner sp = d.findViewById(R.id.transpopSpinner1);
		sp.setSelection(2);
		idle();
		// Picking a language stores its index in "lang" at once, before the dialog is confirmed.
		assertEquals(2, db.getInt("lang"));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Index 2 gives hl=ja, and the page URL goes in encoded as the u parameter.
		assertEquals("http://translate.googleusercontent.com/translate_c?depth=1&hl=ja&langpair=en&nv=1&rurl=translate.google.com&u=" + Uri.encode(PAGE), loaded());
		db.putInt("lang", 0);
		web.loadUrl(PAGE);
		translate().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Index 0 gives hl=id.
		assertTrue(loaded().contains("hl=id&"));
	}

	@Test
	public void videoButtonShowsOnYoutubeWatchAndLoadsDownloadLink() {
		open();
		View video = act.findViewById(R.id.mainButton1);
		// A watch page URL carrying v= shows the video button.
		visit("https://m.youtube.com/watch?v=abc12&feature=x");
		assertEquals(View.VISIBLE, video.getVisibility());
		video.performClick();
		// The button loads a link built from the v value "abc12" followed by the whole page URL.
		assertEquals("http://explicamedia.com/mobile/download/abc12/https://m.youtube.com/watch?v=abc12&feature=x", loaded());
		client().onPageStarted(web, PAGE, null);
		// Starting another page hides the button again.
		assertEquals(View.GONE, video.getVisibility());
	}

	@Test
	public void errorPageObjectExitsOnHomeAndReloadsLastOtherwise() {
		open();
		client().onReceivedError(web, -2, "offline", PAGE);
		// A load error replaces the page with the bundled error page.
		assertEquals("file:///android_asset/error.html", loaded());
		click(R.id.info);
		assertEquals("0", shadowOf(act).getNextStartedActivity().getStringExtra("url"));
		// The error page reaches the tab through a JavaScript interface named "Android".
		launcer.wb.webaction page = (launcer.wb.webaction) shadowOf(web).getJavascriptInterface("Android");
		page.action("reload");
		// "reload" loads "last".
		assertEquals(PAGE, loaded());
		// "home" ends the process with status 0.
		assertEquals(Integer.valueOf(0), ExitTrap.run(() -> page.action("home")));
	}

	@Test
	public void fileChooserResultReachesThePage() {
		open();
		Uri[] got = {Uri.EMPTY, Uri.EMPTY};
		// Stores the first value passed in slot 0 and the next one in slot 1; Uri.EMPTY marks a
		// slot that has not been filled yet.
		ValueCallback<Uri> cb = u -> got[got[0] == Uri.EMPTY ? 0 : 1] = u;
		launcer.wb.PageChromeClient chrome = (launcer.wb.PageChromeClient) shadowOf(web).getWebChromeClient();
		Uri file = Uri.parse("content://files/1");
		chrome.openFileChooser(cb, "*/*", "");
		IntentForResult r = shadowOf(act).getNextStartedActivityForResult();
		// The chooser wraps an ACTION_GET_CONTENT intent in EXTRA_INTENT.
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) r.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		shadowOf(act).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(file));
		chrome.openFileChooser(cb, "*/*", "");
		// A cancelled pick passes null to the callback.
		shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(file, got[0]);
		assertNull(got[1]);
	}

	@Test
	public void transitionOneUsesZoomOutPager() throws Exception {
		db.putInt("Transition", 1);
		open();
		// ViewPager has no getter for its transformer, so the private field is read by reflection.
		java.lang.reflect.Field f = ViewPager.class.getDeclaredField("mPageTransformer");
		f.setAccessible(true);
		// "Transition" 1 selects ZoomOutPageTransformer.
		assertTrue(f.get(act.viewPager) instanceof launcer.ZoomOutPageTransformer);
	}

	@Test
	public void historyListsSkipFilePagesAndStayCapped() {
		open();
		ArrayList<String> full = new ArrayList<String>();
		for (int i = 0; i < 100; i++) full.add("h" + i);
		for (String k : new String[] {"history", "history2", "history3"}) db.putList(k, full);
		visit("file:///android_asset/help.html");
		assertEquals(full, db.getList("history"));
		assertEquals(PAGE, db.getString("last"));
		visit("http://example.com/b");
		for (String k : new String[] {"history", "history2", "history3"}) {
			ArrayList<String> l = db.getList(k);
			assertEquals(100, l.size());
			// The lists stay at 100 entries: the new page enters at index 0 and the oldest entry
			// drops off the end, so h98 moves from index 98 to 99 and h99 is gone.
			assertEquals("h98", l.get(99));
		}
		assertEquals("example.com/b", db.getList("history3").get(0));
	}

	@Test
	public void addressBarOpensUrlsOrSearches() {
		open();
		TextView bar = act.findViewById(R.id.mainEditText1);
		String[][] cases = {
				{"http://example.com/x", "http://example.com/x"},
				{"https://example.com/s", "https://example.com/s"},
				{"http://no such", "http://www.google.com/search?q=http%3A%2F%2Fno%20such"},
				{"file:///sdcard/a.html", "file:///sdcard/a.html"},
				{"two words", "http://www.google.com/search?q=two%20words"}};
		for (String[] c : cases) {
			bar.setText(c[0]);
			bar.onEditorAction(EditorInfo.IME_ACTION_GO);
			assertEquals(c[1], loaded());
		}
	}
}
