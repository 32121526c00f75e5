/*
 * Handles the export button: logs an analytics event, hides the search panel, then asks the
 * activity to show its export menu.
 */
package com.evrevia.skinfinderminecraft.activity;

import android.view.View;

import com.flurry.android.FlurryAgent;

class ExportButtonListener implements View.OnClickListener {
  final MainActivity activity;

  ExportButtonListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    FlurryAgent.logEvent("Export Button - click");
    activity.searchPanel.setVisibility(View.GONE);
    activity.showExportMenu();
  }
}
