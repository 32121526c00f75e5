/*
 * Keeps the rating-prompt state in one private SharedPreferences file: a use counter plus two
 * flags, rated and disabled. Callers bump the counter with incrementCounter, ask shouldShowRating,
 * and if it returns true call showRatingDialog, whose No thanks button sets disabled. Each method
 * opens the preferences anew and declares its key names locally, so those strings must stay
 * identical across methods or reads and writes will miss each other.
 */
package com.evrevia.skinfinderminecraft.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.evrevia.skinfinderminecraft.R;

public class RatingPrompt {

  /**
   * Reads the stored value through getCounter and writes back one more; an unset counter reads 0,
   * so the first call stores 1.
   */
  public static void incrementCounter(Context context) {
    final String PREF_NAME = "LUMIS_PREF";
    final String CURRENT_COUNTER = "CURRENT_COUNTER";
    int currentCounter = getCounter(context);
    currentCounter++;
    SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
        Context.MODE_PRIVATE);
    SharedPreferences.Editor prefsEditor = prefs.edit();
    prefsEditor.putInt(CURRENT_COUNTER, currentCounter);
    // commit writes synchronously, so a following getCounter sees the new value.
    prefsEditor.commit();
  }

  public static void setRated(Context context, boolean rated) {
    final String PREF_NAME = "LUMIS_PREF";
    final String RATED = "RATED";
    SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
        Context.MODE_PRIVATE);
    SharedPreferences.Editor prefsEditor = prefs.edit();
    prefsEditor.putBoolean(RATED, rated);
    prefsEditor.commit();
  }

  public static int getCounter(Context context) {
    final String PREF_NAME = "LUMIS_PREF";
    final String CURRENT_COUNTER = "CURRENT_COUNTER";
    SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
        Context.MODE_PRIVATE);
    // Returns 0 when the counter has never been stored.
    return prefs.getInt(CURRENT_COUNTER, 0);
  }

  public static void setDisabled(Context context, boolean disabled) {
    final String PREF_NAME = "LUMIS_PREF";
    final String DISABLED = "DISABLED";
    SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
        Context.MODE_PRIVATE);
    SharedPreferences.Editor prefsEditor = prefs.edit();
    prefsEditor.putBoolean(DISABLED, disabled);
    prefsEditor.commit();
  }

  public static boolean isRated(Context context) {
    final String PREF_NAME = "LUMIS_PREF";
    final String RATED = "RATED";
    SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
        Context.MODE_PRIVATE);
    // False until setRated stores a value.
    return prefs.getBoolean(RATED, false);
  }

  public static boolean isDisabled(Context context) {
    final String PREF_NAME = "LUMIS_PREF";
    final String DISABLED = "DISABLED";
    SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
        Context.MODE_PRIVATE);
    // False until setDisabled stores a value, for example from the No thanks button.
    return prefs.getBoolean(DISABLED, false);
  }

  // Prompt when the counter is a multiple of 7, unless already rated or declined
  public static boolean shouldShowRating(Context context) {
    int counter = getCounter(context);
    // Counters 0, 7 and 14 match while 1 to 6 do not; since an unset counter reads 0, a fresh
    // install qualifies before any increment.
    boolean matchedCounter = (counter % 7 == 0);
    boolean isRated = isRated(context);
    boolean isDisabled = isDisabled(context);
    Log.e("rate", "Current counter = " + counter);
    Log.e("rate", "matched Counter = " + matchedCounter + ", rated = " + isRated
        + ", disabled = " + isDisabled);

    // Any one of the three conditions is enough to suppress the prompt.
    if (!matchedCounter || isRated || isDisabled) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Builds and shows the dialog at once, logging the event first. The same dialog instance is
   * handed to each button's listener so that listener can dismiss it.
   */
  public static void showRatingDialog(final Context context) {

    FlurryAgent.logEvent("Dilog - Showed");
    AlertDialog dialog = new AlertDialog.Builder(context)
        .create();
    dialog.setIcon(R.drawable.ic_launcher);
    dialog.setTitle("Rate Skin Finder for Minecraft");
    dialog.setMessage("If you like Skin Finder, please rate us :D");
    dialog.setButton(AlertDialog.BUTTON_NEGATIVE,
        "No thanks", new NoThanksClickListener(context, dialog));
    dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Later",
        new LaterClickListener(dialog));
    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Rate", new RateClickListener(context, dialog));
    dialog.show();
  }
}
