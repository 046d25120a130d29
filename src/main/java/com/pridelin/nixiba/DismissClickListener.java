/*
 * A dialog button handler that closes its dialog and takes no other action.
 */
package com.pridelin.nixiba;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
   final MoreFragment fragment;
   
   DismissClickListener(final MoreFragment fragment) {
      this.fragment = fragment;
   }
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
