/*
 * A browser start screen that swipes between three pages: quick-link lists, a speed-dial grid with
 * open-tab thumbnails, and a news feed. Each page turns a tap into a URL, stores it under the
 * TinyDB key "last" and passes it in the "Openurl" extra to launcer. When the intent carries the
 * "tabs" flag, the URL goes back as an activity result and this screen finishes, so the caller
 * opens the page; otherwise launcer is started directly. The activity also owns an address bar
 * that builds a URL or a search from typed text. It also has a slide-up menu whose open state
 * lives in menuOpen and is shared by the toggle listeners and the back key.
 */
package com.ralreza.skynet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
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

/**
 * Hosts the pager, the address bar and the pop-up menu. Its fields hold the views that the menu
 * listeners and onKeyDown animate.
 */
public class depan extends FragmentActivity{

    


	LinearLayout background;
	/**
	 * Index into wallpapers chosen from the "wallpaper" key; negative stored values are clamped to
	 * 0 in onCreate.
	 */
	int wallpaperIndex;
	/**
	 * Read from "wallpaper2"; when true, the background is decoded from the file at wallpaperPath
	 * instead of a built-in drawable.
	 */
	boolean useImageWallpaper=false;
	String wallpaperPath="";
	AutoCompleteTextView addressBar;
	LinearLayout upButton,popLayout, menuLayout,bgAlphaLayer2,bgAlphaLayer3;
	/**
	 * True while the menu grid is shown; each open path sets it and each close path clears it, so
	 * the toggle, up button and back key agree on the state.
	 */
	boolean menuOpen;
	/**
	 * Titles and icons are matched by index, so both arrays must keep the same length and order.
	 * The menu click handler acts on the position numbers 0 to 7 in this order.
	 */
	String[] popTitles ={"Bookmark","History","Download","Seting","Wallpaper","Help","About","Exit"};
    int[] popImages ={R.drawable.bookmark,R.drawable.history,R.drawable.download,R.drawable.seting,R.drawable.wallpaper,R.drawable.help,R.drawable.about,R.drawable.exit};
    /**
     * Set from the "tabs" extra; when true, every chosen URL is returned with setResult instead of
     * starting launcer.
     */
    Boolean tabs=false;
    /**
     * Filled in the constructor with ten background drawables, so it is ready before onCreate
     * indexes it.
     */
    int[] wallpapers;
    boolean fullscreen;

    /**
     * Supplies the three pager pages: position 0 is the quick-link list (rudy3), 1 is the speed
     * dial (rudy) and 2 is the news feed (rudy2).
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem; any position above 1 falls to the default branch
            // and yields the news page.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
            case 0:
                return new rudy3();
            case 1:
                return new rudy();
            default:
                return new rudy2();
            }
        }

    }

  /**
   * Builds the screen in a fixed order. The theme is applied before super.onCreate and
   * setContentView because views pick up the theme when they are inflated. The pager, wallpaper,
   * address bar and menu are then wired. The pager starts on page 1, so the speed dial is shown
   * first, with quick links to the left and news to the right.
   */
  @SuppressLint({ "NewApi", "DefaultLocale" })
@Override
  public void onCreate(Bundle savedInstanceState) {
	  
	  LogCatBroadcaster.start(this);
	  
	  // One TinyDB instance serves all the stored settings read in this method: full, wallpaper2,
	  // wallpaper3, wallpaper, history and history3.
	  TinyDB tinydb = new TinyDB(this);
	  fullscreen  = tinydb.getBoolean("full");
      
      if(fullscreen){
    	  setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
      }else{
    	  setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
      }
	  
    // The pages are built here each time; their inner dialog is not restored.
    super.onCreate(null);
    setContentView(R.layout.view);
    
    // Creates the folder that holds tab thumbnails; the speed-dial page later reads "<id>.jpg"
    // files from it, and deletes its contents when the screen is not opened for tabs.
    File direct = new File(Environment.getExternalStorageDirectory(), "fone/tumbnail");
    if (!direct.exists()) {
        direct.mkdirs();

    }
    // Keeps the keyboard closed on start even though the address bar can take focus.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
    
    android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) findViewById(R.id.view_pager);
    pager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
    
    // Selects the middle page right after the adapter is set, so the first screen shown is the
    // speed dial rather than page 0.
    pager.setCurrentItem(1);
    
    useImageWallpaper = tinydb.getBoolean("wallpaper2");
    
    if(useImageWallpaper){
    	wallpaperPath = tinydb.getString("wallpaper3");
        background = (LinearLayout) findViewById(R.id.viewLinearLayout1);
        // getImgPath returns null when the file cannot be decoded, so a missing wallpaper file
        // gives the drawable no bitmap.
        BitmapDrawable ob = new BitmapDrawable(getResources(), getImgPath(wallpaperPath));
        background.setBackgroundDrawable(ob);
	}else{
    	wallpaperIndex = tinydb.getInt("wallpaper");
        // Only the lower bound is checked here. For example, a stored -1 becomes 0 and shows the
        // first drawable, bg.
        if (wallpaperIndex <= 0){
            wallpaperIndex = 0;
        }
        background = (LinearLayout) findViewById(R.id.viewLinearLayout1);
        background.setBackgroundResource(wallpapers[wallpaperIndex]);
	}
	
	 // getExtras() is null when the intent carries no extras, and the call then throws; the catch
	 // treats that the same as an absent flag, so tabs stays false.
	 try{
	        boolean tabk=getIntent().getExtras().getBoolean("tabs");
	        tabs=tabk;
	           }catch (Exception e){
	             tabs=false;           
	        }
    // The list read for "history" has the "history3" entries appended to it. The suggestion
    // adapter therefore offers both sets, in that order.
    ArrayList<String> data = tinydb.getList("history");
    ArrayList<String>  urlList  = data;
    data = tinydb.getList("history3");
    urlList.addAll( data ); 
    addressBar = (AutoCompleteTextView) findViewById(R.id.viewAutoCompleteTextView1);
    Typeface myTypeface = Typeface.createFromAsset(getAssets(), "font2.ttf");
    addressBar.setTypeface(myTypeface);
    // Suggestions come from the combined history URLs. The adapter's getView inflates the auto
    // layout so its font and style apply to each row.
    addressBar.setAdapter(new autocomplete(this, urlList));
    addressBar.setImeOptions(EditorInfo.IME_ACTION_GO);
    // The Go action set just above is the only action the listener handles; any other action id
    // returns false and falls back to the default behaviour.
    addressBar.setOnEditorActionListener(new SearchEditorActionListener());
    
