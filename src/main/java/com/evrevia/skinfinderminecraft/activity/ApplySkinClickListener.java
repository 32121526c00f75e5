package com.evrevia.skinfinderminecraft.activity;

import android.view.View;

/**
 * On click, closes the export menu and then shows the web export dialog.
 */
class ApplySkinClickListener implements View.OnClickListener {
  final MainActivity activity;

  ApplySkinClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.hideExportMenu();
    activity.showExportWebDialog();
  }
}
