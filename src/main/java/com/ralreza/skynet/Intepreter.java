/*
 * An Activity that shows a page in a full-screen WebView and lets that page's scripts call back
 * into native code. The page is a local server on port 8099 by default, or the data URI of an
 * ACTION_VIEW launch intent. Three bridge objects are registered under the names AppUI, Sys and
 * App. Through them, scripts can show toasts, open alert, text-entry and list dialogs built as
 * DialogFragments, close the activity, or hand a URL to the system through an ACTION_VIEW intent.
 * The back key walks the WebView history before it closes the screen.
 */
package com.ralreza.skynet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import unnamed.LogCatBroadcaster;

public class Intepreter extends  Activity {
	/**
	 * Default address of the page to load; onCreate replaces it only when the launch intent
	 * carries ACTION_VIEW.
	 */
	String url="http://localhost:8099";
	WebView wb;
		public void onCreate(Bundle savedInstanceState) {
			LogCatBroadcaster.start(this);
		    // The screen is built here each time; its inner dialogs are not restored.
		    super.onCreate(null);
		    setContentView(R.layout.intepreter);
		    Intent intent =  getIntent();
		    String action = intent.getAction();
		    // Any other action, including a null one, keeps the localhost default, because
		    // ACTION_VIEW.equals(null) is false.
		    if (Intent.ACTION_VIEW .equals(action))url=intent.getData().toString();
		    wb=findViewById(R.id.intepreterWebView1);
		    // Setting any WebViewClient, even an empty one, makes link clicks load inside this
		    // WebView rather than going to an external browser.
		    wb.setWebViewClient(new InterpreterWebViewClient());
		    wb.setWebChromeClient(new InterpreterWebChromeClient());
		    // All settings and bridges are applied before loadUrl, so the first page already runs
		    // with scripts, storage and the bridges in place.
		    wb.getSettings().setJavaScriptEnabled(true);
		    wb.getSettings().setAllowContentAccess(true);
		    wb.getSettings().setAllowFileAccess(true);
		    wb.getSettings().setAppCacheEnabled(true);
		    wb.getSettings().setDatabaseEnabled(true);
		    wb.getSettings().setSupportZoom(false);
		    wb.getSettings().setDomStorageEnabled(true);
		    wb.getSettings().setGeolocationEnabled(true);
		    // Each object becomes a global with the given name in page scripts; only its methods
		    // marked @JavascriptInterface can be called.
		    wb.addJavascriptInterface(new webaction(this), "AppUI");
		    wb.addJavascriptInterface(new webaction2(this), "Sys");
		    wb.addJavascriptInterface(new webaction3(this), "App");
		    wb.loadUrl(url);
	    }
		
	/**
	 * One-button message dialog; an outside touch does not cancel it, so only OK or the back key
	 * closes it.
	 */
	private class alert  extends DialogFragment
		{
				String message;
				public alert(String message)
				{
					this.message=message;
				}
				@Override
			    public Dialog onCreateDialog(Bundle savedInstanceState)
				{
					// getActivity() is this Intepreter, since the bridge shows the dialog through
					// the Intepreter's fragment manager.
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());                
					builder.setMessage(message);					
					builder.setPositiveButton("OK", new AlertDismissListener());
					AlertDialog o=builder.create();
					o.setCanceledOnTouchOutside(false);
					return o;
				}

