/*
 * Dialog button handler for the rating prompt. It records the rating through RatingPrompt before
 * anything else and logs an analytics event. It then opens the store page by the market: link or,
 * if no app takes that, by its https address. Last, it dismisses the dialog given at construction
 * rather than the dialogInterface argument, so it must be built with the dialog it is attached to.
 */
package com.evrevia.skinfinderminecraft.dialogs;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.flurry.android.FlurryAgent;

/**
 * Stores the rated flag, so shouldShowRating returns false from then on, opens the app's store page
 * and then dismisses the captured dialog.
 */
final class RateClickListener implements DialogInterface.OnClickListener {
  final Context context;
  final AlertDialog dialog;

  RateClickListener(Context context, AlertDialog dialog) {
    this.context = context;
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    RatingPrompt.setRated(context, true);
    FlurryAgent.logEvent("Dialog - Rate clicked");
    try {
      context.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("market://details?id=com.evrevia.skinfinderminecraft")));
    } catch (ActivityNotFoundException anfe) {
      context.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("https://play.google.com/store/apps/details?id=com.evrevia.skinfinderminecraft")));
    }
    dialog.dismiss();
  }
}
