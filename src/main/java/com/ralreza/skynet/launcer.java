/*
 * A tabbed web browser activity in which each tab is a fragment holding a WebView, paged by a
 * ViewPager. The activity keeps the tab model as three parallel lists (fragments, tab ids, last
 * URLs) plus the counter page, and each nested listener edits them directly. Each tab reads its
 * settings from TinyDB when its view is built, saves a thumbnail under its random id whenever a
 * page starts or finishes, and writes history and the "last" URL once a non-file page finishes.
 * Downloads pass through a chain of dialogs that end in a DownloadManager request, a streaming
 * player or a scheduled alarm.
 */
package com.ralreza.skynet;

import android.app.Activity;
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
import android.support.v4.view.PagerAdapter;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.LogCatBroadcaster;

/**
 * Owns the shared tab state. Index i in fragments, tabIds and tabUrls always refers to the same
 * tab, and page is the live tab count, so adding or removing a tab must update all four together
 * before the adapter is notified.
 */
public class launcer extends FragmentActivity
{
	/**
	 * The adapter reports page as its count, not fragments.size(); if the two ever differ, getItem
	 * indexes past the list.
	 */
	pager adapter;
	ViewPager viewPager;
	/**
	 * Tab fragments in pager order, one per position.
	 */
	ArrayList<Fragment> fragments=new ArrayList<Fragment>();
	/**
	 * Random id per tab; it names the tab's thumbnail file and lets a fragment find its own slot
	 * with indexOf after positions have shifted.
	 */
	ArrayList<Integer> tabIds=new ArrayList<Integer>();
	/**
	 * URL of the last finished page per tab; a new tab starts with "" until its first page
	 * finishes.
	 */
	ArrayList<String> tabUrls=new ArrayList<String>();
	boolean tabsChanged=false;
	/**
	 * Set when a tab is removed and cleared when one is added; while it is true, recreated
	 * fragments load their own tabUrls entry instead of the shared "last" preference.
	 */
	boolean tabsDeleted=false;
	/**
	 * Starts at 1 for the tab created in onCreate.
	 */
	int page=1;
	/**
	 * True only around notifyDataSetChanged after a removal, so getItemPosition returns
	 * POSITION_NONE and the pager drops and refetches every page.
	 */
	boolean NewTabs=false;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
        // The tabs are built here each time; their inner fragments and dialogs are not restored.
        super.onCreate(null);
        setContentView(R.layout.launcer);
		TinyDB tinyDb=new TinyDB(this);
		viewPager = (ViewPager) findViewById(R.id.view_pager2);
		adapter = new pager(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// Pager state saving is off and super.onCreate gets null, so tab pages are always rebuilt
		// from the lists rather than restored from a bundle.
		viewPager.setSaveEnabled(false);
		// The zoom-out transition is used only when the stored "Transition" value is 1; otherwise
		// the default slide applies.
		if(tinyDb.getInt("Transition")==1)
		{
			viewPager.setPageTransformer(true, new ZoomOutPageTransformer()); 
		}
		// The three adds happen together, so the first tab sits at index 0 in every list.
		int id=random();
		fragments.add(new wb(id));
		tabIds.add(id);
		tabUrls.add("");

    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(event.getAction()==KeyEvent.ACTION_DOWN)
		{
		}
		return false;
	}
	/**
	 * Pages within one position of the centre shrink toward 0.85 and fade toward half alpha; pages
	 * further away are hidden entirely.
	 */
	public class ZoomOutPageTransformer implements ViewPager.PageTransformer
	{
		private static final float MIN_SCALE = 0.85f;
		private static final float MIN_ALPHA = 0.5f;

