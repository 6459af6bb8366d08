/*
 * Shows a page's title and address, passed in as the "title" and "url" extras, and offers two
 * actions: saving them as a bookmark and sharing the address. Bookmarks live in two parallel
 * stored lists, "listbook" for titles and "listbook2" for addresses. Both are loaded once in
 * onCreate and kept in fields, so each save adds to the in-memory copies before the whole list is
 * written back.
 */
package com.ralreza.skynet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import unnamed.LogCatBroadcaster;

/**
 *Activity to show title and url of page
 */

public class info extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogCatBroadcaster.start(info.this);//Log
        TinyDB tinyDb = new TinyDB(this);
        //ArrayList bookmark
        listbook = tinyDb.getList("listbook");
        listbook2 = tinyDb.getList("listbook2");

        super.onCreate(savedInstanceState);
        // Prefixing with "" forces a string, so a missing extra is shown and saved as the text
        // "null".
        title = "" + getIntent().getExtras().get("title");
        url = "" + getIntent().getExtras().get("url");
        setContentView(R.layout.info);

        titleView = (TextView) findViewById(R.id.infoTextView1);
        urlView = (TextView) findViewById(R.id.infoEditText1);

        titleView.setText("" + title);
        urlView.setText("" + url);


        //button save bookmark
        btn1 = (Button) findViewById(R.id.infoButton1);
        btn1.setOnClickListener(new SaveClickListener());
        //button share link
        btn2 = (Button) findViewById(R.id.infoButton2);
        btn2.setOnClickListener(new ShareClickListener());


    }

    /**
     * OnClickListener to save as bookmark
     */
    class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //add link to ArrayList
            TinyDB tinyDB = new TinyDB(info.this);

            // An address ending in the character 0 is refused with a toast; any other click adds
            // an entry, so saving the same page twice stores it twice.
            if (url.endsWith("0")) {
                Toast.makeText(info.this, "Not Saved", Toast.LENGTH_SHORT).show();

            } else {
                // Inserting at index 0 in both lists keeps the newest first and keeps title n
                // paired with address n.
                listbook.add(0, title);
                listbook2.add(0, url);
                //store ArrayList bookmark
                tinyDB.putList("listbook", listbook);
                tinyDB.putList("listbook2", listbook2);
                Toast.makeText(info.this, "Saved", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * OnClickListener to share link on page
     */
    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //share code with Intent
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // Only the address is shared, as plain text through ACTION_SEND.
            sendIntent.putExtra(Intent.EXTRA_TEXT, url);
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
    }

    Button btn1;
    Button btn2;
    TextView titleView;
    TextView urlView;
    String title;
    String url;
    ArrayList<String> listbook;
    ArrayList<String> listbook2;
}
