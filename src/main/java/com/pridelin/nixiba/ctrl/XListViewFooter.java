/*
 * Footer row for XListView with a progress view and a hint text. collapse and expand switch the
 * body's height between 0 and wrap-content, so the footer stays attached to the list while hidden.
 * setState shows either the hint or the progress view. setBottomMargin lets a scroll animation
 * push the body up.
 */
package com.pridelin.nixiba.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridelin.nixiba.R;

/**
 * footer for xlistview
 * 
 */
public class XListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private Context context;

	private View loadingView;
	private TextView hintText;
	private View footerBody;
	
	public XListViewFooter(Context context) {
		super(context);
		init(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		// Inflated without a parent and then given fill-width params after addView, so the content
		// spans the list's width.
		LinearLayout container = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
		addView(container);
		container.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		footerBody = container.findViewById(R.id.xlistview_footer_content);
		loadingView = container.findViewById(R.id.xlistview_footer_progressbar);
		hintText = (TextView) container.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public final void collapse() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerBody.getLayoutParams();
		// A zero height keeps the footer in the list without taking space, so it never has to be
		// removed and re-added.
		lp.height = 0;
		footerBody.setLayoutParams(lp);
	}
	/**
	 * set footerview state
	 * 
	 * @param state
	 */
	public final void setState(int state) {
		// Both views are hidden first so exactly one is visible afterwards; any state other than
		// READY or LOADING shows the normal hint.
		hintText.setVisibility(View.INVISIBLE);
		loadingView.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	/**
	 * set the bottom margin of the footer content; negative values are ignored
	 * 
	 * @param height
	 */
	public final void setBottomMargin(int height) {
		if (height < 0)
			return;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerBody.getLayoutParams();
		lp.bottomMargin = height;
		footerBody.setLayoutParams(lp);
	}

	public final void expand() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerBody.getLayoutParams();
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		footerBody.setLayoutParams(lp);
	}

	
}
