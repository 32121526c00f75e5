/*
 * Cancels a steal search: logs the event, clears the typed player name, hides the soft keyboard
 * and hides the search panel again.
 */
package com.evrevia.skinfinderminecraft.activity;

import android.view.View;

import com.flurry.android.FlurryAgent;

class StealCancelListener implements View.OnClickListener {
  final MainActivity activity;

  StealCancelListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    FlurryAgent.logEvent("Steal Cancel Button - click");
    activity.playerNameText.setText("");
    activity.hideKeyboard();
    activity.searchPanel.setVisibility(View.GONE);
  }
}
