package com.evrevia.skinfinderminecraft.activity;

import android.view.View;

/**
 * On click, closes the export menu and then saves the current skin to the gallery.
 */
class ShowSkinClickListener implements View.OnClickListener {
  final MainActivity activity;

  ShowSkinClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.hideExportMenu();
    activity.saveSkinToGallery();
  }
}
