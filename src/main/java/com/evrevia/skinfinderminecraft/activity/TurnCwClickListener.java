package com.evrevia.skinfinderminecraft.activity;

import android.view.View;

import com.flurry.android.FlurryAgent;

class TurnCwClickListener implements View.OnClickListener {
  final MainActivity activity;

  TurnCwClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Logs the analytics event, then turns the character view to its next mode.
    FlurryAgent.logEvent("Turn CW - click");
    activity.characterView.nextMode();
  }
}
