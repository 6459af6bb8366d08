/*
 * Plays a media address from the "urlfile" extra, using the "type" extra to pick the format. It
 * builds a small HTML page around an autoplaying audio or video element and loads it into a
 * WebView. It also requests a banner ad. The four types handled are audio/mp3, video/mp4,
 * video/webm and video/3gpp; for any other type the WebView stays empty. The WebView is cleared
 * and destroyed in onDestroy.
 */
package com.ralreza.fone;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import unnamed.LogCatBroadcaster;

public class play extends Activity {
	WebView wb ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	LogCatBroadcaster.start(this);
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.play);
        
        AdView ad = (AdView) findViewById(R.id.adViewPlay);
        AdRequest req = new AdRequest.Builder().build();
        // The ad request is independent of playback and uses the default builder with no
        // targeting.
        ad.loadAd(req);
        wb = (WebView) findViewById(R.id.playWebView1) ;
        String source = getIntent().getExtras().getString("urlfile");
        String typ = getIntent().getExtras().getString("type");
        
       // typ must be present; a missing "type" extra makes equals throw NullPointerException.
       if (typ.equals("audio/mp3")) {
    	   // A null base URL is used, so the page relies only on the absolute address in source.
    	   wb.loadDataWithBaseURL(null, "<html><head></head><body><center>"+
    			    "<audio autoplay=\"autoplay\" controls><source src=\""+source+
  				    "\" type=\"audio/mpeg\"></audio></center></body></html>", "text/html", "utf-8", null);
       } else if (typ.equals("video/mp4")) {
    	   // The viewport meta tag and zero body margin fit the page to the device width, and the
    	   // video box is fixed at 320 by 240.
    	   wb.loadDataWithBaseURL(null, "<!DOCTYPE html><html><head><meta name= \"viewport\" "+
            		   "content=\"width=device-width,user-scalable=no\" /> <style>body{padding:0px;margin:0px;}</style> </head><body><center>"+
    			       "<video width=\"320\" height=\"240\" autoplay=\"autoplay\" controls><source src=\""+
            		   source+
            		   "\" type=\"video/mp4\"/></video></center></body></html>", "text/html", "utf-8", null);
       } else if (typ.equals("video/webm")) {
    	   wb.loadDataWithBaseURL(null, "<!DOCTYPE html><html><head><meta name= \"viewport\" " +
           		       "content=\"width=device-width,user-scalable=no\" /><style>body{padding:0px;margin:0px;}</style> </head><body><center>"+
    			       "<video width=\"320\" height=\"240\" autoplay=\"autoplay\" controls><source src=\""+
           		       source+
           		       "\" type=\"video/webm\"/></video></center></body></html>", "text/html", "utf-8", null);
       } else if (typ.equals("video/3gpp")) {
    	   wb.loadDataWithBaseURL(null, "<!DOCTYPE html><html><head><meta name= \"viewport\" " +
   					   "content=\"width=device-width,user-scalable=no\"/><style>body{padding:0px;margin:0px;}</style> </head><body><center>"+
   					   "<video autoplay=\"autoplay\" width=\"320\" height=\"240\" controls><source src=\""+
   	                   source+
   	                   "\" type=\"video/3gpp\"/></video></center></body></html>", "text/html", "utf-8", null);
       }
    }
    
    @Override
    public void onDestroy() {
    	
    	
    	super.onDestroy();
		// The view is cleared before destroy so playback stops; wb must not be used after this.
		wb.clearView();
		wb.destroy();
    	
    }
}
