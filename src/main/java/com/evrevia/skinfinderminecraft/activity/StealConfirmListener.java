/*
 * Reads the typed player name with surrounding whitespace trimmed, hides the keyboard and passes
 * the name to the activity's steal method; the analytics event is logged last.
 */
package com.evrevia.skinfinderminecraft.activity;

import android.view.View;

import com.flurry.android.FlurryAgent;

class StealConfirmListener implements View.OnClickListener {
  final MainActivity activity;

  StealConfirmListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    String playerName = activity.playerNameText.getText().toString().trim();
    activity.hideKeyboard();
    activity.stealSkin(playerName);
    FlurryAgent.logEvent("Steal Confirm Button - click");
  }
}
