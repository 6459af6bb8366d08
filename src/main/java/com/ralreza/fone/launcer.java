/*
 * Runs a tabbed web browser: the activity holds one ViewPager whose pages are wb fragments, and
 * each wb wraps its own WebView with a toolbar, an address panel, a tab grid and download dialogs.
 * Three parallel lists (fragments, tabIds, tabUrls) are indexed by pager position, and the int
 * page holds their length, so every add or remove touches all four in step. A load goes from the
 * address bar or a history or bookmark result into the WebView. Its client callbacks then write a
 * JPEG thumbnail named by the tab id, push onto three parallel history lists in TinyDB and record
 * the tab's URL. Tabs are added or closed through results from depan (request 12) or through the
 * grid's close icons, which set NewTabs so the adapter rebuilds its pages. Downloads pass from the
 * WebView's listener through choice, size and optional date and time dialogs, then go to
 * DownloadManager or to an AlarmManager alarm.
 */
package com.ralreza.fone;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.LogCatBroadcaster;

public class launcer extends FragmentActivity{

	/**
	 * Pager pages in display order; position i here matches position i in tabIds and tabUrls.
	 */
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	pager adapter;
	ViewPager viewPager;
	/**
	 * Random id of each tab, which is also the wb's numberTabs; it names the tab's thumbnail file
	 * and is searched with indexOf to find the tab's slot after removals shift positions.
	 */
	ArrayList<Integer> tabIds = new ArrayList<Integer>();
	/**
	 * Last finished URL of each tab, filled by onPageFinished; starts as an empty string until the
	 * tab's first page completes.
	 */
	ArrayList<String> tabUrls = new ArrayList<String>();
	boolean tabsDeleted = false;
	/**
	 * Set when a tab is removed and cleared when one is added; while true, onCreateView reloads a
	 * rebuilt fragment from its own entry in tabUrls instead of the shared "last" preference.
	 */
	boolean tabsChanged = false;
	/**
	 * Number of open tabs; it is the adapter's count, the counter shown in each toolbar, and the
	 * loop bound in refreshtabs, so it must equal fragments.size().
	 */
	int page=1;
	/**
	 * True only between the start of a tab removal and the matching notifyDataSetChanged, so that
	 * getItemPosition asks the pager to drop and re-request every page.
	 */
	boolean NewTabs=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
        LogCatBroadcaster.start(this);
		// the tabs are inner fragments that cannot be made again; onCreate opens a fresh first tab
		super.onCreate(null);
		setContentView(R.layout.launcer);
		TinyDB prefs =new TinyDB(launcer.this);
		viewPager = (ViewPager)findViewById(R.id.view_pager2);
		adapter = new pager(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setSaveEnabled(false); // nor does the pager look for the old tabs
		// A stored "Transition" value of 1 turns on the zoom-out effect; any other value keeps the
		// pager's plain slide.
		if(prefs.getInt("Transition")==1){
			 viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		}
		// The first tab gets a fresh id in 0..99998, which ties this fragment to its thumbnail
		// file and its slot in tabUrls.
		int numofTabs=random();
		fragments.add(new wb(numofTabs));
		tabIds.add(numofTabs);
		tabUrls.add("");
	}
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {

		    if (event.getAction() == KeyEvent.ACTION_DOWN){
			 return false;
		}
		return false;
		}
	 
	 /**
	  * State-pager adapter that serves tabs straight from the activity's fragments list; its count
	  * and its positions follow page and NewTabs, not the list itself.
	  */
	 private class pager extends FragmentStatePagerAdapter{
		 public pager(FragmentManager fm) {
				super(fm);
			}

		 @Override
		public int getCount() {
			
			return page;
		}

		@Override
		public int getItemPosition(Object object) {
			if(NewTabs){
				return POSITION_NONE;
				}else{
				return POSITION_UNCHANGED;
				}
		}

		@Override
		public Fragment getItem(int index) {
			
			return fragments.get(index);
		}
	 }
	 /**
	  * Random.nextInt(99999) yields 0 through 99998; the result serves as a tab id and as a
	  * PendingIntent request code.
	  */
	 public int random(){
			Random fRand = new Random();
			int newjum=fRand.nextInt(99999);
			return newjum;
	    }
	 public class DepthPageTransformer implements ViewPager.PageTransformer {
		    private static final float MIN_SCALE = 0.75f;

		    /**
		     * Worked case: at position 0.5 the page gets alpha 0.5 and scale 0.75 + 0.25 * 0.5 =
		     * 0.875, and it is shifted left by half its width so it stays under the incoming page.
		     */
		    public void transformPage(View view, float position) {
		        int pageWidth = view.getWidth();

		        if (position < -1) { // [-Infinity,-1)
		            // This page is way off-screen to the left.
		            view.setAlpha(0);

		        } else if (position <= 0) { // [-1,0]
		            // Use the default slide transition when moving to the left page
		            view.setAlpha(1);
		            view.setTranslationX(0);
		            view.setScaleX(1);
		            view.setScaleY(1);

		        } else if (position <= 1) { // (0,1]
		            // Fade the page out.
		            view.setAlpha(1 - position);

		            // Counteract the default slide transition
		            view.setTranslationX(pageWidth * -position);

		            // Scale the page down (between MIN_SCALE and 1)
		            float scaleFactor = MIN_SCALE
		                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
		            view.setScaleX(scaleFactor);
		            view.setScaleY(scaleFactor);

		        } else { // (1,+Infinity]
		            // This page is way off-screen to the right.
		            view.setAlpha(0);
		        }
		    }
		}
	 /**
	  * Shrinks and fades the pages beside the centre one; scale never drops below 0.85 and alpha
	  * never drops below 0.5 while a page is within one width of the centre.
	  */
	 public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
		    private static final float MIN_SCALE = 0.85f;
		    private static final float MIN_ALPHA = 0.5f;

