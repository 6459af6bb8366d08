/*
 * Exercises the DownloadListener that launcer's first tab gives its WebView, from the file type
 * offered through to the queued request or alarm. Four audio and video types first get a chooser
 * with two rows. Play Streaming starts play with "urlfile" and "type", and Download File opens the
 * download dialog. Every other type goes straight to that dialog, which shows the size and type.
 * In the dialog the negative button saves through DownloadManager into the external "download"
 * folder, and the neutral button leads through date and time dialogs to an alarm that later starts
 * schdule with the URL in "data".
 */
package com.ralreza.fone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.File;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	/**
	 * The browser started by the latest listener() call; the other helpers act on it.
	 */
	private launcer browser;

	/** Starts the browser as depan does and returns the listener its tab gave the WebView. */
	private DownloadListener listener() {
		Context context = RuntimeEnvironment.getApplication();
		// launcer opens "last" in its first tab, so it is set before the activity starts.
		new TinyDB(context).putString("last", "http://example.com/");
		browser = Robolectric.buildActivity(launcer.class, new Intent(context, launcer.class)).setup().get();
		idle();
		WebView web = (WebView) browser.findViewById(R.id.web);
		return shadowOf(web).getDownloadListener();
	}

	private void idle() {
		// The dialogs come through the fragment manager, so pending transactions run first and
		// then the main looper is drained; without both, the newest dialog may not be showing yet.
		browser.getFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog dialog() {
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void click(AlertDialog d, int button) {
		d.getButton(button).performClick();
		idle();
	}

	private void row(AlertDialog d, int pos) {
		ListView list = (ListView) d.findViewById(R.id.pchosListView1);
		// Clicks the row through the list's listener with its view and position, as a tap would.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
		idle();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void mediaDownloadFileShowsDownloadDialog() {
		// 2,500,000 bytes read as "2mb": sizes from a million up are divided by 1,000,000 and the
		// remainder is dropped.
		listener().onDownloadStart("http://example.com/v/clip.mp4", "ua", "", "video/mp4", 2500000);
		AlertDialog choice = dialog();
		ListView list = (ListView) choice.findViewById(R.id.pchosListView1);
		assertEquals("Play Streaming", list.getAdapter().getItem(0));
		assertEquals("Download File", list.getAdapter().getItem(1));
		row(choice, 1);
		AlertDialog down = dialog();
		// Choosing a row closes the chooser and opens a separate dialog.
		assertTrue(down != choice && !choice.isShowing());
		assertEquals("http://example.com/v/clip.mp4", ((EditText) down.findViewById(R.id.dowurl)).getText().toString());
		assertEquals("File Size : 2mb", text(down, R.id.downTextView1));
		assertEquals("File Type : video/mp4", text(down, R.id.downTextView2));
	}

	@Test
	public void playStreamingLoadsPlayer() {
		listener().onDownloadStart("http://example.com/a/song.mp3", "ua", "", "audio/mp3", 5000);
		row(dialog(), 0);
		Intent next = shadowOf(browser).getNextStartedActivity();
		assertEquals(play.class.getName(), next.getComponent().getClassName());
		assertEquals("http://example.com/a/song.mp3", next.getStringExtra("urlfile"));
		assertEquals("audio/mp3", next.getStringExtra("type"));
		play player = Robolectric.buildActivity(play.class, next).setup().get();
		// play builds an HTML page with an audio element whose src is the file URL and loads it as
		// data.
		String html = shadowOf((WebView) player.findViewById(R.id.playWebView1)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<audio") && html.contains("src=\"http://example.com/a/song.mp3\""));
	}

	@Test
	public void saveQueuesDownloadIntoDownloadFolder() {
		// The query string stays in the request URI but is left out of the saved file name.
		listener().onDownloadStart("http://example.com/f/book.pdf?x=1", "ua", "", "application/pdf", 1234);
		// The negative button is the dialog's Save.
		click(dialog(), DialogInterface.BUTTON_NEGATIVE);
		DownloadManager manager = (DownloadManager) browser.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager shadow = shadowOf(manager);
		assertEquals(1, shadow.getRequestCount());
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadow.getRequest(0));
		assertEquals(Uri.parse("http://example.com/f/book.pdf?x=1"), request.getUri());
		File dir = new File(Environment.getExternalStorageDirectory(), "download");
		assertEquals(Uri.fromFile(new File(dir, "book.pdf")), request.getDestination());
	}

	@Test
	public void scheduleSetsAlarmThatDownloads() {
		listener().onDownloadStart("http://example.com/f/data.zip", "ua", "", "application/zip", 1234);
		// The neutral button starts scheduling: a date dialog first, then a time dialog.
		click(dialog(), DialogInterface.BUTTON_NEUTRAL);
		AlertDialog date = dialog();
		((DatePicker) date.findViewById(R.id.popdateDatePicker1)).updateDate(2030, Calendar.MARCH, 9);
		click(date, DialogInterface.BUTTON_POSITIVE);
		AlertDialog time = dialog();
		TimePicker picker = (TimePicker) time.findViewById(R.id.poptimeTimePicker1);
		// The time is picked on a 24-hour clock.
		assertTrue(picker.is24HourView());
		picker.setHour(17);
		picker.setMinute(45);
		click(time, DialogInterface.BUTTON_POSITIVE);

		AlarmManager alarms = (AlarmManager) browser.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		// The alarm is set one second past the chosen minute, at 17:45:01 local time on the chosen
		// day.
		assertEquals("2030-03-09 17:45:01", String.format("%tF %<tT", at));
		Intent in = shadowOf(alarm.operation).getSavedIntent();
		// The alarm's PendingIntent starts schdule with the URL in "data".
		assertEquals(schdule.class.getName(), in.getComponent().getClassName());
		assertEquals("http://example.com/f/data.zip", in.getStringExtra("data"));

		// Running schdule with the saved intent queues the file under its name, as Save does.
		schdule s = Robolectric.buildActivity(schdule.class, in).setup().get();
		ShadowDownloadManager shadow = shadowOf((DownloadManager) s.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, shadow.getRequestCount());
		File dir = new File(Environment.getExternalStorageDirectory(), "download");
		assertEquals(Uri.fromFile(new File(dir, "data.zip")), shadowOf(shadow.getRequest(0)).getDestination());

		// A fresh browser is built; its date dialog is accepted as it opens and only the time is
		// changed.
		listener().onDownloadStart("http://example.com/f/other.zip", "ua", "", "application/zip", 1234);
		click(dialog(), DialogInterface.BUTTON_NEUTRAL);
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		time = dialog();
		((TimePicker) time.findViewById(R.id.poptimeTimePicker1)).setHour(18);
		((TimePicker) time.findViewById(R.id.poptimeTimePicker1)).setMinute(44);
		click(time, DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size()); // 18:44 keeps the 17:45 alarm
	}

	/** The four media types offer play-or-download and play in a matching player; others go straight to Download. */
	@Test
	public void typeBranches() {
		DownloadListener l = listener();
		// The four types that get the play-or-download chooser.
		String[] media = {"audio/mp3", "video/mp4", "video/3gpp", "video/webm"};
		for (String type : media) {
			l.onDownloadStart("http://example.com/m", "ua", "", type, 1);
			AlertDialog d = dialog();
			// The chooser's list view is present for each of these types; the type is used as the
			// failure message.
			assertNotNull(type, d.findViewById(R.id.pchosListView1));
			d.dismiss();
			// Starts play directly with the extras Play Streaming would send.
			Intent in = new Intent(browser, play.class).putExtra("urlfile", "http://example.com/m").putExtra("type", type);
			play player = Robolectric.buildActivity(play.class, in).setup().get();
			String html = shadowOf((WebView) player.findViewById(R.id.playWebView1)).getLastLoadDataWithBaseURL().data;
			// Audio types get an audio element and the rest a video element; "audio/mp3" is
			// declared as "audio/mpeg" in the source tag.
			String tag = type.startsWith("audio") ? "<audio" : "<video";
			String source = type.equals("audio/mp3") ? "audio/mpeg" : type;
			assertTrue(html, html.contains(tag) && html.contains("type=\"" + source + "\""));
		}
		// "audio/mpeg" is not one of the four, so like any other type it skips the chooser.
		for (String type : new String[] {"audio/mpeg", "application/octet-stream"}) {
			l.onDownloadStart("http://example.com/m", "ua", "", type, 1);
			AlertDialog d = dialog();
			assertEquals("File Type : " + type, text(d, R.id.downTextView2));
			d.dismiss();
		}
	}

	/** Sizes below 1000 are bytes, below 1000000 whole kb, above that whole mb. */
	@Test
	public void sizeText() {
		listener();
		// Download is an inner class, so it is built on a tab instance with tab.new.
		launcer.wb tab = (launcer.wb) browser.fragments.get(0);
		// Worked cases: 999 stays in bytes, 999999 / 1000 gives 999 whole kb, and 2500000000,
		// beyond int range, gives 2500mb.
		long[] sizes = {0, 999, 1000, 999999, 1000000, 2500000000L};
		String[] texts = {"0byte", "999byte", "1kb", "999kb", "1mb", "2500mb"};
		for (int i = 0; i < sizes.length; i++) {
			assertEquals(texts[i], tab.new Download("u", sizes[i], "t", "n").size);
		}
	}

	/** A URL whose last segment names no file ("..") is queued neither by Save nor by schdule. */
	@Test
	public void namelessFileIsNotQueued() {
		// The last path segment is "..", so no file name can be taken from it.
		String url = "http://example.com/a/..";
		listener().onDownloadStart(url, "ua", "", "application/zip", 1);
		click(dialog(), DialogInterface.BUTTON_NEGATIVE);
		Intent in = new Intent(browser, schdule.class).putExtra("data", url);
		Robolectric.buildActivity(schdule.class, in).setup();
		// Zero requests means neither Save nor schdule queued this URL.
		assertEquals(0, shadowOf((DownloadManager) browser.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
	}
}
