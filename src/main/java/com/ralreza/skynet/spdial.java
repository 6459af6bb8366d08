/*
 * Lists the saved speed-dial entries, which TinyDB keeps as three parallel lists under speedtext,
 * speedurl and speedimage, where one index is one entry. Tapping a row opens a dialog offering
 * Edit and Delete. Delete removes that index from all three lists, in memory and in storage, and
 * refreshes the list in place. Edit opens a form filled from the entry. Saving writes rebuilt
 * copies of the lists to storage and closes the activity, so the change appears when the screen
 * loads the stored lists again.
 */
package com.ralreza.skynet;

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

public class spdial extends Activity {

	TinyDB db;
	/**
	 * onCreate replaces these lists with the stored ones. They must stay the same length, because
	 * row i reads index i of each.
	 */
	ArrayList<String> url = new ArrayList<String>();
	ArrayList<String> text = new ArrayList<String>();
	ArrayList<Integer> image = new ArrayList<Integer>();
	ListView listView;
	adaps adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		// The screen is built here each time; its inner dialogs are not restored.
		super.onCreate(null);
		setContentView(R.layout.spdial);
		listView = (ListView) findViewById(R.id.spdialListView1);
		db = new TinyDB(spdial.this);
		url = db.getList("speedurl");
		text = db.getList("speedtext");
		image = db.getListInt("speedimage");
		
		// The adapter is backed by this same text list instance. Removing from text is
		// therefore seen by the list after notifyDataSetChanged.
		adapter = new adaps(spdial.this, text, url, image);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.invalidateViews();
		listView.setOnItemClickListener(new SpeedItemClickListener());
	}
	
	/**
	 * Shows one row per text entry. The row's address and icon come from the same index in the url
	 * list and in the activity's image list, so those lists must be at least as long as text.
	 */
	public class adaps extends ArrayAdapter<String> {
		
		ArrayList<String> texts;
		ArrayList<String> urls;
		ArrayList<Integer> images;

		public adaps(Context context, ArrayList<String> text, ArrayList<String> url, ArrayList<Integer> image) {
			super(context, R.layout.hislist, text);
			this.texts = text;
			this.urls = url;
			this.images = image;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = LayoutInflater.from(getContext());
			// A new row is inflated on every call, and convertView is not reused.
			View res = li.inflate(R.layout.splist, parent, false);
			String text = getItem(position);
			TextView textView = (TextView) res
					.findViewById(R.id.splistTextView1);
			textView.setText(text);
			textView = (TextView) res.findViewById(R.id.splistTextView2);
			textView.setText(urls.get(position));
			ImageView imageView = (ImageView) res.findViewById(R.id.splistImageView1);
			imageView.setImageResource(image.get(position));
			return res;
		}
	}
	
	class SpeedItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
			// The tapped row index is passed to the dialog, which later edits or deletes that same
			// index.
			pop fragment = new pop(pos);
			fragment.show(getFragmentManager(), "");
		}

	}
	
	/**
	 * Holds the chosen entry's index. Its menu has Edit at position 0 and Delete at position 1,
	 * and the listener below switches on that position.
	 */
	private class pop extends DialogFragment {
		int pos;
		View dialogView;
		
		public pop(int pos){
			this.pos = pos;
		}
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
			
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialogView = inflater.inflate(R.layout.popdial, null);
			ListView listView = (ListView) dialogView.findViewById(R.id.popdialListView1);
			String[] List = {"Edit", "Delete"};
			listView.setAdapter(new ArrayAdapter<String>(spdial.this, android.R.layout.simple_list_item_1, List));
			listView.setOnItemClickListener(new PopItemClickListener());
			
			ad.setView(dialogView);
			AlertDialog dialog = ad.create();
			// Touches outside the dialog do not close it.
			dialog.setCanceledOnTouchOutside(false);
			
			return dialog;
		}
		
		class PopItemClickListener implements AdapterView.OnItemClickListener {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				switch (position) {
				// Position 1 is Delete. All three lists lose the same index so they stay aligned,
				// and each list is then written back under its own key.
				case 1:
					
					image.remove(pos);
					url.remove(pos);
					text.remove(pos);
					
					db.putList("speedurl", url);
					db.putList("speedtext", text);
					db.putListInt("speedimage", image);
					
					Toast.makeText(spdial.this, "Done", Toast.LENGTH_SHORT).show();
					
					// The adapter wraps this same text list, so after this call it shows one row
					// fewer.
					adapter.notifyDataSetChanged();
					listView.invalidateViews();
					
					dismiss();
					break;

				// Any other position, which here is only Edit at 0, opens the edit form for the
				// same index. This menu closes straight after showing the form.
				default:
					edspd fragment = new edspd(pos);
					fragment.show(spdial.this.getFragmentManager(), "");
					adapter.notifyDataSetChanged();
					listView.invalidateViews();
					dismiss();
					break;
				}
				
			}
			
		}
	}
	
	/**
	 * Edit form for the entry at pos, with its name and address fields filled from text and url at
	 * that index.
	 */
	public class edspd extends DialogFragment {
		EditText urlEdit, nameEdit;
		View dialogView;
		int pos;

		public edspd(int pos){
			this.pos = pos;
		}
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
			ad.setTitle("Edit Speed Dial");
			ad.setPositiveButton("Edit", new EditSaveListener());

			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialogView = inflater.inflate(R.layout.add, null);
			nameEdit = (EditText) dialogView.findViewById(R.id.addEditText1);
			nameEdit.setText(text.get(pos));
			urlEdit = (EditText) dialogView.findViewById(R.id.addEditText2);
			urlEdit.setText(url.get(pos));
			ad.setView(dialogView);
			AlertDialog dialog = ad.create();
			dialog.setCanceledOnTouchOutside(false);
			
			return dialog;
		}
		
		class EditSaveListener implements DialogInterface.OnClickListener {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Builds new lists instead of changing the activity's lists. Each index copies the
				// old values, except pos, where the two typed values replace name and address
				// while the icon is kept. For example, with three entries and pos 1, the stored
				// text list becomes old[0], the typed name, old[2].
				ArrayList<String> text = new ArrayList<String>();
				ArrayList<String> url = new ArrayList<String>();
				ArrayList<Integer> image = new ArrayList<Integer>();
				
				for (int i = 0; i < spdial.this.text.size(); i++) {
					if (pos == i) {
						image.add(spdial.this.image.get(i));
						url.add(urlEdit.getText().toString());
						text.add(nameEdit.getText().toString());
						
					} else {
						url.add(spdial.this.url.get(i));
						text.add(spdial.this.text.get(i));
						image.add(spdial.this.image.get(i));
					}
				}
				
				db.putList("speedtext", text);
				db.putList("speedurl", url);
				db.putListInt("speedimage", image);
				
				Toast.makeText(spdial.this, "Done", Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				listView.invalidateViews();
				dismiss();
				// The activity closes after saving. Its in-memory lists were not changed, so the
				// edit shows once the stored lists are loaded again.
				finish();				
			}
			
		}
	}

}
