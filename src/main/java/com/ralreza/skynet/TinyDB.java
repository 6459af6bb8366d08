package com.ralreza.skynet;

import android.content.Context;

/**
 * The older copy's name for the app's settings and image store; the logic is com.ralreza.fone's.
 */
public class TinyDB extends com.ralreza.fone.TinyDB {

	/**
	 * Shares the same preferences as com.ralreza.fone.TinyDB.
	 */
	public TinyDB(Context context) {
		super(context);
	}
}
