/*
 * Only inflates the search layout after starting log broadcasting; it adds no other behaviour.
 */
package com.ralreza.fone;

import android.app.Activity;
import android.os.Bundle;

import unnamed.LogCatBroadcaster;

public class search extends Activity {


    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	LogCatBroadcaster.start(this);
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.search);

    }

    
}
