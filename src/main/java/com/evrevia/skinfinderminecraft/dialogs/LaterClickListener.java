/*
 * Handles the rating dialog's Later button: logs the choice and dismisses the dialog without
 * touching any stored flag, so the prompt can come back later.
 */
package com.evrevia.skinfinderminecraft.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.flurry.android.FlurryAgent;

final class LaterClickListener implements DialogInterface.OnClickListener {
  final AlertDialog dialog;

  LaterClickListener(AlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    FlurryAgent.logEvent("Dialog - Later clicked");
    dialog.dismiss();
  }
}
