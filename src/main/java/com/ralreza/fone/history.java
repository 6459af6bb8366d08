/*
 * Lists saved history entries and sends the chosen address to launcer. Two parallel lists are read
 * from TinyDB: "history2" supplies the text shown in each row and "history" supplies the address
 * at the same index. A tap stores that address under "last" and passes it as the "Openurl" extra.
 * If the "historyBoolean" flag is set, the address goes back to the caller as a result; otherwise
 * launcer is started fresh. The "full" flag chooses between the fullscreen and the normal Holo
 * theme.
 */
package com.ralreza.fone;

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

public class history extends Activity {

ListView ls ;
ArrayList<String> data ;
ArrayList<String> data2 ;
TinyDB tb ;
/**
 * Read once in onCreate from the TinyDB key "full"; it only chooses the theme.
 */
boolean full ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		tb = new TinyDB(this) ;
		full = tb.getBoolean("full");
  	
    	// setTheme runs before super.onCreate and setContentView so the window is built with the
    	// chosen theme.
    	if (full) {
    		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
    	} else {
    		setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
    	}
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.history);
        data = tb.getList("history2");
        // Indexed by the row position of data, so both lists must have the same length; a shorter
        // data2 makes get throw IndexOutOfBoundsException on tap.
        data2 = tb.getList("history") ;
        ls = (ListView) findViewById(R.id.historyListView1);
        ls.setAdapter(new hsadp (this, data));
        ls.setOnItemClickListener(new HistoryItemClickListener());
    }
    
   


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:

            // With "historyBoolean" set, back returns RESULT_CANCELED and consumes the key;
            // otherwise the activity finishes and the key still falls through to super.
            if  (tb.getBoolean("historyBoolean")) {
            	Intent ii = new Intent(this, launcer.class);
            	this.setResult(Activity.RESULT_CANCELED, ii);
            	this.finish();
            	return true ;
            } else { 
            	this.finish();
            }
            break ;
        }
        }
       return super.onKeyDown(keyCode, event);
	}


	class HistoryItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			
			// Both branches store the same entry under "last" and "Openurl"; they differ only in
			// whether launcer gets it as a result or as a new start.
			if (tb.getBoolean("historyBoolean")) {
				Intent ii = new Intent(history.this, launcer.class);
				tb.putString("last", data2.get(position));
		        ii.putExtra ("Openurl", data2.get(position));
		        setResult(Activity.RESULT_OK, ii);
		        history.this.finish();
			}
			
			else { 
				Intent ii = new Intent(history.this, launcer.class);
				tb.putString("last", data2.get(position));
		        ii.putExtra ("Openurl", data2.get(position));
		        startActivity(ii);
		        history.this.finish();
			}
		}

	}

	public class hsadp extends ArrayAdapter<String> {

		ArrayList<String> items;

		public hsadp(Context context, ArrayList<String> items) {
			super(context, R.layout.hislist, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is never reused.
			convertView = LayoutInflater.from(
					this.getContext()).inflate(R.layout.hislist,
					parent, false);

			String data = getItem(position);
			// Lookup view for data population
			TextView txt = (TextView) convertView.findViewById(R.id.txv);
			// Populate the data into the template view using the data object
			txt.setText(data);

			return convertView;
		}

	}

}
