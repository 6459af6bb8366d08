/*
 * Lists bookmarks: entries saved in TinyDB under "listbook" and "listbook2", followed by the
 * built-in resource arrays. The first list supplies the labels shown, and the second supplies the
 * URL at the same position. Tapping a row stores that URL under "last". If the "bookmarkBoolean"
 * flag is set, the URL goes back to the caller as the result; otherwise launcer is started with
 * it. The "full" flag picks a fullscreen or normal Holo theme.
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
import java.util.Arrays;
import java.util.List;

import unnamed.LogCatBroadcaster;

public class bookmark extends Activity {
    /**
     * Labels and URLs are matched by index, so the saved lists must be the same length. For
     * example, with 2 saved and 3 built-in entries each, both lists hold 5 items, and row 3 maps
     * to the second built-in URL.
     */
    ArrayList<String> listbook=new ArrayList<String>();
    ArrayList<String> listbook2=new ArrayList<String>();
    List<String> data;
    List<String> data2;
    boolean full;
    ListView ls;
    TinyDB tb;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	LogCatBroadcaster.start(this);
        tb=new TinyDB(this);
        full=tb.getBoolean("full");
        // The theme is set before super.onCreate and setContentView; setting it after the views
        // are created would not restyle them.
        if(full)setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        else  setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bk);
        data=Arrays.asList(getResources().getStringArray(R.array.bookmark));
        data2=Arrays.asList(getResources().getStringArray(R.array.bookmark2));
        listbook=tb.getList("listbook");
        listbook2=tb.getList("listbook2");
        // Saved entries come first and the built-in ones after; Arrays.asList views are
        // fixed-size, so their items are copied into the lists rather than added to them.
        listbook.addAll(data);
        listbook2.addAll(data2);
        ls=(ListView) findViewById(R.id.bkl);
        hsadp hisadp=new hsadp(this,listbook);
        ls.setAdapter(hisadp);
        ls.setOnItemClickListener(new BookmarkItemClickListener());
         }
    
    class BookmarkItemClickListener implements AdapterView.OnItemClickListener
    {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With the flag set, the URL goes back in the "Openurl" extra with RESULT_OK;
				// without it, a new launcer activity gets the same extra.
				if(tb.getBoolean("bookmarkBoolean")){
                 Intent intent = new Intent(bookmark.this,launcer.class);
                 tb.putString("last",listbook2.get(position));
                 intent.putExtra("Openurl",listbook2.get(position));
                 setResult(RESULT_OK, intent);
                 finish();
                 }else{
                	   Intent intent = new Intent(bookmark.this,launcer.class);
                	    tb.putString("last",listbook2.get(position));
                	     intent.putExtra("Openurl",listbook2.get(position));
                	     startActivity(intent);
                	     finish(); 	
                }
				
			}
    }
    /**
     * With bookmarkBoolean set, back reports RESULT_CANCELED with no "Openurl" extra, so the
     * caller receives no URL.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	  switch (keyCode) {
          case KeyEvent.KEYCODE_BACK:
              if (event.getAction() == KeyEvent.ACTION_DOWN) {
              	  if(tb.getBoolean("bookmarkBoolean"))
 		   {
 		   		Intent intent = new Intent(bookmark.this,launcer.class); 		   
 		   	     setResult(RESULT_CANCELED, intent);
 		   	     finish(); 
 		   }
 		   else {
 		   	  finish(); 
 		   } 
         return true;
          }
          break;
      }

      return super.onKeyDown(keyCode, event);      
      }
/**
 * Inflates a fresh hislist row for every position without reusing convertView, and puts the label
 * string in its TextView.
 */
public class hsadp extends ArrayAdapter<String> {
    public  hsadp(Context context, List<String> objects) {
        super(context, R.layout.hislist, objects);  
    }
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater f = LayoutInflater.from(getContext());
        View view = f.inflate(R.layout.hislist, parent, false);
        String name = getItem(position);
        TextView t = (TextView) view.findViewById(R.id.txv);
        t.setText(name);
       
        return view;
    }
}

	
}
