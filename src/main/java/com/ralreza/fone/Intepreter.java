/*
 * Loads a web page into a WebView and lets the page's scripts call back into the activity through
 * three bridge objects registered as AppUI, Sys and App. The address is a built-in default unless
 * the activity was opened with a VIEW intent, whose data then replaces it. AppUI shows toasts and
 * three kinds of DialogFragment (message, text field, list). Sys can finish the activity or open a
 * URL in another app, and App can only open URLs. The back key walks the WebView's history and
 * finishes the activity once there is nothing left to go back to.
 */
package com.ralreza.fone;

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

public class Intepreter extends Activity {
WebView wb;
String url="http://localhost:8099";

@Override
public void onCreate(Bundle savedInstanceState) {
	LogCatBroadcaster.start(this);
	// the page's dialogs are inner classes that cannot be made again, so none is restored
	super.onCreate(null);
	setContentView(R.layout.intepreter);
	Intent intent = getIntent();
	  String action = intent.getAction();
	  // Only a VIEW action swaps the address; any other launch keeps the default held in the
	  // field.
	  if (Intent.ACTION_VIEW.equals(action)) {
	  url = intent.getData().toString();
	  }
	  
	wb = (WebView) findViewById(R.id.intepreterWebView1);
	wb.setWebViewClient(new AppWebViewClient());
	wb.setWebChromeClient(new AppWebChromeClient());
	
	wb.getSettings().setJavaScriptEnabled(true);
	wb.getSettings().setAllowContentAccess(true);
	wb.getSettings().setAllowFileAccess(true);
	wb.getSettings().setAppCacheEnabled(true);
	wb.getSettings().setDatabaseEnabled(true);
	wb.getSettings().setSupportZoom(false);
	
	wb.getSettings().setDomStorageEnabled(true);
	wb.getSettings().setGeolocationEnabled(true);
	// Each object becomes a global of the given name in the page, so a script call such as
	// AppUI.print("hi") reaches the matching method; only methods marked @JavascriptInterface are
	// exposed.
	wb.addJavascriptInterface(new webaction(this), "AppUI"); 
	wb.addJavascriptInterface(new webaction2(this), "Sys"); 
	wb.addJavascriptInterface(new webaction3(this), "App"); 
	wb.loadUrl(url);
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Only the key-down event of back is consumed; other keys and actions go on to the default
	// handling.
	if (event.getAction() == KeyEvent.ACTION_DOWN) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(wb.canGoBack())wb.goBack();
			else finish();
			return true;
		}
	}
	return super.onKeyDown(keyCode, event);
}

class AppWebViewClient extends WebViewClient {

}

class AppWebChromeClient extends WebChromeClient {
	

}
public class webaction {
	Context mContext;
	
    public webaction(Context c) {
        mContext = c;
    }

	@JavascriptInterface
	public void print(String a) {
		Toast.makeText(Intepreter.this, a, Toast.LENGTH_SHORT).show();
	}
	@JavascriptInterface
	public void Alert(String a){
		// Opens a modal message whose single OK button dismisses it.
		new alert(a).show(getFragmentManager(),"");

	}
	@JavascriptInterface
	public void EditText(String a, String b, String c){
		// The three strings are, in order, the dialog title, the positive button label and the
		// text placed in the field.
		new EditT(a,b,c).show(getFragmentManager(),"");

	}
	@JavascriptInterface
	public void Choice(String a, String[] b){
		new Choice(a,b).show(getFragmentManager(),"");

	}
}
public class webaction2 {
	Context mContext;
	
    public webaction2(Context c) {
        mContext = c;
    }

	@JavascriptInterface
	public void Exit() {
		finish();
	}
	@JavascriptInterface
	public void OpenUrl(String a){
		// A generic VIEW intent lets the system pick the app for the URI's scheme; startActivity
		// throws if no app can handle it.
		Intent launchBrowser = new Intent("android.intent.action.VIEW");
		launchBrowser.setData(Uri.parse(a));
		startActivity(launchBrowser);

	}
}
public class webaction3 {
	Context mContext;
	
    public webaction3(Context c) {
        mContext = c;
    }

	@JavascriptInterface
	public void OpenUrl(String a){
		Intent launchBrowser = new Intent("android.intent.action.VIEW");
		launchBrowser.setData(Uri.parse(a));
		startActivity(launchBrowser);

	}
}
private class EditT extends DialogFragment {
	View dialogView;
	String title;
	String positiveText;
	String text;

	public EditT(String title, String positiveText, String text) {
	  this.title = title;
	  this.positiveText = positiveText;
	  this.text = text;
	}
 @Override
 public Dialog onCreateDialog(Bundle savedInstanceState) {
  AlertDialog.Builder builder = 
			new AlertDialog.Builder(getActivity());
	builder.setTitle(title);
	LayoutInflater inflater = 
				(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	dialogView = 
			inflater.inflate(R.layout.edittex, null);
	EditText ET=(EditText)dialogView.findViewById(R.id.EditTEditText1);
	ET.setText(text);
	
	builder.setView(dialogView);
	builder.setPositiveButton(positiveText, new PositiveClickListener());
	
	AlertDialog alert = builder.create();
	// Touching outside does not close it, so only the button or the back key does.
	alert.setCanceledOnTouchOutside(false);
	return alert;
}

class PositiveClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int i) {
		dismiss();
	}
}
}
private class Choice extends DialogFragment {
	View dialogView;
	String title;
	String[] items;
	
	public Choice(String title, String[] items) {
	  this.title = title;
	  this.items = items;
	}

 @Override
 public Dialog onCreateDialog(Bundle savedInstanceState) {
  AlertDialog.Builder builder = 
			new AlertDialog.Builder(getActivity());
	builder.setTitle(title);
	LayoutInflater inflater = 
				(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	dialogView = 		
			inflater.inflate(R.layout.choice, null);
	ListView Lv=(ListView)dialogView.findViewById(R.id.choiceListView1);
	ArrayAdapter arrayAdapter; 
		// Each item is shown as one row of the platform's single-line list layout, in the order of
		// the array.
		arrayAdapter = new ArrayAdapter<String>(Intepreter.this,android.R.layout.simple_list_item_1,items);
				
		Lv.setAdapter(arrayAdapter);
				
			
	// No buttons are added, so with outside touches disabled the back key is the way to close this
	// dialog.
	builder.setView(dialogView);
	
	AlertDialog alert = builder.create();
	alert.setCanceledOnTouchOutside(false);
	return alert;
}

}

private class alert extends DialogFragment {
 
 String message;

 public alert(String message) {
  this.message = message;
 }

 @Override
 public Dialog onCreateDialog(Bundle savedInstanceState) {
  AlertDialog.Builder builder = 
			new AlertDialog.Builder(getActivity());
  builder.setMessage(message);
  builder.setPositiveButton("OK", new OkClickListener());
  AlertDialog alert = builder.create();
  alert.setCanceledOnTouchOutside(false);
  return alert;
 }

 class OkClickListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialog, int i) {
   dismiss();
  }
 }
}
}
