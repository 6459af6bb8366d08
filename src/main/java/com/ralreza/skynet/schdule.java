package com.ralreza.skynet;

import android.app.Activity;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

import unnamed.LogCatBroadcaster;

/**
 *using DownloadManager
 */


public class schdule extends Activity {


    /**
     * Queues the URL from the "data" extra with the system DownloadManager, saving it under the
     * external "download" folder.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogCatBroadcaster.start(schdule.this);//Log
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data);
        String value = getIntent().getExtras().getString("data");
        //AdMob
        final AdView mAdView = (AdView) findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //set path to save the file
        File dir = new File(Environment.getExternalStorageDirectory(), "download");
        if (!dir.exists()) {
            // mkdir creates only this one level, which is enough because the external storage root
            // already exists.
            dir.mkdir();
        }

        DownloadManager.Request request = new DownloadManager.
                Request(Uri.parse(value));//DownloadManager
        Uri source = Uri.parse(value);//Uri value
        // The file name is the last path segment, which is null for a URL with no path; then
        // nothing is queued. The same value is used as both the title and the file name.
        String filename = source.getLastPathSegment();//get file name
        if (filename == null) {
            return;
        }
        //DownloadManager Settings
        request.setShowRunningNotification(true);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "download");
        request.setTitle(filename);
        // DownloadManager keeps the last destination that was set, so this file URI replaces the
        // public Downloads destination set above.
        request.setDestinationUri(Uri.fromFile(new File(dir, source.getLastPathSegment())));
        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        //begin download
        manager.enqueue(request);


    }




}