				class AlertDismissListener implements DialogInterface.OnClickListener
				{
				    @Override
				    public void onClick(DialogInterface dialog, int which) 
				    {
				    	dismiss();
				    }
				}
		}
		
		/**
		 * Dialog with a title, a text field pre-filled with message, and one button labelled
		 * positiveText that dismisses it.
		 */
		private class EditT  extends DialogFragment
		{
			String title;
				String positiveText;
				String message;
				public EditT(String title,String positiveText,String message)
				{
					this.title=title;
					this.positiveText=positiveText;
					this.message=message;
				}
				View e;
				@Override
			    public Dialog onCreateDialog(Bundle savedInstanceState)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());                
					builder.setTitle(title);		 
					// A DialogFragment has no getSystemService, so this call resolves to the
					// enclosing Intepreter's method.
					LayoutInflater inflater = (LayoutInflater)  getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					e = inflater.inflate(R.layout.edittex, null);
					EditText  s=e.findViewById(R.id.EditTEditText1);
					s.setText(message);
					builder.setView(e);
					builder.setPositiveButton(positiveText, new EditTDismissListener());
					AlertDialog o=builder.create();
					o.setCanceledOnTouchOutside(false);
					return o;
				}

				class EditTDismissListener implements DialogInterface.OnClickListener
				{

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
					}
				}
		}
		
		/**
		 * Titled dialog listing the given strings, one per row, with no buttons; an outside touch
		 * does not close it.
		 */
		private class Choice  extends DialogFragment
		{
			String title;
			   String [ ] items;
				public Choice(String title,String [ ] items)
				{
					this.title=title;
					this.items=items;
				}
				View e;
				@Override
			    public Dialog onCreateDialog(Bundle savedInstanceState)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());                
					builder.setTitle(title);		 
					LayoutInflater inflater = (LayoutInflater)  getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					e = inflater.inflate(R.layout.choice, null);
					  ListView ls=(ListView) e.findViewById(R.id.choiceListView1);
	                   // The adapter uses the enclosing activity as its context and the platform's
	                   // single-line row layout for each string in items.
	                   ArrayAdapter<String> ar=new ArrayAdapter(Intepreter.this,android.R.layout.simple_list_item_1,items);
	                  ls.setAdapter(ar);
					builder.setView(e);
					AlertDialog o=builder.create();
					o.setCanceledOnTouchOutside(false);
					return o;
				}				
		}
		
	/**
	 * Empty subclass, so every callback keeps WebViewClient's default behaviour.
	 */
	class InterpreterWebViewClient extends WebViewClient{
		
	}
	/**
	 * Empty subclass; every WebChromeClient callback keeps its default.
	 */
	class InterpreterWebChromeClient   extends WebChromeClient{
		
	}

	/**
	 * Back goes to the previous WebView page while there is one, and finishes the activity only
	 * from the first page; other keys fall through to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	  switch (keyCode) {
          case KeyEvent.KEYCODE_BACK:
              if (event.getAction() == KeyEvent.ACTION_DOWN) {
                  if (wb.canGoBack()) {
                      wb.goBack();
                  } else {
                      finish();
                  }

                  return true;
              }
              break;
      }

      return super.onKeyDown(keyCode, event);      
      }

	
	    /**
	     * Bridge exposed to scripts as AppUI, for toasts and dialogs.
	     */
	    public class webaction {

	        Context mContext;

	        
	        public webaction(Context c) {
	            mContext = c;
        
	        }
	        @JavascriptInterface
	        public void print(String s) {
	        	Toast.makeText(Intepreter.this, s, Toast.LENGTH_SHORT).show();
	        }	
	        
	        @JavascriptInterface
	        public void Alert(String s) {
	        	alert a=new alert(s);
	        	// The empty tag is never looked up, so each call adds a new dialog fragment, and
	        	// several can be open at once.
	        	a.show(getFragmentManager(), "");
	        } 
		    @JavascriptInterface
		    public void EditText(String title,String positiveText,String message)
		    {
		    	EditT p=new EditT(title,positiveText,message);
		    	p.show(getFragmentManager(), "");
		    }
		    
		    @JavascriptInterface
		    public void Choice(String f,String [] c)
		    {
		    	Choice p=new Choice(f,c);
		    	p.show(getFragmentManager(), "");
		    }	 
	    }
	    
	    /**
	     * Bridge exposed as Sys; Exit closes this activity and OpenUrl passes a URL to the system.
	     */
	    public class webaction2 {

	        Context mContext;

	        
	        public webaction2(Context c) {
	            mContext = c;
        
	        }

	        @JavascriptInterface
	        public void Exit()
	        {
	        	finish();
	        }

	      
	        @JavascriptInterface
	        public void OpenUrl(String url)
	        {
	        	// The system picks an app for the parsed URI; if no app can handle it,
	        	// startActivity throws ActivityNotFoundException.
	        	Intent intent=new Intent(Intent.ACTION_VIEW);	
	        	  intent.setData(Uri.parse(url)); 	
	        	startActivity(intent);	
	        	
	        }
	    }
	    
	    /**
	     * Bridge exposed as App; it offers only OpenUrl, which behaves the same as Sys.OpenUrl.
	     */
	    public class webaction3 {

	        Context mContext;

	        
	        public webaction3(Context c) {
	            mContext = c;
        
	        }
	      
	        @JavascriptInterface
	        public void OpenUrl(String url)
	        {
	        	Intent intent=new Intent(Intent.ACTION_VIEW);	
	        	  intent.setData(Uri.parse(url)); 	
	        	startActivity(intent);	
	        }
	    }
	    }
