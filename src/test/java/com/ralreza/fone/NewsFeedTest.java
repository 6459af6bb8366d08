/*
 * Runs the splash first run and the news page through Robolectric against a local HTTP server that
 * returns a fixed RSS feed and a 7x5 PNG, then reads the results back from TinyDB. serve() must be
 * running before the activity that fetches, and it is stopped in a finally block so the next test
 * can bind port 80 again. waitFor polls because the fetch runs on its own thread rather than on
 * the main looper. assertFeedStored checks the parallel lists that FEED must yield. seedStories
 * stores two older stories so the page has something to show before any refresh lands.
 */
package com.ralreza.fone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** First run and the news page against a feed served from 127.0.0.1 (rss.detik.com in the hosts file). */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

	/**
	 * Enclosure URL of the first item. Its path ends in .png, so the server answers it with the
	 * image bytes, and it is the single entry expected in item3.
	 */
	static final String PNG = "http://127.0.0.1/p.png";
	/**
	 * Four items that cover the parser's cases: an escaped img tag at the start of the first
	 * description, an item without a description, and one whose title and link sit on separate
	 * lines. Only the first item has an enclosure.
	 */
	static final String FEED = "<rss><channel><title>detikcom</title>\n"
			+ "<item><title>One</title><link>http://n.example/1</link><description>&lt;img src=\"http://n.example/p.jpg\" /&gt;First story</description><enclosure url=\"" + PNG + "\" type=\"image/png\" /></item>\n"
			+ "<item><title>Two</title><link>http://n.example/2</link><description>Second story</description></item>\n"
			+ "<item><title>Three</title><link>http://n.example/3</link></item>\n"
			+ "<item><title>Split</title>\n<link>http://n.example/4</link></item>\n"
			+ "</channel></rss>";

	/**
	 * Both the tests and the activities use this application context, so the TinyDB below reads
	 * what the activities stored.
	 */
	final Context app = RuntimeEnvironment.getApplication();
	final TinyDB db = new TinyDB(app);

	/** Serves FEED, and a 7x5 PNG for *.png, on 127.0.0.1:80 (waiting while another run holds the port). */
	static HttpServer serve() throws Exception {
		// Encodes a blank 7x5 bitmap once so every .png request gets the same bytes. The width 7
		// is how later asserts tell a fetched image from the 3x3 one that seedStories stores.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		HttpServer server = null;
		// Binding retries every 200 ms for up to 60 s while another run still holds port 80. Past
		// the deadline the BindException is rethrown and the test fails.
		long end = System.currentTimeMillis() + 60000;
		while (server == null) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			} catch (BindException e) {
				if (System.currentTimeMillis() > end) throw e;
				Thread.sleep(200);
			}
		}
		// One handler for every path: a path ending in .png gets the image and any other path gets
		// FEED, so the app's feed path does not have to match anything.
		server.createContext("/", x -> {
			byte[] body = x.getRequestURI().getPath().endsWith(".png") ? png.toByteArray() : FEED.getBytes("UTF-8");
			// The declared length equals the body's byte count. close() ends the exchange so the
			// client reads a complete response.
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		return server;
	}

	/**
	 * Polls every 20 ms for up to 20 s and then asserts one last time, so a timeout fails the test
	 * instead of returning quietly.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Returns an ArrayList in argument order, the list type that putList takes.
	 */
	static ArrayList<String> list(String... s) {
		return new ArrayList<String>(Arrays.asList(s));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The parsing rules: items over several lines too, first escaped tag cut, no enclosure or description. */
	void assertFeedStored() {
		// Titles in feed order, including Split, whose link is on its own line.
		assertEquals(list("One", "Two", "Three", "Split"), db.getList("item"));
		assertEquals(list("http://n.example/1", "http://n.example/2", "http://n.example/3", "http://n.example/4"), db.getList("item2"));
		// Items without an enclosure add nothing to item3, so it holds one URL rather than four.
		assertEquals(list(PNG), db.getList("item3"));
		// item4 stays index-aligned with the titles. The escaped img tag is cut from the first
		// description, and a missing description becomes an empty string.
		assertEquals(list("First story", "Second story", "", ""), db.getList("item4"));
	}

	/**
	 * Two older titles with their links and descriptions, plus a 3x3 image saved as
	 * fone/image.png. A refresh must overwrite these.
	 */
	void seedStories() throws Exception {
		db.putList("item", list("Old A", "Old B"));
		db.putList("item2", list("http://o.example/a", "http://o.example/b"));
		db.putList("item4", list("", "About B"));
		db.putImagePNG("fone", "image.png", Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888));
	}

	@Test
	public void firstRunTapStoresFeedAndSpeedDialThenLaterLaunchGoesToDepan() throws Exception {
		// The same launcher intent is used again at the end to show that a finished install skips
		// the splash.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, splash.class);
		HttpServer server = serve();
		try {
			splash s = Robolectric.buildActivity(splash.class, main).setup().get();
			// Tapping the layout starts the install. The text changes to the wait message at once,
			// and the activity finishes only after the fetch completes.
			s.findViewById(R.id.splashLinearLayout1).performClick();
			assertEquals("Please Wait ..", text(s.getWindow().getDecorView(), R.id.splashtext));
			waitFor(s::isFinishing);
			assertTrue(db.getBoolean("instal"));
			Intent next = shadowOf(s).getNextStartedActivity();
			assertEquals(depan.class.getName(), next.getComponent().getClassName());
			assertFeedStored();
			// The fetched enclosure is saved as the header image, so its width is 7.
			assertEquals(7, db.getImage(Environment.getExternalStorageDirectory() + "/fone/image.png").getWidth());
			ListView news = (ListView) Robolectric.buildActivity(depan.class, next).setup().get().findViewById(R.id.depan2ListView1);
			// Adapter position 0 is the header row, whose lbg background is the stored image.
			View head = news.getAdapter().getView(0, null, news);
			assertEquals(7, ((BitmapDrawable) head.findViewById(R.id.lbg).getBackground()).getBitmap().getWidth());
		} finally {
			// Stopped in finally so that a failed assertion does not leave port 80 bound for the
			// next test.
			server.stop(0);
		}
		// The install also writes the speed dial: 11 entries in each of the three parallel lists,
		// and every URL must parse to a host.
		ArrayList<String> urls = db.getList("speedurl");
		assertEquals(11, urls.size());
		assertEquals(11, db.getList("speedtext").size());
		assertEquals(11, db.getListInt("speedimage").size());
		for (String u : urls) {
			assertNotNull(u, Uri.parse(u).getHost());
		}

		// Second launch: instal is now true, so splash starts depan and finishes without any tap.
		splash again = Robolectric.buildActivity(splash.class, main).setup().get();
		assertEquals(depan.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void newsPageShowsStoredStoriesRefreshesFeedAndOpensTappedStory() throws Exception {
		seedStories();
		String image = Environment.getExternalStorageDirectory() + "/fone/image.png";
		HttpServer server = serve();
		try {
			// The page shows the seeded stories as soon as it is created, before the background
			// refresh replaces anything.
			depan d = Robolectric.buildActivity(depan.class, new Intent(app, depan.class)).setup().get();
			ListView news = (ListView) d.findViewById(R.id.depan2ListView1);
			View head = news.getAdapter().getView(0, null, news);
			assertEquals(View.VISIBLE, head.findViewById(R.id.lbg).getVisibility());
			assertEquals("Old A", text(head, R.id.tbg));
			// Width 3 shows that the header still uses the seeded image at this point.
			assertEquals(3, ((BitmapDrawable) head.findViewById(R.id.lbg).getBackground()).getBitmap().getWidth());
			View row = news.getAdapter().getView(1, null, news);
			assertEquals("Old B", text(row, R.id.newsTextView1));
			assertEquals("About B", text(row, R.id.newsTextView2));

			// The refresh counts as done once the stored image is the 7-wide fetched one. Only
			// then are the feed lists checked.
			waitFor(() -> db.getImage(image) != null && db.getImage(image).getWidth() == 7);
			assertFeedStored();

			// The row view was built from the seeded data, and the opened URL is the seeded second
			// link rather than a fetched one. That URL is also recorded as last.
			news.performItemClick(row, 1, 0);
			Intent open = shadowOf(d).getNextStartedActivity();
			assertEquals(launcer.class.getName(), open.getComponent().getClassName());
			assertEquals("http://o.example/b", open.getStringExtra("Openurl"));
			assertEquals("http://o.example/b", db.getString("last"));
		} finally {
			server.stop(0);
		}
	}

	/** Offline the refresh stores nothing; the page keeps its stories and, in tabs mode, hands the tapped one back. */
	@Test
	public void unreachableFeedLeavesShownStoriesTappableInTabsMode() throws Exception {
		seedStories();
		// These three extras open depan in tabs mode, where a tap hands the URL back as the
		// activity result instead of starting the browser.
		Intent tabs = new Intent(app, depan.class).putExtra("TabsData", 0)
				.putExtra("f2", new ArrayList<Integer>()).putExtra("tabs", true);
		depan d = Robolectric.buildActivity(depan.class, tabs).setup().get();
		ListView news = (ListView) d.findViewById(R.id.depan2ListView1);
		// No server runs in this test. The test waits until no depan.rudy2.th thread is alive and
		// then checks that the seeded titles are still stored.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof depan.rudy2.th));
		assertEquals(list("Old A", "Old B"), db.getList("item"));

		View row = news.getAdapter().getView(1, null, news);
		assertEquals("Old B", text(row, R.id.newsTextView1));
		news.performItemClick(row, 1, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		assertEquals("http://o.example/b", shadowOf(d).getResultIntent().getStringExtra("Openurl"));
		assertEquals("http://o.example/b", db.getString("last"));
		assertTrue(d.isFinishing());
	}

	@Test
	public void tinyDbRules() throws Exception {
		// Keys that were never stored read as false, 0, an empty string and empty lists, not null.
		assertFalse(db.getBoolean("never"));
		assertEquals(0, db.getInt("never"));
		assertEquals("", db.getString("never"));
		assertTrue(db.getList("never").isEmpty());
		assertTrue(db.getListInt("never").isEmpty());

		db.putList("l", list("b", "a", "c"));
		assertEquals(list("b", "a", "c"), db.getList("l"));
		// Storing an empty list replaces the earlier one and reads back as empty.
		db.putList("l", new ArrayList<String>());
		assertTrue(db.getList("l").isEmpty());
		// A resource id, zero and a negative value all round-trip in order.
		ArrayList<Integer> ints = new ArrayList<Integer>(Arrays.asList(R.drawable.musik, 0, -1));
		db.putListInt("n", ints);
		assertEquals(ints, db.getListInt("n"));

		// putImagePNG returns the saved file's path, and getImage on that path gives back a 4x2
		// bitmap.
		String path = db.putImagePNG("fone", "t.png", Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888));
		Bitmap back = db.getImage(path);
		assertEquals(4, back.getWidth());
		assertEquals(2, back.getHeight());
	}
}
