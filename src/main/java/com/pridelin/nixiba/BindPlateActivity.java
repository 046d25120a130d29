/*
 * Lets the user link or unlink accounts on three social platforms, where each row shows a
 * non-clickable switch and a label. onCreate finds the rows and calls updateBindState, which marks
 * each already valid account as bound and fills its label with the stored nickname or a display
 * name. Clicking a row unlinks a valid account; otherwise it shows a progress dialog and asks the
 * platform for the user profile. The listener callbacks touch no views: they post a Message whose
 * arg1 is 1, 2 or 3 for success, error or cancel, and handleMessage updates the row.
 */
package com.pridelin.nixiba;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.AbstractWeibo;
import cn.sharesdk.framework.WeiboActionListener;

import com.pridelin.nixiba.ctrl.Logger;
import com.pridelin.nixiba.ctrl.ProgressDialogFragment;
import com.pridelin.nixiba.ctrl.Switch;

import java.util.HashMap;

public class BindPlateActivity extends FragmentActivity implements Handler.Callback, View.OnClickListener, WeiboActionListener {
    
    LinearLayout sinaLayout;
    LinearLayout tencentLayout;
    LinearLayout neteaseLayout;
    
    LinearLayout backLayout;
    
    /**
     * Built with this activity as its Callback in onCreate, so every message posted by the
     * listener callbacks is handled by handleMessage on the main looper.
     */
    private Handler handler;
    Activity activity;
    /**
     * Holds the dialog last shown by showProgress so that the next call can dismiss it.
     */
    ProgressDialogFragment progressDialog;
    @Override
    protected void onDestroy() {
        
        super.onDestroy();
    }
    
    public static void start(Activity activity){
    	Intent intent = new Intent();
    	intent.setClass(activity, BindPlateActivity.class);
    	activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.getWindow().setFormat(PixelFormat.RGBA_8888);  
        this.setContentView(R.layout.bind_layout);

        
        activity = this;
        handler = new Handler(this);
        
        sinaLayout = (LinearLayout)findViewById(R.id.sina_layout);
        tencentLayout = (LinearLayout)findViewById(R.id.qq_layout);
        neteaseLayout = (LinearLayout)findViewById(R.id.netease_layout);
        backLayout = (LinearLayout)findViewById(R.id.bind_back_layout);
        
        updateBindState();
    }

    /**
     * Click listeners are attached here before the loop. The loop checks each platform the SDK
     * lists and skips any invalid account and any platform without a label, so those switches keep
     * the state from the layout.
     */
    private void updateBindState() {
    	backLayout.setOnClickListener(this);
    	sinaLayout.setOnClickListener(this);
    	tencentLayout.setOnClickListener(this);
    	neteaseLayout.setOnClickListener(this);

        AbstractWeibo[] weibos = AbstractWeibo.getWeiboList(activity);
        for (AbstractWeibo weibo : weibos) {
            Switch weiboSwitch=findWeiboSwitch(weibo);
            if(!weibo.isValid()){
            	continue;
            }
            
            TextView tvSns = findWeiboTextView(weibo);
            if (tvSns == null) {
                continue;
            }
            if(weiboSwitch!=null){
            	weiboSwitch.setChecked(true);
            	
                // A stored nickname is shown when present. An empty value or the literal text
                // "null" falls back to the resource display name, and a showUser request is sent
                // so that handleMessage can later put the real nickname in the label.
                String name = weibo.getDb().get("nickname");
                if (name == null || name.length() <= 0 || "null".equals(name)) {
                    name = getWeiboDisplayName(weibo);
                    
                    weibo.setWeiboActionListener(this);
                    weibo.showUser(null);
                }
                tvSns.setText(name);
            }  
        }
    }

    /**
     * Maps the platform name to its label view. An unknown name, a missing view or a view that is
     * not a TextView gives null, which callers treat as no row for that platform.
     */
    private TextView findWeiboTextView(AbstractWeibo weibo) {
        if (weibo == null) {
            return null;
        }
        String name = weibo.getName();
        if (name == null) {
            return null;
        }
        View tvSns = null;
        if ("SinaWeibo".equals(name)) {
            tvSns = findViewById(R.id.tv_sina);
        } else if ("TencentWeibo".equals(name)) {
            tvSns = findViewById(R.id.tv_qq);
        } else if ("NetEaseMicroBlog".equals(name)) {
            tvSns = findViewById(R.id.tv_netease);
        }
        if (tvSns == null) {
            return null;
        }
        if (!(tvSns instanceof TextView)) {
            return null;
        }
        return (TextView) tvSns;
    }
    
    /**
     * Uses the same lookup as findWeiboTextView, but for the switch. It also turns off clicks on
     * the switch it finds, so only the row's click listener changes the bound state.
     */
    private Switch findWeiboSwitch(AbstractWeibo weibo) {
        if (weibo == null) {
            return null;
        }
        String name = weibo.getName();
        if (name == null) {
            return null;
        }
        View tvSns = null;
        if ("SinaWeibo".equals(name)) {
            tvSns = findViewById(R.id.sina_switch);
        } else if ("TencentWeibo".equals(name)) {
            tvSns = findViewById(R.id.qq_switch);
        } else if ("NetEaseMicroBlog".equals(name)) {
            tvSns = findViewById(R.id.netease_switch);
        }
        if (tvSns == null) {
            return null;
        }
        if (!(tvSns instanceof Switch)) {
            return null;
        }
        ((Switch) tvSns).setClickable(false);
        return (Switch) tvSns;
    }
    