		    public void transformPage(View view, float position) {
		        int pageWidth = view.getWidth();
		        int pageHeight = view.getHeight();

		        if (position < -1) { // [-Infinity,-1)
		            // This page is way off-screen to the left.
		            view.setAlpha(0);

		        } else if (position <= 1) { // [-1,1]
		            // Modify the default slide transition to shrink the page as well
		            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
		            // With a 1000 by 2000 page at position 0.1, scale is max(0.85, 0.9) = 0.9,
		            // vertMargin 2000 * 0.1 / 2 = 100, horzMargin 1000 * 0.1 / 2 = 50, and alpha
		            // 0.5 + (0.05 / 0.15) * 0.5, about 0.67.
		            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
		            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
		            // The shift pulls the shrunken page back toward the centre: pages on the left
		            // move right by horzMargin - vertMargin / 2, and pages on the right move left
		            // by the same amount.
		            if (position < 0) {
		                view.setTranslationX(horzMargin - vertMargin / 2);
		            } else {
		                view.setTranslationX(-horzMargin + vertMargin / 2);
		            }

		            // Scale the page down (between MIN_SCALE and 1)
		            view.setScaleX(scaleFactor);
		            view.setScaleY(scaleFactor);

		            // Fade the page relative to its size.
		            view.setAlpha(MIN_ALPHA +
		                    (scaleFactor - MIN_SCALE) /
		                    (1 - MIN_SCALE) * (1 - MIN_ALPHA));

		        } else { // (1,+Infinity]
		            // This page is way off-screen to the right.
		            view.setAlpha(0);
		        }
		    }
		}
	 /**
	  * One browser tab: it owns its WebView, its toolbar and panels, and reads and writes the
	  * activity's shared tab lists and the TinyDB preferences.
	  */
	 public class wb extends Fragment{

		private static final int FILECHOOSER_RESULTCODE = 1;
		private ValueCallback<Uri> mUploadMessage;
		/**
		 * Holds the tab's random id from tabIds, not a count of tabs; the thumbnail path and the
		 * tabUrls lookup both use it.
		 */
		int numberTabs=0;
	
		 public int getNumberTabs() {
			return numberTabs;
		}
		/**
		 * The fragment has only this constructor with an argument, so it is built only by the
		 * activity, which supplies the id it has just added to tabIds.
		 */
		public wb (int number) {
			this.numberTabs=number;
		}
		WebView myWebView;
		 ImageView ImageTitle;TextView TextTitle;ProgressBar ProgTitle;
		 GridView gridTabs;
		 FrameLayout tabsklik;
		 /**
		  * The same list object is handed to ImgTabs, so refreshtabs clears and refills it in
		  * place rather than replacing it, and the grid sees the new bitmaps after
		  * notifyDataSetChanged.
		  */
		 ArrayList<Bitmap> TabsImage = new ArrayList<Bitmap>();
		 ImageView home,menu,tab,cancel,left,right;
		LinearLayout translate;
		 LinearLayout addressLayout,dimBackground,dimBackground2;
		 TextView TabsText,hist,book,info;
		 AutoCompleteTextView addressBar;
		 String userAgent,Font;
		 Button video ;
		 /**
		  * True from onPageStarted until onPageFinished; the reload button reads it to choose
		  * between stopping and reloading.
		  */
		 boolean loading=false;
		 String url="http://google.com";
		 /**
		  * linear records whether the address panel is open; the other flags are copied from
		  * preferences in onCreateView.
		  */
		 boolean full,singel,Zoom,LoadI,linear=false;
		 ImgTabs adaptabs;
		 ProgressBar prog;
		 TinyDB prefs;
		 Animation fadeInAnim,fadeOutAnim;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Chooses the start URL (an incoming link, then "last", then the tab's own saved URL
			// when tabsChanged is set), reads display preferences, configures the WebView, loads
			// the URL and wires every toolbar and panel listener.
			View v =inflater.inflate(R.layout.main,container, false);

			prefs = new TinyDB(getActivity());
			Intent intent = getActivity().getIntent();
			String action = intent.getAction();  
			Uri data = intent.getData(); 
			// a link is taken only with the schemes that the manifest's filter lists
			if (Intent.ACTION_VIEW.equals(action) && String.valueOf(data.getScheme()).matches("https?|fone")){
				intent.setAction(null); // the link is for this tab only; later tabs open "last"
				url=data.toString().replaceFirst("^fone:", "http:"); 
				prefs.putString("last",url);
			}else{	
				try{
					url=prefs.getString("last");
				}catch(Exception e){
					url=prefs.getString("last");
				}
			}
			// After a removal, tabIds.indexOf finds where this tab now sits, and its own last URL
			// replaces the value chosen above.
			if(tabsChanged){
				
				url=tabUrls.get(tabIds.indexOf(numberTabs));
			}
			 ImageTitle=(ImageView)v.findViewById(R.id.mainImageView1);
			 TextTitle=(TextView)v.findViewById(R.id.mainTextView2);
			 ProgTitle=(ProgressBar) v.findViewById(R.id.mainProgressBar1);
			 tabsklik=(FrameLayout)v.findViewById(R.id.mainFrameLayout1);
			 TabsText=(TextView)v.findViewById(R.id.mainTextView1);
			 // Shows the tab count as it stands when this page is built; adds and removals update
			 // the counter again themselves.
			 TabsText.setText(page+"");
			 LoadI= prefs.getBoolean("loadi");
			 Zoom=prefs.getBoolean("zoom");
			 full=prefs.getBoolean("full");
			 userAgent = prefs.getString("ua");
			 singel=prefs.getBoolean("singel");
			 Font=prefs.getString("font");
			 if(full){
				 getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
			 }else{
				 getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
			 }
				// Makes sure a "download" folder exists under external storage; the Save handler
				// writes files into the same folder.
				File SDCardRoot=Environment.getExternalStorageDirectory() ; 
				
				File dir = new File(SDCardRoot, "download");
				

				if (!dir.exists()) {
					dir.mkdir();

				}
				// Loads thumbnails into TabsImage before the grid adapter is made further down, so
				// the grid's first draw already has one tile per tab plus the add tile.
				refreshtabs();
			 video=(Button)v.findViewById(R.id.mainButton1);
			 addressLayout=(LinearLayout)v.findViewById(R.id.adres);
			 prog=(ProgressBar)v.findViewById(R.id.prog);
			 dimBackground=(LinearLayout)v.findViewById(R.id.bgpopshadow);
			 dimBackground2=(LinearLayout)v.findViewById(R.id.bgpopshadow2);
			    fadeInAnim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.alpa2);

			    fadeOutAnim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.alpha);
			 myWebView=(WebView)v.findViewById(R.id.web);
			
			 myWebView.getSettings().setJavaScriptEnabled(true);
			myWebView.getSettings().setAllowContentAccess(true);
			 myWebView.getSettings().setAllowFileAccess(true);
			 myWebView.getSettings().setAppCacheEnabled(true);
			 myWebView.getSettings().setDatabaseEnabled(true);
			 myWebView.getSettings().setSupportZoom(true);
			
			 // The "zoom" preference works the other way round: when it is true the built-in zoom
			 // controls are turned off.
			 if(Zoom){
				myWebView.getSettings().setBuiltInZoomControls(false);
			 }else{
				 myWebView.getSettings().setBuiltInZoomControls(true);
			  }
			 myWebView.canGoForward();
			 myWebView.canZoomIn();
			 myWebView.canZoomOut();
			 myWebView.getSettings().setLightTouchEnabled(true);
			 myWebView.getSettings().setDomStorageEnabled(true);
			 myWebView.getSettings().setGeolocationEnabled(true);
			 myWebView.getSettings().setGeolocationDatabasePath(launcer.this.getApplicationContext().getFilesDir().getPath());
			 // When "loadi" is true, network images are blocked and pages load text only.
			 if(LoadI){
				 myWebView.getSettings().setBlockNetworkImage(true);
			 }else{
				 myWebView.getSettings().setBlockNetworkImage(false);
			 }
			 myWebView.getSettings().setUseWideViewPort(true);
			 myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		
			 // Any stored font value other than "Small" or "Large", including an empty one, gives
			 // normal text size.
			 if(Font.equals("Small")){
				 myWebView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
			 }else if(Font.equals("Large")){
				 myWebView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
			 }else{
				 myWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
			 }
			 myWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
			 // "singel" picks single-column layout; otherwise narrow columns are used.
			 if(singel){
				    myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN );
				 } else{
				  myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
				 }
			
			 // "Mobile" and "Desktop" choose fixed agent strings; every other stored value falls
			 // to the default string in the last branch.
			 if(userAgent.equals("Mobile")){
				 myWebView.getSettings().setUserAgentString("Opera/9.80 (Android; Opera Mini/7.0.29952/28.2075; U; es) Presto/2.8.119 Version/11.10");
			 }else if(userAgent.equals("Desktop")){
				 myWebView.getSettings().setUserAgentString("Mozilla/5.0 (Windows) AppleWebKit/537.36 (KHTML, like Gecko) Kita/1.0.0 Safari/537.36");
			 }else{
				 myWebView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.0.2; en-us; Kita Browser) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
			 }
			 // Pages can call window.Android.action(...), which reaches webaction.action below.
			 myWebView.addJavascriptInterface(new webaction(getActivity()), "Android");
			 // Opens the icon store in a private app directory; view.getFavicon() in
			 // onPageFinished reads from it.
			 WebIconDatabase.getInstance().open(launcer.this.getDir("icons", Context.MODE_PRIVATE).getPath());
			 myWebView.setWebViewClient(new PageWebViewClient());
			 myWebView.setWebChromeClient(new PageChromeClient());
			 // The load starts only after all settings and both clients are attached, so the first
			 // page already gets the chosen agent and callbacks.
			 myWebView.loadUrl(url); 
			 myWebView.setDownloadListener( new DownloadStartListener());
			 gridTabs=(GridView)v.findViewById(R.id.gridviewTabs2);
			 adaptabs= new ImgTabs(getActivity(), TabsImage);
			 gridTabs.setAdapter(adaptabs);
			 adaptabs.notifyDataSetChanged();
			 gridTabs.invalidateViews();
			 gridTabs.setOnItemClickListener(new TabItemClickListener());
			 right= (ImageView) v.findViewById(R.id.right);
			 right.setOnClickListener(new ForwardClickListener());
			 translate=(LinearLayout)v.findViewById(R.id.translate);
			 translate.setOnClickListener(new TranslateClickListener());
			 tab=(ImageView)v.findViewById(R.id.tab);
			 tab.setOnClickListener(new TabsButtonClickListener());
			 video.setOnClickListener(new VideoDownloadClickListener());
			 left= (ImageView) v.findViewById(R.id.left);
			 left.setOnClickListener(new BackClickListener());
			 cancel= (ImageView) v.findViewById(R.id.cancel);
			 cancel.setOnClickListener(new ReloadClickListener());
			 home= (ImageView) v.findViewById(R.id.home);
			 home.setOnClickListener(new HomeClickListener());
			 menu= (ImageView) v.findViewById(R.id.menu);
			 menu.setOnClickListener(new MenuClickListener());
			 addressBar=(AutoCompleteTextView)v.findViewById(R.id.mainEditText1);
			 // Suggestions join the full URLs of "history" with the shortened forms in "history3",
			 // so typing a bare host name also matches.
			 ArrayList<String> history = new TinyDB(getActivity()).getList("history");
			 TinyDB tinydb = new TinyDB(getActivity());
			 ArrayList<String> history2= tinydb.getList("history3");
			history.addAll(history2);
			 addressBar.setAdapter(new autocomplete(getActivity(), history));
			 addressBar.setImeOptions(EditorInfo.IME_ACTION_GO);
			 addressBar.setOnEditorActionListener(new UrlEditorActionListener());
			 hist=(TextView)v.findViewById(R.id.hist);
			 hist.setOnClickListener(new HistoryClickListener());
			 book=(TextView)v.findViewById(R.id.book);
			 book.setOnClickListener(new BookmarkClickListener());
			 info=(TextView)v.findViewById(R.id.info);
			 info.setOnClickListener(new InfoClickListener());
			 return v;
		}
		 /**
		  * Hides the tab grid and clears the dim layer only if the grid is open, so handlers can
		  * call it without checking first.
		  */
		 public void tabsclose(){
			 if(tabsklik.getVisibility()==FrameLayout.VISIBLE){
				 Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slidedown);
				 tabsklik.startAnimation(animation);
				 dimBackground.setAnimation(fadeInAnim);
				 dimBackground.setAlpha(0);
				 tabsklik.setVisibility(FrameLayout.GONE);
				 
				}
		 }
		 /**
		  * Rebuilds the tab tiles: one bitmap per open tab from its thumbnail file, then the
		  * add-tab image last; with page = 2 the list ends with 3 bitmaps and the add tile at
		  * index 2.
		  */
		 public void refreshtabs(){
			 TabsImage.clear();
			 ArrayList<Bitmap> imgg= new ArrayList<Bitmap>();
			 File SDCardRoot=Environment.getExternalStorageDirectory() ; 
			 for(int a=0;a<page;a++){
				 // Index a here is a pager position, so the tiles follow tab order even after
				 // removals have reshuffled the ids.
				 String path=SDCardRoot+"/fone/tumbnail/"+tabIds.get(a)+".jpg";
				 Bitmap img =getImgPath(path);
				 imgg.add(img);
			 }
			 // The add tile must stay last, because ImgTabs and TabItemClickListener treat the
			 // final position as "new tab" rather than as a tab.
			 Bitmap mPopu = BitmapFactory.decodeResource(getResources(),R.drawable.addt);
			 imgg.add(imgg.size(),mPopu);
			 TabsImage.addAll(imgg);
		 }
		 /**
		  * BitmapFactory.decodeFile returns null when the file is absent or cannot be decoded, so
		  * a tab without a thumbnail yields a null entry.
		  */
		 public Bitmap getImgPath(String path){
			 File imgFile = new  File(path);
			 Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
			 return myBitmap;
		 }
		 public class webaction {
			 Context mContext; 
			 public webaction(Context c) {
				        mContext = c;
				    }

				    @JavascriptInterface
				    public void action(String act) {
				        String last=prefs.getString("last");
				    	if(act.equals("home")){
				        System.exit(0);
				        }else{
				        myWebView.loadUrl(last);	
				      }
				    }

		 }
		 /**
		  * Per-tab page callbacks: they keep the thumbnail file, the toolbar state, tabUrls and
		  * the history lists in step with loads.
		  */
		 class PageWebViewClient extends WebViewClient {
			 @Override
			 public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
	    	     myWebView.loadUrl("file:///android_asset/error.html");
	    	     super.onReceivedError(view, errorCode, description, failingUrl);
			 }
	    	 @Override
	            public void onPageFinished(WebView view, String url) {
	                   super.onPageFinished(view, url);	
	                   int index = tabIds.indexOf(numberTabs);
	                   if (index >= 0) tabUrls.set(index, url); // a closed tab has no entry left
	                   ImageTitle.setVisibility(ImageView.VISIBLE);
	                   ImageTitle.setImageBitmap(view.getFavicon());
	              	   ProgTitle.setVisibility(ProgressBar.GONE);
	              	File SDCardRoot=Environment.getExternalStorageDirectory() ; 
	       			Bitmap bitmap=null;
	       			try{
	       				// Draws the finished page into a bitmap and saves it as a JPEG at quality
	       				// 100 under this tab's id; refreshtabs reads the same file.
	       				Picture picture = view.capturePicture() ;
	       			     bitmap = Bitmap.createBitmap( picture.getWidth(),
	       			             picture.getWidth(), Bitmap.Config.ARGB_8888) ;
	       			     Canvas canvas = new Canvas(bitmap) ;
	       			     picture.draw(canvas)  ;
	       			     // the captured page becomes the tab thumbnail
	       			     try{
	       			    	 String path=SDCardRoot+"/fone/tumbnail/"+numberTabs+".jpg";	
	       			    	 FileOutputStream out = new FileOutputStream(path);

	       			    	 if (out != null) {

	       			    		 bitmap.compress(
	       			    				 Bitmap.CompressFormat.JPEG,
	       			    				 100, out);
	       			    		 out.close();

	       			    	 }
	       			     } catch (Exception e2)
	       			     {

	       			     }
	       			  }catch(Exception e){
	       				 // If the capture fails, a blank 640 by 640 image is written under the
	       				 // same name so the tile still has a file.
	       				 bitmap  = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
	       				   Canvas canvas = new Canvas(bitmap);
	       				String path=SDCardRoot+"/fone/tumbnail/"+numberTabs+".jpg";	
	       				 try {
												FileOutputStream out = new FileOutputStream(path);

												if (out != null) {

													bitmap.compress(
															Bitmap.CompressFormat.JPEG,
															100, out);
													out.close();

												}
	       				 } catch (Exception e2)
	                		{
	       				 }
	       			  }
	              	  // Clears the loading flag and hides the progress bar, so the stop button
	              	  // becomes a reload button again.
	              	  loading=false; 
	              	  prog.setVisibility(ProgressBar.GONE);
	              	  // The video button appears for watch-page URLs under any of the four scheme
	              	  // and host prefixes; onPageStarted hides it again on the next load.
	              	  if(url.startsWith("http://m.youtube.com/watch?v=")){
		        		   video.setVisibility(Button.VISIBLE);
		        	   }
	              	  if(url.startsWith("https://m.youtube.com/watch?v=")){
		        		   video.setVisibility(Button.VISIBLE);
		        	   }
	              	 if(url.startsWith("http://youtube.com/watch?v=")){
		        		   video.setVisibility(Button.VISIBLE);
		        	   }
	              	if(url.startsWith("https://youtube.com/watch?v=")){
		        		   video.setVisibility(Button.VISIBLE);
		        	   }
	              	// Swaps the stop icon back to refresh, matching loading being false.
	              	cancel.setImageResource(R.drawable.refresh);
	              	try {
						prefs = new TinyDB(getActivity());

					ArrayList<String> his=new ArrayList<String>();
					ArrayList<String> his2=new ArrayList<String>();
					ArrayList<String> his3=new ArrayList<String>();
					// Local pages, including the error asset, are kept out of history and out of
					// "last".
					if(!url.startsWith("file://")){
						 his = prefs.getList("history");
						 his2 = prefs.getList("history2");
						 his3 = prefs.getList("history3");
					his.add(0,url);
					his2.add(0,myWebView.getTitle() != null ? myWebView.getTitle() : url);
					his3.add(0,url.replace("http://www.", "").replace("https://www.", "").replace("http://","").replace("https://", ""));
					// Caps history at 100: with 100 entries, inserting a new one makes 101 and
					// removing index 100 drops the oldest, leaving 100.
					if (his.size() > 100) {
						his.remove(100);
						his2.remove(100);
						his3.remove(100);
					}
					prefs.putList("history", his);
					prefs.putList("history2", his2);
					// "last" is what new tabs, the JavaScript "action" call and history or
					// bookmark results load next.
					prefs.putString("last", url);
					prefs.putList("history3", his3);
					  } 
	                } catch (Exception e)
                		{
				
                		}
	                   
	            }

	            @Override
	            public void onPageStarted(WebView view, String url, Bitmap favicon) {
	                   super.onPageStarted(view, url, favicon);
	                  
	                   ImageTitle.setVisibility(ImageView.GONE);
	                   ProgTitle.setVisibility(ProgressBar.VISIBLE);
	                   File SDCardRoot=Environment.getExternalStorageDirectory() ; 
		       		try{ 
	       		               // Overwrites the thumbnail at once, so the grid shows the loading
	       		               // image until onPageFinished captures the new page.
	       		               Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.loading);
	       		            
	       		    try{
	       		    String path=SDCardRoot+"/fone/tumbnail/"+numberTabs+".jpg";	
							FileOutputStream out = new FileOutputStream(path);

							if (out != null) {

								bitmap.compress(
										Bitmap.CompressFormat.JPEG,
										100, out);
								out.close();

							}
	       		    }catch(Exception e2){
	       		    	
	       		    }
	       		     }catch(Exception e){
	       		    	 Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
	       		     }
	       			     
	              	   loading=true;
	                   video.setVisibility(Button.GONE);
	                   // A load started from a link closes the address panel in the same way as
	                   // submitting the address bar does.
	                   if(addressLayout.getVisibility()==View.VISIBLE){
						
						 addressBar.setText("");
						 Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slidedown);
						 addressLayout.startAnimation(animation);
						 addressLayout.setVisibility(LinearLayout.GONE);
						 
						
						 dimBackground.setAlpha(0);
						 dimBackground.startAnimation(fadeInAnim);
						 dimBackground2.setAlpha(0);
						 dimBackground2.startAnimation(fadeInAnim);
				
						}
	                   prog.setVisibility(ProgressBar.VISIBLE);
	                   cancel.setImageResource(R.drawable.cancel);
	            }
	     }
		
		
		 /**
		  * Forwards load progress to the bar and title, and handles file-picker requests from page
		  * forms.
		  */
		 class PageChromeClient extends WebChromeClient {
	    	@Override
	            public void onProgressChanged(WebView view, int progress) {
	               super.onProgressChanged(view, progress);
	              	   prog.setProgress(progress);
	               
	            	TextTitle.setText(myWebView.getTitle());
	            	// The bar is set back to 0 at 100, so it is empty between loads.
	            	if(progress==100){
	                	prog.setProgress(0);
	                	
	                }
	              
	            }
	    	 /**
	    	  * Keeps the WebView's callback until onActivityResult delivers the picked file; the
	    	  * callback is answered once and then cleared.
	    	  */
	    	 public  void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
	    		 
	    	        mUploadMessage = uploadMsg;
	    	        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
	    	        i.addCategory(Intent.CATEGORY_OPENABLE);
	    	        i.setType("*/*");
	    	        // The result comes back under FILECHOOSER_RESULTCODE, 1, which
	    	        // onActivityResult tells apart from the history (2) and tabs (12) requests.
	    	        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
	    	    }
	 }
		
		
		 
		 /**
		  * Sends a download started by the WebView to a dialog: the four media types below get a
		  * play-or-download choice, and anything else goes straight to the Download dialog.
		  */
		 class DownloadStartListener implements DownloadListener {
			    public void onDownloadStart(String url, String userAgent,
	                    String contentDisposition, String mimetype,
	                    long contentLength) {
	                String filename =   Uri.parse(url).getLastPathSegment();
	                // Matching is by exact string, so a type with parameters such as "video/mp4;
	                // codecs=..." falls to the plain Download dialog.
	                if(mimetype.equals("audio/mp3")){
	                	new  pop(url,contentLength,mimetype,filename).show(getActivity().getFragmentManager(), "");
	                }
	                else if(mimetype.equals("video/mp4")){
	                	new  pop(url,contentLength,mimetype,filename).show(getActivity().getFragmentManager(), "");
	                }
	                else if(mimetype.equals("video/3gpp")){
	                	new  pop(url,contentLength,mimetype,filename).show(getActivity().getFragmentManager(), "");
	                }else if(mimetype.equals("video/webm")){
	                	new  pop(url,contentLength,mimetype,filename).show(getActivity().getFragmentManager(), "");
	                }
	                else{
	                	new Download(url,contentLength,mimetype,filename).show(getActivity().getFragmentManager(), "down");	
	                }
	              
	                
	    	        
	            }
		 }
		 /**
		  * Two-row choice dialog for media: row 0 streams the file in the play activity, and row 1
		  * opens the Download dialog with the same values.
		  */
		 private class pop extends DialogFragment{
			 View dialogView ;
			 String url;long contentLength;String mimetype;String nama;
			 public pop (String url, long contentLength,String mimetype, String name) {
				this.url=url;
				this.contentLength=	contentLength;
				this.mimetype=mimetype;
				this.nama=name;
			}
		
			 @Override
			 public Dialog onCreateDialog(Bundle savedInstanceState) {
			        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			     	
					
					 dialogView =  inflater.inflate(R.layout.pchos, null);
					 ListView list = (ListView)dialogView.findViewById(R.id.pchosListView1);
			
					 // The order of these labels fixes the row positions that chos and
					 // MediaChoiceItemListener test: 0 plays and 1 downloads.
					 String[] valChosic = new String[] {"Play Streaming", "Download File"};
					 chos adaptfile = new chos(getActivity(),valChosic);
					 
					 list.setAdapter(adaptfile);
					 
					
					
					 list.setOnItemClickListener(new MediaChoiceItemListener());
					 
					 builder.setView(dialogView);
					 AlertDialog a =builder.create();
					 // Touching outside does not close the dialog; only picking a row does,
					 // through dismiss().
					 a.setCanceledOnTouchOutside(false);	
			    return a;
			 }
			 class MediaChoiceItemListener implements AdapterView.OnItemClickListener{

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if(position==1){
							new Download(url,contentLength,mimetype,nama).show(getFragmentManager(), "down");	
							dismiss();
						}else{
							// The play activity receives the address as "urlfile" and the MIME
							// type as "type".
							Intent play= new Intent(getActivity(),play.class);
							play.putExtra("urlfile", url);
							play.putExtra("type", mimetype);
							startActivity(play);
							dismiss();
						}
						
					}
					 
				 }
		 }
		 /**
		  * Confirmation dialog that shows the URL, a readable size and the type, and offers saving
		  * now or scheduling through the date and time dialogs.
		  */
		 public class Download extends DialogFragment{
			 View dialogView ;
			 String url,size,mimeType,nama;
			 public Download(String url, long filesize,String type, String name) {
			
				 	this.url=url;
				 	// Uses decimal units with integer division: 999 gives "999byte", 1500 gives
				 	// "1kb", 2500000 gives "2mb". A negative length (unknown size) lands in the
				 	// "byte" branch.
				 	if(filesize<1000){
			 		 size=filesize+"byte";
			 	 }else if(filesize<1000000){
						long los =filesize/1000;
				 		size=los+"kb";
				 	}else{
				 		long mb =filesize/1000000;
				 		size=mb +"mb";
				 	}
				 	mimeType=type;
				 this.nama=name;
				}
			 @Override
			 public Dialog onCreateDialog(Bundle savedInstanceState) {
			        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			        // "Save" sits in the negative slot and "Cancel" in the positive slot, so the
			        // label order on screen follows the platform's button order, not the names
			        // used here.
			        builder.setNegativeButton("Save", new SaveClickListener());
	    	        builder.setPositiveButton("Cancel", new CancelClickListener());
	    	        builder.setNeutralButton("Add to Schdule", new ScheduleClickListener());
	    	        builder.setTitle("Download");
			        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			     	 dialogView =  inflater.inflate(R.layout.down, null);
			    	EditText tvTempo=(EditText) dialogView.findViewById(R.id.dowurl);
					tvTempo.setText(url);
					TextView si=(TextView)dialogView.findViewById(R.id.downTextView1);
					si.setText("File Size : "+size);
					TextView ty=(TextView)dialogView.findViewById(R.id.downTextView2);
					ty.setText("File Type : "+ mimeType);
					builder.setView(dialogView);
					 AlertDialog a =builder.create();
					 a.setCanceledOnTouchOutside(false);	
			    return a;
			 }
			 /**
			  * Queues the file with the system DownloadManager, with a visible notification, into
			  * the "download" folder on external storage.
			  */
			 class SaveClickListener implements  Dialog.OnClickListener {
	    	        public void onClick( DialogInterface dialog, int id) {
	    	        	File SDCardRoot=Environment.getExternalStorageDirectory() ; 
	    				File dir = new File(SDCardRoot, "download");
	    				if (!dir.exists()) {
	    					dir.mkdir();

	    				}
	    				 DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
	    				  Uri uri =  Uri.parse(url);
	    				  // With no path segment the name is null, so the whole handler relies on
	    				  // the URL having a path.
	    				  final String filename = uri.getLastPathSegment();
	    				  request.setShowRunningNotification(true);
	    				  request.allowScanningByMediaScanner();
	    				  request.setNotificationVisibility( DownloadManager.Request.VISIBILITY_VISIBLE);
	                       request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS , "download");
	                       request.setTitle(filename);
	                       // File.getName drops any directory part; an empty name or "." or ".."
	                       // ends the handler without queueing anything.
	                       String localName = new File(filename).getName();
	                       if (localName.length() == 0 || localName.equals(".") || localName.equals("..")) {
	                    	   return;
	                       }
	                       // Replaces the destination set above, so the file lands in the
	                       // "download" folder under its own name.
	                       request.setDestinationUri(Uri.fromFile( new File(dir, localName ) ) );
	                       DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
	                       manager.enqueue(request);
	    	        	
	    	        }
	    	    }
			 /**
			  * Does nothing itself; the dialog closes on any button press.
			  */
			 class CancelClickListener implements DialogInterface.OnClickListener {
	    	        public void onClick(DialogInterface dialog, int id) {
	    	        	
	    	        }
	    	    }
			 /**
			  * Starts the date, time and alarm chain with this dialog's URL.
			  */
			 class ScheduleClickListener implements DialogInterface.OnClickListener {
	    	        public void onClick(DialogInterface dialog, int id) {

	    	        	dialogX dx = new dialogX();
	    	        	dx.data(url);
	    	        	dx.show(getFragmentManager(), "");
	    	        }
				}
		 }
		 /**
		  * Chooses a target language and reloads the current page through a translation proxy; the
		  * choice is kept in the "lang" preference.
		  */
		 public class translatepop extends DialogFragment{
			 View dialogView ;
			List<String> languageNames,languageCodes;
			int id=0;
			 @Override
			 public Dialog onCreateDialog(Bundle savedInstanceState) {
			        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			
			        builder.setPositiveButton("Translate", new TranslateConfirmListener());
			      
			        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					 dialogView =  inflater.inflate(R.layout.transpop, null);
					
					 Spinner sp=(Spinner)dialogView.findViewById(R.id.transpopSpinner1);
				
						    // The names and codes arrays are read as parallel, so the code for the
						    // spinner's row n is languageCodes.get(n).
						    languageNames = Arrays.asList(
						            getResources().getStringArray(R.array.transid));
						    languageCodes = Arrays.asList(
						            getResources().getStringArray(R.array.transid2));
						    sp.setAdapter( new ArrayAdapter<String>(getActivity(),
						            android.R.layout.simple_spinner_dropdown_item,languageNames));
					
						    sp.setOnItemSelectedListener(new LanguageSelectListener());
					
					builder.setView(dialogView);
					 AlertDialog a =builder.create();
					 a.setCanceledOnTouchOutside(false);	
			    return a;
			 }
			 class TranslateConfirmListener implements DialogInterface.OnClickListener {
	    	        public void onClick(DialogInterface dialog, int id) {
	    	        	 // The page URL is read when the button is pressed, so the translation
	    	        	 // applies to the page that is showing now.
	    	        	 String url=myWebView.getUrl();
	    					id=prefs.getInt("lang");
	    					String lng;
	    					// A stored position of 0, or no stored value, uses the fixed code in
	    					// the else branch instead of the list's first entry.
	    					if(id>0){
	    						lng=languageCodes.get(id);
	    					}else{
	    						lng="id";
	    					}
	    					// The source language is fixed to "en", and the page URL is
	    					// percent-encoded with Uri.encode so its own query survives inside
	    					// "u=".
	    					myWebView.loadUrl("http://translate.googleusercontent.com/translate_c?depth=1&hl="+lng+"&langpair=en&nv=1&rurl=translate.google.com&u="+Uri.encode(url));
	    	    				
	    	        }
	    	    }
			 /**
			  * Saves every selection at once; a Spinner also reports its first selection when
			  * shown, so opening the dialog stores the first row.
			  */
			 class LanguageSelectListener implements AdapterView.OnItemSelectedListener {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						prefs.putInt("lang", position);
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
					 
				 }
		 }
		 /**
		  * Grid adapter over TabsImage: cell i shows tab i's thumbnail with a close icon, and the
		  * last cell shows the add tile with no close icon.
		  */
		 public class ImgTabs extends BaseAdapter {
		        private Context mContext;  
		       
		        ArrayList<Bitmap> image;

		        public ImgTabs(Context c, ArrayList<Bitmap> img) {
		           mContext = c;
		          
		           image = img;
		         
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

		        /**
		         * Reuses convertView when the grid offers one, but sets the background, the icon
		         * visibility and the click listener again each time, because a recycled cell may
		         * have belonged to another position.
		         */
		        public View getView(int position, View convertView, ViewGroup parent) {
		          
		            LayoutInflater inflater = (LayoutInflater) mContext
		                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View grid;

		        if (convertView == null) {
		        	
		               
		                grid = inflater.inflate(R.layout.tabsgrid, null);
		            
		            } else {
		                grid = convertView;
		            }
		        	
		            LinearLayout TabsI=(LinearLayout)grid.findViewById(R.id.tabsI);
		           	     	        TabsI.setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(), image.get(position)));
		           ImageView img=(ImageView)grid.findViewById(R.id.tabsgridImageView1);
		           // Hides the close icon on the add tile; with 2 tabs the list has 3 items, so
		           // position 2 has no icon.
		           if(image.size()-1==position){
		        	   img.setVisibility(ImageView.GONE);
		           }else{
		        	   img.setVisibility(ImageView.VISIBLE);
		           }
		           // A new listener is bound to each position on every bind, so a recycled view
		           // never closes the wrong tab.
		           img.setOnClickListener(new TabImageClickListener(position));
		          
		            return grid;
		        }
		        class TabImageClickListener implements View.OnClickListener{
		        	int position;
		        	public TabImageClickListener(int pos) {
		        		position=pos;
					}
					@Override
					public void onClick(View v) {
						// Closing the only tab finishes the activity instead of leaving an empty
						// pager.
						if(page==1){
							getActivity().finish();
							}else{
								// Removes the same index from all three lists and lowers page
								// first, so getCount and getItem agree before the pager rebuilds.
								tabsChanged=true;
								NewTabs=true;
								int id=position;
								int numofTabs=page-1;
								page=page-1;
								fragments.remove(id);
								tabIds.remove(id);
								tabUrls.remove(id);
								tabsDeleted=true;
								// NewTabs is still true during this call, so the pager drops every
								// page and refetches them at their new positions, then the view
								// jumps to the first tab.
								adapter.notifyDataSetChanged();
								viewPager.setCurrentItem(0);
								TabsText.setText(numofTabs+"");
								page=numofTabs;
								NewTabs=false;
								// A limit equal to the tab count keeps every tab's fragment alive,
								// so pages off screen keep their WebView state.
								viewPager.setOffscreenPageLimit(numofTabs);
							}

						
					}
		        }
		    }
		 /**
		  * Grid taps: the last cell opens depan to add a tab (request 12), and any other cell
		  * scrolls the pager to that tab.
		  */
		 class TabItemClickListener implements AdapterView.OnItemClickListener{

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
				tabsclose();
					int index=TabsImage.size()-1;
					if(index==position){
						Intent twe= new Intent(getActivity(),depan.class);
						twe.putExtra("TabsData", page);
						twe.putExtra("f2", tabIds);
						twe.putExtra("tabs", true);
						// depan receives the tab count, the id list and a "tabs" flag; its result
						// is handled in the requestCode 12 branch of onActivityResult.
						startActivityForResult(twe, 12);
					}else{
					viewPager.setCurrentItem(position,true);
					}
				}
				 
			 }
		 /**
		  * Closes the tab grid before going forward so the page is visible.
		  */
		 class ForwardClickListener implements View.OnClickListener{
				@Override
				public void onClick(View v) {
					tabsclose();
				    myWebView.goForward();
				    Animation	animation= AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
					 right.startAnimation(animation);
				}
				 
			 }
		 /**
		  * Closes the address panel and its dim layers if open, then shows the language dialog.
		  */
		 class TranslateClickListener implements View.OnClickListener{

				@Override
				public void onClick(View v) {
					if(addressLayout.getVisibility()==View.VISIBLE){
						 Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slidedown);
						 addressLayout.startAnimation(animation);
						 
						 dimBackground.setAlpha(0);
						 dimBackground.setAnimation(fadeInAnim);
						 dimBackground2.setAlpha(0);
						 dimBackground2.startAnimation(fadeInAnim);
						
					}
					myWebView.getUrl();
					addressLayout.setVisibility(LinearLayout.GONE);
					 new translatepop().show(getActivity().getFragmentManager(), "");
					 Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
					 translate.startAnimation(animation);
				
				}
				 
			 }
		 /**
		  * Refreshes the thumbnails before toggling, so opening the grid shows the latest
		  * captures; if the address panel is open it is closed first, so only one panel is open at
		  * a time.
		  */
		 class TabsButtonClickListener implements View.OnClickListener{
				@Override
				public void onClick(View v) {
					
				refreshtabs();
				 adaptabs.notifyDataSetChanged();
				 gridTabs.invalidateViews();
				 if(addressLayout.getVisibility()==View.VISIBLE ){
						 addressBar.setText("");
						 Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slidedown);
						 addressLayout.startAnimation(animation);
						 addressLayout.setVisibility(LinearLayout.GONE);
						 linear=false;
						 dimBackground.setAnimation(fadeInAnim);
						 dimBackground.setAlpha(0);
						 dimBackground2.setAlpha(0);
						 dimBackground2.startAnimation(fadeInAnim);
						 Animation	animation1= AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
						 menu.startAnimation(animation1);
						}
				 
				// Toggles the grid: closing goes through tabsclose, and opening slides it up over
				// a half-dark dim layer.
				if(tabsklik.getVisibility()==FrameLayout.VISIBLE){
					 	tabsclose();
				 }else{
					 dimBackground.setAnimation(fadeOutAnim);
					 dimBackground.setAlpha(0.5f);	
					 Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slideup);
					 tabsklik.startAnimation(animation);
					 tabsklik.setVisibility(FrameLayout.VISIBLE);
				
					}
				Animation	animation= AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
				tab.startAnimation(animation);
				}
				 
			 }
		 /**
		  * Pulls the "v" parameter out of the current URL: "…/watch?v=abc&t=5" splits on "?" to
		  * "v=abc&t=5", then on "&", and gives "abc". The last "v=" part wins, and without one the
		  * id is empty.
		  */
		 class VideoDownloadClickListener implements View.OnClickListener{
				@Override
				public void onClick(View v) {
					String link=myWebView.getUrl().toString();
					String videoId[] = link.split("\\?");
					int lastIndex=videoId.length-1;
					String last =videoId[lastIndex];
					String id="";
					String st []=last.split("&");
					for(int a=0;a<st.length;a++){
						if(st[a].startsWith("v=")){
							id=st[a].replace("v=", "");
						}
					}
					// The page title, with spaces turned into hyphens, becomes the last path
					// segment of the download address.
					myWebView.loadUrl("http://explicamedia.com/mobile/download/"+id+"/"+myWebView.getTitle().replace(" ", "-"));
			    
				}
				 
			 }
		 class BackClickListener implements View.OnClickListener{
				@Override
				public void onClick(View v) {
					tabsclose();
				    myWebView.goBack();
				    Animation	animation= AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
					 left.startAnimation(animation);
				}
				 
			 }
		 /**
		  * The one button stops a load in progress or reloads a finished page, chosen by the
		  * loading flag that the client callbacks keep.
		  */
		 class ReloadClickListener implements View.OnClickListener{

				@Override
				public void onClick(View v) {
					tabsclose();
					if(loading){
						
						myWebView.stopLoading();
						 Animation   animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
						 cancel.startAnimation(animation);
						 
					}else{
						myWebView.reload();
						Animation   animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
						 cancel.startAnimation(animation);
					}
					
				}
				 
			 }
		 /**
		  * Finishes the activity, which closes every tab at once.
		  */
		 class HomeClickListener implements View.OnClickListener{

				@Override
				public void onClick(View v) {
				getActivity().finish();
				Animation	animation= AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
				home.startAnimation(animation);
				}
				 
			 }
		 /**
		  * Toggles the address panel: opening slides it up with half-dark dim layers and sets
		  * linear; closing clears the typed text and sets linear false.
		  */
		 class MenuClickListener implements View.OnClickListener{

				@Override
				public void onClick(View v) {
					tabsclose();
					if(addressLayout.getVisibility()==View.GONE){
						Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slideup);
						addressLayout.startAnimation(animation);
						addressLayout.setVisibility(LinearLayout.VISIBLE);
						dimBackground.setAnimation(fadeOutAnim);
						 dimBackground.setAlpha(0.5f);
						 dimBackground2.setAlpha(0.5f);
						 dimBackground2.startAnimation(fadeOutAnim);
						 linear=true;
						 Animation animation2= AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
						 menu.startAnimation(animation2);
					}else{
						 addressBar.setText("");
						 Animation animation1 = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slidedown);
						 addressLayout.startAnimation(animation1);
						 addressLayout.setVisibility(LinearLayout.GONE);
						 linear=false;
						 dimBackground.setAnimation(fadeInAnim);
						 dimBackground.setAlpha(0);
						 dimBackground2.setAlpha(0);
						 dimBackground2.startAnimation(fadeInAnim);
						 Animation	animation2= AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
						 menu.startAnimation(animation2);
					}
					
				}
				 
			 }
		
		 
		 /**
		  * List adapter for the media choice rows, with a play icon on row 0 and a download icon
		  * on every other row.
		  */
		 public class chos extends ArrayAdapter<String> {
			
				String[] arr;
				public chos(Context context, String[] valChosic) {
					super(context, R.layout.lchos, valChosic);
					this.arr=valChosic;
					
				}
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					LayoutInflater inflater = LayoutInflater.from(getContext());
					View view = inflater.inflate(R.layout.lchos, parent, false);
					String userItem = getItem(position);
					TextView lcTextView1 = (TextView) view.findViewById(R.id.lchosTextView1);
					lcTextView1.setText(userItem);
					ImageView lcImageView1 = (ImageView) view.findViewById(R.id.lchosImageView1);
					if(position==0){
						lcImageView1.setImageResource(R.drawable.play);
					}else{
						lcImageView1.setImageResource(R.drawable.download);
					}
					
		       		return view;
				}
				
			
			}
		 /**
		  * Suggestion adapter for the address bar; filtering comes from ArrayAdapter over the list
		  * passed in, and each row shows the plain string.
		  */
		 public class autocomplete extends ArrayAdapter<String> {
			    ArrayList suggestions;

			    public autocomplete(Context context,  ArrayList sugg) {
			        super(context, R.layout.auto, sugg);
			        this.suggestions = sugg;
			  }
			    public View getView(int position, View convertView, ViewGroup parent) {
					LayoutInflater inflater = LayoutInflater.from(getContext());
					View view = inflater.inflate(R.layout.auto, parent, false);
					String userItem = getItem(position);
					TextView autoTextView1 = (TextView) view.findViewById(R.id.autoTextView1);
					autoTextView1.setText(userItem);
		       		return view;
				}
		 }
		 
		 class UrlEditorActionListener implements TextView.OnEditorActionListener {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
					if (actionId == EditorInfo.IME_ACTION_GO) {
					String url=addressBar.getText().toString();
						if(url.startsWith("http://") || url.startsWith("https://")){
							if(!isValidUrl(url)){
								url="http://www.google.com/search?q="+Uri.encode(url);
							}
					}else{
						if(url.startsWith("file://")){
							
						}else{
							url="http://"+url;
							if(isValidUrl(url)){
								url="http://"+addressBar.getText().toString();
							}else{
								url="http://www.google.com/search?q="+Uri.encode(addressBar.getText().toString());
							}	
						}
					}	    				
					    // Stores the raw typed text, not the resolved URL, in the tab's url field.
					    wb.this.url=addressBar.getText().toString();	           
						myWebView.loadUrl(url);
						addressBar.setText("");
						 Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slidedown);
						 addressLayout.startAnimation(animation);
						 addressLayout.setVisibility(LinearLayout.GONE);
						 linear=false;
						 dimBackground.setAnimation(fadeInAnim);
						 dimBackground.setAlpha(0);
						 dimBackground2.setAlpha(0);
						 dimBackground2.startAnimation(fadeInAnim);
				
					    return true;
					}

					// Other editor actions are not consumed, so the keyboard handles them
					// normally.
					return false;
				}
				 
			 }
		 /**
		  * Sets "historyBoolean" before opening the history screen with request 2; a RESULT_OK
		  * from it reloads whatever URL is stored under "last".
		  */
		 class HistoryClickListener implements View.OnClickListener{
				@Override
				public void onClick(View v) {
					 
					TinyDB prefs = new TinyDB(getActivity());
					prefs.putBoolean("historyBoolean", true);
					Intent mySubActivity = new Intent(getActivity(),history.class);
				    startActivityForResult(mySubActivity,2);
				    Animation	animation= AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
				    hist.startAnimation(animation);
					addressLayout.setVisibility(LinearLayout.GONE);
		        	dimBackground.setAnimation(fadeInAnim);
					dimBackground.setAlpha(0);
					dimBackground2.setAlpha(0);
					dimBackground2.startAnimation(fadeInAnim);
				}
				 
			 }
		 /**
		  * Same flow as history, with "bookmarkBoolean" set and the bookmark screen opened under
		  * request 2.
		  */
		 class BookmarkClickListener implements View.OnClickListener{
				@Override
				public void onClick(View v) {
					TinyDB	prefs = new TinyDB(getActivity());
					prefs.putBoolean("bookmarkBoolean", true);
					Intent mySubActivity = new Intent(getActivity(),bookmark.class);
				    startActivityForResult(mySubActivity,2);
				    Animation	animation= AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
				    book.startAnimation(animation);
					addressLayout.setVisibility(LinearLayout.GONE);
		        	dimBackground.setAnimation(fadeInAnim);
					dimBackground.setAlpha(0);
					dimBackground2.setAlpha(0);
					dimBackground2.startAnimation(fadeInAnim);
				}
				 
			 }
		 /**
		  * Sends the page URL and title to the info screen; both default to "0", and the error
		  * page's URL is also sent as "0".
		  */
		 class InfoClickListener implements View.OnClickListener{
				@Override
				public void onClick(View v) {
					String url="0";
					String name="0";	
					try{
						 url=myWebView.getUrl().replace("file:///android_asset/error.html", "0");
						 name=myWebView.getTitle();
					}catch(Exception e){
						
					}
					Intent a= new Intent(getActivity(),info.class);
					a.putExtra("url", url);
					a.putExtra("title", name);
		        	startActivity(a);
		        	 Animation	animation= AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
			    	  info.startAnimation(animation);
		        	addressLayout.setVisibility(LinearLayout.GONE);
		        	dimBackground.setAnimation(fadeInAnim);
					dimBackground.setAlpha(0);
					dimBackground2.setAlpha(0);
					dimBackground2.startAnimation(fadeInAnim);
				}
				 
			 }
		 /**
		  * Needs the whole string to match Patterns.WEB_URL; a match on only part of it does not
		  * count.
		  */
		 private boolean isValidUrl(String url)
		 {
		  
		   Pattern p = Patterns.WEB_URL;
		   Matcher m = p.matcher(url);
		   return m.matches();
		 }
		 /**
		  * First step of scheduling: the date picker, whose Continue button hands the URL and the
		  * chosen date to dialog2X.
		  */
		 private class dialogX extends DialogFragment{
			 View dialogView ;
			 String url;
			 DatePicker datePicker;
			public void data(String s){
				this.url=s;
			}
	    	    @Override
	   		 public Dialog onCreateDialog(Bundle savedInstanceState) {
	   		        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	   		        
	   		        builder.setTitle("Select Date");
	   		        builder.setPositiveButton("Continue", new DatePickContinueListener());
	   		        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   				 dialogView =  inflater.inflate(R.layout.popdate, null);
	   				datePicker=(DatePicker)dialogView.findViewById(R.id.popdateDatePicker1);
	   				
	   				builder.setView(dialogView);
	   				 AlertDialog a =builder.create();
	   				 a.setCanceledOnTouchOutside(false);	
	   		    return a;
	   		 }
	    	    class DatePickContinueListener implements  Dialog.OnClickListener {
	    	        public void onClick( DialogInterface dialog, int id) {
	    				// DatePicker gives months from 0 to 11, the same range that Calendar.MONTH
	    				// uses, so the value passes through unchanged.
	    				int tgl= datePicker.getDayOfMonth();
	    				int bln= datePicker.getMonth();
	    				int thn= datePicker.getYear();
	    				dialog2X d2x = new dialog2X();
	    				d2x.data(url, tgl, bln, thn);
	    					d2x.show(getFragmentManager(), "");
	    				
	    	        	dismiss();
	    	        } 
	    	    }
		 }
		 /**
		  * Second step of scheduling: the time picker, whose Continue button hands everything to
		  * scheduleDownload.
		  */
		 private class dialog2X extends DialogFragment{
			 View dialogView ;
			 String url;int hari,bulan,tahun;
			 TimePicker timePicker;
			public void data(String s,int day,int month,int year){
				this.url=s;
				this.hari=day;
				this.bulan=month;
				this.tahun=year;
			}
	    	    @Override
	   		 public Dialog onCreateDialog(Bundle savedInstanceState) {
	   		        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	   		        
	   		        builder.setTitle("Select Time");
	   		        builder.setPositiveButton("Continue", new TimePickContinueListener());
	   		        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   				 dialogView =  inflater.inflate(R.layout.poptime, null);
	   				 timePicker=(TimePicker)dialogView.findViewById(R.id.poptimeTimePicker1);
	   				// The 24-hour view makes the hour reading 0 to 23, the range that HOUR_OF_DAY
	   				// expects.
	   				timePicker.setIs24HourView(true);
	   				builder.setView(dialogView);
	   				 AlertDialog a =builder.create();
	   				 a.setCanceledOnTouchOutside(false);	
	   		    return a;
	   		 }
	    	    class TimePickContinueListener implements  Dialog.OnClickListener {
	    	        public void onClick( DialogInterface dialog, int id) {
	    				scheduleDownload(url, hari, bulan, tahun, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
	    	        } 
	    	    }
		 }
		 /**
		  * Sets a one-shot alarm that opens schdule with the URL in the "data" extra at the chosen
		  * date and time.
		  */
		 private void scheduleDownload(String url,int day,int month,int year,int hour, int minute){
			 Toast toast = Toast.makeText(getActivity(),"Waiting to download", Toast.LENGTH_LONG);
         	 toast.show();
				Intent in = new Intent(getActivity(),schdule.class);
				Calendar cal = Calendar.getInstance();  
				// Fields are set on a copy of the current time, so anything not set here, such as
				// milliseconds, keeps its current value.
				cal.set(Calendar.DATE, day);
				cal.set(Calendar.MONTH, month);
				cal.set(Calendar.YEAR, year);
                // The alarm fires at second 1 of the chosen minute.
                cal.set(Calendar.SECOND, 1);
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, minute);
				in.putExtra("data", url);
	            // A random request code keeps a new schedule from replacing an earlier
	            // PendingIntent that would otherwise be equal to it.
	            PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), random(), in, PendingIntent.FLAG_ONE_SHOT);
	            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(ALARM_SERVICE);
	            // RTC_WAKEUP uses wall-clock time and wakes the device; a time already past makes
	            // the alarm fire right away.
	            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
		 }
		 
		 
		 /**
		  * Sends results by request code: 1 answers the file chooser, 2 and 3 reload "last" on
		  * RESULT_OK, and 12 carries depan's tab commands in its result code.
		  */
		 @Override
		 public void onActivityResult(int requestCode, int resultCode, Intent intent) 
		 {  
			 if (requestCode == FILECHOOSER_RESULTCODE) { 
		            if (null == mUploadMessage) return;
		            // A cancel or a missing Intent gives null, which tells the WebView that no
		            // file was chosen; the callback is then cleared so it is answered only once.
		            Uri result = intent == null || resultCode != RESULT_OK ? null
		                    : intent.getData(); 
		            mUploadMessage.onReceiveValue(result);
		            mUploadMessage = null;
			 }else if(requestCode==2){  
		            if(resultCode == RESULT_OK){      
		                String last=prefs.getString("last");
		                myWebView.loadUrl(last);
		                
		            }
		        }else if(requestCode==3){  
		            if(resultCode == RESULT_OK){      
		                String last=prefs.getString("last");
		                myWebView.loadUrl(last);
		                
		            }
		        }else if(requestCode==12){  
		            if(resultCode == RESULT_OK){	
		            	
		            	// Adding a tab raises page first, then appends the new fragment, id and
		            	// empty URL at the same index, so getCount and getItem agree when the
		            	// pager is notified.
		            	page=page+1;
		            	 tabsChanged=false;
		            	int numofTabs=random();
		      			tabIds.add(numofTabs);
		      			
		      			fragments.add(new wb(numofTabs));
		      			tabUrls.add("");
		      			adapter.notifyDataSetChanged();
		      			viewPager.setCurrentItem(page-1);
		      			TabsText.setText(page+"");
	    				// The limit grows with the tab count, so the new tab and all older ones
	    				// stay alive.
	    				viewPager.setOffscreenPageLimit(page);
	    			}else if(resultCode == RESULT_CANCELED){
	    				// On cancel the pager returns to the tab position stored under
	    				// "LastClick", or to the first tab if reading it fails.
	    				int lastClick=0;
	    				try{
	    					lastClick=prefs.getInt("LastClick");
	    				}catch(Exception e){
	    					
	    				}
	    				viewPager.setCurrentItem(lastClick);
	    			}else if(resultCode == 9){
	    				if(page==1){
						getActivity().finish();
	    			 }else{
	    				tabsChanged=true;
	    				NewTabs=true;
	    				// The tab to close is given as a pager position under "DeleteTabs", and
	    				// the steps match the grid's close icon.
	    				int id=prefs.getInt("DeleteTabs");
	    				int numofTabs=page-1;
	    				page=page-1;
	    				fragments.remove(id);
	    				tabIds.remove(id);
	    				tabUrls.remove(id);
	    				tabsDeleted=true;
						adapter.notifyDataSetChanged();
						viewPager.setCurrentItem(0);
						TabsText.setText(numofTabs+"");
						page=numofTabs;
						NewTabs=false;
	    				viewPager.setOffscreenPageLimit(numofTabs);
	    			 }
	    			}else if(resultCode == 7){
	    				// Result 7 opens history and result 6 opens bookmarks, each under request
	    				// 2 so a pick is loaded from "last".
	    				prefs.putBoolean("historyBoolean", true);
	    				Intent his=new Intent(getActivity(),history.class);
	    				startActivityForResult(his, 2);
	    			}else if(resultCode == 6){
	    				prefs.putBoolean("bookmarkBoolean", true);
	    				Intent boo=new Intent(getActivity(),bookmark.class);
	    				startActivityForResult(boo, 2);
	    			}
			 }
		    }
		 }
	}
