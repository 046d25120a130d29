/*
 * Main screen with a bottom bar of four icons that switch among the content, favorite, types and
 * more fragments in one FrameLayout. showPage creates each fragment on first use, then adds, shows
 * and hides fragments in a single transaction, calling their onShown and onHidden hooks directly.
 * Tapping the current icon again does nothing except on the home tab, where it asks
 * ContentFragment to refresh its page. The back key needs two presses within 1500 ms to finish,
 * and each resume makes sure the cache folder under external storage exists.
 */
package com.pridelin.nixiba;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.AbstractWeibo;

import com.pridelin.nixiba.ctrl.Logger;

import java.io.File;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	Context context;
	FrameLayout fragmentContainer;

	FavoriteFragment favoriteFragment;
	ContentFragment contentFragment;
	TypesFragment typesFragment;
	MoreFragment moreFragment;

	ImageView homeIcon;
	ImageView favIcon;
	ImageView typesIcon;
	ImageView moreIcon;

	/**
	 * Index of the bottom tab shown, -1 until onCreate calls showPage(0), so that first call is
	 * never treated as a repeat.
	 */
	int currentTab = -1;

	File cacheFolder;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_home:
			this.showPage(0);
			break;
		case R.id.tab_fav:
			this.showPage(1);
			break;
		case R.id.tab_type:
			this.showPage(2);
			break;
		case R.id.tab_more:
			this.showPage(3);
			break;
		}
	}

	private void showPage(int position) {
		// A repeat tap only logs; on the home tab it also refreshes ContentFragment's current
		// inner page.
		if(this.currentTab==position){
			Logger.log("star", "changebottom:"+position);
			if(position==0 && this.contentFragment!=null){
				this.contentFragment.refreshPage();
			}
			return;
		}
		
		this.currentTab = position;
		// All four icons go back to their normal image, and the chosen one below gets its pressed
		// image.
		this.homeIcon.setImageResource(R.drawable.btn_index_home_normal);
		this.favIcon.setImageResource(R.drawable.btn_index_fav_normal);
		this.typesIcon.setImageResource(R.drawable.btn_index_types_normal);
		this.moreIcon.setImageResource(R.drawable.btn_index_more_normal);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		switch (position) {
		case 0:
			this.homeIcon.setImageResource(R.drawable.btn_index_home_press);

			// A fragment is created and added only once, with its title in the "extra" argument it
			// reads in onCreate; after that only show and hide switch between fragments, so hidden
			// ones are kept rather than rebuilt.
			if (this.contentFragment == null) {
				this.contentFragment = new ContentFragment();
				Bundle bundle = new Bundle();
				bundle.putString("extra", "内容");
				this.contentFragment.setArguments(bundle);

				ft.add(R.id.fragment_content, this.contentFragment);
			}
			// show and hide call onShown and onHidden at once, before commit takes effect. A
			// fragment added just now has no views yet, so its onShown does nothing.
			showFragment(ft, this.contentFragment);
			hideFragment(ft, this.favoriteFragment);
			hideFragment(ft, this.typesFragment);
			hideFragment(ft, this.moreFragment);
			break;
		case 1:
			this.favIcon.setImageResource(R.drawable.btn_index_fav_press);

			if (this.favoriteFragment == null) {
				this.favoriteFragment = new FavoriteFragment();
				Bundle bundle = new Bundle();
				bundle.putString("extra", "收藏");
				this.favoriteFragment.setArguments(bundle);

				ft.add(R.id.fragment_content, this.favoriteFragment);
			}
			hideFragment(ft, this.contentFragment);
			showFragment(ft, this.favoriteFragment);
			hideFragment(ft, this.typesFragment);
			hideFragment(ft, this.moreFragment);
			break;
		case 2:
			this.typesIcon.setImageResource(R.drawable.btn_index_types_press);

			if (typesFragment == null) {
				typesFragment = new TypesFragment();
				Bundle bundle = new Bundle();
				bundle.putString("extra", "分类");
				typesFragment.setArguments(bundle);

				ft.add(R.id.fragment_content, typesFragment);
			}
			hideFragment(ft, contentFragment);
			hideFragment(ft, favoriteFragment);
			showFragment(ft, typesFragment);
			hideFragment(ft, moreFragment);
			break;
		case 3:
			moreIcon.setImageResource(R.drawable.btn_index_more_press);
			if (moreFragment == null) {
				moreFragment = new MoreFragment();
				Bundle bundle = new Bundle();
				bundle.putString("extra", "更多");
				moreFragment.setArguments(bundle);

				ft.add(R.id.fragment_content, moreFragment);
			}
			hideFragment(ft, contentFragment);
			hideFragment(ft, favoriteFragment);
			hideFragment(ft, typesFragment);
			showFragment(ft, moreFragment);
			break;
		}
		// One commit applies the add, show and hide steps together.
		ft.commit();
	}

	private static void showFragment(FragmentTransaction ft,
			BaseFragment fragment) {
		// Null fragments, for tabs never opened, are skipped.
		if (fragment != null) {
			ft.show(fragment);
			fragment.onShown();
		}
	}

	private static void hideFragment(FragmentTransaction ft,
			BaseFragment fragment) {
		if (fragment != null) {
			ft.hide(fragment);
			fragment.onHidden();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No saved fragments are restored: showPage adds the pages anew.
		super.onCreate(null);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.activity_main);

		// 初始化
		context = this;

		this.fragmentContainer = (FrameLayout) this
				.findViewById(R.id.fragment_content);

		this.homeIcon = (ImageView) this
				.findViewById(R.id.tab_home);
		this.favIcon = (ImageView) this
				.findViewById(R.id.tab_fav);
		this.typesIcon = (ImageView) this
				.findViewById(R.id.tab_type);
		this.moreIcon = (ImageView) this
				.findViewById(R.id.tab_more);
		this.homeIcon.setOnClickListener(this);
		this.favIcon.setOnClickListener(this);
		this.typesIcon.setOnClickListener(this);
		this.moreIcon.setOnClickListener(this);

		this.showPage(0);

		com.umeng.a.a_2.a();
		 
		//分享
		AbstractWeibo.initSDK(context);
		//开启自动短链接转换功能
        AbstractWeibo.shortLinkTransformationSetting(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	long lastBackTime = 0;
	Toast exitToast;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){	//返回键退出
			Logger.log("star", "onKeyDown");
			long currentTime = System.currentTimeMillis();
			// Example: a press at 10000 ms shows the toast and stores 10000; one at 11200 is 1200
			// ms later, under 1500, so the activity finishes, while one at 12000 would show the
			// toast again and restart the window. Since lastBackTime starts at 0, the first press
			// always shows the toast.
			if(currentTime - lastBackTime < 1500){
				finish();
			}else{
				// One toast is reused.
				if(exitToast==null)
					exitToast = Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT);
				exitToast.show();
				lastBackTime = currentTime;
			}
			// The back event is consumed in both cases, so the default back handling never runs.
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		com.umeng.a.a_2.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		com.umeng.a.a_2.b(this);

		cacheFolder = new File(NXBApplication.cacheDir);
		// mkdirs runs on every resume and does nothing if the folder is already there; the exists
		// check only logs, and nothing else depends on it.
		cacheFolder.mkdirs();
		if (cacheFolder.exists()) {
			Logger.log("star", "file exist");
		} else {
			Logger.log("star", "file not exist");
		}
	}
}
