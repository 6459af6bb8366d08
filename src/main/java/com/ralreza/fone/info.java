/*
 * Shows a title and address passed in the intent extras and offers two actions. Save prepends both
 * to the parallel TinyDB lists "listbook" and "listbook2". Share sends the address as plain text
 * through ACTION_SEND.
 */
package com.ralreza.fone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import unnamed.LogCatBroadcaster;

public class info extends Activity {

 TextView tx ;
 TextView ed ;
 Button btn1 ;
 Button btn2 ;
 String title ;
 String url ;
 ArrayList<String> listbook ;
 ArrayList<String> listbook2;
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		TinyDB tb1 = new TinyDB(this) ;
		 listbook = tb1.getList("listbook");
		 listbook2 = tb1.getList("listbook2");

    	super.onCreate(savedInstanceState);
        // Appending "" turns a missing extra into the text "null" instead of null; getExtras
        // itself must not be null.
        title = getIntent().getExtras().get("title")+"" ;
        url = getIntent().getExtras().get("url")+"" ;
        

        setContentView(R.layout.info);
        tx = (TextView) findViewById(R.id.infoTextView1);
        ed = (TextView) findViewById(R.id.infoEditText1);
        tx.setText(title+"");
        ed.setText(url+"");
        
        btn1 = (Button) findViewById(R.id.infoButton1);
        btn1.setOnClickListener(new SaveClickListener());
        
        btn2 = (Button) findViewById(R.id.infoButton2);
        btn2.setOnClickListener(new ShareClickListener());
        
        
    }



class SaveClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		final TinyDB tb1 = new TinyDB(info.this) ;
		
		// An address whose last character is 0 is refused with a toast and nothing is written.
		if (url.endsWith("0")) {
			Toast.makeText(info.this, "Not Saved", Toast.LENGTH_SHORT).show();
		} else {
			// Both lists get the new item at index 0, so the newest entry comes first and title
			// and address keep matching indices; each whole list is then rewritten.
			listbook.add(0,title);
			listbook2.add(0,url);
			tb1.putList("listbook", listbook);
    		tb1.putList("listbook2", listbook2);
    		Toast.makeText(info.this, "Saved", Toast.LENGTH_SHORT).show();
		}
		
	}
	
}


class ShareClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, url);
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
		
	}
	
}

}
