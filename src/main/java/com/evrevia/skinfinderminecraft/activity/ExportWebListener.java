/*
 * Dialog button handler that ignores which button was pressed; it cancels the dialog first, so
 * exportWeb runs with the dialog already closed.
 */
package com.evrevia.skinfinderminecraft.activity;

import android.content.DialogInterface;

/**
 * Positive dialog button that closes the dialog and then starts the web export.
 */
class ExportWebListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  ExportWebListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.cancel();
    activity.exportWeb();
  }
}
