/*
 * Shows a list of bookmark titles and, on a tap, hands the matching URL on, either as a result to
 * the caller or by starting launcer directly. Titles and URLs live in two parallel lists, each
 * built from a stored TinyDB list followed by a resource array, and the tapped position indexes
 * both. The "full" flag picks a fullscreen or normal theme.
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
import java.util.Arrays;
import java.util.List;

import unnamed.LogCatBroadcaster;

public class bookmark extends Activity {
	ListView ls;
	List<String> data,data2;
	TinyDB tb;
	boolean full;
	ArrayList<String> listbook=new ArrayList<>();
	ArrayList<String> listbook2=new ArrayList<>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		tb=new TinyDB(this);
		full=tb.getBoolean("full");
		// The theme must be set before super.onCreate and setContentView, or the window is built
		// with the default one.
		if(full)setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
		else setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bk);
		data = Arrays.asList(getResources().getStringArray(R.array.bookmark));
		data2 = Arrays.asList(getResources().getStringArray(R.array.bookmark2));
		listbook = tb.getList("listbook");
		listbook2 = tb.getList("listbook2");
		// Stored entries come first and built-in ones after, so positions line up only while the
		// stored lists and the two arrays each have equal lengths; with two stored titles and
		// URLs, row 2 shows the first built-in title and opens the first built-in URL.
		listbook.addAll(data);
		listbook2.addAll(data2);
		ls=(ListView) findViewById(R.id.bkl);
		ls.setAdapter(new hsadp(this, listbook));
		ls.setOnItemClickListener(new ItemClickListener());
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// When the flag says this screen was opened for a result, back reports
				// RESULT_CANCELED before finishing.
				if (tb.getBoolean("bookmarkBoolean")){
					Intent data = new Intent(bookmark.this, launcer.class);
					setResult(RESULT_CANCELED, data);
					finish();
				}
				else finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	public class hsadp extends ArrayAdapter<String> {
		public hsadp(Context context, List<String> data) {
			super(context, R.layout.hislist, data);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(getContext()).inflate(R.layout.hislist, parent,false);
			String suggestion = getItem(position);
			TextView aux;
			aux=(TextView)view.findViewById(R.id.txv);
			aux.setText(suggestion);
			return view;
		}
	}
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Both branches save the URL as "last" and pass it as the "Openurl" extra; they differ
			// only in returning it to the caller or starting launcer.
			if (tb.getBoolean("bookmarkBoolean")){
				Intent data = new Intent(bookmark.this, launcer.class);
				tb.putString("last", listbook2.get(position));
				data.putExtra("Openurl", listbook2.get(position));
				setResult(RESULT_OK, data);
				finish();
			}
			
			else {
				Intent i = new Intent(bookmark.this, launcer.class);
				tb.putString("last", listbook2.get(position));
				i.putExtra("Openurl", listbook2.get(position));
				startActivity(i);
				finish();
			}
		}
	}
}
