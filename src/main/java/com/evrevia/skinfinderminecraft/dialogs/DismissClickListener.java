/*
 * Dialog button listener that cancels its dialog; the message dialog's OK button uses it.
 */
package com.evrevia.skinfinderminecraft.dialogs;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.cancel();
  }
}
