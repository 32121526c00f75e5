/*
 * Robolectric tests of the rating prompt: the start counter, the rated and disabled flags, and the
 * three dialog buttons. The helpers raise the counter either by restarting the activity, as a user
 * would, or by calling incrementCounter directly. press restarts up to a given start, checks that
 * the prompt shows and clicks one of its buttons.
 */
package com.evrevia.skinfinderminecraft.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evrevia.skinfinderminecraft.Start;
import com.evrevia.skinfinderminecraft.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {
  private ActivityController<MainActivity> controller;

  @Before
  public void launch() {
    controller = Robolectric.buildActivity(MainActivity.class).setup();
  }

  @Test
  public void promptsOnMultiplesOfSevenUntilRatedOrDeclined() {
    Context context = RuntimeEnvironment.getApplication();
    for (int starts = 1; starts <= 14; starts++) {
      // The check comes before each increment; a prompt is expected only where starts is a
      // multiple of seven, that is at 7 and 14 of the fourteen.
      assertEquals("start " + starts, starts % 7 == 0, RatingPrompt.shouldShowRating(context));
      RatingPrompt.incrementCounter(context);
    }
    RatingPrompt.setRated(context, true);
    // 21 and 28 are multiples of seven, so a prompt would be due; each assertion shows one flag
    // alone suppressing it, which is why rated is cleared before disabled is set.
    assertFalse(RatingPrompt.shouldShowRating(advanceTo(context, 21)));
    RatingPrompt.setRated(context, false);
    RatingPrompt.setDisabled(context, true);
    assertFalse(RatingPrompt.shouldShowRating(advanceTo(context, 28)));
  }

  @Test
  public void noThanksStopsLaterPrompts() {
    press(7, AlertDialog.BUTTON_NEGATIVE);
    assertTrue(RatingPrompt.isDisabled(controller.get()));
    restartUntil(14);
    // The latest dialog is still the one from start 7, now closed, so no new prompt appeared at
    // 14.
    assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
  }

  @Test
  public void laterAsksAgainAtTheNextMultiple() {
    press(7, AlertDialog.BUTTON_NEUTRAL);
    assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    restartUntil(14);
    // Later only closes the dialog, so at 14 a new prompt shows.
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
  }

  @Test
  public void rateRecordsTheRatingAndOpensTheStorePage() {
    // A store app is installed so the market: link opens instead of the https fallback.
    Start.install("com.android.vending", "AssetBrowserActivity", Intent.ACTION_VIEW, "market");
    press(7, AlertDialog.BUTTON_POSITIVE);
    assertTrue(RatingPrompt.isRated(controller.get()));
    assertEquals("market://details?id=com.evrevia.skinfinderminecraft",
        shadowOf(controller.get()).getNextStartedActivity().getDataString());
    assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
  }

  private static Context advanceTo(Context context, int counter) {
    // Loops on getCounter, so a counter already at or past the target is left alone.
    while (RatingPrompt.getCounter(context) < counter) {
      RatingPrompt.incrementCounter(context);
    }
    return context;
  }

  private void press(int start, int button) {
    restartUntil(start);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    dialog.getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void restartUntil(int start) {
    // Each restart must raise the counter, or this loop would never end.
    while (RatingPrompt.getCounter(controller.get()) < start) {
      controller.pause().stop().restart().resume();
    }
  }
}
