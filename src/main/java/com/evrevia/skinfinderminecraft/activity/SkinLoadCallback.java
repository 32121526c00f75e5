/*
 * Receives the result of the download that stealSkin starts and updates MainActivity's shared
 * state. On success, the bitmap is loaded into the existing SkinModel, the character view is reset
 * and redrawn, and the label shows the name in black. On failure, the label is cleared and a
 * dialog names the skin that was not found.
 */
package com.evrevia.skinfinderminecraft.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.evrevia.skinfinderminecraft.dialogs.DialogFactory;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class SkinLoadCallback implements Target {
    final MainActivity activity;

    SkinLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        activity.currentSkinLabel.setText("");
        activity.currentSkinLabel.setTextColor(Color.BLACK);

        Dialog dialog = DialogFactory.createMessageDialog(
                activity,
                "Can't find skin '" + activity.currentSkinName + "' . Please check that: \n"
                        + "1. The name is correct (case sensitive). \n" + "2. You have access to the internet. "
        );
        dialog.show();
    }


    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }


    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Reuses the one model instead of creating a new one, and takes the name that stealSkin
        // stored before the request.
        activity.skinModel.load(bitmap, activity.currentSkinName);
        activity.characterView.resetMode();
        activity.characterView.invalidate();

        activity.currentSkinLabel.setText("Current Skin: " + activity.currentSkinName);
        activity.currentSkinLabel.setTextColor(Color.BLACK);
    }
}
