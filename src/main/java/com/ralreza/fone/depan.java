/*
 * Builds a browser start screen: an address bar, a pop-up menu grid, and a three-page pager
 * holding a link list, a speed-dial grid with open-tab thumbnails, and a news feed. Every way of
 * choosing a page ends in the same step: the URL is saved under "last" in TinyDB and put in an
 * "Openurl" extra for launcer. When the intent carries the boolean extra "tabs", that intent goes
 * back to the calling activity through setResult and the screen finishes; otherwise launcer is
 * started. TinyDB is the shared store for history, bookmarks, speed-dial entries and cached news.
 * The menu's open state lives in one flag that the back key and the menu listeners all read and
 * flip.
 */
package com.ralreza.fone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import unnamed.LogCatBroadcaster;

public class depan extends FragmentActivity {
	/**
	 * Index into wall, used when no custom image is set; valid values run from 0 to 9, and
	 * onCreate forces zero or negative stored values to 0.
	 */
	int walp;
	/**
	 * True when the launching intent carries the boolean extra "tabs"; then each choice returns
	 * its result with setResult and finishes instead of starting a new screen. A missing extra
	 * leaves it false.
	 */
	Boolean tabs = false;
	int[] wall = new int[] {
			R.drawable.bg,R.drawable.bg2,
			R.drawable.bg3,R.drawable.bg4,
			R.drawable.bg5,R.drawable.bg6,
			R.drawable.bg7,R.drawable.bg8,
			R.drawable.bg9,R.drawable.bg10};

	/**
	 * Looked up in onCreate after setContentView; every menu listener and the back key touch these
	 * views, so they must be found before any listener can fire.
	 */
	LinearLayout openmenu; LinearLayout overlayTop; LinearLayout overlayBottom;
	AutoCompleteTextView addressBar; LinearLayout background; LinearLayout pop; LinearLayout upButton;

	/**
	 * Menu labels; each index must line up with popImages and with the position branches in
	 * MenuItemClickListener, so reordering one means reordering all three.
	 */
	String[] titpop = new String[] {
			"Bookmark",
			"History",
			"Download",
			"Seting",
			"Wallpaper",
			"Help",
			"About",
			"Exit"
	};

	int[] popImages = new int[] {
			R.drawable.bookmark,
			R.drawable.history,
			R.drawable.download,
			R.drawable.seting,
			R.drawable.wallpaper,
			R.drawable.help,
			R.drawable.about,
			R.drawable.exit
	};

	/**
	 * full mirrors the stored "full" flag that picks the fullscreen theme; menu is true while the
	 * pop-up panel is open.
	 */
	boolean full,menu;
	/**
	 * When walp2 is set, walp3 holds a file path to a custom background image, used instead of a
	 * built-in index.
	 */
	boolean walp2 = false; String walp3 = "";

