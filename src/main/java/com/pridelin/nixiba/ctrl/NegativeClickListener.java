/*
 * Forwards a click on the dialog's negative button to the builder's negativeListener, passing the
 * dialog and BUTTON_NEGATIVE; the listener is read at click time and the dialog is not dismissed
 * here.
 */
package com.pridelin.nixiba.ctrl;

import android.app.AlertDialog;
import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final DialogBuilder builder;

    NegativeClickListener(DialogBuilder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        builder.negativeListener.onClick(dialog, AlertDialog.BUTTON_NEGATIVE);
    }
}
