/*
 * Lists saved browsing history and sends a chosen entry to the launcer activity. onCreate reads
 * the "full" flag to pick a theme, then loads two stored lists: "history2" gives the text shown in
 * each row and "history" gives the address opened on a click, matched by position. The
 * "historyBoolean" flag decides how control returns. When it is true, a pick or a back press is
 * handed back to the caller as an activity result; otherwise launcer is started anew or the screen
 * just closes. Every pick is also stored under "last".
 */
package com.ralreza.skynet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.LogCatBroadcaster;

/**
 *using ListView for History
 */
public class history extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogCatBroadcaster.start(history.this);//Log
        tinyDb = new TinyDB(this);
        //set theme
        full = tinyDb.getBoolean("full");
        // The theme is set before super.onCreate and setContentView so the window is built with
        // it; "full" is the same key the settings screen's fullscreen switch writes.
        if (full) {
            setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        } else {
            setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.history);

        //set adapter
        data = tinyDb.getList("history2");
        // The two lists are used in parallel: row n shows data.get(n) while a click opens
        // data2.get(n), so data2 needs at least as many entries as data or a click throws
        // IndexOutOfBoundsException.
        data2 = tinyDb.getList("history");

        listView = (ListView) findViewById(R.id.historyListView1);
        listView.setAdapter(new hsadp(this, data));
        listView.setOnItemClickListener(new HistoryItemClickListener());
    }

    public class hsadp extends ArrayAdapter<String> {
        ArrayList<String> items;

        public hsadp(Context context, ArrayList<String> items) {
            super(context, R.layout.hislist, items);
            this.items = items;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Passing parent with false gives the row its parent's layout params without attaching
            // it; the ListView adds the returned view itself.
            View view = inflater.inflate(R.layout.hislist, parent, false);

            String data = getItem(position);
            TextView textView = (TextView) view.findViewById(R.id.txv);
            textView.setText(data);


            return view;
        }


    }

    class HistoryItemClickListener implements AdapterView.OnItemClickListener { //إنشاء فئة محلية تتعرف على النقرات هكذا

        @Override
        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
            //set data to Activity launcer
            if(tinyDb.getBoolean("historyBoolean") == true) {
                // With historyBoolean true the address goes back to the activity that started this
                // one: RESULT_OK plus the "Openurl" extra is what the caller receives.
                Intent intent = new Intent(history.this, launcer.class);
                tinyDb.putString("last",data2.get(position));
                intent.putExtra("Openurl", data2.get(position));
                setResult(RESULT_OK, intent);
                finish();

            }else {
                // Otherwise a new launcer is started with the same extra; this screen is closed in
                // both branches.
                Intent intent = new Intent(history.this, launcer.class);
                tinyDb.putString("last",data2.get(position));
                intent.putExtra("Openurl", data2.get(position));
                startActivity(intent);
                finish();


            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {

                case KeyEvent.KEYCODE_BACK:
                    //BACK to Activity launcer
                    if (tinyDb.getBoolean("historyBoolean") == true) {
                        // In result mode back reports RESULT_CANCELED and returns true so the key
                        // is consumed; otherwise finish is called and the event still goes on to
                        // super.onKeyDown.
                        Intent intent = new Intent(history.this, launcer.class);
                        setResult(RESULT_CANCELED, intent);
                        finish();
                        return true;
                    } else {
                        finish();
                    }
                    break;

            }


        }
        return super.onKeyDown(keyCode, event);
    }

    ListView listView;
    ArrayList<String> data;
    ArrayList<String> data2;
    TinyDB tinyDb;
    boolean full;


}