    /**
     * Returns the localized name for the three known platforms, the raw platform name for any
     * other platform, and null when the platform or its name is null. For example, an account
     * named TencentWeibo yields the tencent_weibo_name string.
     */
    private String getWeiboDisplayName(AbstractWeibo weibo) {
        String name = null;
        
        if (weibo == null) {
            return name;
        }
        name = weibo.getName();
        if (name == null) {
            return name;
        }
        int resId = 0;
        if ("SinaWeibo".equals(name)) {
            resId = R.string.sina_weibo_name;
        } else if ("TencentWeibo".equals(name)) {
            resId = R.string.tencent_weibo_name;
        } else if ("NetEaseMicroBlog".equals(name)) {
            resId = R.string.netease_weibo_name;
        }
        if (resId != 0) {
            name = getResources().getString(resId);
        }
        
        return name;
    }
    
    
    /**
     * Any existing dialog is dismissed first, and a failure from a dialog that is already gone is
     * ignored. So showProgress(true) replaces a dialog instead of stacking a second one, and
     * showProgress(false) only closes.
     */
    private void showProgress(boolean show){
    	if(progressDialog!=null){
    		try{
        		progressDialog.dismiss();
        	}
        	catch(Exception e){
        		
        	}
    	}
    	if(show){
    		progressDialog = ProgressDialogFragment.newInstance("正在授权...");
            progressDialog.show(getSupportFragmentManager(), "dialog");
    	}
    	
    }
	@Override
	public void onClick(View view) {
		// The back layout is checked first because it maps to no platform. Any other id outside
		// the three rows leaves plat null, so weibo stays null and both view lookups below return
		// null.
		if(view.getId()==R.id.bind_back_layout){
			finish();
			return;
		}
		
		String plat=null;
		switch(view.getId()){
		case R.id.sina_layout:
			plat="SinaWeibo";
			break;
		case R.id.qq_layout:
			plat="TencentWeibo";
			break;
		case R.id.netease_layout:
			plat="NetEaseMicroBlog";
			break;
		}
		AbstractWeibo weibo=null;
		if (null != plat) {
			weibo = AbstractWeibo.getWeibo(activity, plat);
		}
		
		
		 TextView tvSns = findWeiboTextView(weibo);
		 Switch weiboSwitch=findWeiboSwitch(weibo);
		 
		 // If either view is missing, the row is only reset to unbound, and the platform is never
		 // contacted.
		 if(tvSns == null || weiboSwitch==null) {
			 if (weiboSwitch != null) weiboSwitch.setChecked(false);
			 if (tvSns != null) tvSns.setText(R.string.bind_plate);
		 }
		 else{
			// Unbinding a valid account completes at once, with no callback. An invalid account
			// starts a showUser request instead, and its row is only updated later in
			// handleMessage.
			if (weibo.isValid()) {
				weibo.removeAccount();
				weiboSwitch.setChecked(false);
				tvSns.setText(R.string.bind_plate);	
			}
			else  {
				showProgress(true);
				
				weibo.setWeiboActionListener(this);
	            weibo.showUser(null);
			}
		 }

		
	}
	@Override
	public boolean handleMessage(Message msg) {
		Logger.log("star", "ddddddddddddddddddddd");
		// Every result closes the progress dialog, including error and cancel. Those two results
		// leave the row unchanged.
		showProgress(false);
		TextView tvSns;
        AbstractWeibo weibo = (AbstractWeibo) msg.obj;
        tvSns = null;
        Switch weiboSwitch=null;
		switch (msg.arg1) {
	        case 2: // 失败
	        case 3: // 取消
	            break;
	        // Any other arg1, which the shown callbacks only produce as 1 from onComplete, marks
	        // the row bound and shows the nickname or the display name fallback.
	        default: {
	            tvSns = findWeiboTextView(weibo);
	            weiboSwitch=findWeiboSwitch(weibo);
	            if(weiboSwitch==null || tvSns==null){
	            	break;
	            }
	            weiboSwitch.setChecked(true);
	            
	            String name = weibo.getDb().get("nickname");
	            if (name == null || name.length() <= 0 || "null".equals(name)) {
	                name = getWeiboDisplayName(weibo);
	            }
	            tvSns.setText(name);
	           
	        } break;
		}
		// Returning false lets the Handler's own handleMessage run after this one.
		return false;
	}
	@Override
	public void onCancel(AbstractWeibo weibo, int action) {
		// arg2 carries the SDK action and obj the platform, so that handleMessage can find the
		// platform's row.
		Message msg = new Message();
        msg.arg1 = 3; // 取消
        msg.arg2 = action;
        msg.obj = weibo;
        handler.sendMessage(msg);
	}
	@Override
	public void onComplete(AbstractWeibo weibo, int action, HashMap<String, Object> user) {
		Message msg = new Message();
        msg.arg1 = 1; // 成功
        msg.arg2 = action;
        msg.obj = weibo;
        handler.sendMessage(msg);
	}
	@Override
	public void onError(AbstractWeibo weibo, int action, Throwable t) {
		Message msg = new Message();
        msg.arg1 = 2; // 失败
        msg.arg2 = action;
        msg.obj = weibo;
        handler.sendMessage(msg);
		
	}

}
