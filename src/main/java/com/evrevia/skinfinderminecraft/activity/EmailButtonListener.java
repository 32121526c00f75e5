/*
 * Forwards a click to the held activity, ignoring which view was clicked; the export menu is
 * hidden before emailSkin runs.
 */
package com.evrevia.skinfinderminecraft.activity;

import android.view.View;

/**
 * On click, closes the export menu and then sends the skin by email.
 */
class EmailButtonListener implements View.OnClickListener {
  final MainActivity activity;

  EmailButtonListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.hideExportMenu();
    activity.emailSkin();
  }
}
