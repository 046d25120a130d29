/*
 * Fluent builder that stores dialog texts and button listeners, then turns them into a
 * CustomDialog in create(). The setters only record values and return the builder, so they can be
 * chained in any order. They must all run before create(), because create() reads the fields once.
 * create() inflates the alert layout, sizes it to the display's shorter side minus a margin on
 * each side, and hides buttons whose text is null. It then attaches click listeners that read this
 * builder's listener fields at the moment of the click.
 */
package com.pridelin.nixiba.ctrl;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridelin.nixiba.R;

public final class DialogBuilder {
	
	    /**
	     * Package-visible so PositiveClickListener and NegativeClickListener can read them when a
	     * button is clicked; replacing a non-null listener after create() changes what that
	     * dialog's button calls.
	     */
	    DialogInterface.OnClickListener positiveListener;
	    DialogInterface.OnClickListener negativeListener;
	    private String message;
	    private String title;
	    private String negativeText;
	    private String positiveText;
	    private Context context;
			private View customView;
			private String scrollText;

	    public DialogBuilder(Context context) {
	        this.context = context;
	    }

	    public CustomDialog create() {
	    	LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        final CustomDialog dialog = new CustomDialog(context);
	        View layout = inflater.inflate(R.layout.myalerldialog, null);
	        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	        Display display = manager.getDefaultDisplay();
	        int width = display.getWidth();
	        int height = display.getHeight();
	        // Using the shorter side keeps the width the same in portrait and landscape; for a
	        // 1080x1920 display and a 30 px dialog_margin, the content is 1080 - 2*30 = 1020 px
	        // wide and wraps its height.
	        int shortSide = (width <= height ? width : height); 
	        int margin = context.getResources().getDimensionPixelOffset(R.dimen.dialog_margin);
	        
	        Logger.log(CustomDialog.tag, "sss"+(shortSide-2*margin));
	        
	        dialog.addContentView(layout, new ViewGroup.LayoutParams(shortSide-2*margin, ViewGroup.LayoutParams.WRAP_CONTENT));
	        // set the dialog message
	        ((TextView) layout.findViewById(R.id.title)).setText(message);
	        ((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
	        // set the confirm button
	        if (positiveText != null) {
	            ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
	            // A button with text but a null listener stays visible, but no click handler is
	            // attached to it here.
	            if (positiveListener != null) {
	                layout.findViewById(R.id.positiveButton)
	                        .setOnClickListener(new PositiveClickListener(this,dialog));
	            }
	        } else {
	            // if no confirm button just set the visibility to GONE
	            layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
	        }
	        // set the cancel button
	        if (negativeText != null) {
	            ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
	            if (negativeListener != null) {
	                layout.findViewById(R.id.negativeButton)
	                        .setOnClickListener(new NegativeClickListener(this,dialog));
	            }
	        } else {
	            // if no cancel button just set the visibility to GONE
	            layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
	        }
	        // set the content message
	        if(scrollText!=null){
	        	TextView scrollTextView = (TextView) layout.findViewById(R.id.tvScroll);
	        	scrollTextView.setText(scrollText);
	        	// The movement method lets the text view scroll its own content without an
	        	// enclosing ScrollView.
	        	scrollTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
	        }else if (customView!=null){
	        	((LinearLayout)layout.findViewById(R.id.message_container)).removeAllViews();
	        	((LinearLayout)(layout.findViewById(R.id.message_container))).addView(customView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
	        }
	        // Reuses the params that addContentView attached to layout, so the computed width
	        // survives setContentView replacing the window content.
	        dialog.setContentView(layout, layout.getLayoutParams());
	        return dialog;
	    }
	    
	    public DialogBuilder setScrollText(String scrollContent){
	    	scrollText = scrollContent;
	    	return this;
	    }
	    /**
	     * Set the Cancel button text and listener
	     * 
	     * @param negativeButtonText
	     * @param listener
	     * @return
	     */
	    public DialogBuilder setNegativeButton(String negativeButtonText,
	            DialogInterface.OnClickListener listener) {
	        negativeText = negativeButtonText;
	        negativeListener = listener;
	        return this;
	    }
	    public DialogBuilder setPositiveButton(String positiveButtonText,
	            DialogInterface.OnClickListener listener) {
	        positiveText = positiveButtonText;
	        positiveListener = listener;
	        return this;
	    }

	    /**
	     * Set the message text
	     * 
	     * @param message
	     * @return
	     */
	    public DialogBuilder setMessage(String message) {
	        this.message = message;
	        return this;
	    }

	    public DialogBuilder setTitle(String title) {
	        this.title = title;
	        return this;
	    }
}
