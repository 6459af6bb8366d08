/*
 * Shows an about screen where tapping the follow-us image stores a fixed page address under "last"
 * in TinyDB, starts depan and then ends the process; back just finishes.
 */
package com.ralreza.fone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import unnamed.LogCatBroadcaster;

public class about extends Activity {
	ImageView im;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		im = (ImageView)findViewById(R.id.folowus);
		
		im.setOnClickListener(new FollowUsClickListener());
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	class FollowUsClickListener implements View.OnClickListener {
	
	@Override
	public void onClick(View v) {
		
		 new TinyDB(about.this).putString("last", "http://follow.example/page");
		Intent i = new Intent(about.this, depan.class);
		startActivity(i);
		// System.exit stops the whole process, including this activity, right after the start
		// request is made.
		System.exit(0);
	}
}
}
