/*
 * Plays a media file in a WebView by wrapping its address in a generated HTML page. onCreate loads
 * a banner ad, reads the "urlfile" and "type" extras, escapes the address and picks one of four
 * page templates by exact type match. audio/mp3 gets an audio element, while video/mp4, video/webm
 * and video/3gpp each get a 320 by 240 video element. Any other type loads nothing and leaves the
 * WebView blank. onDestroy releases the WebView.
 */
package com.ralreza.skynet;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import unnamed.LogCatBroadcaster;

/**
 * WebView to play media
 * */

public class play extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogCatBroadcaster.start(play.this);//Log
        super.onCreate(savedInstanceState);

        setContentView(R.layout.play);

        AdView mAdView = (AdView) findViewById(R.id.adViewPlay);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        webView = (WebView) findViewById(R.id.playWebView1);

        String last;
        // The URL is spliced into a double-quoted src attribute, so it is escaped first. For
        // example, a"b<c becomes a&quot;b&lt;c.
        String urlFile = escapeAttribute(getIntent().getExtras().getString("urlfile"));
        // type is compared by calling equals on the extra itself, so a missing "type" extra throws
        // NullPointerException at the first comparison.
        String type = getIntent().getExtras().getString("type");
        //if mp3
        if (type.equals("audio/mp3")) {
            // The mp3 page autoplays and shows controls, declaring its source as audio/mpeg and
            // adding no viewport settings.
            last = "<html><head></head><body><center><audio autoplay=\"autoplay\" controls><source src=\"" +
                    urlFile + "\" type=\"audio/mpeg\"></audio></center></body></html>";

            // With a null base URL there is nothing to resolve a relative src against, so urlFile
            // has to be an absolute address.
            webView.loadDataWithBaseURL(null, "" + last, "text/html", "utf-8", null);

        } else if (type.equals("video/mp4")) {
            // Each video page adds a device-width viewport that blocks user zoom, and zero body
            // padding and margin, so the player sits at the top edge.
            last = "<!DOCTYPE html><html><head><meta name= \"viewport\" content=\"width=device-width,user-scalable=no\" />" +
                    " <style>body{padding:0px;margin:0px;}</style> </head><body><center>" +
                    "<video width=\"320\" height=\"240\" autoplay=\"autoplay\" controls><source src=\"" +
                    urlFile + "\" type=\"video/mp4\"/></video></center></body></html>";
            webView.loadDataWithBaseURL(null, "" + last, "text/html", "utf-8", null);

        } else if (type.equals("video/webm")) {
            last = "<!DOCTYPE html><html><head><meta name= \"viewport\" content=\"width=device-width,user-scalable=no\" />" +
                    "<style>body{padding:0px;margin:0px;}</style> </head><body><center><video width=\"320\" height=\"240\" autoplay=\"autoplay\" controls>" +
                    "<source src=\"" + urlFile + "\" type=\"video/webm\"/>" +
                    "</video></center></body></html>";
            webView.loadDataWithBaseURL(null, "" + last, "text/html", "utf-8", null);

        } else if (type.equals("video/3gpp")) {
            last = "<!DOCTYPE html><html><head><meta name= \"viewport\" content=\"width=device-width,user-scalable=no\"/>" +
                    "<style>body{padding:0px;margin:0px;}</style> </head><body><center><video autoplay=\"autoplay\" width=\"320\" height=\"240\" " +
                    "controls><source src=\"" + urlFile + "\" type=\"video/3gpp\"/></video></center></body></html>";
            webView.loadDataWithBaseURL(null, "" + last, "text/html", "utf-8", null);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clearView runs before destroy; once destroy returns, the WebView must not be used again.
        webView.clearView();
        webView.destroy();
    }

    /**
     * Escapes & first so the entities added by the later replacements are not escaped again. For
     * example, & becomes &amp; and not &amp;amp;. A null input returns null, which then
     * concatenates as "null".
     */
    private static String escapeAttribute(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;")
                .replace("\"", "&quot;")
                .replace("<", "&lt;")
                .replace(">", "&gt;");
    }


    WebView webView;
}