	GridView gview = (GridView) findViewById(R.id.gridv);
	// The grid shows the eight menu entries; a click closes the menu again after acting on the
	// entry.
	gview.setAdapter(new Img2(this, popTitles, popImages));
	gview.setOnItemClickListener(new MenuItemClickListener());
	
	
	bgAlphaLayer2 = (LinearLayout) findViewById(R.id.bgalp2);
    bgAlphaLayer3 = (LinearLayout) findViewById(R.id.bgalp3);
    menuLayout = (LinearLayout) findViewById(R.id.openmenu);
    upButton = (LinearLayout) findViewById(R.id.depanLinearLayout2);
    popLayout = (LinearLayout) findViewById(R.id.depanLinearLayout1);
    // popLayout is the small handle that opens the menu, and upButton toggles it. The open paths
    // hide popLayout, and the up-button and back-key close paths show it again.
    popLayout.setOnClickListener(new MenuToggleClickListener());
	upButton.setOnClickListener(new UpButtonClickListener());
	   
  }
  
  /**
   * Returns true only when the whole string matches the platform WEB_URL pattern; a partial match
   * such as a URL followed by extra words fails.
   */
  private boolean isValidUrl(String url) {  
      Pattern p = Patterns.WEB_URL;  
      Matcher m = p.matcher(url);  
      return m.matches();  
  } 
  
  /**
   * Suggestion adapter; every call to getView inflates a new row from the auto layout and puts the
   * item text into it, with no view reuse.
   */
  public class autocomplete extends ArrayAdapter<String> {
	    ArrayList ar;
		public autocomplete(Context context,ArrayList data) {
	        super(context, R.layout.auto, data);
	        ar=data;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {

	        View customView = LayoutInflater.from(getContext())
	                .inflate(R.layout.auto, parent, false);
	        String singleItem = getItem(position);
	        TextView text = (TextView) customView.findViewById(R.id.autoTextView1);
	        text.setText(singleItem);
	        return customView;
	    }
	  }
	  
  
  /**
   * Turns the address-bar text into a URL when the keyboard's Go key is pressed, then opens it or
   * returns it to the caller.
   */
  class SearchEditorActionListener implements TextView.OnEditorActionListener {
      @SuppressLint("NewApi")
	@Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

          boolean handled = false;
          if (actionId == EditorInfo.IME_ACTION_GO) {

              String url = addressBar.getText().toString();

              if (url.startsWith("http://") || url.startsWith("https://")) {
            	    if (!isValidUrl(url)) {
            	        // URL from address bar, typed in by the user, is not a valid URL.
            	        // Assume the user wants to search the term(s).
            	        url = "http://www.google.com/search?q=" + Uri.encode(url);
            	    }
            	}
            	else {
            	    // need to determine if http:// was omitted from a "real" URL, such as "www.vg.no"
            	    if (isValidUrl("http://" + url)) {
            	       // Only the prefixed form passed the check, so the prefixed form is what
            	       // gets opened.
            	       url = "http://" + url;
            	    }
            	    else {
            	        // Url from the address bar is not a valid URL, force google search.
            	        url = "http://www.google.com/search?q=" + Uri.encode(url);
            	    }
            	}

              Intent myIntent = new Intent(depan.this, launcer.class);
              // "last" is written before the intent is sent, in both the tab and the direct case.
              new TinyDB(depan.this).putString("last",url);
              myIntent.putExtra("Openurl",url);
              // In tab mode the result carries the URL back and finish ends this screen; otherwise
              // launcer is started and this screen stays below it.
              if(tabs){
            	  setResult(Activity.RESULT_OK,myIntent);
            	  finish();
              }else{
                  startActivity(myIntent);
              }
              
              // The field is cleared after sending, so coming back to this screen shows an empty
              // address bar.
              addressBar.setText("");
              // Returning true tells the editor the Go action was consumed, so the default IME
              // handling does not run as well.
              handled = true;
          }
          return handled;
      }
  }
  
  /**
   * Menu grid adapter over parallel title and icon arrays. getItem and getItemId return
   * placeholders because the click listener works only from the position.
   */
  public class Img2 extends BaseAdapter {
	    private Context mContext;
	    String[] text;
        int[] image;

	    public Img2(Context c, String[] t, int[] i) {
	      mContext = c;
	      text = t;
	      image = i;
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

	    /**
	     * Loads the font from assets on each call. A new cell is inflated and filled with the text
	     * and icon for its position only when convertView is null; a passed-in view is returned
	     * unchanged.
	     */
	    public View getView(int position, View convertView, ViewGroup parent) {
	   	Typeface myTypeface = Typeface.createFromAsset(getAssets(), "font2.ttf");
	      LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(
	              Context.LAYOUT_INFLATER_SERVICE);
	      View gridView;
	      if (convertView == null) {
	        gridView = inflater.inflate(R.layout.gridpop, null);
	       TextView textView = (TextView) gridView.findViewById(R.id.grid_textpop);
	       ImageView imageView = (ImageView) gridView
	                .findViewById(R.id.grid_imagepop);
	        textView.setText(text[position]);
	        textView.setTypeface(myTypeface);
	        imageView.setImageResource(image[position]);
	      } else {
	        gridView = convertView;
	      }
	      return gridView;
	    }
	  }
  
	  /**
	   * Acts on the tapped menu entry by position, using the order of popTitles, and then always
	   * runs the close-menu animation and state reset at the end.
	   */
	  class MenuItemClickListener implements AdapterView.OnItemClickListener 
	  {
	      @SuppressLint("NewApi")
		public void onItemClick(AdapterView<?> parent, View v,int position, long id) 
	      {
	        	  // The TinyDB instance is used only to reset the bookmarkBoolean and
	        	  // historyBoolean flags before the bookmark or history screens open.
	        	  TinyDB tabs2 = new TinyDB(depan.this);
	        	  // In tab mode, bookmarks and history are not opened here. Result code 6 for
	        	  // bookmarks or 7 for history is returned instead, so the caller decides what to
	        	  // show.
	        	  if(position == 0) {
	              	if(tabs){
	                  	Intent MyIntent = new Intent(depan.this, launcer.class);
	                  	setResult(6,MyIntent);
	                  	finish();
	                  }else{
	                	  tabs2.putBoolean("bookmarkBoolean", false);
	                	  Intent MyIntent = new Intent(depan.this, bookmark.class);
	                  	  startActivity(MyIntent);
	                  }
	          }else if(position == 1) {
	        	  if(tabs){
	        		  Intent MyIntent = new Intent(depan.this, launcer.class);
	                  setResult(7,MyIntent);
	                  finish();
	        	  }else{
	                	  tabs2.putBoolean("historyBoolean", false);
	                	  Intent MyIntent = new Intent(depan.this, history.class);
	                  	  startActivity(MyIntent);
	                  }
	          }else if(position == 2) {	
	        	  // Opens the system download list through DownloadManager's view action rather
	        	  // than a screen of this app.
	        	  Intent myIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
	                startActivity(myIntent);
	          }else if(position == 3){
	              Intent MyIntent = new Intent(depan.this, seting.class);
            	  startActivity(MyIntent);
            	  finish();
	          }else if(position == 4){
	              Intent MyIntent = new Intent(depan.this, wallpaper.class);
            	  startActivity(MyIntent);
            	  finish();
	          }else if(position == 5){
	        	  Intent myIntent = new Intent(depan.this, launcer.class);
	        	  TinyDB tindb = new TinyDB(depan.this);
	              myIntent.putExtra("Openurl","file:///android_asset/help.html");
	              tindb.putString("last","file:///android_asset/help.html");
	              if(tabs){
	            	  setResult(Activity.RESULT_OK,myIntent);
	            	  finish();
	              }else{
	                  startActivity(myIntent);
	              }
	          }else if(position == 6){
	        	  Intent myIntent = new Intent(depan.this, launcer.class);
	        	  TinyDB tindb = new TinyDB(depan.this);
	              myIntent.putExtra("Openurl","file:///android_asset/about.html");
	              tindb.putString("last","file:///android_asset/about.html");
	              if(tabs){
	            	  setResult(Activity.RESULT_OK,myIntent);
	            	  finish();
	              }else{
	                  startActivity(myIntent);
	              }
	          }else if(position == 7){
	              // Ends the whole process at once. The animation code below never runs for this
	              // entry.
	              System.exit(0);
	          }

	          // Reverses the open state: it rotates the up button back to 0 degrees, slides the
	          // menu down and hides it, shows popLayout again and fades both background layers to
	          // transparent.
	          Animation rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
	          upButton.startAnimation(rotate);
	          
	          Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slidedown);
	          menuLayout.startAnimation(slide);
	          popLayout.setVisibility(View.VISIBLE);
	          upButton.setRotation(0f);
	          menuLayout.setVisibility(View.GONE);
	          //close layer
	          Animation animAlphaMenu = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpa2);
	          bgAlphaLayer2.setAnimation(animAlphaMenu);
	          bgAlphaLayer3.setAnimation(animAlphaMenu);
	          
	          bgAlphaLayer2.setAlpha(0f);
	          bgAlphaLayer3.setAlpha(0f);
	          
	          // Cleared last, so the next toggle or back press sees the menu as closed.
	          menuOpen = false;
	      }
	  }
	  
  /**
   * Click handler for popLayout. Because popLayout is hidden while the menu is open, this normally
   * runs the open branch. The closed branch resets the rotation and visibility without animation.
   */
  class MenuToggleClickListener implements View.OnClickListener {
      public void onClick(View v) {
          if (menuOpen) {
              upButton.setRotation(0f);
              menuLayout.setVisibility(View.GONE);
              menuOpen = false;
          }
          else {
                // Opening rotates the up button to 180 degrees, slides the menu up, hides the
                // handle and dims both background layers to half alpha.
                Animation rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
               upButton.startAnimation(rotate);
              
              Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slideup);
              menuLayout.startAnimation(slide);
              popLayout.setVisibility(View.GONE);
              upButton.setRotation(180f);
              menuLayout.setVisibility(View.VISIBLE);
              //open layer
              Animation animAlphaMenu = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha);
              bgAlphaLayer2.setAnimation(animAlphaMenu);
              bgAlphaLayer3.setAnimation(animAlphaMenu);

              bgAlphaLayer2.setAlpha(0.5f);
              bgAlphaLayer3.setAlpha(0.5f);

              menuOpen = true;
          }
      }
  }
  
  /**
   * Click handler for the up button. It toggles the menu with animations in both directions, using
   * the same close steps as the menu click handler and the back key.
   */
  class UpButtonClickListener implements View.OnClickListener {
      public void onClick(View v) {

          if (menuOpen) {
              Animation rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
              upButton.startAnimation(rotate);
              
              Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slidedown);
              menuLayout.startAnimation(slide);
              popLayout.setVisibility(View.VISIBLE);
              upButton.setRotation(0f);
              menuLayout.setVisibility(View.GONE);
              //close layer
              Animation animAlphaMenu = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpa2);
              bgAlphaLayer2.setAnimation(animAlphaMenu);
              bgAlphaLayer3.setAnimation(animAlphaMenu);

              bgAlphaLayer2.setAlpha(0f);
              bgAlphaLayer3.setAlpha(0f);
              
              menuOpen = false;
          }
          else {
              Animation rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
              upButton.startAnimation(rotate);
              
              Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slideup);
              menuLayout.startAnimation(slide);
              popLayout.setVisibility(View.GONE);
              upButton.setRotation(180f);
              menuLayout.setVisibility(View.VISIBLE);
              //open layer
              Animation animAlphaMenu = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha);
              bgAlphaLayer2.setAnimation(animAlphaMenu);
              bgAlphaLayer3.setAnimation(animAlphaMenu);

              bgAlphaLayer2.setAlpha(0.5f);
              bgAlphaLayer3.setAlpha(0.5f);
              
              menuOpen = true;
          }
      }
  }
  
  
  /**
   * Quick-link page. It shows four expandable groups (recent history, bookmarks, top sites,
   * education) and opens the tapped entry. An ad banner is loaded when the view is created.
   */
  public static class rudy3 extends Fragment {
	    ExpandableListView expListView;
	    ExpandableListAdapter listAdapter;
	    HashMap<String, List<String>> listDataChild;
	    List<String> listDataHeader;
	    Boolean tabs=false;

	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        View view = inflater.inflate(R.layout.depan3, container, false);
	        AdView adView = (AdView) view.findViewById(R.id.adView3);
	        adView.loadAd(new AdRequest.Builder().build());
	        // Each fragment reads the tabs flag from the host activity's intent itself, with the
	        // same null-extras fallback as the activity.
	        try{
	            boolean  tabk = getActivity().getIntent().getExtras().getBoolean("tabs");
	               tabs = tabk;
	              }catch (Exception e){
	                tabs = false;
	        }
	        expListView = (ExpandableListView) view.findViewById(R.id.depan3ExpandableListView1);
	        prepareListData();
	        listAdapter = new ExpandableListAdapter(getActivity(), listDataHeader, listDataChild);
	        expListView.setAdapter(listAdapter);
	        expListView.setOnChildClickListener(new QuickLinkChildClickListener());
	        return view;
	    }

	    /**
	     * Builds the header list and the map from header title to child list. The header strings
	     * double as map keys, so two groups with the same title would share one entry.
	     */
	    private void prepareListData() {
	        listDataHeader = new ArrayList<String>();
	        listDataChild = new HashMap<String, List<String>>();
	        listDataHeader.add("History");
	        listDataHeader.add("Bookmark");
	        listDataHeader.add("Top Sites");
	        listDataHeader.add("Education");
	        List<String> recent = new ArrayList<String>();
	        TinyDB tb = new TinyDB(getActivity());
	        // Display titles come from "history2", while the click handler reads URLs from
	        // "history". The same child position is used in both, so the two lists are treated as
	        // aligned by index.
	        ArrayList<String> historyTitles = tb.getList("history2");
	        //at most the first twelve history entries
	        for(int i=0;i<historyTitles.size();i++){
	            recent.add(historyTitles.get(i));
	            // The check runs after each add. Index 11 is added and then the loop breaks, so at
	            // most twelve entries are kept; a shorter list is copied whole.
	            if(i>10){
	                break;
	            }
	        }
	        List<String> bookmarks = new ArrayList<String>();
	        // Stored bookmark titles come first, followed by the built-in bookmark array. The
	        // click handler builds its URL list in the same order from "listbook2" and bookmark2,
	        // so the position lines up.
	        bookmarks = tb.getList("listbook");
	        bookmarks.addAll(Arrays.asList(getResources().getStringArray(R.array.bookmark)));
	        List<String> topSites = Arrays.asList(getResources().getStringArray(R.array.top));
	        List<String> eduSites = Arrays.asList(getResources().getStringArray(R.array.edu));
	        listDataChild.put(listDataHeader.get(0), recent);
	        listDataChild.put(listDataHeader.get(1), bookmarks);
	        listDataChild.put(listDataHeader.get(2), topSites);
	        listDataChild.put(listDataHeader.get(3), eduSites);
	    }

	    /**
	     * Adapter over the header list and the header-to-children map. Group and child ids are
	     * simply their positions, and hasStableIds returns false to match.
	     */
	    public class ExpandableListAdapter extends BaseExpandableListAdapter {
	        private Context _context;
	        private List<String> _listDataHeader;
	        private HashMap<String, List<String>> _listDataChild;

	        public ExpandableListAdapter(Context context, List<String> listDataHeader,
	                HashMap<String, List<String>> listChildData) {
	            _context = context;
	            _listDataHeader = listDataHeader;
	            _listDataChild = listChildData;
	        }

	        @Override
	        public Object getChild(int groupPosition, int childPosititon) {
	            return _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosititon);
	        }

	        @Override
	        public long getChildId(int groupPosition, int childPosition) {
	            return childPosition;
	        }

	        @Override
	        public View getChildView(int groupPosition, int childPosition,
	                boolean isLastChild, View convertView, ViewGroup parent) {
	            String childText = (String) getChild(groupPosition, childPosition);
	            if (convertView == null) {
	                LayoutInflater infalInflater = (LayoutInflater) _context
	                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                convertView = infalInflater.inflate(R.layout.list_item, null);
	            }
	            TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
	            txtListChild.setText(childText);
	            return convertView;
	        }

	        @Override
	        public int getChildrenCount(int groupPosition) {
	            return _listDataChild.get(_listDataHeader.get(groupPosition)).size();
	        }

	        @Override
	        public Object getGroup(int groupPosition) {
	            return _listDataHeader.get(groupPosition);
	        }

	        @Override
	        public int getGroupCount() {
	            return _listDataHeader.size();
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
	                LayoutInflater infalInflater = (LayoutInflater) _context
	                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                convertView = infalInflater.inflate(R.layout.list_group, null);
	            }
	            TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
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

	    /**
	     * Rebuilds the URL lists on each click, in the same order as the displayed lists. It then
	     * takes the URL at childPosition for the tapped group and sends it through the same
	     * open-or-return path.
	     */
	    class QuickLinkChildClickListener implements ExpandableListView.OnChildClickListener {
	        @Override
	        public boolean onChildClick(ExpandableListView parent, View v,
	                int groupPosition, int childPosition, long id) {
	            // bookmark2 holds the URLs for the bookmark titles shown from the bookmark array,
	            // matched by position.
	            List<String> bookmarkUrls = Arrays.asList(getResources().getStringArray(R.array.bookmark2));
	            List<String> recentUrls = new ArrayList<String>();
	            List<String> topSites = Arrays.asList(getResources().getStringArray(R.array.top));
	            List<String> eduSites = Arrays.asList(getResources().getStringArray(R.array.edu));
	            TinyDB tb = new TinyDB(getActivity());
	            ArrayList<String> bookmarks = tb.getList("listbook2");
	            bookmarks.addAll(bookmarkUrls);
	            ArrayList<String> historyUrls = tb.getList("history");
	            // Uses the same twelve-entry cut as prepareListData, so any visible history row
	            // has a matching URL.
	            for(int k=0;k<historyUrls.size();k++){
	                recentUrls.add(historyUrls.get(k));
	                if(k>10){
	                    break;
	                }
	            }
	            if(groupPosition == 0){
	                Intent myIntent = new Intent(getActivity(), launcer.class);
	                tb.putString("last",recentUrls.get(childPosition));
	                myIntent.putExtra("Openurl",recentUrls.get(childPosition));
	                if(tabs){
	                    getActivity().setResult(Activity.RESULT_OK,myIntent);
	                    getActivity().finish();
	                }else{
	                    startActivity(myIntent);
	                }
	            }else if(groupPosition == 1){
	                Intent myIntent = new Intent(getActivity(), launcer.class);
	                tb.putString("last",bookmarks.get(childPosition));
	                myIntent.putExtra("Openurl",bookmarks.get(childPosition));
	                if(tabs){
	                    getActivity().setResult(Activity.RESULT_OK,myIntent);
	                    getActivity().finish();
	                }else{
	                    startActivity(myIntent);
	                }
	            }else if(groupPosition == 2){
	                Intent myIntent = new Intent(getActivity(), launcer.class);
	                tb.putString("last","http://"+topSites.get(childPosition));
	                myIntent.putExtra("Openurl","http://"+topSites.get(childPosition));
	                if(tabs){
	                    getActivity().setResult(Activity.RESULT_OK,myIntent);
	                    getActivity().finish();
	                }else{
	                    startActivity(myIntent);
	                }
	            }else if(groupPosition == 3){
	                Intent myIntent = new Intent(getActivity(), launcer.class);
	                tb.putString("last","http://"+eduSites.get(childPosition));
	                myIntent.putExtra("Openurl","http://"+eduSites.get(childPosition));
	                if(tabs){
	                    getActivity().setResult(Activity.RESULT_OK,myIntent);
	                    getActivity().finish();
	                }else{
	                    startActivity(myIntent);
	                }
	            }
	            // Returning false leaves the click to the list's default handling after the page
	            // has been opened or returned.
	            return false;
	        }
	    }
  }
  
  
  /**
   * News page. It shows the titles, descriptions and lead image saved by the last successful
   * fetch, and starts a background thread that downloads and parses the RSS feed and stores new
   * data for the next time the view is built.
   */
  public static class rudy2 extends Fragment {
	    ArrayList<String> titles;
	    ArrayList<String> links;
	    ArrayList<String> descriptions;
	    Bitmap thumbnail,imageBitmap,adsi;
	    /**
	     * Guards against starting a second fetch on the same fragment. It is cleared when a fetch
	     * starts and set again only when the request fails.
	     */
	    boolean fetchPending = true;
	    String bodyHtml;
	    ArrayList<String> item  = new ArrayList<String>();
	    ArrayList<String> item2  = new ArrayList<String>();
	    ArrayList<String> item3  = new ArrayList<String>();
	    ArrayList<String> item4  = new ArrayList<String>();
	    ArrayList<String> item5  = new ArrayList<String>();
	    Boolean tabs=false;
	    LinearLayout bgLayout;
	   
	    @SuppressLint("NewApi")
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {	
	    		
	    	// Titles, links and descriptions are read from stored lists written by th. Before any
	    	// fetch succeeds, these lists start empty.
	    	TinyDB tb = new TinyDB(getActivity());
	    	titles = tb.getList("item");
		    links = tb.getList("item2");
		    descriptions = tb.getList("item4");
		    try{
		    	File storagePath = Environment.getExternalStorageDirectory();
		    	// Both images are read from external storage; the catch keeps a read failure from
		    	// stopping the view from being built.
		    	imageBitmap= tb.getImage(storagePath+"/fone/image.png");
		    	adsi= tb.getImage(storagePath+"/fone/ads.png");
		    }catch(Exception e){
		    		
		    }
	        View view = inflater.inflate(R.layout.depan2, container, false);
	        ListView listView = (ListView) view.findViewById(R.id.depan2ListView1);
	        // The adapter gets the cached titles as its items, with the descriptions and lead
	        // image as side data; any failure leaves the list without an adapter.
	        try{
	        	Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "font2.ttf");
		        news news = new news(getActivity(),titles,imageBitmap,descriptions,myTypeface);
		        listView.setAdapter(news);
	        }catch(Exception e){
	        
	        }
	        try{
	            boolean  tabk = getActivity().getIntent().getExtras().getBoolean("tabs");
	               tabs = tabk;
	              }catch (Exception e){
	                tabs = false;
	                                
	        }
	
	        listView.setOnItemClickListener(new NewsItemClickListener());
	
	         // The network read must run off the main thread, so th does it and writes only fields
	         // and TinyDB, never views.
	         try { 
	             if (fetchPending) {
	                 // cleared while a fetch runs, so a recreated page view starts no second one
	                 fetchPending = false;
	                 // following network operation must not be in UI thread, otherwise NetworkOnMainThreadException 
	                 th rft = new th();
	                 rft.start();
	             }
	         }   catch(Exception e) {

	         }

	        return view;
	    }
	    
	    /**
	     * Row adapter for the news list. Each call inflates a new row. Position 0 becomes a banner
	     * with the lead image behind its title; other rows show a title with the description at
	     * the same index.
	     */
	    public class news extends ArrayAdapter<String> {
	    	Typeface face;
	    	Bitmap a;
	    	ArrayList<String> des;
	    	public news(Context context,ArrayList<String> data,Bitmap b,ArrayList<String> c,Typeface d) {
		        super(context, R.layout.news, data);
		        a=b;
		        des = c;
		        face=d;
		    }

		    @Override
		    public View getView(int position, View convertView, ViewGroup parent) {

		        View customView = LayoutInflater.from(getContext())
		                .inflate(R.layout.news, parent, false);
		        String singleItem = getItem(position);
		        LinearLayout lb = (LinearLayout) customView.findViewById(R.id.lbg);
		        LinearLayout ln = (LinearLayout) customView.findViewById(R.id.newsLinearLayout1);
		        // The first feed item is shown as a banner over the saved image, and the plain
		        // title row is hidden. An exception here is caught, leaving whatever was set
		        // before it failed.
		        if(position == 0){
		        	try{
		        	lb.setVisibility(View.VISIBLE);
		            lb.setBackground(new BitmapDrawable(getResources(),a));  
		        	TextView tbg = (TextView) customView.findViewById(R.id.tbg);
			        tbg.setText(singleItem);
			        tbg.setTypeface(face);	       
			        ln.setVisibility(View.GONE); 
		        }catch(Exception e){
		        
		        }
		        }else{
		        	ln.setVisibility(View.VISIBLE);
			        TextView text = (TextView) customView.findViewById(R.id.newsTextView1);
			        text.setText(singleItem);
			        text.setTypeface(face);
			        TextView text2 = (TextView) customView.findViewById(R.id.newsTextView2);
			        // Descriptions are read by the row position, so this list must be at least as
			        // long as the titles list.
			        text2.setText(des.get(position));
			        text2.setTypeface(face);
			        lb.setVisibility(View.GONE); 
		         
		        }

		        return customView;
		    }
		}

	    /**
	     * Opens the link stored at the tapped position. links and titles are both loaded from the
	     * store, so a row's position picks its own link.
	     */
	    class NewsItemClickListener implements AdapterView.OnItemClickListener {
	        
	    	@Override
	        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
	    		Intent myIntent = new Intent(getActivity(), launcer.class);
	            TinyDB tindb = new TinyDB(getActivity());
	            myIntent.putExtra("Openurl",links.get(position));
	            tindb.putString("last",links.get(position));
	            if(tabs){
	            	  getActivity().setResult(Activity.RESULT_OK,myIntent);
	            	  getActivity().finish();
	              }else{
	            	  startActivity(myIntent);
	              }
	           
	        }

	    }


	    /**
	     * Downloads and decodes one image. Any exception, whether a bad URL, a network error or a
	     * stream failure, returns null instead of throwing.
	     */
	    public static Bitmap getBitmapFromURL(String src) {
	        try {
	            URL url = new URL(src);
	            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	            connection.setDoInput(true);
	            connection.connect();
	            InputStream input = connection.getInputStream();
	            Bitmap myBitmap = BitmapFactory.decodeStream(input);
	            input.close();
	            connection.disconnect();
	            return myBitmap;
	        } catch (Exception e) {

	            return null;
	        }
	    } 
	    
	    /**
	     * Background fetch. It downloads the feed, splits it into items, pulls out the title,
	     * link, image URL and description of each item with regexes, downloads the first image and
	     * saves everything to TinyDB. The lists and fetchPending are fields shared with the
	     * fragment.
	     */
	    public class th extends Thread { 
	        @Override 
	        public void run() {

	            try {
	                HttpClient client = new DefaultHttpClient();
	                HttpGet request = new HttpGet("http://rss.detik.com/index.php/detikcom");
	                HttpResponse response = client.execute(request);
	                bodyHtml = EntityUtils.toString(response.getEntity());
	            } catch (Exception e) {
	                // On a failed request nothing is parsed or stored, so the cached news stays,
	                // and fetchPending is set again so the next page creation fetches again.
	                bodyHtml = "no data";
	                fetchPending = true;
	                return;
	            }

	            // DOTALL lets an item span many lines. The lazy match stops at the first closing
	            // tag, so each item becomes one entry.
	            Pattern pItem = Pattern.compile("<item>(.*?)</item>", Pattern.DOTALL);
	            Matcher m = pItem.matcher(bodyHtml);
	            while ( m.find() ) {
	                item.add(m.group());
	            }
	            
	            
	            // These patterns have no DOTALL, so a title, link or description that spans a line
	            // break is not found within its item.
	            Pattern pTitle = Pattern.compile("<title>(.*?)</title>");
                Pattern pLinks = Pattern.compile("<link>(.*?)</link>");
                Pattern pImage = Pattern.compile("<enclosure url=\"(.*?)\"");
                Pattern pdes = Pattern.compile("<description>(.*?)</description>");
	            
	            // Each found tag appends to its own list, and a missing tag appends nothing. The
	            // title, link and image lists stay aligned by index only when every item has each
	            // tag. item5 gets exactly one entry per item.
	            for (int i=0; i< item.size(); i++) {
	                String text2 = item.get(i);
	                m = pTitle.matcher(text2);
	                if ( m.find() ) {
	                    String title = m.group().replace("<title>", "").replace("</title>", "");
	                    item2.add(title);
	                } 
	                
	                m = pLinks.matcher(text2);
	                if ( m.find() ) {
	                    String link = m.group().replace("<link>", "").replace("</link>", "");
	                    item3.add(link);
	                }
	                
	                m = pImage.matcher(text2);
	                if ( m.find() ) {
	                    // group() contains the opening text as well. For example, `<enclosure
	                    // url="a.jpg"` first loses `<enclosure url="` and then the closing quote,
	                    // which leaves a.jpg.
	                    String embed = m.group().replace("<enclosure url=\"", "").replace("\"", "");
	                    item4.add(embed);
	                }
	                
	                // Starts empty so an item with no description still adds an empty string to
	                // item5.
	                String description = "";
	                m = pdes.matcher(text2);
	                if ( m.find() ) {
	                    // Escaped markup is turned into <data> tags so the next pattern can find
	                    // it. For example, "&lt;img /&gt;Story" becomes "<data>img /</data>Story"
	                    // and then "Story".
	                    description = m.group().replace("<description>", "").replace("</description>", "").replace("&lt;","<data>").replace("&gt;","</data>");
	                }
	                // strip the first escaped markup block from the description
	                m = Pattern.compile("<data>(.*?)</data>").matcher(description);
	                if(m.find()){
	                	item5.add(description.replace(m.group(), ""));
	                }else{
	                	item5.add(description);
	                }
	                
	                
	            }
	            
	            // Only the first item's image is fetched. With no items, get(0) throws and the
	            // catch leaves thumbnail as it was.
	            try {
	 	           thumbnail = getBitmapFromURL(item4.get(0));
	 	        } catch (Exception e) {
	
	 	        }
		     	// Stores titles under "item", links under "item2", image URLs under "item3" and
		     	// descriptions under "item4". onCreateView reads "item", "item2" and "item4" back
		     	// on the next view creation.
		     	try{
		     		 TinyDB tb = new TinyDB(getActivity());
		     		 tb.putList("item", item2);
		     		 titles=item2;
		     		 tb.putList("item2", item3);
		     		 tb.putList("item3", item4);
		     		 tb.putList("item4", item5);
			         tb.putImagePNG("fone", "image.png", thumbnail);
			         // fetchPending was cleared when this fetch started; only a failed request
			         // sets it again.
			         fetchPending = false;
			        }catch(Exception e){
			
			        }            
	        }
	  }
	}


	  /**
	   * Speed-dial page. It shows a grid of the open-tab thumbnails passed by the caller, above a
	   * grid of saved shortcuts that ends with an "Add New" tile. Taps pick a tab, delete one,
	   * open a shortcut or add a shortcut.
	   */
	  public static class rudy extends Fragment {
		  GridView gridview,gridTabs;
		  ImageView imgs;
		  //gridadapter
		  Img gridadap;
		  /**
		   * The built-in arrays are copied first into the combined lists; they are empty here, so
		   * the grid starts with the stored shortcuts.
		   */
		  int[] image = {};
		  String[] url = {};
		  String[] text = {};
		  ArrayList<Integer> image3  = new ArrayList<Integer>();
		  ArrayList<String> url3 = new ArrayList<String>();
		  ArrayList<String> text3 = new ArrayList<String>();
		  ArrayList<Integer> image2 = new ArrayList<Integer>();
		  ArrayList<String> url2 = new ArrayList<String>();
		  ArrayList<String> text2 = new ArrayList<String>();
		  Boolean tabs=false;
		  /**
		   * Number of open tabs passed in the "TabsData" extra; tabIds, from "f2", gives the
		   * thumbnail file id for each.
		   */
		  int CurTabs=0;
		  ArrayList<Bitmap> TabsImage  = new ArrayList<Bitmap>();
		  ArrayList<Integer> tabIds=new ArrayList<Integer>();
		  
		  @Override
		    public View onCreateView(LayoutInflater inflater, ViewGroup container,
		            Bundle savedInstanceState) {
		        View view = inflater.inflate(R.layout.depan, container, false);
		        
		        FragmentActivity bagasi=getActivity();
		        TinyDB tb = new TinyDB(bagasi);
		        
		        try{
		            boolean  tabk = getActivity().getIntent().getExtras().getBoolean("tabs");
		               tabs = tabk;
		              }catch (Exception e){
		                tabs = false;
		                
		        }
		        
		        LinearLayout t = (LinearLayout) view.findViewById(R.id.depanLinearLayout1);
		        // The tab strip is shown only in tab mode. Otherwise any leftover thumbnails in
		        // the folder are deleted, because no tab list comes with the intent.
		        if(tabs){
		        	t.setVisibility(View.VISIBLE);
		        }else{
		        	String path = Environment.getExternalStorageDirectory()+"/fone/tumbnail";
		        		
		        		File dir = new File(path);
		        		if(dir.isDirectory())
		        		{
		        		        String[] children = dir.list();
		        		        for (int i = 0; i < children.length; i++)
		        		        {
		        		                new File(dir, children[i]).delete();
		        		        }
		        		}
		        }
		        
		        
		        // Without these extras CurTabs stays 0, so the thumbnail loop below does nothing.
		        try{
		        CurTabs=getActivity().getIntent().getExtras().getInt("TabsData");
		        tabIds = getActivity().getIntent().getExtras().getIntegerArrayList("f2");
		        }catch(Exception e){
		        
		        }

		        File storagePath = Environment.getExternalStorageDirectory();
		       
		       // Loads one thumbnail per tab from "<id>.jpg". For example, tabIds [4, 7] with
		       // CurTabs 2 loads 4.jpg and then 7.jpg, in the order the caller gave.
		       for(int k=0;k<CurTabs;k++){
		        	TabsImage.add(getImgPath(storagePath+"/fone/tumbnail/"+tabIds.get(k)+".jpg"));
		        }
		        
		        gridTabs= (GridView) view.findViewById(R.id.gridviewTabs);
		        gridTabs.setAdapter(new ImgTabs(getActivity(),TabsImage));
		        gridTabs.setOnItemClickListener(new TabsItemClickListener());
		       
		        
		        
		        
		        // Saved shortcuts are kept as three parallel lists of URL, title and icon id. The
		        // grid reads title and icon by position, and the click handler reads the URL by
		        // the same position.
		        url3=tb.getList("speedurl");
		        text3=tb.getList("speedtext");
		        image3=tb.getListInt("speedimage");      
		        //adding arraylist
		        for(int i=0;i<image.length;i++){
		            image2.add(image[i]);
		            url2.add(url[i]);
		            text2.add(text[i]);
		                           }
		          image2.addAll(image3);
		          url2.addAll(url3);
		          text2.addAll(text3);
		          //adding new add
		          image2.add(R.drawable.adds);
		          url2.add("fone://add");
		          text2.add("Add New");
			      gridview = (GridView) view.findViewById(R.id.gridview);      
			      Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "font2.ttf");
			      gridadap = new Img(bagasi, text2, image2,myTypeface);
			      gridview.setAdapter(gridadap);
			      gridadap.notifyDataSetChanged();
			      gridview.invalidateViews();
			  
					        
					gridview.setOnItemClickListener(new SpeedDialItemClickListener());
				return view;
		  }
		  
		  /**
		   * Decodes the image file at the path; BitmapFactory returns null when the file is
		   * missing or cannot be decoded.
		   */
		  public Bitmap getImgPath(String path){
			  File imgFile = new  File(path);
			  Bitmap myBitmap;
			  myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
			  return myBitmap;
		  }
		  
		  
		  /**
		   * Adapter for the tab thumbnails. Each cell shows the bitmap at its position, with a
		   * delete icon that returns the position to the caller.
		   */
		  public class ImgTabs extends BaseAdapter {
			    private Context mContext;
			    ArrayList<Bitmap> image;

			    public ImgTabs(Context c , ArrayList<Bitmap> arr){
			      mContext = c;
			      image = arr;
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
			      LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(
			              Context.LAYOUT_INFLATER_SERVICE);
			      View gridView;
			      if (convertView == null) {
			        gridView = inflater.inflate(R.layout.tabsgrid, null);
			      } else {
			        gridView = convertView;
			      }
			      LinearLayout linearbg = (LinearLayout) gridView
			              .findViewById(R.id.tabsI);
			      ImageView delete = (ImageView) gridView
			              .findViewById(R.id.tabsgridImageView1);
			      // Bound on every call, so a reused cell shows and deletes its current position.
			      linearbg.setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(), image.get(position)));
			      //delete
			      delete.setOnClickListener(new DeleteTabClickListener(position));
			      return gridView;
			    }

			    /**
			     * Saves the tab position under "DeleteTabs", finishes with result code 9, and
			     * leaves the caller to remove that tab.
			     */
			    class DeleteTabClickListener implements View.OnClickListener{
			        private final int position;

			        DeleteTabClickListener(int position) {
			            this.position = position;
			        }

			        public void onClick(View view) {
			        TinyDB tindb = new TinyDB(getActivity());
			        tindb.putInt("DeleteTabs", position);
			        Intent myIntent = new Intent(getActivity(), launcer.class);
		            getActivity().setResult(9,myIntent);
		            getActivity().finish();
			        
			        }
			    }
			  }
		  
		  /**
		   * Selecting a tab saves its position under "LastClick" and finishes with
		   * RESULT_CANCELED. This result code tells the caller to switch tabs rather than open a
		   * URL.
		   */
		  class TabsItemClickListener implements AdapterView.OnItemClickListener {
              @SuppressLint("NewApi")
			@Override
			  public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
				  Intent myIntent = new Intent(getActivity(), launcer.class);
				  TinyDB tindb = new TinyDB(getActivity());
				  tindb.putInt("LastClick", position);
				  getActivity().setResult(Activity.RESULT_CANCELED,myIntent);
		            getActivity().finish();
			  }
			}
	  
		  
		  /**
		   * Adapter for the speed-dial grid over parallel title and icon lists. Unlike Img2, it
		   * rebinds text and icon on every call, so recycled cells show their current position.
		   */
		  public class Img extends BaseAdapter {
			    private Context mContext;
			    ArrayList<String> text;
		        ArrayList<Integer> image;
		        Typeface face;

			    public Img(Context c, ArrayList<String> t, ArrayList<Integer> i,Typeface fe) {
			      mContext = c;
			      text = t;
			      image = i;
			      face = fe;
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
			    	
			      LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(
			              Context.LAYOUT_INFLATER_SERVICE);
			      View gridView;
			      if (convertView == null) {
			        gridView = inflater.inflate(R.layout.grid, null);
			      } else {
			        gridView = convertView;
			      }
			      TextView textView = (TextView) gridView.findViewById(R.id.grid_text);
			      ImageView imageView = (ImageView) gridView
			              .findViewById(R.id.grid_image);
			      textView.setText(text.get(position));
			      textView.setTypeface(face);
			      imageView.setImageResource(image.get(position));
			      return gridView;
			    }
			  }
		  
		  /**
		   * Opens the tapped shortcut, or shows the add dialog for the trailing "Add New" tile.
		   * The dialog uses the platform fragment manager because addspd is a platform
		   * DialogFragment.
		   */
		  class SpeedDialItemClickListener implements AdapterView.OnItemClickListener {
		        @SuppressLint("NewApi")
				@Override
		        public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
		            Intent myIntent = new Intent(getActivity(), launcer.class);
		            FragmentActivity bagasi=getActivity();
			        TinyDB tb = new TinyDB(bagasi);
		            if(url2.get(position).startsWith("fone://add")){		    
		            new addspd().show(getActivity().getFragmentManager(),"");
		            }else{
		        	tb.putString("last",url2.get(position).toString());
		            myIntent.putExtra("Openurl",url2.get(position).toString());
		              if(tabs){
		            	  getActivity().setResult(Activity.RESULT_OK,myIntent);
		            	  getActivity().finish();
		              }else{        	
		            	  startActivity(myIntent);
		              }
		            }
		        }
		    }

		  
		  /**
		   * Dialog that asks for a title (ed1) and a URL (ed2) and appends them as a new
		   * speed-dial entry. Touching outside does not cancel it.
		   */
		  public class addspd extends DialogFragment {
			  EditText ed1,ed2;
			  View e;
			  @Override
			  public Dialog onCreateDialog(Bundle savedInstanceState) {
			      // Use the Builder class for convenient dialog construction
			      AlertDialog.Builder  builder = new AlertDialog.Builder(getActivity());
			      builder.setTitle("Add Speed Dial");
			      builder.setPositiveButton("Add", new AddSpeedDialOkListener());
			      
			      LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			      e = inflater.inflate(R.layout.add,null);
			      ed1 = (EditText) e.findViewById(R.id.addEditText1);
				  ed2 = (EditText) e.findViewById(R.id.addEditText2);   
			      builder.setView(e);
			       final AlertDialog dialog =builder.create();
			      dialog.setCanceledOnTouchOutside(false);
			      return dialog;
			      }
			  /**
			   * Reads the three stored lists, appends the new title, URL and a random icon to them
			   * together so they stay parallel, and writes them back. It then starts the settings
			   * screen and ends the process.
			   */
			  class AddSpeedDialOkListener implements DialogInterface.OnClickListener {
					@Override
					public void onClick(DialogInterface dialog, int which) {
	            		
					Activity bagasi=getActivity();
					TinyDB tb2 = new TinyDB(bagasi);
	            	ArrayList<Integer> image3  = new ArrayList<Integer>();
	            	ArrayList<String> url3 = new ArrayList<String>();
	            	ArrayList<String> text3 = new ArrayList<String>();
	            	image3=tb2.getListInt("speedimage");
	            	url3=tb2.getList("speedurl");
	                text3=tb2.getList("speedtext");
	            	//random image
	            	Random r = new Random();
	            	// nextInt(3) gives 0 to 2, so i1 is 1 to 3 and i1-1 is always a valid index.
	            	// For example, a draw of 2 gives i1 3, which picks ibk3.
	            	int i1 = r.nextInt(3) + 1;
	            	int[] image34 = {R.drawable.ibk1,R.drawable.ibk2,R.drawable.ibk3};  
	            	int rnd = image34[i1-1];            	
	            	image3.add(rnd);
	                url3.add(ed2.getText().toString());
	            	text3.add(ed1.getText().toString());

	            			tb2.putListInt("speedimage", image3);
	            			tb2.putList("speedurl", url3);
	            			tb2.putList("speedtext", text3);
	            			Toast.makeText(getActivity(), "Done", Toast.LENGTH_LONG).show();
	            			Activity s = getActivity();
	            			Intent MyIntent = new Intent(s, seting.class);
	                      	startActivity(MyIntent);
	                      	// The process exits right after starting settings, so this page is
	                      	// built again, with the new entry, the next time it is shown.
	                      	System.exit(0);
						}
					}
					} 
			  }

  /**
   * Runs before onCreate, so the wallpaper table exists when onCreate indexes it. Its ten entries
   * are the valid values of the "wallpaper" index.
   */
  public depan(){
	  wallpapers = new int[]{R.drawable.bg,R.drawable.bg2,R.drawable.bg3,R.drawable.bg4,R.drawable.bg5,R.drawable.bg6,R.drawable.bg7,R.drawable.bg8,R.drawable.bg9,R.drawable.bg10};
  }
  
  /**
   * Decodes the wallpaper file at the path and returns null when BitmapFactory cannot read it.
   */
  public Bitmap getImgPath(String path){
	  File imgFile = new  File(path);
	  Bitmap myBitmap;
	  myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
	  return myBitmap;
  }
  
  /**
   * Back first closes an open menu with the same animations as the up button. With the menu
   * closed, it finishes this screen.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
          switch (keyCode) {
          case KeyEvent.KEYCODE_BACK:
              if (menuOpen) {
                  
                  Animation rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
                   upButton.startAnimation(rotate);
                  
                  Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slidedown);
                  menuLayout.startAnimation(slide);
                  popLayout.setVisibility(View.VISIBLE);
                  upButton.setRotation(0f);
                  menuLayout.setVisibility(View.GONE);
                  //close layer
                  Animation animAlphaMenu = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpa2);
                  bgAlphaLayer2.setAnimation(animAlphaMenu);
                  bgAlphaLayer3.setAnimation(animAlphaMenu);

                  bgAlphaLayer2.setAlpha(0f);
                  bgAlphaLayer3.setAlpha(0f);
                  
                  menuOpen = false;
              }
              else {
                 finish();
              }

              // Returning true consumes the back press in both branches, so the default back
              // handling never runs as well.
              return true;
          }
      }

      // Every key other than back, and every action other than key-down, goes to the default
      // handling.
      return super.onKeyDown(keyCode, event);
  }
  
}
