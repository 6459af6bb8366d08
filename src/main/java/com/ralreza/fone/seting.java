/*
 * A settings screen whose rows come from the R.array.seting string array. Every row inflates the
 * same layout holding four switches and two spinners, and the control whose label matches the row
 * is made visible. Each change is written to TinyDB at once and mirrored in a field of the
 * activity. Tapping the last item clears the history lists. The second-to-last item opens spdial,
 * and position 6 opens a dialog that stores a transition index. Back always returns to depan.
 */
package com.ralreza.fone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.LogCatBroadcaster;

public class seting extends Activity {

	ListView lis ;
	List<String> set = new ArrayList<String>() ;
	
	/**
	 * LoadI and Zoom are stored inverted from their switches: a checked switch is saved as false.
	 */
	boolean LoadI ;
	boolean Zoom ;
	boolean full ;
	boolean singel ;
	/**
	 * The default "Phone" is replaced in onCreate by whatever TinyDB holds under "ua".
	 */
	String ua = "Phone";
	String Font ;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	LogCatBroadcaster.start(this);
    	// the transition dialog is an inner class that cannot be made again, so it is not restored
    	super.onCreate(null);
        TinyDB tb = new TinyDB(seting.this) ;
        LoadI = tb.getBoolean("loadi") ;
        Zoom = tb.getBoolean("zoom") ;
        full = tb.getBoolean("full");
        singel = tb.getBoolean("singel");
        ua = tb.getString("ua");
        Font = tb.getString("font");
        
