package com.ralreza.fone;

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
 * Queues a DownloadManager download of the "data" extra into the "download" folder on external
 * storage.
 */
public class schdule extends Activity {
 

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	LogCatBroadcaster.start(this);
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.data);
        String url = getIntent().getExtras().getString("data");
        
        AdView ad = (AdView) findViewById(R.id.adView2);
        AdRequest req = new AdRequest.Builder().build();
        ad.loadAd(req);
     // Make sure the download folder exists
        File external = Environment.getExternalStorageDirectory();
    	File file = new File (external, "download") ;
    	
    	// mkdir creates only this last folder, and its result is not checked.
    	if (!file.exists()) {
    		file.mkdir();
    	}
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Set Notification show when running
        request.setShowRunningNotification(true);
     // Enable scanning this file with the media scanner
        request.allowScanningByMediaScanner();
     // Show the notification while the download is running
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
     // Set the destination in the public downloads directory
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                "download");
 
        // Use the file name as the download title
        String filename = Uri.parse(url).getLastPathSegment();
        request.setTitle(filename);
        Uri uri = Uri.parse(url);
        // Only the base name of the last path segment is kept, so "/a/b/song.mp3" gives
        // "song.mp3". An empty, "." or ".." name returns before anything is enqueued.
        String name = uri.getLastPathSegment() == null ? "" : new File(uri.getLastPathSegment()).getName();
        if (name.length() == 0 || name.equals(".") || name.equals("..")) {
        	return;
        }
        // This replaces the destination set earlier by setDestinationInExternalPublicDir. The
        // later call wins.
        request.setDestinationUri(Uri.fromFile(new File(file, name)));
        downloadManager.enqueue(request);
        
    }
}
