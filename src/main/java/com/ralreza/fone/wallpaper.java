/*
 * Lets the user pick the home wallpaper from ten built-in thumbnails or from an image chosen in
 * the system picker, then returns to depan. A built-in pick stores its grid position under
 * "wallpaper" and sets "wallpaper2" false. A picked file stores its path under "wallpaper3" and
 * sets "wallpaper2" true. onCreate reads these keys back so the adapter can mark the current
 * built-in choice with a smaller margin.
 */
package com.ralreza.fone;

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

public class wallpaper extends Activity
{
	GridView gridView;
	wallpaperG gridAdapter;

	/**
	 * 1000 matches no grid position, so no cell is marked when a picked file is in use and setwal
	 * is never loaded.
	 */
	int setwal = 1000;
	int[] image = {
			R.drawable.bg_tumb, 	R.drawable.bg2_tumb, R.drawable.bg3_tumb,
			R.drawable.bg4_tumb, 	R.drawable.bg5_tumb, R.drawable.bg6_tumb,
			R.drawable.bg7_tumb, 	R.drawable.bg8_tumb, R.drawable.bg9_tumb,
			R.drawable.bg10_tumb
		  };
	boolean setwal2 = false;
	String setwal3 = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		LogCatBroadcaster.start(this);
		TinyDB db = new TinyDB(wallpaper.this);
		setwal2 = db.getBoolean("wallpaper2");
		if (setwal2) {
			setwal3 = db.getString("wallpaper3");
		} else {
			setwal = db.getInt("wallpaper");
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper);
		
		gridView = (GridView)findViewById(R.id.gridwallpaper);
		gridAdapter = new wallpaperG(wallpaper.this,image);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new WallpaperItemClickListener());
		
	}
	
	public class wallpaperG extends BaseAdapter
	{
		private Context mContext;
		int[] image;
		public wallpaperG(Context c, int[] imag) {

			this.mContext = c;
			this.image = imag;
		}

		@Override
		public int getCount() {
			return image.length;
		}

		/**
		 * getItem and getItemId return placeholders; the click listener works from the position
		 * alone.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View grid;

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (convertView == null) {
				grid = inflater.inflate(R.layout.gridwallpaper, null);

			} else {
				grid = convertView;
			}

			LinearLayout gridwallpaperLinearLayout1 = (LinearLayout) grid
					.findViewById(R.id.gridwallpaperLinearLayout1);
			gridwallpaperLinearLayout1
					.setBackgroundResource(image[position]);

			// The current choice gets a 1-pixel margin, not scaled by density, so its tile fills
			// more of its cell than the others do.
			if (position == setwal) {

				ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
						gridwallpaperLinearLayout1.getLayoutParams());
				margin.setMargins(1, 1, 1, 1);

				LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
						margin);

				gridwallpaperLinearLayout1.setLayoutParams(layoutParam);
			} else {
				// a reused cell may have been the marked one, so the others get the layout's 6dp back
				ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
						gridwallpaperLinearLayout1.getLayoutParams());
				// Converts 6dp to pixels, rounding to nearest: at density 2.0, 6 × 2 + 0.5 = 12.5,
				// which is cast to 12.
				int m = (int) (6 * getResources().getDisplayMetrics().density + 0.5f);
				margin.setMargins(m, m, m, m);
				gridwallpaperLinearLayout1.setLayoutParams(new LinearLayout.LayoutParams(margin));
			}

			return grid;
		}
	}
	
	class WallpaperItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent,
				View view, int position, long id) {

			TinyDB db = new TinyDB(wallpaper.this);
			db.putInt("wallpaper", position);
			// Clearing wallpaper2 switches back from a picked file to the built-in index just
			// saved.
			db.putBoolean("wallpaper2", false);
			Toast.makeText(wallpaper.this, "Wallpaper Changed", Toast.LENGTH_LONG).show();

			gridAdapter.notifyDataSetChanged();
			gridView.invalidateViews();
			
			Intent depan = new Intent(wallpaper.this, depan.class);
			startActivity(depan);

			finish();

		}

	}
	
	/**
	 * Takes a View, the signature Android needs for a handler named in a layout's onClick
	 * attribute. Request code 1 is the one onActivityResult checks.
	 */
	public void sdcard(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		
		
		
		startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);

	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		// a cancelled picker changes nothing
		if (reqCode == 1 && resCode == RESULT_OK) {
			
			String path = getRealPathFromURI(data.getData());
			if (path == null) {
				return; // no file path for this pick; the wallpaper stays as it was
			}
		
			Toast.makeText(wallpaper.this, "Wallpaper Changed", Toast.LENGTH_SHORT)
			.show();
			TinyDB db = new TinyDB(this);
			db.putBoolean("wallpaper2", true);
			db.putString("wallpaper3", path);
			
			Intent depan = new Intent(this, depan.class);
			startActivity(depan);

			finish();

		}

	}
	
	// And to convert the image URI to the direct file system path of the image
	// file
	public String getRealPathFromURI(Uri contentUri) {

		// Queries the DATA column of the returned content URI and returns its value from the first
		// row, or null when there is no cursor, column or row. managedQuery ties the cursor to this
		// activity's lifecycle.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, // Which columns to return
				null, // WHERE clause; which rows to return (all rows)
				null, // WHERE clause selection arguments (none)
				null); // Order-by clause (ascending by name)
		if (cursor == null) {
			return null;
		}
		int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		if (column_index < 0 || !cursor.moveToFirst()) {
			return null;
		}
		return cursor.getString(column_index);

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the press, not the release, is handled. Back opens depan and returns true, so super
		// never sees it, while other keys get the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:

				Intent depan = new Intent(this, depan.class);
				startActivity(depan);
				finish();

				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}
}
