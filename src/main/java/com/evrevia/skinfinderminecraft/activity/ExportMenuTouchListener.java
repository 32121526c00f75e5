package com.evrevia.skinfinderminecraft.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on exportMenu. Taps inside the menu outside its buttons therefore do nothing and never close
 * it.
 */
class ExportMenuTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    ExportMenuTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    // Consumes every touch so it does not reach the views behind the export menu.
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
