/*
 * Builds the app's two alert dialog kinds: a message dialog with only an OK button, and a choice
 * dialog whose positive button runs the caller's listener while Cancel closes it. Both share the
 * launcher icon and title. Neither is shown here, so the caller must call show() on the result.
 */
package com.evrevia.skinfinderminecraft.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evrevia.skinfinderminecraft.R;

public class DialogFactory {
  public static AlertDialog createMessageDialog(Context context,
                                                String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    // setCancelable(false) stops the back button and outside taps from closing it, so OK is the
    // only way out.
    builder.setMessage(message).setCancelable(false)
        .setIcon(R.drawable.ic_launcher)
        .setTitle("Skind Finder for Minecraft")
        .setPositiveButton("OK", new DismissClickListener());
    return builder.create();
  }

  public static AlertDialog createChoiceDialog(Context context, String message,
                                               String okLabel,
                                               DialogInterface.OnClickListener clickListener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setMessage(message).setIcon(R.drawable.ic_launcher)
        .setPositiveButton(okLabel, clickListener)
        .setTitle("Skind Finder for Minecraft")
        .setNegativeButton("Cancel", new CancelClickListener());
    return builder.create();
  }
}
