/*
 * On launch, checks the stored instal flag. If it is set, the activity goes straight to depan.
 * Otherwise it waits for a tap, then downloads an RSS feed on a background thread and cuts each
 * item block into a title, link, enclosure address and cleaned description, stored as four lists
 * under item, item2, item3 and item4. The same thread seeds the speed-dial lists from three fixed
 * parallel arrays, sets instal and opens depan, so setup runs only once if it completes. The theme
 * is chosen from the stored full flag.
 */
package com.ralreza.skynet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import unnamed.LogCatBroadcaster;

public class splash extends Activity {

	boolean full;

	String bodyHtml;
	/**
	 * item holds the raw item blocks. item2 to item5 hold the title, link, enclosure address and
	 * description taken from them.
	 */
	ArrayList<String> item = new ArrayList<String>();
	ArrayList<String> item2 = new ArrayList<String>();
	ArrayList<String> item3 = new ArrayList<String>();
	ArrayList<String> item4 = new ArrayList<String>();
	ArrayList<String> item5 = new ArrayList<String>();
	Bitmap bitmap;
	/**
	 * Icons for the default speed-dial entries. Index i here goes with url[i] and text[i], and all
	 * three arrays have 11 entries.
	 */
	int[] image = {R.drawable.facebook, R.drawable.plus, R.drawable.g,
			R.drawable.instagram, R.drawable.getdjar, R.drawable.mail,
			R.drawable.twitter, R.drawable.film, R.drawable.wapdam,
			R.drawable.detik, R.drawable.musik};
	ArrayList<String> url2 = new ArrayList<String>();
	ArrayList<String> text2 = new ArrayList<String>();
	ArrayList<Integer> image2 = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		TinyDB db = new TinyDB(splash.this);
		full = db.getBoolean("full");
        
