/*
 * Handles the rating dialog's No thanks button: stores the disabled flag so shouldShowRating
 * returns false from then on, logs the choice and dismisses the dialog it was built with.
 */
package com.evrevia.skinfinderminecraft.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flurry.android.FlurryAgent;

final class NoThanksClickListener implements DialogInterface.OnClickListener {
  final Context context;
  final AlertDialog dialog;

  NoThanksClickListener(Context context, AlertDialog dialog) {
    this.context = context;
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    RatingPrompt.setDisabled(context, true);
    FlurryAgent.logEvent("Dialog - No clicked");
    dialog.dismiss();
  }
}
