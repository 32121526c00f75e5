/*
 * Robolectric tests of MainActivity on the phone Start.modelPhone sets up, driving it as a user
 * would: clicking buttons and menu items and pressing dialog buttons. Each test then checks the
 * label, drawn pixels, written files, started intents, broadcasts or toasts. Drawings are checked
 * through drawnColours, which collects every colour characterView paints, together with
 * gradientSkin, whose pixels all differ, so a colour found tells which skin pixel is shown. Native
 * graphics mode is needed so bitmaps and canvases hold real pixels.
 */
package com.evrevia.skinfinderminecraft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.evrevia.skinfinderminecraft.R;
import com.evrevia.skinfinderminecraft.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
  private MainActivity activity;
  /**
   * The public Download folder, where the launcher export, the gallery save and the email
   * attachment are all expected below.
   */
  private final File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

  @Before
  public void launch() {
    // The phone is modelled before the activity is built, so activity checking is on from its
    // first start.
    Start.modelPhone();
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  @Test
  public void startShowsTheDefaultSkin() {
    Bitmap charOne = BitmapFactory.decodeResource(activity.getResources(), R.drawable.char_01);
    assertEquals("Current Skin: demo_player", activity.currentSkinLabel.getText().toString());
    assertEquals("demo_player", activity.skinModel.getSkinName());
    assertTrue(charOne.sameAs(activity.skinModel.getBitmap()));
    // The pixel at (20, 20) of the bundled skin must appear somewhere in the drawing, showing that
    // the character is drawn from that bitmap.
    assertTrue(drawnColours().contains(charOne.getPixel(20, 20)));
    // The list of sample names is expected to hold three names at start.
    assertEquals(3, activity.skinNames.size());
  }

  @Test
  public void arrowsTurnThroughFourViewsBothWays() {
    activity.skinModel.load(gradientSkin(), "gradient");
    // The hat faces: front, right side, back and left side.
    int[] hatX = {40, 32, 56, 48};
    // Each assertion runs before its click, so turn 0 checks the unturned front view: pixel (41,
    // 9), colour rgb(164, 72, 128).
    for (int turn = 0; turn <= 4; turn++) {
      assertTrue("clockwise turn " + turn, drawnColours().contains(skinColour(hatX[turn % 4] + 1, 9)));
      activity.findViewById(R.id.cwButton).performClick();
    }
    for (int turn = 0; turn <= 4; turn++) {
      // Five clockwise clicks leave the view at index 5 % 4 = 1, the right side, so the
      // counter-clockwise pass starts there: (5 - turn) % 4 gives 1, 0, 3, 2, 1, that is hat x 32,
      // 40, 48, 56, 32.
      assertTrue("counter-clockwise turn " + turn, drawnColours().contains(skinColour(hatX[(5 - turn) % 4] + 1, 9)));
      activity.findViewById(R.id.ccwButton).performClick();
    }
  }

  @Test
  public void hatToggleFlipsTheHat() {
    activity.skinModel.load(gradientSkin(), "gradient");
    // hat is a pixel of the hat's front and face the pixel 32 columns to its left on the head's
    // front; the assertions expect exactly one of the two to be drawn at a time.
    int hat = skinColour(41, 9), face = skinColour(9, 9);
    activity.hatToggleButton.performClick();
    assertEquals("Hat Off", ShadowToast.getTextOfLatestToast());
    assertEquals(R.drawable.hat_off, shadowOf(activity.hatToggleButton.getDrawable()).getCreatedFromResId());
    Set<Integer> hatOff = drawnColours();
    assertTrue(hatOff.contains(face));
    assertFalse(hatOff.contains(hat));
    activity.hatToggleButton.performClick();
    assertEquals("Hat on", ShadowToast.getTextOfLatestToast());
    assertEquals(R.drawable.hat_on, shadowOf(activity.hatToggleButton.getDrawable()).getCreatedFromResId());
    Set<Integer> hatOn = drawnColours();
    assertTrue(hatOn.contains(hat));
    assertFalse(hatOn.contains(face));
  }

  @Test
  public void exportMenuHidesTheSearchPanelAndBackClosesOverlaysFirst() {
    // The search panel is opened first so the test can see the export menu close it.
    activity.findViewById(R.id.stealButton).performClick();
    activity.findViewById(R.id.exportButton).performClick();
    assertEquals(View.GONE, activity.searchPanel.getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.exportMenu).getVisibility());
    // The first back press only closes the open menu; the second, with nothing open, finishes the
    // activity.
    activity.onBackPressed();
    assertEquals(View.GONE, activity.findViewById(R.id.exportMenu).getVisibility());
    assertFalse(activity.isFinishing());
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void mcpeExportWritesCustomPngOrSaysItCannot() throws IOException {
    export(R.id.mcpeButton);
    File custom = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftpe/custom.png");
    // The exported file must decode to the same pixels as the current skin.
    assertTrue(decode(custom).sameAs(activity.skinModel.getBitmap()));
    assertEquals("Skin is exported. Please go to MCPE", ShadowToast.getTextOfLatestToast());
    // A file where the games folder should be: nothing can be written.
    File games = new File(Environment.getExternalStorageDirectory(), "games");
    // Renaming moves the real folder aside so that createNewFile can put a plain file at the same
    // path.
    games.renameTo(new File(games.getPath() + ".old"));
    games.createNewFile();
    export(R.id.mcpeButton);
    assertEquals("Can't export the skin. Please check that storage is available.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void blockLauncherImportsTheSavedSkin() throws IOException {
    // With the import activity installed, the export is expected to start it with a file: Uri of
    // demo_player.png, named after the current skin.
    Start.install("net.zhuoweizhang.mcpelauncher", "net.zhuoweizhang.mcpelauncher.api.ImportSkinActivity",
        Intent.ACTION_VIEW, "file");
    export(R.id.blockLauncherButton);
    File file = new File(downloads, "demo_player.png");
    assertTrue(decode(file).sameAs(activity.skinModel.getBitmap()));
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals("net.zhuoweizhang.mcpelauncher.api.ImportSkinActivity", started.getComponent().getClassName());
    assertEquals(Uri.fromFile(file), started.getData());
  }

  @Test
  public void missingBlockLauncherOffersItsStorePage() {
    // Nothing handles the import here, so the file is still saved and a dialog offers the install.
    // Its positive button, pressed next, falls back to the https page because no store app is
    // installed either.
    export(R.id.blockLauncherButton);
    assertTrue(new File(downloads, "demo_player.png").exists());
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Install", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // The dialog's button click is posted to the main looper, so it is run before the started
    // activity is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("https://play.google.com/store/apps/details?id=net.zhuoweizhang.mcpelauncher",
        shadowOf(activity).getNextStartedActivity().getDataString());
  }

  @Test
  public void galleryFileIsScannedAndToasted() {
    activity.findViewById(R.id.exportButton).performClick();
    activity.findViewById(R.id.saveGalleryButton).performClick();
    // Only the Skin_Output prefix of the gallery file's name is fixed, so the file is found by
    // prefix; exactly one must exist.
    File[] saved = downloads.listFiles((folder, name) -> name.startsWith("Skin_Output"));
    assertEquals(1, saved.length);
    // Index 0: the scan request is expected to be the first broadcast since launch.
    Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
    assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    assertEquals(Uri.fromFile(saved[0]), scan.getData());
    assertEquals("Skin is saved to your gallery. Location is Download/" + saved[0].getName(),
        ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void emailSharesTheSavedSkin() {
    activity.findViewById(R.id.exportButton).performClick();
    activity.findViewById(R.id.emailButton).performClick();
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The chooser wraps the real send intent in EXTRA_INTENT; its attachment Uri points at the
    // file saved in Download, which must exist.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("Minecraft Skin", send.getStringExtra(Intent.EXTRA_SUBJECT));
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Sent from Skin Finder"));
    File file = new File(downloads, "demo_player.png");
    assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    assertTrue(file.exists());
  }

  @Test
  public void webExportOpensTheSkinPage() {
    // The page address carries the skin's own image address, built from the skin name, as its url
    // parameter.
    export(R.id.exportWebButton);
    assertEquals("https://minecraft.net/profile/skin/remote?url=https://skins.minecraft.net/MinecraftSkins/demo_player.png",
        shadowOf(activity).getNextStartedActivity().getDataString());
  }

  @Test
  public void optionsMenuOpensEachPage() {
    String[] pages = {"http://play.google.com/store/search?q=pub:ExampleStudio",
        "https://play.google.com/store/apps/details?id=com.evrevia.skinfinderminecraft",
        "https://play.google.com/store/apps/details?id=com.evrevia.brainyninja",
        "https://twitter.com/intent/follow?user_id=1234567890"};
    int[] items = {R.id.action_more, R.id.action_rate, R.id.action_game, R.id.action_follow_twitter};
    // Each id in items pairs with the page at the same index in pages; every click must start a
    // view of that page.
    for (int i = 0; i < items.length; i++) {
      shadowOf(activity).clickMenuItem(items[i]);
      assertEquals(pages[i], shadowOf(activity).getNextStartedActivity().getDataString());
    }
    // Share goes through a chooser, so the text intent is read from its EXTRA_INTENT.
    shadowOf(activity).clickMenuItem(R.id.action_share);
    Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("text/plain", share.getType());
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.evrevia.skinfinderminecraft"));
    shadowOf(activity).clickMenuItem(R.id.action_about);
    // About opens a dialog showing the version and starts no activity, which the final null check
    // confirms.
    assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("2.0.0"));
    assertEquals(null, shadowOf(activity).getNextStartedActivity());
  }

  /** Opens the export menu, taps the button and presses the dialog's Proceed. */
  private void export(int button) {
    activity.findViewById(R.id.exportButton).performClick();
    activity.findViewById(button).performClick();
    // The newest dialog is taken to be the one the button opened; the looper is idled afterwards
    // because the dialog's click is posted.
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static Bitmap decode(File file) throws IOException {
    try (FileInputStream in = new FileInputStream(file)) {
      return BitmapFactory.decodeStream(in);
    }
  }

  /** A skin whose every pixel has a colour of its own, so a drawing tells which pixels it shows. */
  private static Bitmap gradientSkin() {
    Bitmap skin = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
    for (int x = 0; x < 64; x++) {
      for (int y = 0; y < 32; y++) {
        skin.setPixel(x, y, skinColour(x, y));
      }
    }
    return skin;
  }

  private static int skinColour(int x, int y) {
    // Red grows by 4 per column and green by 8 per row, so within 64 by 32 every pixel gets its
    // own colour: (41, 9) gives rgb(164, 72, 128), and the largest, (63, 31), gives rgb(252, 248,
    // 128), still below 256.
    return Color.rgb(x * 4, y * 8, 128);
  }

  private Set<Integer> drawnColours() {
    View view = activity.characterView;
    // Draws the view at its laid-out size into a fresh bitmap and collects every pixel's colour;
    // the set says which colours appear, not where.
    Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(drawn));
    Set<Integer> colours = new HashSet<>();
    for (int x = 0; x < drawn.getWidth(); x++) {
      for (int y = 0; y < drawn.getHeight(); y++) {
        colours.add(drawn.getPixel(x, y));
      }
    }
    return colours;
  }
}
