/*
 * Dialog button listener that cancels its dialog; choice dialogs use it for their Cancel button.
 */
package com.evrevia.skinfinderminecraft.dialogs;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.cancel();
  }
}
