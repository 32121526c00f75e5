/*
 * Dialog button handler that exports the skin. On failure it reuses activity.toast, creating it
 * with empty text only when the field is null, so later failures and any other code sharing the
 * field show through one Toast object whose text is replaced each time.
 */
package com.evrevia.skinfinderminecraft.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.IOException;

class ExportBlockLauncherListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  ExportBlockLauncherListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    // Cancels the dialog before exporting to BlockLauncher. An IOException from the export is
    // printed and toasted.
    dialogInterface.cancel();
    try {
      activity.exportToBlockLauncher();
    } catch (IOException e) {
      e.printStackTrace();
      if (activity.toast==null) {
        activity.toast = Toast.makeText(activity, "", Toast.LENGTH_LONG);
      }
      activity.toast.setText("Can't save the skin. Please check that storage is available.");
      activity.toast.show();
    }
  }
}
