package com.evrevia.skinfinderminecraft.activity;

import android.view.View;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.evrevia.skinfinderminecraft.R;

class HatButtonListener implements View.OnClickListener {
  final MainActivity activity;

  HatButtonListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    FlurryAgent.logEvent("Hat Button - click");
    // Reuses the activity's shared toast and creates it on first use.
    if (activity.toast==null) {
      activity.toast = Toast.makeText(activity, "", Toast.LENGTH_LONG);
    }
    // showHat is true while the hat is shown. Each click flips it and the icon, then passes the new
    // value to the character view.
    if (activity.showHat) {
      activity.hatToggleButton.setImageResource(R.drawable.hat_off);
      activity.showHat = false;
      activity.toast.setText("Hat Off");
      activity.toast.show();
    } else {
      activity.hatToggleButton.setImageResource(R.drawable.hat_on);
      activity.showHat = true;
      activity.toast.setText("Hat on");
      activity.toast.show();
    }
    activity.characterView.setShowHat(activity.showHat);
  }
}