		// setTheme is called before super.onCreate and setContentView so that it applies to this
		// activity's views.
		if (full) {
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
		} else {
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		}
        super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		// Once instal is set, no tap handler is attached. The activity hands off to depan and
		// finishes.
		if (db.getBoolean("instal")) {
			Intent pindah = new Intent(splash.this, depan.class);
			startActivity(pindah);
			finish();
		} else {		
			LinearLayout layout = (LinearLayout) findViewById(R.id.splashLinearLayout1);
			layout.setOnClickListener(new SplashClickListener());
		}
	}
	
	/**
	 * Opens an HTTP connection and decodes the response body into a bitmap. Any IOException
	 * returns null, and BitmapFactory also yields null for data it cannot decode.
	 */
	public static Bitmap getBitmapFromURL(String urls) {
	    Bitmap bitmap;
	    InputStream ss;
	    try {
	      URL url = new URL(urls);
	      HttpURLConnection urlConnection = (HttpURLConnection) url
	          .openConnection();
	      urlConnection.setDoInput(true);
	      urlConnection.connect();
	      ss = urlConnection.getInputStream();
	      bitmap = BitmapFactory.decodeStream(ss);
	      ss.close();
	      urlConnection.disconnect();
	    } catch (IOException e) {
	      bitmap = null;
	    }
	    return bitmap;
	  }
	
	class SplashClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View arg0) {
			// Only the first tap starts the fetch.
			arg0.setOnClickListener(null);
			ProgressBar bar = (ProgressBar) findViewById(R.id.splashProgressBar1);
			TextView text = (TextView) findViewById(R.id.splashtext);
			text.setText("Please Wait ..");
			bar.setVisibility(View.VISIBLE);
			
			FetchThread fetch = new FetchThread();
			fetch.start();
		}
		
	}
	
	String[] url = { "http://facebook.com", "http://plus.google.com",
			"http://google.com", "http://instagram.com",
			"http://m.getjar.mobi", "http://gmail.com", "http://twitter.com", "http://film.uclip.mobi", "http://wapdam.com", "http://m.detik.com", "http://musik8.wapka.mobi"};
	String[] text = { "Facebook", "Google+", "Google", "Instagram", "Getjar",
			"Gmail", "Twitter", "Film", "Download", "Detik", "Musik8",};
	
	public class FetchThread extends Thread {
		
		@Override
		public void run() {
			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet("http://rss.detik.com/index.php/detikcom");
				HttpResponse response = client.execute(get);	
				bodyHtml = EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				
				// A failed request leaves an empty body, so no items are found and the stored news
				// lists are empty.
				bodyHtml = "";
			}

			// DOTALL lets '.' cross line breaks, so an item spanning several lines is matched. The
			// reluctant .*? stops at the first closing tag.
			Pattern itemPattern = Pattern.compile("<item>(.*?)</item>", Pattern.DOTALL);

			Matcher matchItem = itemPattern.matcher(bodyHtml);
			while (matchItem.find()) {
				item.add(matchItem.group());
			}
			// Unlike the item pattern, these patterns lack DOTALL, so a field that spans a line
			// break is not found. group() returns the whole tagged match, and the tags are
			// stripped with replace below.
			Pattern titlePattern = Pattern.compile("<title>(.*?)</title>");
			Pattern linkPattern = Pattern.compile("<link>(.*?)</link>");
			Pattern enclosurePattern = Pattern.compile("<enclosure url=\"(.*?)\"");

			Pattern descriptionPattern = Pattern.compile("<description>(.*?)</description>");

			// Title, link and enclosure are added only when found, so those lists can be shorter
			// than item and fall out of step with it. item5 always gets exactly one entry per
			// item.
			for (int i = 0; i < item.size(); i++) {

				String getitem = item.get(i);

				Matcher fieldMatcher = titlePattern.matcher(getitem);
				if (fieldMatcher.find()) {
					String item = fieldMatcher.group();
					item = item.replace("<title>", "").replace("</title>", "");
					item2.add(item);
				}
				fieldMatcher = linkPattern.matcher(getitem);
				if (fieldMatcher.find()) {
					String item = fieldMatcher.group();
					item = item.replace("<link>", "").replace("</link>", "");
					item3.add(item);
				}
				fieldMatcher = enclosurePattern.matcher(getitem);
				if (fieldMatcher.find()) {
					String item = fieldMatcher.group();
					item = item.replace("<enclosure url=\"", "").replace("\"",
							"");
					item4.add(item);
				}
				fieldMatcher = descriptionPattern.matcher(getitem);
				String description = "";
				if (fieldMatcher.find()) {
					String item = fieldMatcher.group();
					item = item.replace("<description>", "").replace(
							"</description>", "");
					// Escaped angle brackets become <data> markers so the next pattern can find
					// embedded markup. For example, "&lt;img src=x /&gt;Hi" becomes "<data>img
					// src=x /</data>Hi", and the first such span is then removed, leaving "Hi".
					item = item.replace("&lt;", "<data>").replace("&gt;",
							"</data>");

					description = item;

				}
				// All copies of the first span's exact text are removed, and other spans stay. For
				// example, x<data>a</data>y<data>b</data> gives xy<data>b</data>.
				fieldMatcher = Pattern.compile("<data>(.*?)</data>").matcher(description);
				if (fieldMatcher.find()) {
					String item = fieldMatcher.group();
					description = description.replace(item, "");
					item5.add(description);
				} else {
					item5.add(description);
				}

			}
			try {
				// item4.get(0) throws when no enclosure was found, and the catch then leaves
				// bitmap null.
				bitmap = getBitmapFromURL(item4.get(0));
			} catch (Exception e) {
			}
			
			try {

				TinyDB db = new TinyDB(splash.this);
				db.putList("item", item2);
				db.putList("item2", item3);
				db.putList("item3", item4);
				db.putList("item4", item5);
				
				// The loop is bounded by image.length, so url and text need at least as many
				// entries.
				for (int i = 0; i < image.length; i++) {
					image2.add(image[i]);	
					url2.add(url[i]);
					text2.add(text[i]);
				}
				
				db.putList("speedurl", url2);
				db.putList("speedtext", text2);
				db.putListInt("speedimage", image2);
				

				Intent pindah = new Intent(splash.this, depan.class);
				startActivity(pindah);
				// The flag is written only after all lists are stored. An exception earlier in
				// this block skips it, so the splash screen appears again on the next launch.
				db.putBoolean("instal", true);
				finish();
			} catch (Exception e) {
			}
			
		

		}

	}

}
