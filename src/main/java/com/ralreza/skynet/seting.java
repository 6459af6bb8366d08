/*
 * Settings screen that edits values stored through TinyDB and shared with the browser screens.
 * onCreate copies the stored flags and strings into fields, applies the fullscreen theme when it
 * is set and lists the labels from R.array.seting. The row adapter inflates every control for each
 * row but makes visible only the one whose label matches. Each control's listener writes both the
 * field and the stored key, so rows drawn later and other screens see the new value. Row clicks
 * clear history, open speed dial or open a dialog that stores a page transition index; back always
 * returns to depan.
 */
package com.ralreza.skynet;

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

/**
 * ListView activity setting preferences
 */


public class seting extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogCatBroadcaster.start(seting.this);//Log
        // The screen is built here each time; its inner dialog is not restored.
        super.onCreate(null);
        // The keys read here are the same ones the listeners below write: loadi, zoom, full,
        // singel, ua and font.
        TinyDB tinyDb = new TinyDB(this);
        LoadI = tinyDb.getBoolean("loadi");
        Zoom = tinyDb.getBoolean("zoom");
        full = tinyDb.getBoolean("full");
        singel = tinyDb.getBoolean("singel");
        // The stored value replaces the "Phone" field default; getView later calls equals on both
        // userAgent and Font, so both need to hold a string.
        userAgent = tinyDb.getString("ua");
        Font = tinyDb.getString("font");
        // The theme is applied before the layout is set, so the window uses it.
        if (full) {
            setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        }
        // When full is false this method sets no theme.
        setContentView(R.layout.seting);//set layout
        //admob
        AdView mAdView = (AdView) findViewById(R.id.adView4);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //ListView
        listView = (ListView) findViewById(R.id.setingListView1);
        //Array from resources
        set = Arrays.asList(getResources().getStringArray(R.array.seting));
        //set adapter
        listView.setAdapter(new st(this, set));
        // In the click listener, row positions are counted from the end of this array, except for
        // the fixed index 6.
        listView.setOnItemClickListener(new SettingItemClickListener());


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {

                case KeyEvent.KEYCODE_BACK:
                    //BACK to Activity depan
                    startActivity(new Intent(seting.this, depan.class));
                    // Back always starts depan and finishes, returning true so the default
                    // handling in super is skipped.
                    finish();
                    return true;

            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Adapter over the setting labels; each row carries all six controls, and the label picks
     * which one becomes visible.
     */
    public class st extends ArrayAdapter<String> {
        List items;

        public st(Context context, List items) {
            super(context, R.layout.setl, items);
            this.items = items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // A fresh row is inflated for each call, so the listeners attached below belong only
            // to this row's controls.
            View view = inflater.inflate(R.layout.setl, parent, false);//set the layout
            String data = getItem(position);

            //text name setting
            TextView textView = (TextView) view.findViewById(R.id.setlTextView1);
            textView.setText(data);
            //switches
            Switch aSwitch = (Switch) view.findViewById(R.id.setlSwitch1);
            Switch aSwitch2 = (Switch) view.findViewById(R.id.setlSwitch2);
            Switch aSwitch3 = (Switch) view.findViewById(R.id.setlSwitch3);
            Switch aSwitch4 = (Switch) view.findViewById(R.id.setlSwitch4);

            // Only the matching row turns this switch VISIBLE; the code never hides it, so other
            // rows keep whatever visibility setl gives it.
            if (data.equals("Load Image")) {
                aSwitch.setVisibility(View.VISIBLE);
            }
            // The image switch is inverted against the stored flag: loadi false shows it on, and
            // loadi true shows it off.
            if (LoadI) {
                aSwitch.setChecked(false);
            } else {
                aSwitch.setChecked(true);
            }
            // The checked state is set before the listener is attached, so setting the initial
            // state does not write back to storage.
            aSwitch.setOnCheckedChangeListener(new LoadImageCheckListener());

            if (data.equals("Zoom Control")) {
                aSwitch2.setVisibility(View.VISIBLE);
            }
            // Zoom uses the same inverted mapping as loadi.
            if (Zoom) {
                aSwitch2.setChecked(false);
            } else {
                aSwitch2.setChecked(true);
            }
            aSwitch2.setOnCheckedChangeListener(new ZoomCheckListener());

            if (data.equals("Fullscreen")) {

                aSwitch3.setVisibility(View.VISIBLE);
            }

            // Fullscreen and singel map directly: a stored true shows the switch on.
            if (full) {
                aSwitch3.setChecked(true);
            } else {
                aSwitch3.setChecked(false);
            }

            aSwitch3.setOnCheckedChangeListener(new FullscreenCheckListener());
            if (data.equals("Singel View")) {
                aSwitch4.setVisibility(View.VISIBLE);
            }

            if (singel) {
                aSwitch4.setChecked(true);
            } else {
                aSwitch4.setChecked(false);
            }
            aSwitch4.setOnCheckedChangeListener(new SingleViewCheckListener());

            Spinner spinner = (Spinner) view.findViewById(R.id.setlSpinner1);
            if (data.equals("User Agent")) {
                spinner.setVisibility(View.VISIBLE);
            }
            String s[]=new String[]{"Phone","Mobile","Desktop"};
            ArrayAdapter<String> adapter1=new ArrayAdapter<String>(seting.this,android.R.layout.simple_spinner_dropdown_item,s);

            spinner.setAdapter(adapter1);
            // A stored ua of Mobile selects index 1 and Desktop selects index 2; any other value,
            // including Phone, selects index 0.
            if (userAgent.equals("Mobile")) {
                spinner.setSelection(1);
            } else if (userAgent.equals("Desktop")) {
                spinner.setSelection(2);
            } else {
                spinner.setSelection(0);
            }

            spinner.setOnItemSelectedListener(new UserAgentSelectListener());

            Spinner spinner2 = (Spinner) view.findViewById(R.id.setlSpinner2);
            if (data.equals("Font Size")) {
                spinner2.setVisibility(View.VISIBLE);
            }
            String[] s2 = new String[]{"Small", "Medium", "Large"};
            ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(seting.this, android.R.layout.simple_spinner_dropdown_item, s2);

            spinner2.setAdapter(adapter2);
            // A stored font of Small selects 0 and Large selects 2; any other value falls to
            // Medium at index 1.
            if (Font.equals("Small")) {
                spinner2.setSelection(0);
            } else if (Font.equals("Large")) {
                spinner2.setSelection(2);
            }else
            {
                spinner2.setSelection(1);
            }

            spinner2.setOnItemSelectedListener(new FontSizeSelectListener());





            //return
            return view;
        }

        class LoadImageCheckListener implements Switch.OnCheckedChangeListener {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the switch stores loadi false and unchecking it stores true, the
                // inverse of the switch and matching the read in getView; the field is updated
                // too, so rows drawn later show the new state.
                if (buttonView.isChecked()) { //based on switch check
                    LoadI = false;
                    TinyDB tinyDb = new TinyDB(seting.this);
                    tinyDb.putBoolean("loadi", false);
                } else {
                    LoadI = true;
                    TinyDB tinyDb = new TinyDB(seting.this);

                    tinyDb.putBoolean("loadi", true);
                }

            }
        }

        class ZoomCheckListener implements Switch.OnCheckedChangeListener {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same inverted write as the image switch, for the zoom key.
                if (buttonView.isChecked()) { //based on switch check
                    Zoom = false;
                    TinyDB tinyDb = new TinyDB(seting.this);
                    tinyDb.putBoolean("zoom", false);
                } else {
                    Zoom = true;
                    TinyDB tinyDb = new TinyDB(seting.this);

                    tinyDb.putBoolean("zoom", true);
                }

            }
        }


        class FullscreenCheckListener implements Switch.OnCheckedChangeListener {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A change to full is stored at once, but the theme is only read when a screen is
                // created, so it shows on the next onCreate of this or the history screen.
                if (buttonView.isChecked()) { //based on switch check
                    full = true;
                    TinyDB tinyDb = new TinyDB(seting.this);
                    tinyDb.putBoolean("full", true);
                } else {
                    full = false;
                    TinyDB tinyDb = new TinyDB(seting.this);
                    tinyDb.putBoolean("full", false);
                }

            }
        }

        class SingleViewCheckListener implements Switch.OnCheckedChangeListener {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // singel is stored with the same value as the switch.
                if (buttonView.isChecked()) { //based on switch check
                    singel = true;
                    TinyDB tinyDb = new TinyDB(seting.this);
                    tinyDb.putBoolean("singel", true);
                } else {
                    singel = false;
                    TinyDB tinyDb = new TinyDB(seting.this);
                    tinyDb.putBoolean("singel", false);
                }

            }
        }

        class UserAgentSelectListener implements AdapterView.OnItemSelectedListener {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //based on User Agent
                TinyDB tinyDb = new TinyDB(seting.this);
                // Positions follow the Phone, Mobile, Desktop array built in getView; any position
                // above 1 stores Desktop, for example position 2.
                if (position == 0) {
                    tinyDb.putString("ua", "Phone");
                    userAgent = "Phone";
                } else if (position == 1) {
                    tinyDb.putString("ua", "Mobile");
                    userAgent = "Mobile";
                } else {
                    tinyDb.putString("ua", "Desktop");
                    userAgent = "Desktop";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        }



        class FontSizeSelectListener implements AdapterView.OnItemSelectedListener {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //based on the size of the font
                TinyDB tinyDb = new TinyDB(seting.this);
                // Positions follow Small, Medium, Large; any position above 1 stores Large.
                if (position == 0) {
                    tinyDb.putString("font", "Small");
                    Font = "Small";
                } else if (position == 1) {
                    tinyDb.putString("font", "Medium");
                    Font = "Medium";
                } else {
                    tinyDb.putString("font", "Large");
                    Font = "Large";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        }
    }

    /**
     * Field copies of the stored settings; getView reads them, so a row drawn after a change shows
     * what the listener last set.
     */
    boolean LoadI;
    boolean Zoom;
    boolean full;
    boolean singel;
    String userAgent = "Phone";
    String Font;
    /**
     * onCreate replaces this with the resource list; the click listener uses its size to find the
     * last two rows.
     */
    List<String> set = new ArrayList<String>();
    ListView listView;

//الفئة ItemClickListener
    class SettingItemClickListener implements AdapterView.OnItemClickListener { //إنشاء فئة محلية تتعرف على النقرات هكذا

        @Override
        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
            //Delete History code
            if (position == set.size() - 1) {
                // The last row clears history: one empty list is stored under history, history2
                // and history3, which empties the lists the history screen reads.
                ArrayList<String> historylist = new ArrayList<String>();
                TinyDB tinyDb = new TinyDB(seting.this);
                tinyDb.putList("history", historylist);
                tinyDb.putList("history2", historylist);
                tinyDb.putList("history3", historylist);
                Toast.makeText(seting.this, "Success", Toast.LENGTH_LONG).show();
                //Speed dial
            } else if (position == set.size() - 2) {
                // Branch order matters: with 9 labels, position 7 opens spdial and 6 opens the
                // dialog, but with 8 labels position 6 equals size minus 2, so this branch is
                // taken and the dialog does not open.
                startActivity(new Intent(seting.this, spdial.class));
            } else if (position == 6){
                //show pop dialog
                new pop().show(getFragmentManager(), "");
            }

        }
    }
    /**
     * Dialog offering two page transitions; picking one stores its index and closes the dialog.
     */
    private class pop extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Transition"); //set title
            // The inflater comes from the enclosing activity's getSystemService.
            LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);//layout
            view = layoutInflater.inflate(R.layout.popdial, null);
            //set view textview listview... etc
            ListView listView = (ListView)view.findViewById(R.id.popdialListView1);
            listView.setAdapter(new ArrayAdapter<String>(seting.this,
                    android.R.layout.simple_list_item_1,new String[]{"Default","ZoomOutPage"}));//set adapter


            listView.setOnItemClickListener(new TransitionItemClickListener());

            builder.setView(view);//show Dialog view
            AlertDialog alertDialog = builder.create();
            // A touch outside does not close the dialog; a pick or the back key does.
            alertDialog.setCanceledOnTouchOutside(false);//dialog is not cancelled on touch outside
            return alertDialog;
        }

        public pop() {}

        View view;

        //TransitionItemClickListener
        class TransitionItemClickListener implements AdapterView.OnItemClickListener{

            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {

                TinyDB tinyDb = new TinyDB(seting.this);

                // Index 0 is Default and 1 is ZoomOutPage, matching the order of the adapter's
                // array.
                tinyDb.putInt("Transition",position);
                dismiss();//callling dismiss method

            }
        }
      }




}
