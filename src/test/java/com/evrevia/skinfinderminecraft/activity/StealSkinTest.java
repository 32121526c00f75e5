/*
 * Robolectric tests of stealing a skin by name. The steal helper opens the search panel, sets a
 * name, presses the name button and waits with Start.waitForDownload until the label stops reading
 * "Stealing". Skins come from the stub SkinServer, and the first test reads the expected pixels
 * from stubs/skins/builder_bob.png. A name the server doesn't know must leave the old skin in
 * place.
 */
package com.evrevia.skinfinderminecraft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.evrevia.skinfinderminecraft.R;
import com.evrevia.skinfinderminecraft.Start;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.SkinServer;

@RunWith(RobolectricTestRunner.class)
public class StealSkinTest {
  private MainActivity activity;

  /**
   * Started once for the whole class, before any activity is built.
   */
  @BeforeClass
  public static void startSkinServer() throws Exception {
    SkinServer.start();
  }

  @Before
  public void launch() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  @Test
  public void stealByNameShowsTheServedSkin() throws Exception {
    steal("builder_bob");
    assertEquals("Current Skin: builder_bob", activity.currentSkinLabel.getText().toString());
    assertEquals("builder_bob", activity.skinModel.getSkinName());
    Bitmap served = BitmapFactory.decodeFile("stubs/skins/builder_bob.png");
    // The served image's pixel (20, 20) is expected as the first cell of the grid getBodyFront
    // returns.
    assertEquals(served.getPixel(20, 20), activity.skinModel.getBodyFront()[0][0]);
    assertEquals(View.GONE, activity.searchPanel.getVisibility());
    // Stolen again, the skin comes from Picasso's memory cache at once.
    steal("builder_bob");
    assertEquals("Current Skin: builder_bob", activity.currentSkinLabel.getText().toString());
  }

  @Test
  public void unknownNameKeepsTheOldSkin() throws Exception {
    Bitmap before = activity.skinModel.getBitmap();
    steal("nobody_here");
    // On failure the label is expected to be empty rather than restored to the old name, while the
    // model keeps the old skin.
    assertEquals("", activity.currentSkinLabel.getText().toString());
    assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
        .startsWith("Can't find skin 'nobody_here'"));
    // assertSame checks for the very same Bitmap object, so the model must not even reload the old
    // skin.
    assertSame(before, activity.skinModel.getBitmap());
    assertEquals("demo_player", activity.skinModel.getSkinName());
  }

  @Test
  public void closeEmptiesTheFieldAndHidesThePanel() {
    activity.findViewById(R.id.stealButton).performClick();
    activity.playerNameText.setText("half typed");
    activity.findViewById(R.id.playerCloseButton).performClick();
    assertEquals("", activity.playerNameText.getText().toString());
    assertEquals(View.GONE, activity.searchPanel.getVisibility());
  }

  @Test
  public void randomStealsASampleName() throws Exception {
    activity.findViewById(R.id.randomButton).performClick();
    Start.waitForDownload(activity.currentSkinLabel);
    String name = activity.skinModel.getSkinName();
    // The pick is random, so the test checks only that it came from skinNames and that the label
    // agrees.
    assertTrue(name, activity.skinNames.contains(name));
    assertEquals("Current Skin: " + name, activity.currentSkinLabel.getText().toString());
  }

  /**
   * The panel must be opened first; the name is set directly on the field, not typed key by key.
   */
  private void steal(String name) throws InterruptedException {
    activity.findViewById(R.id.stealButton).performClick();
    activity.playerNameText.setText(name);
    activity.findViewById(R.id.playerNameButton).performClick();
    Start.waitForDownload(activity.currentSkinLabel);
  }
}
