/*
 * Lists the saved speed-dial entries and lets each one be edited or deleted. Entries live in
 * TinyDB as three parallel lists under "speedurl", "speedtext" and "speedimage", where one index
 * names one entry across all three. onCreate loads these lists into the activity's fields and
 * hands them to adaps. A tap on a row opens SpeedPopupDialog for that index. Its Delete removes
 * the index from all three lists and saves them, and its Edit opens edspd, which saves a rebuilt
 * set of lists and finishes the activity.
 */
package com.ralreza.fone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import unnamed.LogCatBroadcaster;

public class spdial extends Activity
{
	/**
	 * Index i of url, text and image together is one entry, so any removal must touch all three at
	 * the same index.
	 */
	ArrayList<String> url = new ArrayList<String>();
	ArrayList<String> text = new ArrayList<String>();
	ArrayList<Integer> image = new ArrayList<Integer>();
	
	adaps adapter;
	TinyDB db;
	ListView listView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
	    // the dialogs are inner classes that cannot be made again, so none is restored
	    super.onCreate(null);
	    setContentView(R.layout.spdial);
	    listView = (ListView) findViewById(R.id.spdialListView1);
	    db = new TinyDB(spdial.this);
	    url = db.getList("speedurl");
	    text = db.getList("speedtext");
	    image = db.getListInt("speedimage");
	    // text becomes the ArrayAdapter's item list, and url and image fill the other two columns,
	    // so the adapter reads these same list objects and shows changes after
	    // notifyDataSetChanged.
	    adapter = new adaps(spdial.this, text, url, image);
	    listView.setAdapter(adapter);
	    adapter.notifyDataSetChanged();
	    listView.invalidateViews();
	    listView.setOnItemClickListener(new SpeedItemClickListener());
	}

	class SpeedItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			
			
			SpeedPopupDialog popup = new SpeedPopupDialog(position);
			popup.show(getFragmentManager(), "");
			
		}
	}

	private class SpeedPopupDialog extends DialogFragment
	{
		private View mContentView;
		int pos=0;
		
		public SpeedPopupDialog(int position)
		{
			this.pos = position;
		}
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// Fragment has no getSystemService, so this call resolves to the enclosing spdial
			// activity.
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mContentView = inflater.inflate(R.layout.popdial, null);
			
			ListView listView = (ListView) mContentView.findViewById(R.id.popdialListView1);
			String[] items = new String[]{"Edit","Delete"};
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(spdial.this,android.R.layout.simple_list_item_1, items);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new PopupItemClickListener());
			
			builder.setView(mContentView);
			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			
			return dialog;
		}
		
		
		
		class PopupItemClickListener implements AdapterView.OnItemClickListener
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Row 1 of the popup is "Delete", and the only other row, row 0 "Edit", opens the
				// editor.
				if (position == 1) {

					// pos is an int, so remove(int) drops by index rather than by value, even on
					// the Integer list. All three lists lose the same entry, which keeps them
					// aligned before they are saved.
					image.remove(pos);
					url.remove(pos);
					text.remove(pos);

					db.putList("speedurl", url);
					db.putList("speedtext", text);
					db.putListInt("speedimage", image);
					
					Toast.makeText(spdial.this, "Done", Toast.LENGTH_SHORT).show();
					adapter.notifyDataSetChanged();
					listView.invalidateViews();
					
					dismiss();
				}
				else
				{
					edspd editor = new edspd(pos);
					editor.show(getFragmentManager(), "");
					
					adapter.notifyDataSetChanged();
					listView.invalidateViews();
					
					dismiss();
				}
			}
		}
	}
	
	public class edspd extends DialogFragment
	{
		EditText nameEdit;
		EditText urlEdit;
		int pos;
		View mContentView;
		public edspd(int pos) {
			this.pos = pos;
		}
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			
			builder.setTitle("Edit Speed Dial");
			
			builder.setPositiveButton("Edit", new SaveClickListener());
			
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			
			mContentView = inflater.inflate(R.layout.add, null);
			
			nameEdit = (EditText) mContentView.findViewById(R.id.addEditText1);
			// The fields start with the entry's current name and address, read from the activity's
			// lists at pos.
			nameEdit.setText(text.get(pos));
			
			urlEdit = (EditText) mContentView.findViewById(R.id.addEditText2);
			urlEdit.setText(url.get(pos));
			
			builder.setView(mContentView);
			
			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			
			return dialog;
		}
		
		class SaveClickListener implements DialogInterface.OnClickListener
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				
				// Fresh lists are built: every index is copied except pos, where the typed values
				// replace the address and name and the icon is kept. For example, with three
				// entries and pos 1, item1 becomes [url0, typed address, url2]. The activity's own
				// lists are left as loaded.
				ArrayList<String> item1 = new ArrayList<String>();
				ArrayList<String> item2 = new ArrayList<String>();
				ArrayList<Integer> item3 = new ArrayList<Integer>();
				
			
				
				for (int i = 0; i < text.size(); i++) {

					

					if (pos == i) {

						
						item3.add(image.get(i));
						item1.add(urlEdit.getText().toString());
						item2.add(nameEdit.getText().toString());
					} else {
						
						
						item1.add(url.get(i));
						item2.add(text.get(i));
						item3.add(image.get(i));
					}
				}
				
				// item2 holds the names and item1 the addresses, matching the keys onCreate reads
				// them from.
				db.putList("speedtext", item2);
    			db.putList("speedurl", item1);
    			db.putListInt("speedimage", item3);
    			
    			Toast.makeText(spdial.this, "Done", Toast.LENGTH_SHORT).show();
    			
    			adapter.notifyDataSetChanged();
				listView.invalidateViews();
				
				dismiss();
				finish();
				
			}
			
			
		}
		
	}

	public class adaps extends ArrayAdapter<String>
	{
		ArrayList<String> titles;
		ArrayList<String> urls;
		ArrayList<Integer> images;
		public adaps(Context context, ArrayList<String> titles, ArrayList<String> urls, ArrayList<Integer> images) {
			super(context, R.layout.hislist, titles);
			this.titles = titles;
			this.urls = urls;
			this.images = images;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.splist, parent, false);
			
			String posTitle = getItem(position);
			((TextView) convertView.findViewById(R.id.splistTextView1)).setText(posTitle);
			
			String posUrl = urls.get(position);
			((TextView) convertView.findViewById(R.id.splistTextView2)).setText(posUrl);
			
			// The icon comes from the activity's image list, not from this adapter's images field,
			// and is used as a drawable resource id.
			Integer posImage = image.get(position);
			((ImageView) convertView.findViewById(R.id.splistImageView1)).setImageResource(posImage);
			
			return convertView;
		}
		
	}
}
