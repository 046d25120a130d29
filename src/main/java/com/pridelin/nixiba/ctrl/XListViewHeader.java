/*
 * Header row for XListView whose visible part is an inner container that grows from height 0 as
 * the user pulls. setVisibleHeight and getVisibleHeight work on that container's layout height.
 * setState switches between the arrow and the progress views, rotating the arrow up on entering
 * READY and back down on returning to NORMAL.
 */
package com.pridelin.nixiba.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridelin.nixiba.R;

public class XListViewHeader extends LinearLayout {
	private LinearLayout container;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView statusText;
	private Animation rotateUp;
	private Animation rotateDown;
	
	private final int rotateDuration = 180; // animation duration
	private int state = STATE_NORMAL; // current header state
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	public XListViewHeader(Context context) {
		super(context);
		init(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// initial visible height is 0
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0);

		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(container, lp);
		setGravity(Gravity.BOTTOM);

		arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);
		statusText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

		// Both rotations pivot on the arrow's centre and keep their end angle, so the arrow stays
		// pointing up while in READY.
		rotateUp = new RotateAnimation(0.0f, -180f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUp.setDuration(rotateDuration);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-180f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setDuration(rotateDuration);
		rotateDown.setFillAfter(true);
	}

	public final int getVisibleHeight() {
		// Returns the height from the last layout pass, so it lags a setVisibleHeight call until
		// the next layout.
		return container.getHeight();
	}

	public final void setState(int state) {
		// A call with the current state returns early, so the arrow animation does not restart on
		// every move event.
		if (state == this.state)
			return;

		if (state == STATE_REFRESHING) { // show progress
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else { // show arrow image
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case STATE_NORMAL:
			// Coming from READY, the arrow rotates back down; coming from REFRESHING, its
			// animation is only cleared.
			if (this.state == STATE_READY) {
				arrowImage.startAnimation(rotateDown);
			}
			if (this.state == STATE_REFRESHING) {
				arrowImage.clearAnimation();
			}
			statusText.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			if (this.state != STATE_READY) {
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUp);
				statusText.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case STATE_REFRESHING:
			statusText.setText(R.string.xlistview_header_hint_refreshing);
			break;
		default:
		}

		// state is updated last so the switch above can compare against the previous state.
		this.state = state;
	}

	public final void setVisibleHeight(int height) {
		// Negative heights, such as those from upward drags, are clamped to 0.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}
}
