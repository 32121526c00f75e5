package com.evrevia.skinfinderminecraft.activity;

import android.view.View;

import com.flurry.android.FlurryAgent;

class TurnCcwClickListener implements View.OnClickListener {
  final MainActivity activity;

  TurnCcwClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Logs the analytics event, then turns the character view to its previous mode.
    FlurryAgent.logEvent("Turn CCW - click");
    activity.characterView.previousMode();
  }
}
