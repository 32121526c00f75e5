package com.evrevia.skinfinderminecraft.activity;

import android.content.DialogInterface;

import java.io.IOException;

class SaveSkinListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  SaveSkinListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    // Cancels the dialog before exporting to BlockLauncher. An IOException from the export is only
    // printed.
    dialogInterface.cancel();
    try {
      activity.exportToBlockLauncher();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
