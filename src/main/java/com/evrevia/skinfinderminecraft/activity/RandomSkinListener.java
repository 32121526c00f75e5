/*
 * Chooses a random bundled name and loads it through stealSkin. Each click raises the shared
 * counter, and the interstitial is shown only on the click that makes it exactly 3, and only if
 * loaded.
 */
package com.evrevia.skinfinderminecraft.activity;

import android.view.View;

import com.flurry.android.FlurryAgent;

import java.util.Random;

class RandomSkinListener implements View.OnClickListener {
    final MainActivity activity;

    RandomSkinListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.randomClickCount++;

        if (activity.randomClickCount == 3 && activity.interstitialAd.isLoaded()) {
            activity.interstitialAd.show();
        }
        FlurryAgent.logEvent("Random Button - click");
        // With 5 names this gives 0 to 4; an empty list makes nextInt throw.
        int randomIndex = new Random().nextInt(activity.skinNames.size());

        final String skinName =(String)activity.skinNames.get(randomIndex);

        activity.stealSkin(skinName);
    }
}
