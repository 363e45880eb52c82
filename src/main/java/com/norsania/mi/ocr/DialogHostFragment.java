/*
 * Wraps a Dialog that the caller built in a DialogFragment, so that the fragment manager shows it
 * and keeps it in step with the lifecycle. newInstance stores the dialog, and onCreateDialog hands
 * it back. Cancel events go to an optional listener held on the fragment. The dialog field is not
 * saved, so an instance made through the no-argument constructor has no dialog. That instance
 * turns off dialog mode and returns a lazily built, empty AlertDialog instead.
 */
package com.norsania.mi.ocr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

public class DialogHostFragment extends DialogFragment {
   private Dialog dialog;
   private DialogInterface.OnCancelListener cancelListener;
   private Dialog fallbackDialog;

   public static DialogHostFragment newInstance(Dialog dialog) {
      return newInstance(dialog, (DialogInterface.OnCancelListener)null);
   }

   public static DialogHostFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
      DialogHostFragment fragment = new DialogHostFragment();
      Dialog checkedDialog = Preconditions4.checkNotNull(dialog, "Cannot display null dialog");
      // The dialog's own listeners are cleared because DialogFragment installs itself as cancel
      // and dismiss listener; the caller hears about cancels through onCancel instead.
      checkedDialog.setOnCancelListener(null);
      checkedDialog.setOnDismissListener(null);
      fragment.dialog = checkedDialog;
      if (cancelListener != null) {
         fragment.cancelListener = cancelListener;
      }

      return fragment;
   }

   public void onCancel(DialogInterface dialogInterface) {
      if (this.cancelListener != null) {
         this.cancelListener.onCancel(dialogInterface);
      }
   }

   public Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog dialog = this.dialog;
      if (dialog == null) {
         this.setShowsDialog(false);
         if (this.fallbackDialog == null) {
            this.fallbackDialog = new AlertDialog.Builder(Preconditions4.checkNotNull(this.getActivity())).create();
         }
         dialog = this.fallbackDialog;
      }

      return dialog;
   }

   public void show(FragmentManager fragmentManager, String tag) {
      super.show(fragmentManager, tag);
   }
}
