/*
 * Runs when the export choice in a dialog is clicked. It closes the dialog, writes the activity's
 * current skin bitmap as a full-quality PNG named custom.png into a fixed folder under external
 * storage, and reports success or failure through the activity's shared toast.
 */
package com.evrevia.skinfinderminecraft.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class ExportSkinListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  ExportSkinListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.cancel();
    File dir = new File(Environment.getExternalStorageDirectory() + "/games/com.mojang/minecraftpe");
    if (!dir.exists()) {
      dir.mkdirs();
    }

    Bitmap out = activity.skinModel.getBitmap();
    FileOutputStream outStream = null;
    boolean exported = false;
    File imageName = new File(dir.getAbsolutePath(), "custom.png");
    try {
      outStream = new FileOutputStream(imageName);
      // exported stays false if opening the file or compressing throws, or if compress returns
      // false; that flag alone picks the message shown below.
      exported = out.compress(Bitmap.CompressFormat.PNG, 100, outStream);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (outStream!=null) {
          outStream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    // One toast is kept on the activity and created on first use; other listeners read and reuse
    // this same field.
    if (activity.toast==null) {
      activity.toast = Toast.makeText(activity, "", Toast.LENGTH_LONG);
    }
    activity.toast.setText(exported ? "Skin is exported. Please go to MCPE"
        : "Can't export the skin. Please check that storage is available.");
    activity.toast.show();
  }
}
