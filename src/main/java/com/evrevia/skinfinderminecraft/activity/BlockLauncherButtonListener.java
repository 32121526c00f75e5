/*
 * Forwards a click to the held activity, ignoring which view was clicked, and always hides the
 * export menu before the dialog is shown.
 */
package com.evrevia.skinfinderminecraft.activity;

import android.view.View;

/**
 * On click, closes the export menu and then opens the BlockLauncher dialog.
 */
class BlockLauncherButtonListener implements View.OnClickListener {
  final MainActivity activity;

  BlockLauncherButtonListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.hideExportMenu();
    activity.showBlockLauncherDialog();
  }
}
