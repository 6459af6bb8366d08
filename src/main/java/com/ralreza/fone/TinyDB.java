package com.ralreza.fone;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The app's settings and image store. Values live in the default shared preferences; a key never
 * written reads false, 0, "" or an empty list. Lists are kept in order as JSON arrays. Images are
 * PNG files under external storage.
 */
public class TinyDB {
	/**
	 * Every TinyDB made from any Context reads and writes the same default preferences, so a value
	 * put through one instance is seen by all others.
	 */
	SharedPreferences preferences;

	public TinyDB(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		// commit() writes to disk before returning, so the next read sees the value even through
		// another TinyDB. It blocks the calling thread while it writes.
		preferences.edit().putBoolean(key, value).commit();
	}

	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public String getString(String key) {
		// A key removed, or never written, reads as "", never null.
		return preferences.getString(key, "");
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public ArrayList<String> getList(String key) {
		ArrayList<String> list = new ArrayList<String>();
		JSONArray array = getArray(key);
		for (int i = 0; i < array.length(); i++) {
			// A non-string element comes back as its text form, for example 5 as "5".
			list.add(array.optString(i));
		}
		return list;
	}

	public void putList(String key, ArrayList<String> list) {
		// An empty list is stored as "[]" and reads back as an empty list, not as a missing key.
		preferences.edit().putString(key, new JSONArray(list).toString()).commit();
	}

	public ArrayList<Integer> getListInt(String key) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		JSONArray array = getArray(key);
		for (int i = 0; i < array.length(); i++) {
			// A string element that parses as a number reads as that number; anything else reads
			// as 0.
			list.add(array.optInt(i));
		}
		return list;
	}

	public void putListInt(String key, ArrayList<Integer> list) {
		preferences.edit().putString(key, new JSONArray(list).toString()).commit();
	}

	private JSONArray getArray(String key) {
		try {
			// Reading with a "[]" default turns an absent key into an empty array. A stored string
			// that is not a JSON array also gives an empty array instead of throwing.
			return new JSONArray(preferences.getString(key, "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	/**
	 * Writes the bitmap as PNG to "external storage/folder/name", making the folder, and returns
	 * the file's path.
	 */
	public String putImagePNG(String folder, String name, Bitmap bitmap) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		// The result is ignored: if the folder cannot be made, the FileOutputStream below throws
		// FileNotFoundException, which is an IOException.
		dir.mkdirs();
		File file = new File(dir, name);
		// Encoded first, so that a missing bitmap leaves an earlier file as it was.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		FileOutputStream out = new FileOutputStream(file);
		try {
			png.writeTo(out);
		} finally {
			// Closes the file even when the write throws.
			out.close();
		}
		return file.getAbsolutePath();
	}

	/** Decodes the image file at path; null when it is missing or unreadable. */
	public Bitmap getImage(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