		public void transformPage(View view, float position)
		{
			int pageWidth = view.getWidth();
			int pageHeight = view.getHeight();

			if (position < -1) { 
				view.setAlpha(0);

			} else if (position <= 1) { 
				// Worked example: position 0.1 gives scale max(0.85, 0.9) = 0.9, and position -0.4
				// gives max(0.85, 0.6) = 0.85. The scale reaches its floor once |position| exceeds
				// 0.15.
				float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
				float vertMargin = pageHeight * (1 - scaleFactor) / 2;
				float horzMargin = pageWidth * (1 - scaleFactor) / 2;
				// The shift pulls a shrunk page back toward the centre. Its sign depends on the
				// side, so a page on the left moves right and a page on the right moves left.
				if (position < 0)
				{
					view.setTranslationX(horzMargin - vertMargin / 2);
				}
				else 
				{
					view.setTranslationX(-horzMargin + vertMargin / 2);
				}

				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);

				// Alpha maps linearly from scale: 0.85 gives 0.5 and 1.0 gives 1.0, so a scale of
				// 0.9 gives 0.5 + (0.05 / 0.15) * 0.5 ≈ 0.667.
				view.setAlpha(MIN_ALPHA +
				              (scaleFactor - MIN_SCALE) /
				              (1 - MIN_SCALE) * (1 - MIN_ALPHA));

			} else { 
				view.setAlpha(0);
			}
		}
	}
	/**
	 * A depth effect. The page moving off to the left is drawn unchanged, while the page arriving
	 * from the right is held in place, faded, and grown from 0.75 to full size.
	 */
	public class DepthPageTransformer implements ViewPager.PageTransformer
	{
		private static final float MIN_SCALE = 0.75f;

		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();

			if (position < -1) { 

				view.setAlpha(0);

			} else if (position <= 0) {
				view.setAlpha(1);
				view.setTranslationX(0);
				view.setScaleX(1);
				view.setScaleY(1);

			} else if (position <= 1) { 
				view.setAlpha(1 - position);
				// Translating by -position times the width cancels the pager's own scroll, so the
				// incoming page appears to stay still beneath the current one.
				view.setTranslationX(pageWidth * -position);
				// Example: position 0.5 gives scale 0.75 + 0.25 * 0.5 = 0.875 and alpha 0.5.
				float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);

			} else {
				view.setAlpha(0);
			}
		}
	}
	/**
	 * Serves pages from the shared fragments list. FragmentStatePagerAdapter may destroy pages and
	 * create their views again, which is why wb rebuilds all of its views and reloads in
	 * onCreateView.
	 */
	private class pager extends FragmentStatePagerAdapter
    {
        public pager(FragmentManager fm) {
            super(fm);
        }

        /**
         * Normally keeps the existing pages. After a removal, every later fragment has moved to a
         * lower index, so returning POSITION_NONE forces the pager to rebuild all of them.
         */
        @Override
		public int getItemPosition(Object object)
		{
			if(NewTabs)
			{
				return PagerAdapter.POSITION_NONE;
			}
			else
			{
				return PagerAdapter.POSITION_UNCHANGED;
			}
		}
		
        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return page;
        }
    }

    /**
     * One browser tab. It configures its WebView from stored preferences, loads a start URL, and
     * records a thumbnail and history for each page. It also hosts the toolbar, address panel, tab
     * grid and download dialogs, and its listeners edit the enclosing activity's tab lists.
     */
    public class wb extends Fragment
	{
		/**
		 * Request code for the page's file picker. onActivityResult also handles code 2 and code 3
		 * (reload "last") and code 12 (tab screen).
		 */
		private static final int FILECHOOSER_RESULTCODE=1;	
		/**
		 * This tab's random id, not its position; the position comes from
		 * tabIds.indexOf(numberTabs).
		 */
		int numberTabs=0;
		/**
		 * Grid images: one thumbnail per tab, then the add-tab image last. The ImgTabs adapter
		 * holds this same list object, so refreshtabs refills it in place rather than replacing
		 * it.
		 */
		ArrayList<Bitmap> TabsImage=new ArrayList<Bitmap>();
		/**
		 * True from onPageStarted until onPageFinished; it decides whether the reload button stops
		 * the load or reloads the page.
		 */
		boolean loading=false;
		/**
		 * Overwritten in onCreateView before anything is loaded.
		 */
		String url="http://google.com";
		LinearLayout lay;
		boolean linear=false;
		ImageView ImageTitle;
		TextView TextTitle;
		ProgressBar ProgTitle;
		FrameLayout tabsklik;
		TextView TabsText;
		/**
		 * These six settings are copied from TinyDB each time onCreateView runs, so a changed
		 * preference reaches only tab views built afterwards.
		 */
		boolean LoadI;
		boolean Zoom;
		boolean full;
		String ua;
		boolean singel;
		String Font;
		AutoCompleteTextView adr2;
		ProgressBar prog;
		LinearLayout bgs;
		LinearLayout bgs2;
		Animation bgsa;
		Animation bgsa2;
		WebView myWebView;
		ImageView left;
		LinearLayout translate;
		ImageView cancel;
		ImageView home;
		ImageView menu;
		Button video;
		TinyDB tinyDb;
		ImageView right;
		TextView hist;
		TextView book;
		TextView info;
		ImgTabs adaptabs;
		GridView gridTabs;
		ImageView tab;
		/**
		 * File-input callback kept by openFileChooser; onActivityResult answers it once and then
		 * clears it.
		 */
		private ValueCallback<Uri> mUploadMessage;
		public wb(int number)
		{
			numberTabs=number;
		}
		public int getNumberTabs()
		{
			return numberTabs;
		}
		/**
		 * Grid adapter over TabsImage. The final cell is the add-tab image and gets no delete
		 * button.
		 */
		public class ImgTabs extends BaseAdapter
		{
			private Context mContext;
			ArrayList<Bitmap> image;

			public ImgTabs(Context c, ArrayList<Bitmap> img)
			{
				mContext = c;
				image=img;
			}
			@Override
			public int getCount()
			{
				return image.size();
			}

			/**
			 * Grid clicks work from the position alone, so no item object or id is supplied.
			 */
			@Override
			public Object getItem(int pos) {
				return null;
			}

			@Override
			public long getItemId(int pos)
			{
				return 0;
			}	
			/**
			 * Delete button for the tab at the captured position. When only one tab remains, the
			 * activity is finished instead.
			 */
			class TabImageClickListener implements View.OnClickListener
			{
				private final int position;

				@Override
				public void onClick(View v)
				{
					if (page ==1)
					{
						getActivity().finish();
					}
					else
					{
						// Order matters. tabsDeleted must be set before the pager recreates
						// fragments so they reload their saved URLs, and NewTabs must be true
						// across notifyDataSetChanged so every page is dropped.
						tabsDeleted = true;
						NewTabs = true;
						int pos=position;
						// page drops before notifyDataSetChanged so getCount already matches the
						// shortened lists.
						page = page - 1;
						// The same index is removed from all three lists to keep them aligned;
						// deleting position 1 from tabs [a, b, c] leaves [a, c] with page 2.
						fragments.remove(pos);
						tabIds.remove(pos);
						tabUrls.remove(pos);
						tabsChanged = true;
						adapter.notifyDataSetChanged();
						viewPager.setCurrentItem(0);
						TabsText.setText("" + page);
						page = page;
						NewTabs = false;
						// The off-screen limit equals the tab count, so every tab's fragment and
						// WebView stays alive while the user pages between tabs.
						viewPager.setOffscreenPageLimit(page);
					}
				}
				TabImageClickListener(int position)
				{
					this.position = position;
				}
			}
			/**
			 * The passed-in view is reused when present, so the background and delete visibility
			 * are reset on every bind because the view may have shown another position.
			 */
			public View getView(int pos, View view, ViewGroup parent)
			{   
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if(view == null)
				{
					view=inflater.inflate(R.layout.tabsgrid, null);
				}
				((LinearLayout)view.findViewById(R.id.tabsI)).setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(), image.get(pos)));
				ImageView delete=((ImageView)view.findViewById(R.id.tabsgridImageView1));
				// The last position is the add-tab image, so its delete button is hidden.
				if((image.size()-1)==pos)
				{
					delete.setVisibility(View.GONE);
				}
				else
				{
					delete.setVisibility(View.VISIBLE);
				}
				// A new listener is built on every bind so it captures this bind's position.
				delete.setOnClickListener(new TabImageClickListener(pos));
				return view;
			}
		}
		/**
		 * Slides the tab grid down and clears the dim overlay. It does nothing when the grid is
		 * already hidden, so the toolbar handlers can call it unconditionally.
		 */
		public void tabsclose()
		{
			if(tabsklik.getVisibility()==View.VISIBLE)
			{
				Animation bottomUp = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),R.anim.slidedown);
				tabsklik.startAnimation(bottomUp);
				bgs.setAnimation(bgsa );
				bgs.setAlpha(0);
				tabsklik.setVisibility(View.GONE);
			}
		}
		/**
		 * Refills TabsImage with page thumbnails read from external storage by tab id, followed by
		 * the add-tab image, giving page + 1 entries.
		 */
		public void refreshtabs()
		{
			// Clearing and refilling the same list keeps ImgTabs pointing at current data, but
			// callers still need to call notifyDataSetChanged.
			TabsImage.clear();

			ArrayList<Bitmap> TabsImage2=new ArrayList<Bitmap>();
			File sdCard = Environment.getExternalStorageDirectory();
			// Relies on page equalling tabIds.size(); a larger page would make tabIds.get throw.
			for(int c=0;c<page;c++)
			{
				// This is the same path PageClient writes, so each cell shows the latest capture
				// or the loading placeholder.
				String path = sdCard.getAbsolutePath() + "/fone/tumbnail/"+tabIds.get(c)+".jpg";
				TabsImage2.add(getImgPath(path));
			}
			Bitmap new2=BitmapFactory.decodeResource(getResources(), R.drawable.addt);
			TabsImage2.add(TabsImage2.size(),new2);
			TabsImage.addAll(TabsImage2);
		}
		
		/**
		 * Builds the tab's whole UI each time the pager creates its view. The start URL comes from
		 * a VIEW intent link if there is one, otherwise from the stored "last" URL. After a
		 * deletion, the tab's own saved URL overrides both.
		 */
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			View rootView=inflater.inflate(R.layout.main, container, false);	
			tinyDb = new TinyDB(getActivity());
			Intent inten=getActivity().getIntent();
			String action = inten.getAction();
			if (Intent.ACTION_VIEW.equals(action))
			{
				Uri data = inten.getData();
				inten.setAction(null); // the link is for this tab only; later tabs open "last"
				// A leading "fone:" scheme is rewritten to "http:", so such a link loads the same
				// address over http and also becomes "last".
				tinyDb.putString("last",data.toString().replaceFirst("^fone:", "http:"));
				url=data.toString().replaceFirst("^fone:", "http:");
			}
			else
			{
				try
				{
					url=tinyDb.getString("last");
				}
				catch(Exception e)
				{
					url=tinyDb.getString("last");
				}
			}
			// The slot is found by this tab's id, not its position, because positions shift when a
			// tab is removed.
			if(tabsDeleted)
			{
				url=tabUrls.get(tabIds.indexOf(numberTabs));
			}
			ImageTitle=((ImageView)rootView.findViewById(R.id.mainImageView1));
			TextTitle=((TextView)rootView.findViewById(R.id.mainTextView2));
			ProgTitle=((ProgressBar)rootView.findViewById(R.id.mainProgressBar1));
			tabsklik=((FrameLayout)rootView.findViewById(R.id.mainFrameLayout1));
			TabsText=((TextView)rootView.findViewById(R.id.mainTextView1));
			// Shows the tab count at creation time; the add and delete handlers update it
			// afterwards.
			TabsText.setText("" + page);
			LoadI=tinyDb.getBoolean("loadi");
			Zoom=tinyDb.getBoolean("zoom");
			full=tinyDb.getBoolean("full");
			ua=tinyDb.getString("ua");
			singel=tinyDb.getBoolean("singel");
			Font=tinyDb.getString("font");
			// The full-screen preference chooses between two Holo themes without an action bar.
			if(full)
			{
				getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
			}
			else
			{
				getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
			}
			// Creates the download folder on external storage if it is absent; the Save button
			// repeats this check.
			File folder = new File(Environment.getExternalStorageDirectory(), "download");
			if (!folder.exists())
			{
				folder.mkdir();
			}
			// Must run before ImgTabs is built below, so the grid starts with the current
			// thumbnails.
			refreshtabs();
			video = (Button) rootView.findViewById(R.id.mainButton1);
			lay = (LinearLayout)rootView.findViewById(R.id.adres);
			prog = (ProgressBar)rootView.findViewById(R.id.prog);
			bgs=(LinearLayout) rootView.findViewById(R.id.bgpopshadow);
			bgs2=(LinearLayout) rootView.findViewById(R.id.bgpopshadow2);
			bgsa = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.alpa2);
			bgsa2 = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.alpha);
			myWebView = (WebView) rootView.findViewById(R.id.web);
			myWebView.getSettings().setJavaScriptEnabled(true);
			myWebView.getSettings().setAllowContentAccess(true);
			myWebView.getSettings().setAllowFileAccess(true);
			myWebView.getSettings().setAppCacheEnabled(true);
			myWebView.getSettings().setDatabaseEnabled(true);
			myWebView.getSettings().setSupportZoom(true);
			// When "zoom" is true, the built-in zoom controls are turned off.
			if(Zoom)
			{
				myWebView.getSettings().setBuiltInZoomControls(false);
			}
			else
			{
				myWebView.getSettings().setBuiltInZoomControls(true);
			}
			myWebView.canGoForward();
			myWebView.canZoomIn();
			myWebView.canZoomOut();
			myWebView.getSettings().setLightTouchEnabled(true);
			myWebView.getSettings().setDomStorageEnabled(true);
			myWebView.getSettings().setGeolocationEnabled(true);
			myWebView.getSettings().setGeolocationDatabasePath(getApplicationContext().getFilesDir().getPath());
			// When "loadi" is true, images from the network are blocked.
			if(LoadI)
			{
				myWebView.getSettings().setBlockNetworkImage(true);
			}
			else
			{
				myWebView.getSettings().setBlockNetworkImage(false);
			}
			myWebView.getSettings().setUseWideViewPort(true);
			myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			// Any font value other than "Small" or "Large" gives normal text size.
			if(Font.equals("Small"))
			{
				myWebView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
			}
			else if(Font.equals("Large"))
			{
				myWebView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
			}
			else
			{
				myWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
			}

			myWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
			if(singel)
			{
				myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			}
			else
			{
				myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			}
			// "Mobile" and "Desktop" select fixed user-agent strings; any other value gets the
			// third string.
			if(ua.equals("Mobile"))
			{
				myWebView.getSettings().setUserAgentString("Opera/9.80 (Android; Opera Mini/7.0.29952/28.2075; U; es) Presto/2.8.119 Version/11.10");
			}
			else if(ua.equals("Desktop"))
			{
				myWebView.getSettings().setUserAgentString("Mozilla/5.0 (Windows) AppleWebKit/537.36 (KHTML, like Gecko) Kita/1.0.0 Safari/537.36");
			}
			else
			{
				myWebView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.0.2; en-us; Kita Browser) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
			}
			// Page scripts can call webaction.action through the name Android.
			myWebView.addJavascriptInterface(new webaction(getActivity()), "Android");
			// Opens the favicon store in the private "icons" directory, so getFavicon in
			// onPageFinished can return icons.
			WebIconDatabase.getInstance().open(launcer.this.getDir("icons", MODE_PRIVATE).getPath());
			myWebView.setWebViewClient(new PageClient());
			myWebView.setWebChromeClient(new ChromeClient());

			// Loading starts before the remaining views are bound, but the WebView callbacks run
			// later on the main thread, after this method has assigned video, cancel and prog.
			myWebView.loadUrl(url);
			myWebView.setDownloadListener(new DownloadStarter());

			gridTabs=((GridView)rootView.findViewById(R.id.gridviewTabs2));
			adaptabs=new ImgTabs(getActivity(),TabsImage);
			gridTabs.setAdapter(adaptabs);
			adaptabs.notifyDataSetChanged();
			gridTabs.invalidateViews();
			// Clicking the last cell adds a tab; clicking any other cell switches to that tab.
			gridTabs.setOnItemClickListener(new TabItemClickListener());  
			right = (ImageView)rootView.findViewById(R.id.right);
			right.setOnClickListener(new ForwardClickListener());
			translate = (LinearLayout) rootView.findViewById(R.id.translate);
			translate.setOnClickListener(new TranslateClickListener());
			tab = (ImageView)rootView.findViewById(R.id.tab);
			tab.setOnClickListener(new TabsButtonClickListener());
			video.setOnClickListener(new YoutubeDownloadClickListener());
			left = (ImageView)rootView.findViewById(R.id.left);
			left.setOnClickListener(new BackClickListener());
			cancel=(ImageView)rootView.findViewById(R.id.cancel);
			cancel.setOnClickListener(new ReloadClickListener());
			home=(ImageView)rootView.findViewById(R.id.home);
			home.setOnClickListener(new HomeClickListener());
			menu=(ImageView)rootView.findViewById(R.id.menu);
			menu.setOnClickListener(new MenuClickListener());
			adr2 = (AutoCompleteTextView) rootView.findViewById(R.id.mainEditText1);
			TinyDB tinydb2 = new TinyDB(getActivity());
			// Suggestions merge full URLs with the scheme-stripped "history3" forms, so typing a
			// bare host name still matches.
			ArrayList<String> his=tinydb2.getList("history");
			his.addAll(tinydb2.getList("history3"));
			adr2.setAdapter(new autocomplete(getActivity(),his));
			// 2 is EditorInfo.IME_ACTION_GO, the action UrlEditorActionListener checks for.
			adr2.setImeOptions(2);
			adr2.setOnEditorActionListener(new UrlEditorActionListener());
			hist=(TextView)rootView.findViewById(R.id.hist);
			hist.setOnClickListener(new HistoryClickListener());
			book=(TextView)rootView.findViewById(R.id.book);
			book.setOnClickListener(new BookmarkClickListener());
			info=(TextView)rootView.findViewById(R.id.info);
			info.setOnClickListener(new InfoClickListener());
			return rootView;
		}
		/**
		 * Bridge for page scripts. action("home") ends the whole process with System.exit; any
		 * other value loads the stored "last" URL in this tab.
		 */
		public class webaction
		{
			Context mContext;
			public webaction(Context c)
			{
				mContext=c;
			}
			@JavascriptInterface
			public void action(String act)
			{
				String last = tinyDb.getString("last");
				if(act.equals("home"))
				{
					System.exit(0);
				}
				else
				{
					myWebView.loadUrl(last);
				}
			}
		}
		class PageClient extends WebViewClient
		{

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				// On any load error the bundled error page replaces the content; InfoClickListener
				// later maps that asset URL to "0".
				myWebView.loadUrl("file:///android_asset/error.html");
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// Stores the finished URL in this tab's slot, found by id, so a rebuild after a
				// deletion returns to it.
				tabUrls.set(tabIds.indexOf(numberTabs),url);
				ImageTitle.setVisibility(View.VISIBLE);
				ImageTitle.setImageBitmap(view.getFavicon());
				ProgTitle.setVisibility(View.GONE );
				File sdCard = Environment.getExternalStorageDirectory();
				try
				{
					// Draws the page's recorded picture into a square bitmap whose side is the
					// picture width and writes it as a JPEG to this tab's file. If drawing throws,
					// a blank 640x640 image is written instead. Write errors are ignored, leaving
					// the previous file in place.
					Picture picture = view.capturePicture();
					Bitmap b = Bitmap.createBitmap(picture.getWidth(),picture.getWidth(), Bitmap.Config.ARGB_8888);
					Canvas c = new Canvas(b);
					picture.draw(c);
					try
					{
						String path = sdCard.getAbsolutePath() + "/fone/tumbnail/"+numberTabs+".jpg";
						FileOutputStream fos = new FileOutputStream(path);
						if (fos != null)
						{
							b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							fos.close();
						}
					}
					catch(Exception e)
					{
					}
				}
				catch(Exception e)
				{
					Bitmap b = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
					Canvas c = new Canvas(b);
					try
					{
						String path = sdCard.getAbsolutePath() + "/fone/tumbnail/"+numberTabs+".jpg";
						FileOutputStream fos = new FileOutputStream(path);
						if (fos != null)
						{
							b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							fos.close();
						}
					}
					catch(Exception e2)
					{
					}
				}

				loading=false;
				prog.setVisibility(View.GONE);
				// Any of these four watch-page prefixes shows the video download button;
				// onPageStarted hides it again.
				if (url.startsWith("http://m.youtube.com/watch?v="))
				{
					video.setVisibility(View.VISIBLE);
				}
				if (url.startsWith("https://m.youtube.com/watch?v="))
				{
					video.setVisibility(View.VISIBLE);
				}
				if (url.startsWith("http://youtube.com/watch?v="))
				{
					video.setVisibility(View.VISIBLE);
				}
				if (url.startsWith("https://youtube.com/watch?v="))
				{
					video.setVisibility(View.VISIBLE);
				}
				cancel.setImageResource(R.drawable.refresh);
				try
				{
					tinyDb = new TinyDB(getActivity());
					ArrayList<String> his=new ArrayList<String>();
					ArrayList<String> his2=new ArrayList<String>();
					ArrayList<String> his3=new ArrayList<String>();
					if(!url.startsWith("file://"))
					{
						his = tinyDb.getList("history");
						his2 = tinyDb.getList("history2");
						his3 = tinyDb.getList("history3");
						his.add(0, url);
						his2.add(0, myWebView.getTitle() != null ? myWebView.getTitle() : url);
						his3.add(0,url.replace("http://www.","").replace("https://www.","").replace("http://","").replace("https://",""));
						// Only his is measured, on the basis that the three lists stay the same
						// length; at 101 entries, index 100, the oldest, is dropped from each.
						if(his.size()>100)
						{
							his.remove(100);
							his2.remove(100);
							his3.remove(100);
						}
						tinyDb.putList("history",his);
						tinyDb.putList("history2",his2);
						// "last" is what new tabs, the script bridge and returns from history or
						// bookmarks load.
						tinyDb.putString("last",url);
						tinyDb.putList("history3",his3);
					}
				}
				catch (Exception e) 
				{
				}
			}
			/**
			 * Writes the loading image over this tab's thumbnail, so a tab that is still loading
			 * shows the placeholder in the grid. Starting a navigation also closes an open address
			 * panel and clears the typed text.
			 */
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) 
			{
				super.onPageStarted(view, url, favicon);
				ImageTitle.setVisibility(View.GONE);
				ProgTitle.setVisibility(View.VISIBLE);
				File sdCard = Environment.getExternalStorageDirectory();
				// If decoding fails, b stays null, compress throws, and the catch below swallows
				// it, so no placeholder is written.
				Bitmap b=null;
				try
				{
					b=BitmapFactory.decodeResource(getResources(), R.drawable.loading);
				}
				catch(Exception e)
				{
					Toast.makeText(getActivity(), e.getMessage(), 1).show();
				}
				try
				{
					String path = sdCard.getAbsolutePath() + "/fone/tumbnail/"+numberTabs+".jpg";
					FileOutputStream fos = new FileOutputStream(path);
					if (fos != null)
					{
						b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
					}
				}
				catch(Exception e)
				{
				}
				loading=true;
				video.setVisibility(View.GONE);
				if(lay.getVisibility()==View.VISIBLE)
				{
					adr2.setText("");
					Animation bottomUp = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),R.anim.slidedown);
					lay.startAnimation(bottomUp);
					lay.setVisibility(View.GONE);
					bgs.setAlpha(0);
					bgs.startAnimation(bgsa);
					bgs2.setAlpha(0);
					bgs2.startAnimation(bgsa);
				}
				prog.setVisibility(View.VISIBLE);
				cancel.setImageResource(R.drawable.cancel);
			}
		}
		class ChromeClient extends WebChromeClient
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				super.onProgressChanged(view, newProgress);
				prog.setProgress(newProgress);	
				TextTitle.setText(myWebView.getTitle());
				// At 100 the bar resets to 0, so the next load starts empty; onPageFinished hides
				// it.
				if (newProgress == 100)
				{
					prog.setProgress(0);
				}
			}
			/**
			 * Receives the page's file-input request with this three-argument signature. It keeps
			 * the callback and opens a system picker for any type; the result returns through
			 * onActivityResult under FILECHOOSER_RESULTCODE.
			 */
			public void openFileChooser(ValueCallback<Uri> uploadMsg,String acceptType,String capture)
			{
				mUploadMessage = uploadMsg; 
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult( Intent.createChooser( i, "File Chooser" ), FILECHOOSER_RESULTCODE );
			}
		}
		/**
		 * audio/mp3, video/mp4, video/3gpp and video/webm open the stream-or-download choice in
		 * pop; every other type goes straight to the Download dialog. The name is the URL's last
		 * path segment and may be null.
		 */
		class DownloadStarter implements DownloadListener
		{

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
			{
				String nama=Uri.parse(url).getLastPathSegment();
				if(mimetype.equals("audio/mp3"))
				{
					pop popupx = new pop(url,contentLength,mimetype,nama);
					popupx.show(getActivity().getFragmentManager(), "");
				}
				else if(mimetype.equals("video/mp4"))
				{
					pop popupx = new pop(url,contentLength,mimetype,nama);
					popupx.show(getActivity().getFragmentManager(), "");
				}
				else if(mimetype.equals("video/3gpp"))
				{
					pop popupx = new pop(url,contentLength,mimetype,nama);
					popupx.show(getActivity().getFragmentManager(), "");
				}
				else if(mimetype.equals("video/webm"))
				{
					pop popupx = new pop(url,contentLength,mimetype,nama);
					popupx.show(getActivity().getFragmentManager(), "");
				}
				else
				{
					Download popup = new Download(url,contentLength,mimetype,nama);
					popup.show(getActivity().getFragmentManager(), "down");
				}
			}
		}
		private boolean isValidUrl(String url)
		{
			Pattern p = Patterns.WEB_URL;
			Matcher m = p.matcher(url);
			// matches() requires the whole string to fit Patterns.WEB_URL, not just a part of it.
			if(m.matches())
				return true;
			else
				return false;    
		}
		/**
		 * Schedules a one-shot alarm that starts schdule with the URL. The month is zero-based, as
		 * DatePicker.getMonth returns it and Calendar.MONTH expects it. Seconds are set to 1,
		 * while milliseconds are kept from the current time.
		 */
		private void scheduleDownload(String url,int hari,int bulan,int tahun,int jam,int menit)
		{
			Toast.makeText(getActivity(), "Waiting to download", 1).show();
			Intent alarmIntent = new Intent(getActivity(), schdule.class);
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.SECOND, 1);
			calendar.set(Calendar.DAY_OF_MONTH, hari);
			calendar.set(Calendar.MONTH, bulan);
			calendar.set(Calendar.YEAR, tahun);
			calendar.set(Calendar.HOUR_OF_DAY, jam);
			calendar.set(Calendar.MINUTE, menit);
			alarmIntent.putExtra("data", url);
			// A random request code keeps separate schedules from sharing one PendingIntent,
			// unless two codes happen to collide.
			PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), random(), alarmIntent, PendingIntent.FLAG_ONE_SHOT);
			AlarmManager manager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
			// RTC_WAKEUP uses wall-clock time and wakes the device; a time already in the past
			// fires at once.
			manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		}
		/**
		 * BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, so
		 * the grid can receive null entries.
		 */
		public Bitmap getImgPath(String url)
		{
			Bitmap bitmap = BitmapFactory.decodeFile(new File(url).getAbsolutePath());
			return bitmap;
		}
		/**
		 * The last cell opens depan for request 12 with the tab count, the id list and a tabs
		 * flag; any other cell pages to that tab.
		 */
		class TabItemClickListener implements AdapterView.OnItemClickListener
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				tabsclose();
				if((TabsImage.size()-1)==position)
				{
					Intent inten=new Intent(getActivity(),depan.class);
					inten.putExtra("TabsData",page);
					inten.putExtra("f2",tabIds);
					inten.putExtra("tabs",true);
					startActivityForResult(inten, 12);
				}
				else
				{
					viewPager.setCurrentItem(position, true);
				}
			}           
		}
		public void onActivityResult(int requestCode, int resultCode, Intent intent) 
		{
			if(requestCode==FILECHOOSER_RESULTCODE)
			{			
				if (null == mUploadMessage)
				{
					return;
				}
				// A cancelled or empty pick delivers null; the callback is cleared after one use.
				Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			}
			else if(requestCode==2)
			{
				if(resultCode==Activity.RESULT_OK )
				{
					String last = tinyDb.getString("last");
					myWebView.loadUrl(last);
				}
			}	
			else if(requestCode==12)
			{
				if(resultCode==Activity.RESULT_OK)
				{
					// page is incremented before notifyDataSetChanged so getCount includes the new
					// fragment, and tabsDeleted is cleared so the new tab loads "last".
					page=page+1;
					tabsDeleted=false;
					int ids=random();
					tabIds.add(ids);
					fragments.add(new wb(ids));
					tabUrls.add("");
					adapter.notifyDataSetChanged();
					viewPager.setCurrentItem(page-1);
					TabsText.setText(""+page);
					viewPager.setOffscreenPageLimit(page);
				}
				else if(resultCode==0)
				{
					int selected=0;
					try
					{
						selected=tinyDb.getInt("LastClick");
					}
					catch(Exception e)
					{	
						selected=0;
					}	
					viewPager.setCurrentItem(selected);
				}
				else if(resultCode==9)
				{
					if (page ==1)
					{
						getActivity().finish();
					}
					else
					{
						tabsDeleted = true;
						NewTabs = true;
						// Follows the same removal steps as the grid's delete button, but takes
						// the index from the stored "DeleteTabs" value.
						int pos=tinyDb.getInt("DeleteTabs");
						page = page - 1;
						fragments.remove(pos);
						tabIds.remove(pos);
						tabUrls.remove(pos);
						tabsChanged = true;
						adapter.notifyDataSetChanged();
						viewPager.setCurrentItem(0);
						TabsText.setText("" + page);
						page = page;
						NewTabs = false;
						viewPager.setOffscreenPageLimit(page);
					}
				}
				else if(resultCode==7)
				{
					tinyDb.putBoolean("historyBoolean",true);
					startActivityForResult(new Intent(getActivity(), history.class), 2);
				}
				else if(resultCode==6)
				{
					tinyDb.putBoolean("bookmarkBoolean",true);
					startActivityForResult(new Intent(getActivity(), bookmark.class), 2);
				}
			}
			else if(requestCode==3)
			{
				if(resultCode==Activity.RESULT_OK )
				{
					String last = tinyDb.getString("last");
					myWebView.loadUrl(last);
				}
			}	
		}
		/**
		 * Row adapter for the two-choice list in pop: row 0 shows the play icon and every other
		 * row the download icon. Each row is inflated fresh.
		 */
		public class chos extends ArrayAdapter<String> 
		{

			String[] items;
			public chos(Context context, String[] items)
			{
				super(context, R.layout.lchos, items);
				this.items = items;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{

				LayoutInflater myInflater = LayoutInflater.from(getContext());
				View customView = myInflater.inflate(R.layout.lchos, parent, false);
				String singleItem = getItem(position);
				((TextView)customView.findViewById(R.id.lchosTextView1)).setText(singleItem);
				ImageView img=(ImageView)customView.findViewById(R.id.lchosImageView1);
				if(position==0)
				{
					img.setImageResource(R.drawable.play);  
				}
				else
				{
					img.setImageResource(R.drawable.download);
				}
				return customView;
			}
		}
		/**
		 * Adapter for address-bar suggestions; each row is inflated fresh from the auto layout and
		 * shows one history string.
		 */
		public class autocomplete extends ArrayAdapter<String> {

			ArrayList items;
			public autocomplete(Context context, ArrayList items) 
			{
				super(context, R.layout.auto, items);
				this.items = items;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				LayoutInflater myInflater = LayoutInflater.from(getContext());
				View customView = myInflater.inflate(R.layout.auto, parent, false);
				String singleItem = getItem(position);
				((TextView)customView.findViewById(R.id.autoTextView1)).setText(singleItem);
				return customView;
			}
		}
			class UrlEditorActionListener implements TextView.OnEditorActionListener
		{

			@Override
			public boolean onEditorAction(TextView textview, int event, KeyEvent keyevent)
			{
				boolean handled = false;

				if (event == EditorInfo.IME_ACTION_GO)
				{
					String url2 = adr2.getText().toString();
					if (url2.startsWith("http://") || url2.startsWith("https://"))
					{
						if (!isValidUrl(url2))
						{
							String search = "http://www.google.com/search?q=";
							url2 = search + Uri.encode(url2);
						}
					}
					else if (url2.startsWith("file://"))
					{
						// local files are loaded as typed
					}
					else
					{
						if (isValidUrl("http://" + url2))
						{
							url2 = "http://" + url2;
						}
						else
						{
							String search = "http://www.google.com/search?q=";
							url2 = search + Uri.encode(url2);
						}
					}
					url = adr2.getText().toString();
					myWebView.loadUrl(url2);
					adr2.setText("");
					Animation bottomUp2 = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),R.anim.slidedown);
					lay.startAnimation(bottomUp2);
					lay.setVisibility(View.GONE);
					linear = false;
					bgs.setAnimation(bgsa);
					bgs.setAlpha(0);
					bgs2.setAlpha(0);
					bgs2.startAnimation(bgsa);
					handled = true;
				}

				// Returning false for any other action leaves it to the default handling.
				return handled;
			}
		}
		/**
		 * Finds the v parameter by splitting the current URL on "?", taking the last part and
		 * splitting that on "&": "...watch?v=abc&t=5" yields "abc", or "" when no v= part exists.
		 * The page title, with spaces turned into dashes, is added to a fixed download address,
		 * and that page is loaded.
		 */
		class YoutubeDownloadClickListener implements View.OnClickListener
		{
			@Override
			public void onClick(View p1)
			{
				String url2 = myWebView.getUrl().toString();
				String[] separated2 = url2.split("\\?");
				int i=separated2.length-1;
				String[] separated = separated2[i].split("&");
				String id = "";
				for (int x = 0; x < separated.length; x++)
				{
					if (separated[x].startsWith("v="))
					{
						id = separated[x].replace("v=", "");
					}
				}
				String video = myWebView.getTitle().replace(" ", "-");
				url2 = "http://explicamedia.com/mobile/download/" + id + "/" + video;
				myWebView.loadUrl(url2);
			}
		}
		/**
		 * Refreshes the thumbnails, closes the address panel if it is open, and then toggles the
		 * tab grid with slide animations and the dim overlay.
		 */
		class TabsButtonClickListener implements View.OnClickListener
		{

			@Override
			public void onClick(View p1)
			{
				refreshtabs();
				adaptabs.notifyDataSetChanged();
				gridTabs.invalidateViews();
				if(lay.getVisibility()==View.VISIBLE )
				{
					adr2.setText("");
					linear = false;
					Animation bottomUp = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slidedown);
					lay.startAnimation(bottomUp);
					lay.setVisibility(View.GONE);
					bgs.setAnimation(bgsa);
					bgs.setAlpha(0);
					bgs2.setAlpha(0);
					bgs2.startAnimation(bgsa);
					Animation rotate = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
					menu.startAnimation(rotate);
				}
				if(tabsklik.getVisibility()==View.VISIBLE)
				{
					tabsclose();
				}
				else
				{
					bgs.setAnimation(bgsa2);
					bgs.setAlpha(0.5f);
					Animation bottomUp = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slideup);
					tabsklik.startAnimation(bottomUp);
					tabsklik.setVisibility(View.VISIBLE);
				}
				Animation rotateX = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
				tab.startAnimation(rotateX);
			}

		}
		/**
		 * Language picker. The spinner stores the selected index as "lang", and OK loads a
		 * translation page for the current URL.
		 */
		public class translatepop extends DialogFragment
		{
			View dialogView;
			int id=0;
			List<String> languageNames;
			List<String> languageCodes;

			public Dialog onCreateDialog(Bundle savedInstanceState)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setPositiveButton("Translate", new TranslateOkListener());
				LayoutInflater inflater=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				dialogView = inflater.inflate(R.layout.transpop, null);
				Spinner spnrtransp=(Spinner) dialogView.findViewById(R.id.transpopSpinner1);        
				// The two arrays are parallel: names are shown, and the code at the same index is
				// sent.
				languageNames = Arrays.asList(getResources().getStringArray(R.array.transid));
				languageCodes = Arrays.asList(getResources().getStringArray(R.array.transid2));
				spnrtransp.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, languageNames));
				spnrtransp.setOnItemSelectedListener(new LanguageSelectListener());

				builder.setView(dialogView);
				final AlertDialog ad = builder.create();
				ad.setCanceledOnTouchOutside(false);
				return ad;
			}

			class LanguageSelectListener implements AdapterView.OnItemSelectedListener
			{
				@Override
				public void onItemSelected(AdapterView<?> p1, View p2, int p3, long p4)
				{
					tinyDb.putInt("lang", p3);

				}

				@Override
				public void onNothingSelected(AdapterView<?> p1)
				{
				}
			}

			class TranslateOkListener implements DialogInterface.OnClickListener
			{
				@Override
				public void onClick(DialogInterface p1, int p2)
				{
					String url = myWebView.getUrl();
					int i = tinyDb.getInt("lang");
					String lang = "id";
					// Index 0, or a stored value of 0, keeps the default "id" rather than reading
					// the first entry of transid2.
					if (i > 0)
					{
						lang = languageCodes.get(i);
					}
					// The current URL is encoded so it can travel as a single query parameter.
					myWebView.loadUrl("http://translate.googleusercontent.com/translate_c?depth=1&hl=" + lang + "&langpair=en&nv=1&rurl=translate.google.com&u=" + Uri.encode(url));
				}

			}

		}
		/**
		 * Toggles the address and menu panel: slides it up with the dim overlays at half alpha, or
		 * slides it down, clears the text and removes the overlays.
		 */
		class MenuClickListener implements View.OnClickListener
		{
			@Override
			public void onClick(View p1)
			{
				tabsclose();
				if(lay.getVisibility()==View.GONE)
				{
					Animation bottomUp = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slideup);
					lay.startAnimation(bottomUp);
					lay.setVisibility(View.VISIBLE);
					bgs.setAnimation(bgsa2);
					bgs.setAlpha(0.5f);
					bgs2.setAlpha(0.5f);
					bgs2.startAnimation(bgsa2);
					linear = true;
					Animation rotate = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
					menu.startAnimation(rotate);
				}
				else
				{
					adr2.setText("");
					Animation bottomUp2 = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slidedown);
					lay.startAnimation(bottomUp2);
					lay.setVisibility(View.GONE);
					linear = false;
					bgs.setAnimation(bgsa);
					bgs.setAlpha(0);
					bgs2.setAlpha(0);
					bgs2.startAnimation(bgsa);
					Animation rotate2 = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
					menu.startAnimation(rotate2);
				}
			}
		}
		class HomeClickListener implements View.OnClickListener
		{


			@Override
			public void onClick(View p1)
			{
				// Finishing the activity closes every tab; the animation is still started on the
				// view afterwards.
				getActivity().finish();
				Animation rotate2 = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
				home.startAnimation(rotate2);
			}
		}
		class ReloadClickListener implements View.OnClickListener
		{
			@Override
			public void onClick(View p1)
			{
				// loading picks the action, and PageClient swaps the icon between cancel and
				// refresh to match.
				tabsclose();
				if(loading)
				{
					myWebView.stopLoading();
					Animation rotateX = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
					cancel.startAnimation(rotateX);
				}
				else
				{
					myWebView.reload();
					Animation rotateX = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
					cancel.startAnimation(rotateX);
				}
			}
		}
		class BackClickListener implements View.OnClickListener
		{
			@Override
			public void onClick(View p1)
			{
				tabsclose();
				// WebView.goBack does nothing when there is no earlier page; goForward below
				// behaves the same way in the other direction.
				myWebView.goBack();
				Animation rotateX = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
				left.startAnimation(rotateX);
			}

		}
		class ForwardClickListener implements View.OnClickListener
		{
			@Override
			public void onClick(View p1)
			{
				tabsclose();
				myWebView.goForward();
				Animation rotateX = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
				right.startAnimation(rotateX);
			}

		}
		/**
		 * Closes the address panel and opens translatepop through the platform FragmentManager,
		 * because the dialogs extend android.app.DialogFragment.
		 */
		class TranslateClickListener implements View.OnClickListener
		{
			@Override
			public void onClick(View p1)
			{
				if(lay.getVisibility()==View.VISIBLE)
				{
					Animation bottomUp2 = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slidedown);
					lay.startAnimation(bottomUp2);
					bgs.setAlpha(0);
					bgs.setAnimation(bgsa);
					bgs2.setAlpha(0);
					bgs2.startAnimation(bgsa);
				}
				String url=myWebView.getUrl();
				lay.setVisibility(View.GONE );
				translatepop popup2x=new translatepop();
				popup2x.show(getActivity().getFragmentManager(), "");

				Animation rotateX = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
				translate.startAnimation(rotateX);
			}

		}
		/**
		 * Dialog that offers to save, schedule or cancel a download. Sizes use decimal units with
		 * integer division: 999 shows "999byte", 1500 shows "1kb" and 2500000 shows "2mb", while a
		 * negative length falls into the byte branch.
		 */
		public class Download extends DialogFragment
		{
			String url;
			String size;
			String nama;
			String mimeType;
			View dialogView;
			public Download(String urlx,long filesize,String type,String name)
			{
				url=urlx;
				if(filesize<1000)
				{
					size=filesize+"byte";
				}
				else if(filesize<1000000)
				{
					long size3=filesize/1000;
					size=size3+"kb";
				}
				else
				{
					long size3=filesize/1000000;
					size=size3+"mb";
				}
				mimeType=type;
				nama=name;
			}
			public Dialog onCreateDialog(Bundle savedInstanceState)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				// The buttons are placed against their roles: the negative slot is Save and the
				// positive slot is Cancel.
				builder.setNegativeButton("Save",new SaveClickListener());
				builder.setPositiveButton("Cancel", new CancelClickListener());
				builder.setNeutralButton("Add to Schdule",new ScheduleClickListener());
				builder.setTitle("Download");
				LayoutInflater inflater=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				dialogView = inflater.inflate(R.layout.down, null);
				((EditText)dialogView.findViewById(R.id.dowurl)).setText(url);
				((TextView)dialogView.findViewById(R.id.downTextView1)).setText("File Size : "+size);
				((TextView)dialogView.findViewById(R.id.downTextView2)).setText("File Type : "+mimeType);
				builder.setView(dialogView);
				final AlertDialog ad = builder.create();
				ad.setCanceledOnTouchOutside(false);
				return ad;
			}
			class SaveClickListener implements DialogInterface.OnClickListener
			{
				@Override
				public void onClick(DialogInterface p1, int p2)
				{
					File folder = new File(Environment.getExternalStorageDirectory(), "download");
					if (!folder.exists())
					{
						folder.mkdir();
					}
					DownloadManager.Request r = new DownloadManager.Request(Uri.parse(url));
					Uri parsedUri = Uri.parse(url);
					String filename = parsedUri.getLastPathSegment();
					// targetFile returns null when there is no name or when the name resolves
					// outside the folder, and in that case nothing is enqueued.
					File target = targetFile(folder, filename);
					if (target == null)
					{
						return;
					}
					r.setShowRunningNotification(true);
					r.allowScanningByMediaScanner();
					// 0 is Request.VISIBILITY_VISIBLE, so a notification shows while the download
					// runs.
					r.setNotificationVisibility(0);
					r.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "download");
					r.setTitle(filename);
					// This call sets the same destination field as
					// setDestinationInExternalPublicDir above, so the folder file from targetFile
					// is the destination used.
					r.setDestinationUri(Uri.fromFile(target));
					DownloadManager dm = (DownloadManager) getActivity().getSystemService(DOWNLOAD_SERVICE);
					dm.enqueue(r);
				}

				/**
				 * getName strips any directory parts, so "../x.bin" becomes "x.bin". The canonical
				 * path must then start with the folder path plus a separator; otherwise, or on an
				 * IOException, null is returned.
				 */
				private File targetFile(File folder, String name)
				{
					if (name == null)
					{
						return null;
					}
					File target = new File(folder, new File(name).getName());
					try
					{
						String base = folder.getCanonicalPath() + File.separator;
						if (!target.getCanonicalPath().startsWith(base))
						{
							return null;
						}
					}
					catch (IOException e)
					{
						return null;
					}
					return target;
				}
			}

			class CancelClickListener implements DialogInterface.OnClickListener
			{
				@Override
				public void onClick(DialogInterface p1, int p2)
				{

				}
			}
			class ScheduleClickListener implements DialogInterface.OnClickListener
			{
				@Override
				public void onClick(DialogInterface p1, int p2)
				{
					// Starts the two-step date and time picker that ends in scheduleDownload.
					dialogX popup=new dialogX();
					popup.data(url);
					popup.show(getFragmentManager(), "");	
				}

			}


		}
		/**
		 * First scheduling step. It reads the day, zero-based month and year from the picker,
		 * passes them and the URL to dialog2X, and then dismisses itself.
		 */
		private class dialogX extends DialogFragment
		{
			String url;
			View dialogView;
			DatePicker datePicker;

			public void data(String urlx)
			{
				url=urlx;
			}
			public Dialog onCreateDialog(Bundle savedInstanceState)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("Select Date");
				builder.setPositiveButton("Continue", new DatePickOkListener());
				LayoutInflater inflater=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				dialogView = inflater.inflate(R.layout.popdate, null);
				datePicker = (DatePicker) dialogView.findViewById(R.id.popdateDatePicker1);
				builder.setView(dialogView);
				final AlertDialog ad = builder.create();
				ad.setCanceledOnTouchOutside(false);
				return ad;
			}
			class DatePickOkListener implements DialogInterface.OnClickListener
			{

				@Override
				public void onClick(DialogInterface p1, int p2)
				{
					int day = datePicker.getDayOfMonth();
					int month = datePicker.getMonth();
					int year = datePicker.getYear();
					dialog2X p=new dialog2X();
					p.data(url,day,month,year);
					p.show(getFragmentManager(), "");
					dismiss();
				}
			}

		}
		/**
		 * Second scheduling step. Shows a 24-hour time picker, then passes the stored date and the
		 * chosen hour and minute to scheduleDownload.
		 */
		private class dialog2X extends DialogFragment
		{
			String url;
			int hari;
			int bulan;
			int tahun;
			TimePicker timePicker;
			View dialogView;
			public void data(String urlx,int harix,int bulanx,int tahunx)
			{
				url=urlx;
				hari=harix;
				bulan=bulanx;
				tahun=tahunx;
			}

			public Dialog onCreateDialog(Bundle savedInstanceState)
			{
				AlertDialog.Builder bulder2 = new AlertDialog.Builder(getActivity());
				bulder2.setTitle("Select Time");
				bulder2.setPositiveButton("Continue", new TimePickOkListener());
				LayoutInflater inflater=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				dialogView = inflater.inflate(R.layout.poptime, null);
				timePicker = (TimePicker) dialogView.findViewById(R.id.poptimeTimePicker1);
				timePicker.setIs24HourView(true);
				bulder2.setView(dialogView);
				final AlertDialog ad2 = bulder2.create();
				ad2.setCanceledOnTouchOutside(false);
				return ad2;

			}
			class TimePickOkListener implements DialogInterface.OnClickListener
			{
				@Override
				public void onClick(DialogInterface p1, int p2)
				{
					int h=timePicker.getCurrentHour();
					int s=timePicker.getCurrentMinute();
					scheduleDownload(url,hari,bulan,tahun,h,s);

				}
			}
		}
		/**
		 * Choice for streamable media: row 1 opens the Download dialog with the same details, and
		 * row 0 starts the play activity with the URL and MIME type as extras.
		 */
		private class pop extends DialogFragment
		{
			String url;
			long contentLength;
			String mimetype;
			String nama;
			View dialogView;
			public pop(String urlx,long length,String type, String names)
			{
				url=urlx;
				contentLength=length;
				mimetype=type;
				nama=names;
			}
			public Dialog onCreateDialog(Bundle savedInstanceState)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				LayoutInflater inflater=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				dialogView = inflater.inflate(R.layout.pchos, null);
				ListView listViews=(ListView)dialogView.findViewById(R.id.pchosListView1);
				String[] vals=new String[2];
				vals[0]="Play Streaming";
				vals[1]="Download File";
				listViews.setAdapter(new chos(getActivity(),vals));
				listViews.setOnItemClickListener(new ChoiceItemClickListener());
				builder.setView(dialogView);
				final AlertDialog ad = builder.create();
				ad.setCanceledOnTouchOutside(false);
				return ad;
			}
			class ChoiceItemClickListener implements AdapterView.OnItemClickListener
			{
				@Override
				public void onItemClick(AdapterView<?> p1, View p2, int p3, long p4)
				{
					if(p3==1)
					{
						Download popx=new Download(url,contentLength,mimetype,nama);
						popx.show(getFragmentManager(), "down");
						dismiss();
					}
					else
					{
						startActivity(new Intent(getActivity(), play.class).putExtra("urlfile",url).putExtra("type",mimetype));
						dismiss();
					}
				}
			}

		}
		/**
		 * Sends the current URL and title to the info activity. The error page's URL is replaced
		 * by "0", and if getUrl fails, the URL becomes "0" and the title keeps its "0" default.
		 */
		class InfoClickListener implements View.OnClickListener
		{
			@Override
			public void onClick(View p1)
			{
				String url2="0";
				String title="0";
				try
				{
					url2=myWebView.getUrl().replace("file:///android_asset/error.html","0");
					title=myWebView.getTitle();
				}
				catch(Exception e)
				{
					url2="0";
				}
				Intent inten=new Intent(getActivity(),info.class);
				inten.putExtra("url",url2);
				inten.putExtra("title",title);
				startActivity(inten);
				Animation rotateX = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
				info.startAnimation(rotateX);
				lay.setVisibility(View.GONE );
				bgs.setAnimation(bgsa);
				bgs.setAlpha(0);
				bgs2.setAlpha(0);
				bgs2.startAnimation(bgsa);
			}
		}
		class BookmarkClickListener implements View.OnClickListener
		{
			@Override
			public void onClick(View p1)
			{
				TinyDB tinydb=new TinyDB(getActivity());
				// Sets the flag in TinyDB before opening bookmarks for request 2; on RESULT_OK the
				// tab then loads "last".
				tinydb.putBoolean("bookmarkBoolean",true);
				startActivityForResult(new Intent(getActivity(), bookmark.class), 2);
				Animation rotateX = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
				book.startAnimation(rotateX);
				lay.setVisibility(View.GONE );
				bgs.setAnimation(bgsa);
				bgs.setAlpha(0);
				bgs2.setAlpha(0);
				bgs2.startAnimation(bgsa);
			}
		}
		class HistoryClickListener implements View.OnClickListener
		{
			@Override
			public void onClick(View p1)
			{
				TinyDB tinydb=new TinyDB(getActivity());
				// Same flow as bookmarks, with the history flag and the history screen, returning
				// under request 2.
				tinydb.putBoolean("historyBoolean",true);
				startActivityForResult(new Intent(getActivity(), history.class), 2);
				Animation rotateX = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim);
				hist.startAnimation(rotateX);
				lay.setVisibility(View.GONE );
				bgs.setAnimation(bgsa);
				bgs.setAlpha(0);
				bgs2.setAlpha(0);
				bgs2.startAnimation(bgsa);
			}
		}
	}

	/**
	 * Returns a value from 0 to 99998 inclusive, using a new Random on each call.
	 */
	public int random()
	{
		Random rand = new Random();
		int randomNum = rand.nextInt(99999);
		return randomNum;
	}	
}
