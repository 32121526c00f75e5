/*
 * Forwards a click to the held activity, ignoring which view was clicked; the export menu is
 * hidden before the web export dialog opens.
 */
package com.evrevia.skinfinderminecraft.activity;

import android.view.View;

/**
 * On click, closes the export menu and then shows the web export dialog.
 */
class ExportWebButtonListener implements View.OnClickListener {
  final MainActivity activity;

  ExportWebButtonListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.hideExportMenu();
    activity.showExportWebDialog();
  }
}
