/*
 * Forwards a click to the held activity, ignoring which view was clicked; the export menu is
 * hidden before saveSkinToGallery runs.
 */
package com.evrevia.skinfinderminecraft.activity;

import android.view.View;

/**
 * On click, closes the export menu and then saves the current skin to the gallery.
 */
class SaveGalleryButtonListener implements View.OnClickListener {
  final MainActivity activity;

  SaveGalleryButtonListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.hideExportMenu();
    activity.saveSkinToGallery();
  }
}
