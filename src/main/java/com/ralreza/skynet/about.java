/*
 * Shows the about screen with one tappable image. A tap stores a fixed page address under the
 * TinyDB key "last", starts depan and ends the process. The back key simply closes the screen.
 */
package com.ralreza.skynet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import unnamed.LogCatBroadcaster;

public class about extends Activity {
  
 @Override 
public void onCreate(Bundle savedInstanceState) {
	  LogCatBroadcaster.start(this);
      super.onCreate(savedInstanceState);
      setContentView(R.layout.about);
      // The listener is attached after setContentView, since findViewById needs the inflated
      // layout.
      im=(ImageView) findViewById(R.id.folowus);
      im.setOnClickListener(new AboutLaunchListener());
      }
 ImageView im;

 class AboutLaunchListener implements View.OnClickListener
 {

 @Override
 public void onClick(View view) {
     // Store the page as the last URL, open depan and end this process
     TinyDB t=new TinyDB(about.this);
     t.putString("last", "http://facebook.com/examplepage");
     Intent intent = new Intent(about.this,depan.class);
     startActivity(intent);
     System.exit(0);

 }
 
 }
/**
 * Back is consumed on its down event and closes only this screen; every other key goes to the
 * superclass.
 */
public boolean onKeyDown(int keyCode, KeyEvent event) {
  switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
          if (event.getAction() == KeyEvent.ACTION_DOWN) {
        	  finish();
              return true;
          }
          break;
  }

  return super.onKeyDown(keyCode, event);      
  }

 }
