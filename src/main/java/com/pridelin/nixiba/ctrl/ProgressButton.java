/*
 * setProgress and setActive store their value and invalidate the view. onDraw then repaints the
 * ring and the arc from those fields, using one shared stroke Paint. Only the progress is written
 * into the saved state; the active flag is not.
 */
package com.pridelin.nixiba.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round download button of an app row. The progress, 0 to 100, is drawn as an arc clockwise
 * from the top over a ring. Active (downloading or downloaded) draws in blue, inactive in grey.
 */
public class ProgressButton extends View {
	private int progress;
	private boolean active;
	private Paint paint;
	private RectF oval = new RectF();
	private float density;

	public ProgressButton(Context context) {
		super(context);
		init(context);
	}

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		// The stroke width is 3dp scaled by display density, for example 6px at density 2.
		paint.setStrokeWidth(3 * density);
	}

	public final void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public final void setActive(boolean active) {
		this.active = active;
		invalidate();
	}

	// 40dp across unless the layout gives a size
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (40 * density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec),
				resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Half the stroke is inset on each side so that the stroke is not clipped at the view's
		// edges.
		float inset = paint.getStrokeWidth() / 2;
		float left = getPaddingLeft() + inset;
		float top = getPaddingTop() + inset;
		float right = getWidth() - getPaddingRight() - inset;
		float bottom = getHeight() - getPaddingBottom() - inset;
		float diameter = Math.min(right - left, bottom - top);
		// The circle is centred along the longer side; for example, a 100 by 60 content box gives
		// a diameter of 60, shifted 20 to the right.
		left += (right - left - diameter) / 2;
		top += (bottom - top - diameter) / 2;
		oval.set(left, top, left + diameter, top + diameter);

		paint.setColor(active ? 0xffc6e4f7 : 0xffdddddd);
		canvas.drawOval(oval, paint);
		paint.setColor(active ? 0xff2b8fd6 : 0xff999999);
		// A start angle of -90 is twelve o'clock, so a progress of 25 sweeps 90 degrees and a
		// progress of 100 sweeps a full circle.
		canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.progress = progress;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast relies on the state having come from onSaveInstanceState above.
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		setProgress(saved.progress);
	}

	public static class SavedState extends View.BaseSavedState {
		/**
		 * Parcelable needs this static CREATOR field to read the class back from a parcel.
		 */
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();
		int progress;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			// Reads progress after the superclass state, in the same order that writeToParcel
			// writes it.
			progress = in.readInt();
		}

		SavedState(Parcel in, byte b) {
			this(in);
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(progress);
		}
	}
}
