/*
 * Shows a titled web page in its own screen. start packs a title and an address into the launching
 * intent, and onCreate reads them back, puts the title in the header and loads the address in a
 * WebView with JavaScript enabled. The back layout closes the screen, and the back key first steps
 * through the page history.
 */
package com.pridelin.nixiba;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdActivity extends Activity implements View.OnClickListener{   
      
    TextView titleView;
    WebView webView;

    LinearLayout backLayout;
    
    String title;
    String address;
    
    /**
     * Callers should open the page through this helper so that the extra keys match the ones
     * onCreate reads with getStringExtra.
     */
    public static void start(Activity activity, String title, String address){
    	Intent intent = new Intent();
    	intent.setClass(activity, AdActivity.class);
    	intent.putExtra("EXTRA_TITLE", title);
    	intent.putExtra("EXTRA_ADDRESS", address);
    	activity.startActivity(intent);
    }
	/**
	 * Only the back layout registers this listener, so any click that arrives here closes the
	 * page.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.RGBA_8888);  
        this.setContentView(R.layout.ad_layout);  
        
        Intent intent = getIntent();
        if (intent==null){
        	finish();
        	return;
        }
        
      	com.umeng.a.a_2.a(this, "ad");
        
        title = intent.getStringExtra("EXTRA_TITLE");
        address = intent.getStringExtra("EXTRA_ADDRESS");
     
        titleView = (TextView) this.findViewById(R.id.title);
        webView = (WebView) this.findViewById(R.id.webivew);
        backLayout = (LinearLayout) this.findViewById(R.id.back_layout);
        
        backLayout.setOnClickListener(this);
        titleView.setText(title);
        
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new AdWebViewClient(this));
        webView.loadUrl(address);
  
    }
    
	/**
	 * Back first walks the WebView history. Only when there is no earlier page does the key reach
	 * the default handling, which leaves the activity.
	 */
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {  
			webView.goBack(); //goBack()表示返回WebView的上一页面  
			return true;  
		}  
		return super.onKeyDown(keyCode,event);  
	}  

}
