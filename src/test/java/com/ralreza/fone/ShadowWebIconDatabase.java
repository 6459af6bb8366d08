package com.ralreza.fone;

import android.content.ContentResolver;
import android.webkit.WebIconDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of WebIconDatabase: Robolectric has no WebView provider, and a device's
 * WebView keeps no icon database, so the instance does nothing.
 */
@Implements(WebIconDatabase.class)
public class ShadowWebIconDatabase {

	/**
	 * Robolectric routes every WebIconDatabase.getInstance call here in place of the platform's
	 * own.
	 */
	@Implementation
	protected static WebIconDatabase getInstance() {
		// Each call gives a new instance, not one shared one. Every method is a no-op, so
		// listeners never get an icon.
		return new WebIconDatabase() {
			public void open(String path) {}
			public void close() {}
			public void removeAllIcons() {}
			public void requestIconForPageUrl(String url, IconListener listener) {}
			public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) {}
			public void retainIconForPageUrl(String url) {}
			public void releaseIconForPageUrl(String url) {}
		};
	}
}
