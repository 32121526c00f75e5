/*
 * Click listener whose onClick does nothing; it only keeps the given activity.
 */
package com.evrevia.skinfinderminecraft.activity;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
  final MainActivity activity;

  NoOpClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
  }
}
