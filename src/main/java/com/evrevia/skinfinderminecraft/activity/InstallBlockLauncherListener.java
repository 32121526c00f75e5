/*
 * Dialog button handler that cancels its dialog and then asks the system to view the store's
 * market: link. When no app handles that scheme, startActivity throws ActivityNotFoundException,
 * and the same page is opened as an https address, which a browser can take.
 */
package com.evrevia.skinfinderminecraft.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Positive dialog button that closes the dialog and opens BlockLauncher's store page, or its web
 * address when no store app is installed.
 */
class InstallBlockLauncherListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  InstallBlockLauncherListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.cancel();
    try {
      activity.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("market://details?id=net.zhuoweizhang.mcpelauncher")));
    } catch (ActivityNotFoundException anfe) {
      activity.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("https://play.google.com/store/apps/details?id=net.zhuoweizhang.mcpelauncher")));
    }
  }
}
