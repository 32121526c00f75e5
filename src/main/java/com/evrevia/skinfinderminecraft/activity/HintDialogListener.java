/*
 * Hides the export menu, then opens the dialog whose Proceed button is given an
 * ExportSkinListener; bound to mcpeButton.
 */
package com.evrevia.skinfinderminecraft.activity;

import android.view.View;

class HintDialogListener implements View.OnClickListener {
    final MainActivity activity;

    HintDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideExportMenu();
        activity.showMcpeDialog();
    }
}
