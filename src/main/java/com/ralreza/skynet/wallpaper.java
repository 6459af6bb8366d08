/*
 * Lets the user choose the background, either one of ten built-in images shown in a grid or an
 * image file picked from storage. A grid choice stores its index under wallpaper and sets
 * wallpaper2 to false. A picked file stores its path under wallpaper3 and sets wallpaper2 to true.
 * After either choice, and on the back key, the activity opens depan and finishes. The grid
 * highlights the stored built-in index.
 */
package com.ralreza.skynet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import unnamed.LogCatBroadcaster;

public class wallpaper extends Activity {
	
	wallpaperG adapter;
	int[] image = { R.drawable.bg_tumb, R.drawable.bg2_tumb, R.drawable.bg3_tumb, R.drawable.bg4_tumb, R.drawable.bg5_tumb,
					R.drawable.bg6_tumb, R.drawable.bg7_tumb, R.drawable.bg8_tumb, R.drawable.bg9_tumb, R.drawable.bg10_tumb};
	GridView gridView;
	/**
	 * 1000 matches no grid position, so no cell is highlighted in file mode, where the stored
	 * index is not read.
	 */
	int setwal = 1000;
	boolean setwal2 = false;
	String setwal3 = "";
	
	public void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		TinyDB db = new TinyDB(wallpaper.this);
		setwal2 = db.getBoolean("wallpaper2");
		if (!setwal2) {
		setwal = db.getInt("wallpaper");
		} else {
			setwal3 = db.getString("wallpaper3");
		}
		super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper);
        gridView = (GridView) findViewById(R.id.gridwallpaper);
        adapter = new wallpaperG(wallpaper.this, image);
        gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new WallpaperItemClickListener());
	}
	
	/**
	 * Asks for any openable image through a chooser. The result comes back to onActivityResult
	 * with request code 1.
	 */
	public void sdcard(View view) {
		
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
		
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick, or a picked file with no path, leaves the stored wallpaper
		// unchanged.
		if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
			String pathi = getRealPathFromURI(data.getData());
			if (pathi == null) {
				return;
			}
			Toast.makeText(wallpaper.this, "Wallpaper Changed", Toast.LENGTH_SHORT).show();
			TinyDB db = new TinyDB(wallpaper.this);
			// wallpaper2 set to true means the stored path is used rather than the index.
			db.putBoolean("wallpaper2", true);
			db.putString("wallpaper3", pathi);
			Intent pindah = new Intent(wallpaper.this, depan.class);
			startActivity(pindah);
			wallpaper.this.finish();
		}
	}
	
	/**
	 * Every getItem returns null and every id is 0. The grid only needs the count and the views,
	 * and the click listener works from the position.
	 */
	public class wallpaperG extends BaseAdapter {
		private Context mContext;
		int[] image;

		public wallpaperG(Context c, int[] images) {
			mContext = c;
			image = images;
		}
		
		@Override
		public int getCount() {
			return image.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View res;
			LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A recycled cell keeps its old background and margins, so both are set again below.
			if (convertView == null) {
				res = li.inflate(R.layout.gridwallpaper, null);				
			} else {
				res = convertView;
			}
			LinearLayout item = (LinearLayout) res.findViewById(R.id.gridwallpaperLinearLayout1);
			item.setBackgroundResource(image[position]);
			// Highlight the currently selected wallpaper with a small margin; other cells get the
			// layout's 6dp margin back, as a reused cell may have been the highlighted one.
			if (position == setwal) {
				ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(item.getLayoutParams());
				params.setMargins(1, 1, 1, 1);
				item.setLayoutParams(new LinearLayout.LayoutParams(params));
			} else {
				ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(item.getLayoutParams());
				// Converts 6dp to pixels, rounded to the nearest whole pixel. At density 2.0 this
				// gives 12.5, which becomes 12 px; at density 1.5 it gives 9.5, which becomes 9
				// px.
				int margin = (int) (6 * getResources().getDisplayMetrics().density + 0.5f);
				params.setMargins(margin, margin, margin, margin);
				item.setLayoutParams(new LinearLayout.LayoutParams(params));
			}
			return res;
		}
		
	}
	
	class WallpaperItemClickListener implements AdapterView.OnItemClickListener {
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long id) {

			TinyDB db = new TinyDB(wallpaper.this);
			// Storing the index and clearing wallpaper2 switches back from a picked file to a
			// built-in image.
			db.putInt("wallpaper", position);
			db.putBoolean("wallpaper2", false);
			Toast.makeText(wallpaper.this, "Wallpaper Changed", Toast.LENGTH_LONG)
					.show();
			adapter.notifyDataSetChanged();
			gridView.invalidateViews();
			Intent pindah = new Intent(wallpaper.this, depan.class);
			startActivity(pindah);
			finish();

		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens depan and finishes this activity. Returning true consumes the event, so the
		// default back handling does not run.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {

			case KeyEvent.KEYCODE_BACK:
				Intent pindah = new Intent(this, depan.class);
				startActivity(pindah);
				finish();
				return true;
				
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Reads the MediaStore DATA column of the first row as a file path, or returns null when there
	 * is no cursor, no such column or no row. managedQuery ties the cursor to this activity's
	 * lifecycle.
	 */
	public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (column_index < 0 || !cursor.moveToFirst()) {
            return null;
        }
        return cursor.getString(column_index);
    }
	
}
