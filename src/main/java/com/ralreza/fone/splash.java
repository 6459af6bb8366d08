/*
 * Runs the first-launch setup, then hands over to the depan activity. The window theme is picked
 * from the stored "full" flag before the layout is set, and if "instal" is already true the
 * activity goes straight to depan. Otherwise the first tap starts th, which fetches an RSS feed
 * and cuts it into items with regular expressions. It then stores titles, links, enclosure
 * addresses and descriptions as TinyDB lists, together with a thumbnail and the default speed-dial
 * entries. depan opens and "instal" is set only when those writes succeed, so a failed setup runs
 * again on the next launch.
 */
package com.ralreza.fone;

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

public class splash extends Activity
{
	Bitmap thumbnail;
	/**
	 * item holds each raw <item> block. item2 to item5 hold titles, links, enclosure addresses and
	 * cleaned descriptions, and are saved under the keys "item" to "item4", one behind their field
	 * names.
	 */
	ArrayList<String> item = new ArrayList<String>();
	ArrayList<String> item2 = new ArrayList<String>();
	ArrayList<String> item3 = new ArrayList<String>();
	ArrayList<String> item4 = new ArrayList<String>();
	ArrayList<String> item5 = new ArrayList<String>();

	/**
	 * image, url and text are parallel arrays: index i of each forms one default speed-dial entry,
	 * eleven in all.
	 */
	int[] image = {
			R.drawable.facebook, 	R.drawable.plus, 	R.drawable.g,
			R.drawable.instagram, 	R.drawable.getdjar, R.drawable.mail,
			R.drawable.twitter, 	R.drawable.film,	R.drawable.wapdam,
			R.drawable.detik, 		R.drawable.musik };

	String[] url = { "http://facebook.com", "http://plus.google.com",
			"http://google.com", "http://instagram.com",
			"http://m.getjar.mobi", "http://gmail.com", "http://twitter.com",
			"http://film.uclip.mobi", "http://wapdam.com", "http://m.detik.com",
			"http://music.example" };

	String[] text = { "Facebook", "Google+", "Google", "Instagram", "Getjar",
			"Gmail", "Twitter", "Film", "Download", "Detik", "Musik8" };

	String bodyHtml;
	
	ArrayList<String> url2 = new ArrayList<String>();
	ArrayList<String> text2 = new ArrayList<String>();
	ArrayList<Integer> image2 = new ArrayList<Integer>();
	
	boolean full;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		
		TinyDB db = new TinyDB(splash.this);
		full = db.getBoolean("full");
		// setTheme has to come before super.onCreate and setContentView to apply to this window.
		if (full) {
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
		} else {
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		if (db.getBoolean("instal"))
		{

			Intent depan = new Intent(splash.this, depan.class);
			startActivity(depan);

			finish();
		} else {
			LinearLayout splashLinearLayout1 = (LinearLayout) findViewById(R.id.splashLinearLayout1);
			splashLinearLayout1
					.setOnClickListener(new StartClickListener());
		}

	}

	class StartClickListener implements View.OnClickListener
	{
		
		@Override
		public void onClick(View arg0)
		{
			arg0.setOnClickListener(null); // only the first tap starts the setup
			ProgressBar progress = (ProgressBar) findViewById(R.id.splashProgressBar1);
			TextView text = (TextView) findViewById(R.id.splashtext);

			text.setText("Please Wait ..");
			progress.setVisibility(ProgressBar.VISIBLE);

			th fthread = new th();
			fthread.start();
		}
	}

	/**
	 * Returns null on any IOException, and decodeStream gives null for data it cannot decode, so
	 * callers get either a bitmap or null.
	 */
	public static Bitmap getBitmapFromURL(String imageUrl) {
		try {
			URL url = new URL(imageUrl);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();
			return myBitmap;
		} catch (IOException e) {
			return null;
		}
	}

	public class th extends Thread
	{
		
