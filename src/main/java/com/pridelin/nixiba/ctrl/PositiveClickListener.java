/*
 * Forwards a click on the dialog's positive button to the builder's positiveListener, passing the
 * dialog and BUTTON_POSITIVE; the listener is read at click time and the dialog is not dismissed
 * here.
 */
package com.pridelin.nixiba.ctrl;

import android.app.AlertDialog;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final DialogBuilder builder;

    PositiveClickListener(DialogBuilder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        builder.positiveListener.onClick(dialog, AlertDialog.BUTTON_POSITIVE);
    }
}
