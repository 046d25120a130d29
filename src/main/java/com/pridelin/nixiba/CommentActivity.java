/*
 * Shows the comments on one item, chosen by the EXTRA_ITEM_ID long, in a paged list with a text
 * box for posting. onCreate finishes at once when there is no id, wires the views and runs
 * LoadCommentsTask for page 1; onLoadMore requests currentPage plus one. Posting needs a linked
 * social account: onClick picks the first platform with a stored user id, opens BindPlateActivity
 * when none has one, and otherwise requests that user's profile. onComplete turns the profile and
 * the typed text into a Details record for SubmitCommentTask, while a progress dialog covers the
 * wait.
 */
package com.pridelin.nixiba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.sharesdk.framework.AbstractWeibo;
import cn.sharesdk.framework.WeiboActionListener;

import com.pridelin.nixiba.model.Details;
import com.pridelin.nixiba.ctrl.AsyncExecutor;
import com.pridelin.nixiba.ctrl.Logger;
import com.pridelin.nixiba.ctrl.ProgressDialogFragment;
import com.pridelin.nixiba.ctrl.RefreshCallbacks;
import com.pridelin.nixiba.ctrl.ResizeRelativeLayout;
import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.ctrl.XListView;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentActivity extends FragmentActivity implements Handler.Callback, View.OnClickListener, WeiboActionListener, RefreshCallbacks {
    
	LinearLayout backLayout;
    LinearLayout footerLayout;
    XListView listView;
    EditText inputEdit;
    ImageView sendButton;
    Activity activity;
    ArrayList comments;
    CommentAdapter adapter;
    Handler handler;
    ProgressBar progressBar;
    LinearLayout commentLayout;
    ResizeRelativeLayout resizeLayout;
    /**
     * handleMessage compares arg1 of what-1 messages against these values. The numbers 100 and 200
     * only need to differ.
     */
    int keyboardHidden=100;
    int keyboardShown=200;
    /**
     * Holds the text taken at send time, which becomes the comment body once the profile arrives,
     * so later edits to the box do not change what is posted.
     */
    String content;
    
    /**
     * Zero means there is no item, and onCreate then finishes.
     */
    long itemId;
    /**
     * onClick starts a post only while this is false.
     */
    boolean isPosting = false;
    
	public static void start(Context context, long itemId){
    	Intent intent = new Intent();
    	intent.setClass(context, CommentActivity.class);
    	intent.putExtra("EXTRA_ITEM_ID", itemId);
    	context.startActivity(intent);
    }

	// Stops the list's refresh and load-more state and stamps the current time as last refresh.
	static void finishLoading(CommentActivity activity) {
		activity.listView.stopRefresh();
		activity.listView.finishLoadMore();
		String time = AppHelper.formatDateTime(System.currentTimeMillis());
		activity.listView.setRefreshTime(time);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.RGBA_8888);  
        this.setContentView(R.layout.comment_layout);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        
        itemId = intent.getLongExtra("EXTRA_ITEM_ID", 0);
        if (itemId == 0) {
            finish();
            return;
        }
    	
        handler = new Handler(this);
        activity = this;
        commentLayout=(LinearLayout)findViewById(R.id.comment_layout);
        listView = (XListView) findViewById(R.id.comment_list);
        inputEdit=(EditText)findViewById(R.id.comment_edit);
        sendButton=(ImageView)findViewById(R.id.comment_send);
        comments = new ArrayList();
        progressBar = (ProgressBar)findViewById(R.id.news_progressbar);
        backLayout = (LinearLayout)findViewById(R.id.comment_back_layout);
        footerLayout = (LinearLayout)findViewById(R.id.comment_footer);
        resizeLayout=(ResizeRelativeLayout) findViewById(R.id.bottom_pannel);
        resizeLayout.setListener(new CommentProgressListener(this));
        
        backLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        
        listView.hideHeaderContent();
        listView.setPullLoadEnable(true);
        listView.setRefreshListener(this);
        
         adapter = new CommentAdapter(this,this.activity);
        listView.setAdapter(adapter);
        
        // Page numbers in the request start at 1. The item id is inserted as text and the page as
        // an integer.
        String url = String.format("http://comments.example/app/index.php/comment/index/id/%1$s/p/%2$d", "" + itemId, 1);
        LoadCommentsTask task = new LoadCommentsTask(this, 1);
        // From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the task goes through
        // AsyncExecutor.executeOnPool instead. Every task started in this class uses the same
        // split.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	AsyncExecutor.executeOnPool(task, new String[]{url});
         	} else {
         		task.execute(url);
        }
    }
    
    /**
     * Toasts are routed through the handler, so callers on any thread show them on the main
     * looper.
     */
    private void sendToast(String msg) {
        Message m = new Message();
        m.what = 2;
        m.obj = msg;
        handler.sendMessage(m);
    }
    
    /**
     * Uses the same replace-then-show pattern as elsewhere: any current dialog is dismissed, with
     * failures ignored, before a new one is shown.
     */
    final void showProgress(boolean show){
    	if(progressDialog!=null){
    		try{
        		progressDialog.dismiss();
        	}
        	catch(Exception e){
        		
        	}
    	}
    	if(show){
    		progressDialog = ProgressDialogFragment.newInstance("正在发送...");
            progressDialog.show(getSupportFragmentManager(), "dialog");
    	}
    	
    }
	@Override
	public boolean handleMessage(Message msg) {
		// what 1 with arg1 equal to keyboardHidden moves focus. what 2 shows obj as a toast.
		if (msg.what == 1) {
			if (msg.arg1 == keyboardHidden) {
				this.commentLayout.requestFocus();
			}
		} else if(msg.what == 2) {
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}
		return false;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.comment_back_layout:
			finish();
			break;
		case R.id.comment_send:
			// An empty box is rejected with a toast before any platform is queried.
			String inputStr=inputEdit.getText().toString();
			if(TextUtils.isEmpty(inputStr)){
				Toast.makeText(activity, "内容不能为空!",Toast.LENGTH_SHORT).show();
			}
			else {
				if (!isPosting) {
					content = inputStr;
					AbstractWeibo weibo = null;
					// Stops at the first platform with a stored user id. If none has one, weibo is
					// left as the last platform in the list, and its empty id sends the user to
					// BindPlateActivity.
					for (String platformName : platformNames) {
						weibo = AbstractWeibo.getWeibo(this, platformName);
						String userId = weibo.getDb().getWeiboId();
						if (!TextUtils.isEmpty(userId)) {
							break;
						}
					}
					
					if (TextUtils.isEmpty(weibo.getDb().getWeiboId())) {
						BindPlateActivity.start(activity);
					} else {
						weibo.setWeiboActionListener(this);
						// The profile fetched here arrives in onComplete, which submits the
						// comment. onError and onCancel close the dialog and show a failure toast.
						weibo.showUser(null);
						showProgress(true);
					}
				}
			}
			
			break;
			
		}
		
	}

	@Override
	public final void onPullStart() {
		listView.updateRefreshTime();
	}

	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onLoadMore() {
		// For example, with currentPage at 1 this requests page 2 and passes 2 to the task.
		int page = currentPage + 1;
    	String url = String.format("http://comments.example/app/index.php/comment/index/id/%1$s/p/%2$d", "" + itemId, page);
    	LoadCommentsTask task = new LoadCommentsTask(this, page);
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	AsyncExecutor.executeOnPool(task, new String[]{url});
         	} else {
         		task.execute(url);
        }
	}

	/**
	 * The order sets the priority: an account on an earlier platform wins over the later ones.
	 */
	final String[] platformNames = { "SinaWeibo",
			"TencentWeibo",
			"NetEaseMicroBlog" };

	@Override
	public void onCancel(AbstractWeibo weibo, int action) {
		showProgress(false);
		sendToast("发送失败");
	}

	@Override
	public void onComplete(AbstractWeibo weibo, int action, HashMap<String, Object> res) {
		Logger.log("star","onComplete~~~~~~~");
		if (weibo != null) {
			String plateName = weibo.getName();
			if (TextUtils.isEmpty(plateName)) {
				showProgress(false);
				return;
			} 
			
			// Gives the source code sent with the comment: 1, 3 and 4 for the three platforms. An
			// unknown name leaves it empty.
			String from = "";
			if ("SinaWeibo".equals(plateName)) {
				from = "1";
			} else if ("TencentWeibo"
					.equals(plateName)) {
				from = "3";
			} else if ("NetEaseMicroBlog"
					.equals(plateName)) {
				from = "4";
			}

			
			
			String nickname="";
			String uid="";
			String image="";
			// Each platform returns the profile under different keys. For TencentWeibo, "/120" is
			// appended to the head value.
			if ("SinaWeibo"
					.equals(plateName)) {
				nickname = res.get("name").toString();
				uid = res.get("id").toString();
				image = res.get("avatar_large").toString();
			} else if ("TencentWeibo".equals(plateName)) {
				nickname = res.get("name").toString();
				uid = res.get("openid").toString();
				image = res.get("head").toString();
				image+="/120";
			}
			else if("NetEaseMicroBlog".equals(plateName)){
				nickname=res.get("name").toString();
				uid=res.get("id").toString();
				image=res.get("profile_image_url").toString();
				Logger.log("star","ddddd");
			}
			
			// Details serves as a carrier here. tag holds the comment text, imageUrl the avatar,
			// author the user id, title the nickname, description the source code and date the
			// item id.
			Details item = new Details();
			item.tag = content;
			item.imageUrl = image;
			item.author = uid;
			item.title = nickname;
			item.description = from;
			item.date = String.valueOf(itemId);
			// The progress dialog is not closed on this path; the task receives both this activity
			// and the activity reference.
			SubmitCommentTask task = new SubmitCommentTask(this,activity);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        	AsyncExecutor.executeOnPool(task, new Details[]{item});
	         	} else {
	         		task.execute(item);
	        }
			
		} else {
			showProgress(false);
		}
	}

	@Override
	public void onError(AbstractWeibo weibo, int action, Throwable t) {
		showProgress(false);
		sendToast("发送失败");
	}
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// Back moves focus to the back layout, then still passes the key to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			Logger.log("star","on key back");
			this.backLayout.requestFocus();
		}  
		return super.onKeyDown(keyCode,event); 
	}  
		ProgressDialogFragment progressDialog;
	    /**
	     * Stays at -1 until something sets it. onLoadMore always requests the page after this
	     * value.
	     */
	    int currentPage = -1;
	}