        // set before the layout, so the window takes it
        if (full == true) {
    		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
    	} 
        setContentView(R.layout.seting);
        AdView ad = (AdView) findViewById(R.id.adView4);
        AdRequest req = new AdRequest.Builder().build();
        ad.loadAd(req);
        lis = (ListView) findViewById(R.id.setingListView1);
        // The order of the string array fixes which position triggers each action in the click
        // listener.
        set = Arrays.asList(getResources().getStringArray(R.array.seting));
        lis.setAdapter(new st(this, set));
        lis.setOnItemClickListener(new SettingItemClickListener());
        
    }
    

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
        switch (keyCode) {
        
        case KeyEvent.KEYCODE_BACK :
        	// Back always starts depan and finishes, so settings are not left on the back stack.
        	Intent star = new Intent(this, depan.class);
        	startActivity(star);
        	finish();
            return true ;
            
        }
        }
		return super.onKeyDown(keyCode, event);
	}



	class SettingItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// One empty list is written to all three history keys, clearing every history list at
			// once.
			if (position == set.size()-1) {
				ArrayList<String> list = new ArrayList<String>() ;
				TinyDB tb = new TinyDB (seting.this) ;
				tb.putList("history", list);
				tb.putList("history2", list);
				tb.putList("history3", list);
				Toast.makeText(seting.this, "Success", Toast.LENGTH_LONG).show();
			} else if (position == set.size()-2) {
				startActivity(new Intent (seting.this, spdial.class)) ;
			} else if (position == 6) {
				
				DialogFragment dia = new pop() ;
				dia.show(getFragmentManager(), "");
			    
		    }

		}

	}

	public class st extends ArrayAdapter<String> {
		List items;

		public st(Context context, List items) {
			super(context, R.layout.setl, items);
			this.items = items;
	
		}

		@Override
		public View getView(   final int position, View convertView,
				ViewGroup parent) {
			// A fresh row is inflated on every call, so the listeners below are attached anew each
			// time a row is drawn.
			convertView = LayoutInflater.from(this.getContext()).inflate(
					R.layout.setl, parent, false);

			String data = getItem(position);
			// Lookup view for data population
			TextView txt = (TextView) convertView.findViewById(R.id.setlTextView1);
			// Populate the data into the template view using the data object
			txt.setText(data);

			// Visibility depends on the label, but the checked states and listeners are set on
			// every row regardless.
			final Switch swi1 = (Switch) convertView.findViewById(R.id.setlSwitch1);
			if (data.equals("Load Image")) {
				swi1.setVisibility(View.VISIBLE);
			}
				// Inverted mapping: stored false shows the switch checked, stored true shows it
				// unchecked.
				if (LoadI == true) {
					swi1.setChecked(false);
					
				}
				if (LoadI == false) {
					swi1.setChecked(true);
				}
			
		
				// The handler reads swi1 rather than the isChecked argument; both give the new
				// state. It saves the inverse under "loadi".
				class LoadImageSwitchListener implements CompoundButton.OnCheckedChangeListener {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (swi1.isChecked()) {
						
						LoadI = false;
						TinyDB list = new TinyDB(seting.this);
						list.putBoolean("loadi", false);
						} else {
						LoadI = true ;
						TinyDB list = new TinyDB(seting.this);
						list.putBoolean("loadi", true);
					}
					
				}

				}

				// The listener is attached after setChecked, so restoring the saved state does not
				// trigger a write.
				swi1.setOnCheckedChangeListener(new LoadImageSwitchListener());

			final Switch swi2 = (Switch) convertView.findViewById(R.id.setlSwitch2);
			if (data.equals("Zoom Control")) {
				swi2.setVisibility(View.VISIBLE);
			}
			
				if (Zoom == true) {
					swi2.setChecked(false);
					
				}
					if (Zoom == false) {
						swi2.setChecked(true);
					}
				
			

			class ZoomSwitchListener implements CompoundButton.OnCheckedChangeListener {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Same inverted scheme as Load Image, saved under "zoom".
					if (swi2.isChecked()) {

						Zoom = false;
						TinyDB list = new TinyDB(seting.this);
						list.putBoolean("zoom", false);
					} else {
						Zoom = true;
						TinyDB list = new TinyDB(seting.this);
						list.putBoolean("zoom", true);
					}

				}

			}

			swi2.setOnCheckedChangeListener(new ZoomSwitchListener());
			
			final Switch swi3 = (Switch) convertView.findViewById(R.id.setlSwitch3);
			if (data.equals("Fullscreen")) {
				swi3.setVisibility(View.VISIBLE);
			}
			
				// Fullscreen is stored directly, not inverted; it takes effect only when an
				// activity next reads "full" while creating.
				if (full == true) {
					swi3.setChecked(true);
					
				}
					if (full == false) {
						swi3.setChecked(false);
					}
				
			

			class FullscreenSwitchListener implements CompoundButton.OnCheckedChangeListener {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (swi3.isChecked()) {

						full = true;
						TinyDB list = new TinyDB(seting.this);
						list.putBoolean("full", true);
					} else {
						full = false;
						TinyDB list = new TinyDB(seting.this);
						list.putBoolean("full", false);
					}

				}

			}

			swi3.setOnCheckedChangeListener(new FullscreenSwitchListener());
			
			final Switch swi4 = (Switch) convertView.findViewById(R.id.setlSwitch4);
			
			if (data.equals("Singel View")) {
				swi4.setVisibility(View.VISIBLE);
			}
			
				// Single view is also stored directly under "singel".
				if (singel == true) {
					swi4.setChecked(true);
					
				}
					if (singel == false) {
						swi4.setChecked(false);
					}
				
			

			class SingleViewSwitchListener implements CompoundButton.OnCheckedChangeListener {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (swi4.isChecked()) {

						singel = true;
						TinyDB list = new TinyDB(seting.this);
						list.putBoolean("singel", true);
					} else {
						singel = false;
						TinyDB list = new TinyDB(seting.this);
						list.putBoolean("singel", false);
					}

				}

			}

			swi4.setOnCheckedChangeListener(new SingleViewSwitchListener());
			
			Spinner s1 = (Spinner) convertView.findViewById(R.id.setlSpinner1) ;
			if (data.equals("User Agent")) {
				s1.setVisibility(View.VISIBLE);
			}
			
			// The spinner index maps to the stored text as 0 Phone, 1 Mobile, 2 Desktop.
			s1.setAdapter(new ArrayAdapter<String>(seting.this, android.R.layout.simple_spinner_dropdown_item, new String[]{"Phone","Mobile","Desktop"}));
			// Any stored value other than Mobile or Desktop selects Phone at index 0.
			if (ua.equals("Mobile")) {
				s1.setSelection(1);
			} else if (ua.equals("Desktop")) {
				s1.setSelection(2);
			} else {
				s1.setSelection(0);
			}
			
			class UserAgentSpinnerListener implements AdapterView.OnItemSelectedListener {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					
					TinyDB tb = new TinyDB (seting.this) ;
					// Any position other than 0 or 1 is saved as Desktop.
					if (position == 0) {
						tb.putString("ua", "Phone");
						ua = "Phone" ;
					} else if (position == 1) {
						tb.putString("ua", "Mobile");
						ua = "Mobile" ;
					} else {
						tb.putString("ua", "Desktop");
						ua = "Desktop" ;
					}
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
					
				}
				
			
			}
			
			
			// The spinner may call onItemSelected for its initial selection, which only rewrites
			// the value already stored.
			s1.setOnItemSelectedListener(new UserAgentSpinnerListener());
			
			Spinner s2 = (Spinner) convertView.findViewById(R.id.setlSpinner2) ;
			if (data.equals("Font Size")) {
				s2.setVisibility(View.VISIBLE);
			}
			
			s2.setAdapter(new ArrayAdapter<String>(seting.this, android.R.layout.simple_spinner_dropdown_item, new String[]{"Small","Medium","Large"}));
			// Any value other than Small or Large selects Medium at index 1.
			if (Font.equals("Small")) {
				s2.setSelection(0);
			} else if (Font.equals("Large")) {
				s2.setSelection(2);
			} else {
				s2.setSelection(1);
			}
			
			class FontSizeSpinnerListener implements AdapterView.OnItemSelectedListener {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					TinyDB tb = new TinyDB (seting.this) ;
					if (position == 0) {
						tb.putString("font", "Small");
						Font = "Small" ;
					} else if (position == 1) {
						tb.putString("font", "Medium");
						Font = "Medium" ;
					} else {
						tb.putString("font", "Large");
						Font = "Large" ;
					}
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
					
				}
				
			
			}
			
			
			s2.setOnItemSelectedListener(new FontSizeSpinnerListener());

			return convertView;
		}

	}
	
	
	/**
	 * A dialog listing transition styles. The index of the chosen row is saved as an int: 0 for
	 * Default and 1 for ZoomOutPage.
	 */
	private class pop extends DialogFragment {
		View dialogView;
		public pop () {
			
			
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Transition");
			// getSystemService resolves to the enclosing seting activity, so the inflater comes
			// from it.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialogView = inflater.inflate(R.layout.popdial, null);

			final ListView lsk = (ListView) dialogView
					.findViewById(R.id.popdialListView1);
			lsk.setAdapter(new ArrayAdapter<String>(        seting.this,
					android.R.layout.simple_list_item_1, new String[] {
							"Default",
							"ZoomOutPage"
							}));
			
			class TransitionItemClickListener implements AdapterView.OnItemClickListener {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					TinyDB tb = new TinyDB(seting.this);
					// The row position is stored directly, so the order of the list below defines
					// the meaning of each stored number.
					tb.putInt("Transition", position);
					pop.this.dismiss();
				}

			}

			lsk.setOnItemClickListener(new TransitionItemClickListener());

			builder.setView(dialogView);

			AlertDialog alert = builder.create();
			// The dialog does not close on a touch outside it; choosing a row closes it through
			// dismiss.
			alert.setCanceledOnTouchOutside(false);

			return alert;
		}

	} 
	
	
 
}