	/**
	 * Supplies the three pager pages: position 0 builds rudy3, position 1 builds rudy, and any
	 * other position falls to the default and builds rudy2, so getCount and the switch must change
	 * together.
	 */
	private class MainPagerAdapter extends FragmentPagerAdapter {
		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			switch (position) {
			
			case 0:
				fragment = new rudy3();
				break;
				
			case 1:
				fragment = new rudy();
				break;
				
			default:
				fragment = new rudy2();
				break;
			}
			return fragment;
		}

	}

	/**
	 * Back first closes an open menu with the same animations the up button uses and consumes the
	 * event; with the menu closed it finishes the activity, so back never reaches the default
	 * handling. Other keys fall through to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch(keyCode)
			{
			case KeyEvent.KEYCODE_BACK:
				if(menu){
					Animation a=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate);
					upButton.startAnimation(a);
					Animation a2=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slidedown);
					openmenu.startAnimation(a2);
					// Reverse of opening: the pop trigger comes back, the arrow rotation returns
					// to 0, the panel hides and both overlays fade to fully transparent.
					pop.setVisibility(View.VISIBLE);
					upButton.setRotation(0);			
					openmenu.setVisibility(View.GONE);
					Animation a3=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.alpa2);
					overlayTop.setAnimation(a3);
					overlayBottom.setAnimation(a3);
					overlayTop.setAlpha(0f);			
					overlayBottom.setAlpha(0f);
					menu = false;				
				}else{finish();}
				return true;
            default:
            	break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	class SearchEditorListener implements OnEditorActionListener // The class to handle search tasks, e.g. when the users have entered a search query, etc.
	{
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		{
			if (actionId == EditorInfo.IME_ACTION_GO) // If the user has pressed the "Go" button:
			{
				String query = addressBar.getText().toString();
				if (query.startsWith("http://") || query.startsWith("https://")) // Check whether the search query is a URL; if so, open the URL in the browser:
				{
					if (!isValidUrl(query))
					{
						query = "http://www.google.com/search?q=" + Uri.encode(query); // If it starts with "http://" or "https://" but is not a valid URL, perform a Google search instead.
					}
				}
				else
				{
					if (isValidUrl("http://" + query))
					{
						query = "http://" + query; // If this does not start with "http://" but it is a valid URL when with ""http://" added at the start, then open the URL.
					}
					else
					{
						query = "http://www.google.com/search?q=" + Uri.encode(query); // Perform a normal Google search.
					}
				}
				// The final URL is saved under "last" before it is handed on; in tabs mode it goes
				// back as RESULT_OK with the "Openurl" extra, otherwise launcer is started with
				// it.
				Intent i = new Intent(depan.this, launcer.class);
				TinyDB tb = new TinyDB (depan.this);
            	tb.putString("last",query);				
				i.putExtra("Openurl", query);
				if(tabs == true){
					setResult(Activity.RESULT_OK,i); finish();
				}else{
					startActivity(i);
				}
				// The bar is cleared after every Go, whichever way the URL was handed on.
				addressBar.setText("");
				return true;
			}
			// Other IME actions return false, so the default editor handling still runs for them.
			return false;
		}
	}

	/**
	 * Handles the eight menu tiles by position, in titpop order. In tabs mode, bookmark and
	 * history return the result codes 6 and 7 instead of opening their screens. Help and about
	 * open a bundled asset page the same way a typed URL is opened.
	 */
	class MenuItemClickListener implements OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
		{
			TinyDB tb = new TinyDB (depan.this);
			if (position == 0){
				if(tabs == true){
					Intent i = new Intent(depan.this, launcer.class);
					setResult(6,i); finish();
				}else{
					tb.putBoolean("bookmarkBoolean", false);
					Intent i = new Intent(depan.this, bookmark.class);
					startActivity(i);
				}
			}
			else if (position == 1){
				if(tabs == true){
					Intent i = new Intent(depan.this, launcer.class);
					setResult(7,i); finish();
				}else{
					tb.putBoolean("historyBoolean", false);
					Intent i = new Intent(depan.this, history.class);
					startActivity(i);
				}
			}
			else if (position == 2)
			{
				// Opens the system downloads list through its public intent action; this branch
				// behaves the same whether or not tabs mode is on.
				Intent i = new Intent("android.intent.action.VIEW_DOWNLOADS");
	            startActivity(i);
			}
			else if (position == 3)
			{
				// Settings and wallpaper finish this activity after starting their screen, so the
				// next time it is created onCreate reads the stored theme and background afresh.
				Intent i = new Intent(depan.this, seting.class);
				startActivity(i); finish();			
			}
			else if (position == 4)
			{
				Intent i = new Intent(depan.this, wallpaper.class);
				startActivity(i); finish();
			}
			else if (position == 5){
				Intent i = new Intent(depan.this, launcer.class);
				TinyDB tb2 = new TinyDB (depan.this);
				String Url = "file:///android_asset/help.html";
				i.putExtra("Openurl", Url);
				tb2.putString("last",Url);				
				if(tabs == true){
					setResult(Activity.RESULT_OK,i); finish();
				}else{
					startActivity(i);
				}
			}
			else if (position == 6){
				Intent i = new Intent(depan.this, launcer.class);
				TinyDB tb2 = new TinyDB (depan.this);
				String Url = "file:///android_asset/about.html";
				i.putExtra("Openurl", Url);
				tb2.putString("last",Url);
				if(tabs == true){
					setResult(Activity.RESULT_OK,i); finish();
				}else{
					startActivity(i);
				}
			}
			else if (position == 7){
				// Ends the whole process at once, so the menu-closing steps below never run for
				// this tile.
				System.exit(0);
			}
			// Every other tile falls through to here and closes the menu the same way the back key
			// does, even when the activity is already finishing.
			Animation a=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate);
			upButton.startAnimation(a);
			Animation a2=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slidedown);
			openmenu.startAnimation(a2);
			pop.setVisibility(View.VISIBLE);
			upButton.setRotation(0);			
			openmenu.setVisibility(View.GONE);
			Animation a3=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.alpa2);
			overlayTop.setAnimation(a3);
			overlayBottom.setAnimation(a3);
			overlayTop.setAlpha(0f);			
			overlayBottom.setAlpha(0f);
			menu = false;
		}

	}

	/**
	 * From the closed state, a tap opens the menu: the arrow turns to 180 degrees, the panel
	 * slides up, the trigger hides and both overlays dim to half alpha. From the open state it
	 * only resets the arrow and hides the panel, without animating.
	 */
	class PopClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if(menu){
				upButton.setRotation(0);			
				openmenu.setVisibility(View.GONE);
				menu = false;				
			}else{
				Animation a=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate);
				upButton.startAnimation(a);
				Animation a2=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slideup);
				openmenu.startAnimation(a2);
				pop.setVisibility(View.GONE);
				upButton.setRotation(180);			
				openmenu.setVisibility(View.VISIBLE);
				Animation a3=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.alpha);
				overlayTop.setAnimation(a3);
				overlayBottom.setAnimation(a3);
				overlayTop.setAlpha(0.5f);			
				overlayBottom.setAlpha(0.5f);
				menu = true;
			}
		}

	}

	/**
	 * The up arrow toggles both ways with full animations: its open branch matches
	 * PopClickListener and its close branch matches the back key.
	 */
	class UpClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if(menu){
				Animation a=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate);
				upButton.startAnimation(a);
				Animation a2=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slidedown);
				openmenu.startAnimation(a2);
				pop.setVisibility(View.VISIBLE);
				upButton.setRotation(0);			
				openmenu.setVisibility(View.GONE);
				Animation a3=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.alpa2);
				overlayTop.setAnimation(a3);
				overlayBottom.setAnimation(a3);
				overlayTop.setAlpha(0f);			
				overlayBottom.setAlpha(0f);
				menu = false;				
			}else{
				Animation a=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate);
				upButton.startAnimation(a);
				Animation a2=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slideup);
				openmenu.startAnimation(a2);
				pop.setVisibility(View.GONE);
				upButton.setRotation(180);			
				openmenu.setVisibility(View.VISIBLE);
				Animation a3=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.alpha);
				overlayTop.setAnimation(a3);
				overlayBottom.setAnimation(a3);
				overlayTop.setAlpha(0.5f);			
				overlayBottom.setAlpha(0.5f);
				menu = true;
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		// The theme must be set before super.onCreate and setContentView, because Android applies
		// it when the window and views are built; the stored "full" flag picks the fullscreen
		// variant.
		TinyDB tb = new TinyDB (this);
		full = tb.getBoolean("full");
		if(full==true){
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
		}else{
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		}
		// the pages are built again below and the add dialog cannot be made again, so none is restored
		super.onCreate(null);
		setContentView(R.layout.view);
		// Ensures the tab thumbnail folder exists, with "fone" above it.
		File tum = new File(Environment.getExternalStorageDirectory(),"fone/tumbnail");
		if(!tum.exists()){tum.mkdirs();}				
		// Keeps the keyboard hidden at start even though the address bar can take focus.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
		MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(
				getSupportFragmentManager());
		pager.setAdapter(mainPagerAdapter);
		// Starts on the middle page, the speed-dial grid, with the list page to its left and the
		// news page to its right.
		pager.setCurrentItem(1);
		
		// A custom image path takes priority over the built-in wallpaper index; the file is
		// decoded at full size each time the screen is created.
		walp2 = tb.getBoolean("wallpaper2");
		if(walp2){
			walp3 = tb.getString("wallpaper3");		
			background = (LinearLayout) findViewById(R.id.viewLinearLayout1);
			Drawable d = new BitmapDrawable(getResources(),getImgPath(walp3));
			background.setBackgroundDrawable(d);
		}else{
			walp = tb.getInt("wallpaper");
			if(walp <=0){walp = 0;}		
			background = (LinearLayout) findViewById(R.id.viewLinearLayout1);
			background.setBackgroundResource(wall[walp]);	
		}
		
		// getExtras returns null when the intent has no extras, and the resulting
		// NullPointerException lands in the catch, so a plain launch leaves tabs false.
		try {
        	tabs = getIntent().getExtras().getBoolean("tabs");
        }
        catch (Exception e) {
        	 tabs = false;
          }
		// Suggestions merge "history" and "history3"; addAll appends, so "history" entries come
		// first and duplicates across the two lists are kept.
		ArrayList<String> ss = tb.getList("history");		
		ArrayList<String> ss2 = tb.getList("history3");
		ss.addAll(ss2); 
		addressBar = (AutoCompleteTextView)findViewById(R.id.viewAutoCompleteTextView1);
		// The bundled font is loaded here for the address bar; the menu adapter loads it again for
		// each cell it builds.
		Typeface myTypeface= Typeface.createFromAsset(getAssets(), "font2.ttf");
		addressBar.setTypeface(myTypeface);	
		autocomplete ac = new autocomplete(this,ss);
		addressBar.setAdapter(ac);		
		addressBar.setImeOptions(EditorInfo.IME_ACTION_GO);
		addressBar.setOnEditorActionListener(new SearchEditorListener());
		GridView gridview = (GridView) findViewById(R.id.gridv);
		// Img2 counts cells from the label array, so popImages must be at least as long as titpop.
		Img2 ad = new Img2(this,titpop,popImages);
		gridview.setAdapter(ad);
		gridview.setOnItemClickListener(new MenuItemClickListener());

		overlayTop = (LinearLayout) findViewById(R.id.bgalp2);
		overlayBottom = (LinearLayout) findViewById(R.id.bgalp3);
		openmenu = (LinearLayout) findViewById(R.id.openmenu);
		upButton = (LinearLayout) findViewById(R.id.depanLinearLayout2);
		pop = (LinearLayout) findViewById(R.id.depanLinearLayout1);
		// Listeners are attached only after every view above is found, because each of them
		// changes openmenu, upButton, pop and both overlays.
		pop.setOnClickListener(new PopClickListener());	
		upButton.setOnClickListener(new UpClickListener());	
	}

	private boolean isValidUrl(String url) // Does exactly what its name suggests: Checks whether the string "url" is a valid URL.
	{
		final Pattern urlPattern = Patterns.WEB_URL;
		final Matcher urlMatcher = urlPattern.matcher(url);
		// matches() requires the whole string, not just part of it, to fit Patterns.WEB_URL.
		return urlMatcher.matches();
	}

	/**
	 * Decodes the file at full size; BitmapFactory.decodeFile returns null when the file is
	 * missing or is not an image, and that null is returned as is.
	 */
	public Bitmap getImgPath(String path) {
        Bitmap myBitma = BitmapFactory.decodeFile(new File(path)
                .getAbsolutePath());
        return myBitma; 
}
	/**
	 * Each row is inflated anew and shows its suggestion string in autoTextView1; matching against
	 * typed text comes from ArrayAdapter's built-in filter over the list passed in.
	 */
	public class autocomplete extends ArrayAdapter<String> {
		ArrayList ar;
		public autocomplete(Context c,ArrayList ar){
			super(c,R.layout.auto,ar);
			this.ar=ar;
		}
		@Override
		public View getView(int position, View cov, ViewGroup pt){
			LayoutInflater li=LayoutInflater.from(getContext());
			View v=li.inflate(R.layout.auto,pt,false);
			String ic=getItem(position);
			TextView tv=(TextView) v.findViewById(R.id.autoTextView1);
			tv.setText(ic);
			return v;
		}
	}
	/**
	 * getItem and getItemId carry no data because the click listener works from the position
	 * alone.
	 */
	public class Img2 extends BaseAdapter {
		private Context mContext;
				String[] text;
				int[] image;

				public Img2(Context c,String[] text2,int[] images) {
					mContext = c;
					text = text2; image = images;
				}

				public int getCount() {
					return text.length;
				}

				public Object getItem(int position) {
					return null;
				}

				public long getItemId(int position) {
					return 0;
				}

				public View getView(int position, View convertView, ViewGroup parent) {
					Typeface myTypeface= Typeface.createFromAsset(getAssets(), "font2.ttf");
					final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View grid;					
					if (convertView == null) {  // if it's not recycled, initialize some attributes
						grid = inflater.inflate(R.layout.gridpop, null);
						TextView textView = (TextView) grid.findViewById(R.id.grid_textpop);
						ImageView imageView = (ImageView)grid.findViewById(R.id.grid_imagepop);
						textView.setText(text[position]);
						textView.setTypeface(myTypeface);
						imageView.setImageResource(image[position]);					      
					} else {
						grid = convertView;
					}
					return grid;
				}	
	}
	/**
	 * Middle page: a grid of open-tab thumbnails above a speed-dial grid. The thumbnail count and
	 * ids come from the launching intent. Each speed-dial tile either opens its URL or, for the
	 * final "Add New" tile, shows the add dialog.
	 */
	public static class rudy extends Fragment {
		GridView gridview;	
		GridView gridTabs;
		Img gridadap;	
		ImageView imgs;
		/**
		 * Number of open tabs, from the "TabsData" extra; tabIds holds the matching ids from "f2",
		 * and the thumbnail loop reads tabIds up to CurTabs, so f2 needs at least that many
		 * entries.
		 */
		int CurTabs = 0;
		ArrayList<Bitmap> TabsImage = new ArrayList<Bitmap>();
		ArrayList<Integer> tabIds = new ArrayList<Integer>();
		/**
		 * Stored speed-dial entries read from "speedimage", "speedurl" and "speedtext"; the three
		 * lists are expected in step, one index per tile.
		 */
		ArrayList<Integer> image3 = new ArrayList<Integer>();
		ArrayList<String> url3 = new ArrayList<String>();
		ArrayList<String> text3 = new ArrayList<String>();
		Boolean tabs = false;

		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.depan, container, false);	
			TinyDB tb = new TinyDB(getActivity());
			try {
            	tabs = getActivity().getIntent().getExtras().getBoolean("tabs");
            }
            catch (Exception e) {
               tabs = false; 
        }
			LinearLayout l = (LinearLayout)v.findViewById(R.id.depanLinearLayout1);
            
			// In tabs mode the tab strip layout is made visible; outside it there are no tabs to
			// show, so every file in the thumbnail folder is deleted.
			if(tabs == true){
            	l.setVisibility(android.view.View.VISIBLE);
            }else{
            	String path = Environment.getExternalStorageDirectory()+"/fone/tumbnail";            
                File f = new File(path);  
                if (f.isDirectory()){
                    String[] children = f.list();
                    for (int i = 0; i < children.length; i++){
                        new File(f, children[i]).delete();
                    }
                }
            }
			// Failures here are swallowed, leaving CurTabs at 0, so no thumbnails are loaded.
			try {
            	CurTabs = getActivity().getIntent().getExtras().getInt("TabsData");
            	tabIds = getActivity().getIntent().getExtras().getIntegerArrayList("f2");
            }catch (Exception e) {              
           }
			File exsd = Environment.getExternalStorageDirectory();
			for(int i=0;i<CurTabs;i++){				
				// Each thumbnail is read from fone/tumbnail/<id>.jpg; a missing file leaves a null
				// bitmap in its slot.
				TabsImage.add(getImgPath(exsd+"/fone/tumbnail/"+tabIds.get(i)+".jpg"));
			}							
			gridTabs = (GridView) v.findViewById(R.id.gridviewTabs);
			gridTabs.setAdapter(new ImgTabs(getActivity(),TabsImage));
			gridTabs.setOnItemClickListener(new TabClickListener());
			
			url3 = tb.getList("speedurl");
			text3 = tb.getList("speedtext");
			image3 = tb.getListInt("speedimage");
			// Tiles are built in a fixed order, index-aligned across image2, url2 and text2: the
			// fixed arrays first, then the stored entries, then "Add New", which is always last.
			// With the fixed arrays as declared holding nothing, two stored entries give three
			// tiles, and position 2 is the add tile.
			for(int i=0;i<image.length;i++){
				image2.add(image[i]);
				url2.add(url[i]);
				text2.add(text[i]);
			}
			image2.addAll(image3);
			url2.addAll(url3);
			text2.addAll(text3);
			image2.add(R.drawable.adds);
			// SpeedDialClickListener checks for this marker to show the add dialog instead of
			// opening a page.
			url2.add("fone://add");
			text2.add("Add New");
							
			gridview = (GridView) v.findViewById(R.id.gridview);
			Typeface myTypeface= Typeface.createFromAsset(getActivity().getAssets(), "font2.ttf");
			gridadap = new Img(getActivity(),text2,image2,myTypeface);
			gridview.setAdapter(gridadap);
			gridadap.notifyDataSetChanged();
			gridview.invalidateViews();
			gridview.setOnItemClickListener(new SpeedDialClickListener());	
			return v;		
		}
		public Bitmap getImgPath(String path) {
	        Bitmap myBitma = BitmapFactory.decodeFile(new File(path)
	                .getAbsolutePath());
	        return myBitma; 
}
		/**
		 * These fields are declared below onCreateView, but Java runs all field initializers when
		 * the fragment is constructed, so they already exist when the view is created.
		 */
		ArrayList<Integer> image2 = new ArrayList<Integer>();
		ArrayList<String> url2 = new ArrayList<String>();
		ArrayList<String> text2 = new ArrayList<String>();
		int[] image = new int[] {};
		String[] url = new String[] {};
		String[] text = new String[] {};

		/**
		 * Adapter over the decoded thumbnails; a cell's position doubles as the tab index handed
		 * back to the caller.
		 */
		public class ImgTabs extends BaseAdapter {
			private Context mContext;
			ArrayList<Bitmap> image;

			public ImgTabs(Context c,ArrayList<Bitmap> images) {
				mContext = c;
				image = images;
			}

			public int getCount() {
				return image.size();
			}

			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return 0;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View grid;					
				if (convertView == null) {  // if it's not recycled, initialize some attributes
					grid = inflater.inflate(R.layout.tabsgrid, null);
				} else {
					grid = convertView;
				}
				// bound for a reused cell too, so it shows and closes its own tab
				LinearLayout limagev = (LinearLayout) grid.findViewById(R.id.tabsI);
				Drawable d = new BitmapDrawable(getActivity().getResources(),image.get(position));
				limagev.setBackgroundDrawable(d);
				ImageView limg = (ImageView) grid.findViewById(R.id.tabsgridImageView1);
				limg.setOnClickListener(new TabDeleteListener(position));
				return grid;
			}
			
			/**
			 * Closing a tab stores its index under "DeleteTabs", sets result code 9 and finishes
			 * this screen; acting on it is left to the activity that receives the result.
			 */
			class TabDeleteListener implements OnClickListener {
				  private final int position;
				  public TabDeleteListener(int position) {
				    this.position = position;
				  }

				  public void onClick(View v) {
					  Context m = getActivity();
					  TinyDB t = new TinyDB(m);
					  t.putInt("DeleteTabs",position);
					  getActivity().setResult(9,new Intent(getActivity(),launcer.class));			
					  getActivity().finish();
				  }
			}
		}

		/**
		 * Stores the tapped tab index under "LastClick" and returns RESULT_CANCELED to switch to it.
		 */
		class TabClickListener implements OnItemClickListener
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				Context m = getActivity();
				Intent i = new Intent(getActivity(), launcer.class);
				TinyDB t = new TinyDB(m);
				t.putInt("LastClick",position);
				getActivity().setResult(Activity.RESULT_CANCELED,i);
				getActivity().finish();
			}
		} 

		/**
		 * getCount follows text, so image must be at least as long for every position to bind.
		 */
		public class Img extends BaseAdapter {
			private Context mContext;
			ArrayList<String> text;
			ArrayList<Integer> image;
			Typeface face;


			public Img(Context c,ArrayList<String> t,ArrayList<Integer> r,Typeface f) {
				mContext = c;
				text = t;
				image = r;
				face = f;
			}

			public int getCount() {
				return text.size();
			}

			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return 0;
			}

			public View getView(int position, View convertView, ViewGroup parent) {

				final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View grid;					
				if (convertView == null) {  // if it's not recycled, initialize some attributes
					grid = inflater.inflate(R.layout.grid, null);
				} else {
					grid = convertView;
				}
				// bound for a reused cell too, so it shows its own entry
				TextView textView = (TextView) grid.findViewById(R.id.grid_text);
				ImageView imageView = (ImageView)grid.findViewById(R.id.grid_image);
				textView.setText(text.get(position));
				textView.setTypeface(face);
				imageView.setImageResource(image.get(position));
				return grid;
			}	
		}
		/**
		 * Positions index url2 directly; this works because the grid's adapter was built from
		 * text2 and image2 in the same order.
		 */
		class SpeedDialClickListener implements OnItemClickListener
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				Context m = getActivity();
				Intent i = new Intent(getActivity(), launcer.class);
				TinyDB t = new TinyDB(m);
				if (url2.get(position).startsWith("fone://add")){
					addspd aspd = new addspd();
					// The dialog is shown through the platform fragment manager, since addspd
					// extends android.app.DialogFragment rather than the support version.
					aspd.show(getActivity().getFragmentManager(), "");
				}else{
					t.putString("last",url2.get(position));				
					i.putExtra("Openurl", url2.get(position));	
					if(tabs == true){
						getActivity().setResult(Activity.RESULT_OK,i); getActivity().finish();
					}else{
						startActivity(i);
					}				
				}
			}
		}	
		/**
		 * Two-field dialog for a new speed-dial entry: addEditText1 gives the title and
		 * addEditText2 the URL, and touching outside does not dismiss it.
		 */
		public class addspd extends DialogFragment{    	    	
	    	EditText ed1,ed2; View e;
			@Override
	    	public Dialog onCreateDialog(Bundle savedInstanceState) {           
	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());		        
	        builder.setTitle("Add Speed Dial");
	        builder.setPositiveButton("Add", new AddClickListener());
	        LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        e = factory.inflate(R.layout.add, null);
	        ed1 = (EditText)e.findViewById(R.id.addEditText1);
	        ed2 = (EditText)e.findViewById(R.id.addEditText2);
	        builder.setView(e);	        
	        AlertDialog dialog = builder.create();        
	        dialog.setCanceledOnTouchOutside(false);        
	        return dialog;
	    	}	    	
	    	class AddClickListener implements AlertDialog.OnClickListener {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {			
					// Reads the three stored lists, appends one entry to each so they stay the
					// same length, and writes them back under the same keys. For example, if
					// nextInt returns 0, i is 1 and the tile gets ibk1. The URL is stored as
					// typed, with no check and no scheme added.
					Activity m = getActivity(); 
			    	TinyDB t = new TinyDB (m);		  
			    	ArrayList<Integer> img = new ArrayList();
			    	ArrayList<String> url = new ArrayList<String>();
			    	ArrayList<String> txt = new ArrayList<String>();
			    	img = t.getListInt("speedimage");
			    	url = t.getList("speedurl");
			    	txt = t.getList("speedtext");					    				
			        Random r = new Random();
			        // i is 1, 2 or 3, so any of the three icons can be chosen.
			        int i = r.nextInt(3) + 1;
			        int[] il = new int[] {R.drawable.ibk1,R.drawable.ibk2,R.drawable.ibk3};
			        img.add(il[i-1]);
			        url.add(ed2.getText().toString());
			        txt.add(ed1.getText().toString());
			        t.putListInt("speedimage", img);
			        t.putList("speedurl", url);
			        t.putList("speedtext", txt);		    	
			    	Toast.makeText(getActivity(), "Done", Toast.LENGTH_LONG).show();
			    	// After the toast, the settings screen is requested and System.exit ends the
			    	// process; the new tile appears only once this grid is built again from
			    	// storage.
			    	startActivity(new Intent(getActivity(),seting.class));
					System.exit(0);
				}		
			}		
		}
	}

	/**
	 * News page: it shows the last saved stories at once and, while needsRefresh is set, fetches
	 * the RSS feed on a background thread and saves the parsed result for the next time the view
	 * is built.
	 */
	public static class rudy2 extends Fragment {
		Bitmap adsi,thumbBitmap;
		String bodyHtml;
		ArrayList<String> item = new ArrayList<String>();
		ArrayList<String> item2 = new ArrayList<String>();
		ArrayList<String> item3 = new ArrayList<String>();
		ArrayList<String> item4 = new ArrayList<String>();
		ArrayList<String> item5 = new ArrayList<String>();
		Boolean tabs = false;	
		LinearLayout bgLayout;
		/**
		 * Cached story data loaded at view creation: titles from "item", links from "item2" and
		 * descriptions from "item4"; a list position refers to the same story in all three.
		 */
		ArrayList<String> descriptions,titles,links;
		Bitmap imageBitmap;
		/**
		 * Cleared only after a fetch is parsed and saved; it belongs to this fragment instance, so
		 * a new instance fetches again.
		 */
		boolean needsRefresh = true;
		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
			TinyDB tb = new TinyDB (getActivity());
			titles = tb.getList("item");
			links = tb.getList("item2");
			descriptions = tb.getList("item4");
			// Any exception here leaves the bitmap fields null, and the page still builds.
			try{
			String pth = Environment.getExternalStorageDirectory().toString();
			imageBitmap = tb.getImage(pth+"/fone/image.png");		
			adsi = tb.getImage(pth+"/fone/ads.png");
			}catch (Exception e){}

			View v = inflater.inflate(R.layout.depan2, container, false);
			ListView listView = (ListView)v.findViewById(R.id.depan2ListView1);
			// If the adapter cannot be built, the list stays empty; the click listener is still
			// attached below.
			try{
				Typeface myTypeface= Typeface.createFromAsset(getActivity().getAssets(), "font2.ttf");
				news adapter = new news(getActivity(),titles, imageBitmap, descriptions,myTypeface);
				listView.setAdapter(adapter);
			}catch (Exception e){}			
			try {
	        	tabs = getActivity().getIntent().getExtras().getBoolean("tabs");
	        }
	        catch (Exception e) {
	        	 tabs = false;
	          }  
			listView.setOnItemClickListener(new NewsClickListener());
			try{
				if(needsRefresh){
					// Started from onCreateView, so each time the view is recreated before a save
					// succeeds, a new request goes out.
					new th().start();
				}
			}catch (Exception e){}
			return v;	
		}
		/**
		 * Returns null on any failure, including a bad URL, a network error or data that cannot be
		 * decoded, so callers must accept a null bitmap.
		 */
		public static Bitmap getBitmapFromURL(String src) {
	        Bitmap mIcon11=null;
	        try {
	            URL url = new URL(src);
	            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	            connection.setDoInput(true);
	            connection.connect();
	            InputStream input = connection.getInputStream();
	             mIcon11 = BitmapFactory.decodeStream(input);
	             input.close();
	             connection.disconnect();
	            } catch (Exception e) {mIcon11 = null;}
	             return mIcon11;
	}
		/**
		 * Row 0 is drawn as a header card, with headerImage as the background and the title in
		 * tbg, and the normal row part hidden. Every other row shows its title and the description
		 * at the same index, so des must be at least as long as the title list.
		 */
		public class news extends ArrayAdapter<String> {
			ArrayList des;Typeface face;	
			Bitmap headerImage;
			public news(Context c,ArrayList<String> t,Bitmap h,ArrayList<String> d,Typeface f){
				super(c,R.layout.news,t);
				headerImage=h;
				des = d;
				face = f;
			}
			@Override
			public View getView(int position, View cov, ViewGroup pt){
				LayoutInflater li=LayoutInflater.from(getContext());
				View v=li.inflate(R.layout.news,pt,false);
				String ic=getItem(position);
				LinearLayout lbg = (LinearLayout) v.findViewById(R.id.lbg);
				LinearLayout limgh = (LinearLayout) v.findViewById(R.id.newsLinearLayout1);
				if (position==0){
					try{		
					lbg.setVisibility(android.view.View.VISIBLE);
					Drawable d = new BitmapDrawable(getResources(),headerImage);
					lbg.setBackground(d);
					TextView tv=(TextView) v.findViewById(R.id.tbg);
					tv.setText(ic);
					tv.setTypeface(face);
					limgh.setVisibility(android.view.View.GONE);
					}catch (Exception e){}
					}else{
						limgh.setVisibility(android.view.View.VISIBLE);
						TextView tv=(TextView) v.findViewById(R.id.newsTextView1);
						tv.setText(ic);
						tv.setTypeface(face);
						TextView tv2=(TextView) v.findViewById(R.id.newsTextView2);
						tv2.setText((CharSequence) des.get(position));
						tv2.setTypeface(face);
						lbg.setVisibility(android.view.View.GONE); 
					}
				return v;
			}
		}
		/**
		 * The story position indexes links; the chosen link is saved under "last" and handed on
		 * the same way as an address-bar URL.
		 */
		class NewsClickListener implements OnItemClickListener
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				Context m = getActivity();
				Intent i = new Intent(getActivity(), launcer.class);
				TinyDB t = new TinyDB(m);
				i.putExtra("Openurl", links.get(position));	
				t.putString("last",links.get(position));	
				if(tabs == true){
					getActivity().setResult(Activity.RESULT_OK,i); getActivity().finish();
				}else{
					startActivity(i);
				}
			}
		}
		/**
		 * Runs the feed request off the main thread, as Android does not allow network calls on
		 * it. It writes bodyHtml and the item lists, which are fields of the fragment, then saves
		 * the parsed lists through TinyDB.
		 */
		public class th extends Thread {
			@Override
			public void run() {
				try
				{
					// create HttpClient
					HttpClient httpclient = new DefaultHttpClient();
					// make GET request to the given URL
					HttpResponse httpResponse = httpclient.execute(new HttpGet("http://rss.detik.com/index.php/detikcom"));					
					// read the response body as a string
					bodyHtml = EntityUtils.toString(httpResponse.getEntity());
				}
				catch (Exception e)
				{
					// On a failed request nothing is stored, so the saved stories stay and
					// needsRefresh stays set for the next view creation.
					bodyHtml = "no data";
					return;
				}

				// DOTALL lets "." cross line breaks, so items written over several lines are captured.
				Matcher matcher = Pattern.compile("<item>(.*?)</item>", Pattern.DOTALL).matcher(bodyHtml);
				// Each match is a whole item block including its tags; the lazy .*? stops at the
				// first closing tag, so neighbouring items stay separate.
				while (matcher.find()) {
					item.add(matcher.group());
				}
				Pattern pattern = Pattern.compile("<title>(.*?)</title>");
				Pattern pattern2 = Pattern.compile("<link>(.*?)</link>");
				Pattern pattern3 = Pattern.compile("<enclosure url=\"(.*?)\"");
				Pattern pattern4 = Pattern.compile("<description>(.*?)</description>");
				// Only the first match of each tag in an item is used. item2 (titles), item3
				// (links) and item4 (enclosure URLs) gain an entry only when their tag is found,
				// while item5 gets one for every item, empty when there is no description.
				for(int i=0;i<item.size();i++){
					String it = item.get(i);
					Matcher matcher1 = pattern.matcher(it);
					if (matcher1.find()){
						// group() returns the whole match with its tags, so replace strips them,
						// e.g. "<title>News</title>" gives "News".
						item2.add(matcher1.group().replace("<title>","").replace("</title>",""));
					}
					matcher1 = pattern2.matcher(it);
					if (matcher1.find()){
						item3.add(matcher1.group().replace("<link>","").replace("</link>",""));				
					}
					matcher1 = pattern3.matcher(it);
					if (matcher1.find()){
						// Every quote is removed, so for example the match enclosure url="a.jpg"
						// leaves just a.jpg.
						item4.add(matcher1.group().replace("<enclosure url=\"","").replace("\"",""));				
					}
					matcher1 = pattern4.matcher(it);
					String m = "";
					if (matcher1.find()){
						m = matcher1.group().replace("<description>","").replace("</description>","");
						// Escaped tags become <data> markers so the first one can be cut out:
						// "&lt;img src=x&gt;Text" becomes "<data>img src=x</data>Text", then
						// "Text".
						m = m.replace("&lt;", "<data>");
						m = m.replace("&gt;", "</data>");				
					}
					Pattern pattern5 = Pattern.compile("<data>(.*?)</data>");
					Matcher matcher2 = pattern5.matcher(m);
					// Only the first data block is cut; String.replace then drops every copy of
					// that exact text from the description.
					if (matcher2.find()){
						m = m.replace(matcher2.group(), "");
						item5.add(m);
					}else{
						item5.add(m);	
					}				
				}
				try{
					// The header image comes from the first story's enclosure; with no enclosures,
					// get(0) throws and thumbBitmap keeps its previous value.
					thumbBitmap = getBitmapFromURL(item4.get(0));}catch(Exception e){}
				try{
					// Storage keys are one step off from the list names: titles go to "item",
					// links to "item2", enclosures to "item3" and descriptions to "item4",
					// matching what onCreateView reads back.
					TinyDB tb = new TinyDB(getActivity());
					tb.putList("item", item2); 
					// Only the titles field is switched to the new list; the adapter already on
					// screen keeps the list it was built with.
					titles = item2;
					tb.putList("item2", item3);
					tb.putList("item3", item4);
					tb.putList("item4", item5);	
					tb.putImagePNG("fone", "image.png", thumbBitmap);
					needsRefresh = false;
				}catch(Exception e){}
			}			
		}
	}
	/**
	 * Left page: an ad banner above an expandable list with History, Bookmark, Top Sites and
	 * Education groups, where tapping a child opens it as a URL.
	 */
	public static class rudy3 extends Fragment {
		Boolean tabs = false;	
		ExpandableListAdapter listAdapter;
	    ExpandableListView expListView;
	    List<String> listDataHeader;
	    HashMap<String, List<String>> listDataChild;
	    
		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.depan3, container, false);
			AdView a = (AdView) v.findViewById(R.id.adView3);
			AdRequest adRequestb = new AdRequest.Builder().build();
			// A new ad request is built and loaded each time the view is created.
			a.loadAd(adRequestb);
			try {
				tabs = getActivity().getIntent().getExtras().getBoolean("tabs");
			}
			catch (Exception e) {
				tabs = false;
			}  
			expListView = (ExpandableListView)v.findViewById(R.id.depan3ExpandableListView1);
			prepareListData();		 
	        listAdapter = new ExpandableListAdapter(getActivity(), listDataHeader, listDataChild);
	        expListView.setAdapter(listAdapter);  
	        expListView.setOnChildClickListener(new ChildClickListener());
			return v;	
		}
		
		/**
		 * Child lists are keyed by header text, so the headers must stay distinct, or a later put
		 * would replace an earlier group.
		 */
		private void prepareListData() {
	        listDataHeader = new ArrayList<String>();
	        listDataChild = new HashMap<String, List<String>>();
	        listDataHeader.add("History"); 
	        listDataHeader.add("Bookmark");
	        listDataHeader.add("Top Sites");
	        listDataHeader.add("Education");
	        List<String> recentHistory = new ArrayList<String>();
	        ArrayList<String> history2 = new ArrayList<String>();
	        TinyDB tb = new TinyDB(getActivity());
	        history2 = tb.getList("history2");
	        // The break comes after the add, so at most twelve entries are kept: i runs from 0
	        // through 11 and stops once it reaches 11.
	        for(int i=0;i<history2.size();i++){
	        	recentHistory.add(history2.get(i));
	        	if(i>10){break;}
	        }
	        ArrayList<String> bookmarks= new ArrayList<String>();
	        // Stored bookmarks come first, followed by the built-in R.array.bookmark entries.
	        bookmarks = tb.getList("listbook");
	        bookmarks.addAll(Arrays.asList(getResources().getStringArray(R.array.bookmark)));
	        List<String> topSites = Arrays.asList(getResources().getStringArray(R.array.top));
	        List<String> eduSites = Arrays.asList(getResources().getStringArray(R.array.edu));
	        listDataChild.put(listDataHeader.get(0), recentHistory); // Header, Child data
	        listDataChild.put(listDataHeader.get(1), bookmarks);
	        listDataChild.put(listDataHeader.get(2), topSites);
	        listDataChild.put(listDataHeader.get(3), eduSites);
	    }
		/**
		 * The third listener argument is the group position and the fourth the child position,
		 * named position2 and position here. The lists are rebuilt at click time from TinyDB and
		 * resources, and the child position indexes the list for its group.
		 */
		class ChildClickListener implements OnChildClickListener
		{
			@Override
			public boolean onChildClick(ExpandableListView arg0, View arg1, int position2, int position,long ag) {
				List<String> bookmark = Arrays.asList(getResources().getStringArray(R.array.bookmark2));
				List<String> history = new ArrayList<String>();
				List<String> topsite = Arrays.asList(getResources().getStringArray(R.array.top));
				List<String> edu = Arrays.asList(getResources().getStringArray(R.array.edu));				
				Activity m = getActivity();
		        TinyDB t = new TinyDB (m);
		        ArrayList<String> book = t.getList("listbook2");
		        book.addAll(bookmark);
		        ArrayList<String> history2 = t.getList("history");
				// Same cap as in prepareListData: up to twelve entries, here read from "history".
				for(int i=0;i<history2.size();i++){
					history.add(history2.get(i));
					if(i>10){break;}
				}
				if(position2 == 0){				    			 				    
			    	Intent i = new Intent(getActivity(), launcer.class);
			    	t.putString("last",history.get(position));				
					i.putExtra("Openurl", history.get(position));	
					if(tabs == true){
						getActivity().setResult(Activity.RESULT_OK,i); getActivity().finish();
					}else{
						startActivity(i);
					}
				}else if(position2 == 1){
					Intent i = new Intent(getActivity(), launcer.class);
			    	t.putString("last",book.get(position));				
					i.putExtra("Openurl", book.get(position));	
					if(tabs == true){
						getActivity().setResult(Activity.RESULT_OK,i); getActivity().finish();
					}else{
						startActivity(i);
					}
				}else if(position2 == 2){
					Intent i = new Intent(getActivity(), launcer.class);
			    	t.putString("last","http://"+topsite.get(position));				
					i.putExtra("Openurl", "http://"+topsite.get(position));
					if(tabs == true){
						getActivity().setResult(Activity.RESULT_OK,i); getActivity().finish();
					}else{
						startActivity(i);
					}					
				}else if(position2 == 3){
					Intent i = new Intent(getActivity(), launcer.class);
			    	t.putString("last","http://"+edu.get(position));				
					i.putExtra("Openurl", "http://"+edu.get(position));
					if(tabs == true){
						getActivity().setResult(Activity.RESULT_OK,i); getActivity().finish();
					}else{
						startActivity(i);
					}					
				}
				// Returning false leaves the click unconsumed, so the list's default handling
				// still runs.
				return false;
			}
		}
		
		/**
		 * Maps each header to its child list through the header text; group and child ids are just
		 * positions, and hasStableIds reports that they may change.
		 */
		public class ExpandableListAdapter extends BaseExpandableListAdapter {

		    private Context _context;
		    private List<String> _listDataHeader; // header titles
		    // child data in format of header title, child title
		    private HashMap<String, List<String>> _listDataChild;

		    public ExpandableListAdapter(Context context, List<String> listDataHeader,
		            HashMap<String, List<String>> listChildData) {
		        this._context = context;
		        this._listDataHeader = listDataHeader;
		        this._listDataChild = listChildData;
		    }

		    @Override
		    public Object getChild(int groupPosition, int childPosititon) {
		        // A header with no entry in the map makes get return null and this line throw, so
		        // prepareListData must put a list for every header.
		        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
		                .get(childPosititon);
		    }

		    @Override
		    public long getChildId(int groupPosition, int childPosition) {
		        return childPosition;
		    }

		    @Override
		    public View getChildView(int groupPosition, final int childPosition,
		            boolean isLastChild, View convertView, ViewGroup parent) {

		        final String childText = (String) getChild(groupPosition, childPosition);

		        // A given row is reused and a new one is inflated only when convertView is null;
		        // the text is set on both paths.
		        if (convertView == null) {
		            LayoutInflater infalInflater = (LayoutInflater) this._context
		                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		            convertView = infalInflater.inflate(R.layout.list_item, null);
		        }

		        TextView txtListChild = (TextView) convertView
		                .findViewById(R.id.lblListItem);

		        txtListChild.setText(childText);
		        return convertView;
		    }

		    @Override
		    public int getChildrenCount(int groupPosition) {
		        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
		                .size();
		    }

		    @Override
		    public Object getGroup(int groupPosition) {
		        return this._listDataHeader.get(groupPosition);
		    }

		    @Override
		    public int getGroupCount() {
		        return this._listDataHeader.size();
		    }

		    @Override
		    public long getGroupId(int groupPosition) {
		        return groupPosition;
		    }

		    @Override
		    public View getGroupView(int groupPosition, boolean isExpanded,
		            View convertView, ViewGroup parent) {
		        String headerTitle = (String) getGroup(groupPosition);
		        if (convertView == null) {
		            LayoutInflater infalInflater = (LayoutInflater) this._context
		                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		            convertView = infalInflater.inflate(R.layout.list_group, null);
		        }
		        
		        TextView lblListHeader = (TextView) convertView
		                .findViewById(R.id.lblListHeader);
		        lblListHeader.setText(headerTitle);

		        return convertView;
		    }

		    @Override
		    public boolean hasStableIds() {
		        return false;
		    }

		    @Override
		    public boolean isChildSelectable(int groupPosition, int childPosition) {
		        return true;
		    }

		}
	}
}
