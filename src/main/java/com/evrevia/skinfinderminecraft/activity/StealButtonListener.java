/*
 * Handles the steal button: logs an analytics event, shows the search panel and hides the export
 * menu, the reverse of the export button.
 */
package com.evrevia.skinfinderminecraft.activity;

import android.view.View;

import com.flurry.android.FlurryAgent;

class StealButtonListener implements View.OnClickListener {
  final MainActivity activity;

  StealButtonListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    FlurryAgent.logEvent("Steal Button - click");
    activity.searchPanel.setVisibility(View.VISIBLE);
    activity.hideExportMenu();
  }
}