		@Override
		public void run() {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet("http://rss.detik.com/index.php/detikcom");
				HttpResponse httpResponse = httpClient.execute(httpGet);
				bodyHtml = EntityUtils.toString(httpResponse.getEntity());
			} catch (Exception e) {
				// After a failure the body is empty, no items match, and every list built from it
				// stays empty.
				bodyHtml = "";
			}

			// DOTALL lets '.' cross line breaks, so an <item> written over several lines is captured.
			Pattern pattern = Pattern.compile("<item>(.*?)</item>", Pattern.DOTALL);
			Matcher matcher = pattern.matcher(bodyHtml);
		
			
			while (matcher.find()) {
				item.add(matcher.group());
			}

			// Unlike the item pattern, these have no DOTALL, so a tag's content must sit on one
			// line. Each match is the whole tag, stripped afterwards by replace; for example,
			// "<title>News</title>" gives "News".
			Pattern pattern2 = Pattern.compile("<title>(.*?)</title>");
			Pattern pattern3 = Pattern.compile("<link>(.*?)</link>");
			Pattern pattern4 = Pattern.compile("<enclosure url=\"(.*?)\"");
			Pattern pattern5 = Pattern.compile("<description>(.*?)</description>");

			for (int i = 0; i < item.size(); i++) {

				String bodyHtml = item.get(i);

				Matcher matcher2 = pattern2.matcher(bodyHtml);
				// item2 to item4 grow only when their tag is found, while item5 gets one entry per
				// item, so the lists can differ in length.
				if (matcher2.find())
					item2.add(matcher2.group().replace("<title>", "").replace("</title>", ""));

				Matcher matcher3 = pattern3.matcher(bodyHtml);
				if (matcher3.find())
					item3.add(matcher3.group().replace("<link>", "").replace("</link>", ""));

				Matcher matcher4 = pattern4.matcher(bodyHtml);
				if (matcher4.find())
					item4.add(matcher4.group().replace("<enclosure url=\"", "").replace("\"", ""));

				// An item without a description still adds an empty string to item5.
				String def = "";
				Matcher matcher5 = pattern5.matcher(bodyHtml);
				if (matcher5.find()) {
					def = matcher5.group().replace("<description>", "")
							.replace("</description>", "").replace("&lt;", "<data>").replace("&gt;", "</data>");
				}

				// drop the first escaped tag from the description text
				Pattern pattern6 = Pattern.compile("<data>(.*?)</data>");
				// For example, "&lt;img src=x&gt;Hello" becomes "<data>img src=x</data>Hello", and
				// removing the match leaves "Hello". replace removes every identical copy of that
				// span.
				Matcher matcher6 = pattern6.matcher(def);
				if (matcher6.find()) 
				{
					item5.add(def.replace(matcher6.group(), ""));
				}	
				else 
				{
					item5.add(def);
				}	

			}

			try {
				// The thumbnail comes from the first enclosure and is saved where depan's news
				// page reads its header. When there are none, get throws and thumbnail stays
				// null; a null thumbnail throws in putImagePNG and nothing is saved.
				thumbnail = getBitmapFromURL(item4.get(0));
				new TinyDB(splash.this).putImagePNG("fone", "image.png", thumbnail);
			} catch (Exception e) {

			}
			try
			{
				TinyDB db = new TinyDB(splash.this);
				db.putList("item", item2);
				db.putList("item2", item3);
				db.putList("item3", item4);
				db.putList("item4", item5);
				
				for (int i = 0; i < image.length; i++) {
					
					image2.add(image[i]);
					url2.add(url[i]);
					text2.add(text[i]);
				}
				
				db.putList("speedurl", url2);
    			db.putList("speedtext", text2);
    			db.putListInt("speedimage", image2);
    	
    					// An exception in any write above skips both the start of depan and the
    					// setting of "instal".
    					Intent depan = new Intent(splash.this, depan.class);
    					startActivity(depan);
    					db.putBoolean("instal", true);
    					finish();
			}
			catch (Exception e)
			{
				
			}
				
				
			
			
		}
	}
}
