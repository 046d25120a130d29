/*
 * Dialog button listener that only dismisses the dialog it belongs to; onClick does not use the
 * stored AppManageView.
 */
package com.pridelin.nixiba.content;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener
{

    DismissListener(final AppManageView apv)
    {

        view = apv;
    }

    public final void onClick(final DialogInterface dialog, final int which)
    {

        dialog.dismiss();
    }

    private final AppManageView view;
}
