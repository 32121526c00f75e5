/*
 * Drives MainActivity under Robolectric as a scripted session. run starts the stub skin server,
 * models the phone and builds the activity. It then hands each action to play, which acts and then
 * lets the main looper and any skin download settle, and to show, which prints the screen and what
 * has changed since the last print. show checks against counters and a filesSeen set kept across
 * calls, so each toast, broadcast and file prints once. modelPhone, install and waitForDownload
 * are static so the tests reuse the same phone and the same wait.
 */
package com.evrevia.skinfinderminecraft;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrevia.skinfinderminecraft.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import stubs.SkinServer;

/**
 * The start: does the host's part for MainActivity. It launches the activity under Robolectric on a
 * modelled phone (a browser, the system chooser, a Download folder), plays the actions given in
 * -Dactions, separated by ';', and prints after each what a person would see. Actions:
 * tap ID, type ID TEXT, menu ID, dialog positive|negative|neutral, back, restart (stop and start
 * again), install blocklauncher|store, block storage, screenshot FILE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
  /**
   * Kept for restart, which drives the lifecycle through it; activity is the instance it built.
   */
  private ActivityController<MainActivity> controller;
  private MainActivity activity;
  private Application application;
  /**
   * How many toasts and broadcasts show has already printed; both only grow.
   */
  private int toastsSeen;
  private int broadcastsSeen;
  /**
   * Keys of files already printed, made of path, length and modification time run together, so a
   * rewrite that changes size or time prints again.
   */
  private final Set<String> filesSeen = new HashSet<>();

  @Test
  public void run() throws Exception {
    // The server is started before the activity is built, so it is up before any action can start
    // a download.
    SkinServer.start();
    application = RuntimeEnvironment.getApplication();
    modelPhone();
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    show("start");
    // With no -Dactions the default empty string splits into one blank item, which is skipped, so
    // only the start state prints; "tap stealButton; back" plays two actions.
    for (String action : System.getProperty("actions", "").split(";")) {
      if (!action.isBlank()) {
        // Splitting into at most three words keeps the rest of the line whole: "type
        // playerNameText builder bob" gives the text "builder bob".
        play(action.trim().split(" ", 3));
        show(action.trim());
      }
    }
  }

  private void play(String[] words) throws Exception {
    switch (words[0]) {
      case "tap":
        View view = activity.findViewById(id(words[1], "id"));
        // performClick would fire even on a hidden view, so this check keeps a script from
        // pressing what a person couldn't see.
        if (view.isShown()) {
          view.performClick();
        } else {
          System.out.println("(" + words[1] + " is not on the screen)");
        }
        break;
      // A type action with no text clears the field.
      case "type":
        ((EditText) activity.findViewById(id(words[1], "id"))).setText(words.length > 2 ? words[2] : "");
        break;
      case "menu":
        shadowOf(activity).clickMenuItem(id(words[1], "id"));
        break;
      case "dialog":
        // Any word but positive or negative picks the neutral button.
        int which = words[1].equals("positive") ? AlertDialog.BUTTON_POSITIVE
            : words[1].equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        break;
      case "back":
        activity.onBackPressed();
        break;
      case "restart":
        // Runs the activity through pause, stop, restart and resume, as when the user leaves and
        // comes back; the rating tests count starts the same way.
        controller.pause().stop().restart().resume();
        break;
      case "install":
        // The import activity accepts file: views. Any other word installs a store that takes
        // market: links, which changes where InstallBlockLauncherListener and RateClickListener
        // land.
        if (words[1].equals("blocklauncher")) {
          install("net.zhuoweizhang.mcpelauncher", "net.zhuoweizhang.mcpelauncher.api.ImportSkinActivity",
              Intent.ACTION_VIEW, "file");
        } else {
          install("com.android.vending", "AssetBrowserActivity", Intent.ACTION_VIEW, "market");
        }
        break;
      case "block":
        // Storage: each folder the app writes to becomes a link to /proc, where no file can be made.
        for (File folder : new File[] {new File(Environment.getExternalStorageDirectory(), "games"),
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)}) {
          // The folder is moved aside first because createSymbolicLink fails on a path that
          // exists; for a folder that isn't there, renameTo just returns false.
          folder.renameTo(new File(folder.getPath() + ".old"));
          Files.createSymbolicLink(folder.toPath(), Path.of("/proc"));
        }
        break;
      case "screenshot":
        // Drawn as the phone's hardware renderer draws it, each view on a canvas of its own size.
        System.setProperty("robolectric.pixelCopyRenderMode", "hardware");
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the copy result handed to the callback
        // is ignored.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        PixelCopy.request(activity.getWindow(), bitmap, result -> { }, new Handler(Looper.getMainLooper()));
        try (FileOutputStream out = new FileOutputStream(words[1])) {
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        break;
      default:
        System.out.println("(unknown action " + words[0] + ")");
    }
    // Every action ends by running the tasks queued on the paused main looper and then waiting out
    // any download the action started, so show sees the settled screen.
    shadowOf(Looper.getMainLooper()).idle();
    waitForDownload((TextView) activity.findViewById(R.id.currentSkin));
  }

  /** Waits for a download in flight: the label reads "Stealing . . ." until it ends. */
  public static void waitForDownload(TextView label) throws InterruptedException {
    // At most 80 rounds of 50 ms real sleep plus 250 ms of looper time, about 4 s of wall time and
    // 20 s of main-thread time. The sleep lets other threads progress, and idleFor runs the
    // main-thread work that comes due. The loop returns early once the label changes, and returns
    // silently after the last round.
    for (int i = 0; i < 80 && label.getText().toString().startsWith("Stealing"); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }
  }

  /** The phone has a browser, the system chooser and a Download folder, and no other app. */
  public static void modelPhone() {
    // With checking on, starting an activity that nothing installed can handle throws
    // ActivityNotFoundException, as on a phone; that is what sends the store links to their https
    // fallback.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    install("com.android.browser", "BrowserActivity", Intent.ACTION_VIEW, "http", "https");
    // The chooser is needed because email and share start ACTION_CHOOSER intents.
    install("android", "com.android.internal.app.ChooserActivity", Intent.ACTION_CHOOSER);
    // mkdirs creates the Download folder so that saves into it find it in place.
    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
  }

  private void show(String action) {
    System.out.println("== " + action);
    System.out.println("label: " + label());
    // Each panel is listed by name when visible; with neither visible, the line reads "open:
    // none".
    String open = (visible("searchPanel") ? " searchPanel" : "") + (visible("exportMenu") ? " exportMenu" : "");
    System.out.println("open:" + (open.isEmpty() ? " none" : open));
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // getLatestAlertDialog keeps returning the last dialog after it closes, so isShowing stops a
    // dismissed dialog from printing again.
    if (dialog != null && dialog.isShowing()) {
      System.out.println("dialog: " + shadowOf(dialog).getMessage().toString().replace("\n", " / "));
      // Buttons the dialog doesn't use are hidden, so only those it set are printed, in positive,
      // neutral, negative order.
      for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
        if (dialog.getButton(which).getVisibility() == View.VISIBLE) {
          System.out.println("  button: " + dialog.getButton(which).getText());
        }
      }
    }
    // Only the newest toast's text is printed: if the count went from 2 to 4 during one action,
    // the third toast is not shown.
    if (ShadowToast.shownToastCount() > toastsSeen) {
      toastsSeen = ShadowToast.shownToastCount();
      System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
    // getNextStartedActivity removes each intent it returns, so the loop drains the queue and
    // nothing prints twice.
    for (Intent intent; (intent = shadowOf(application).getNextStartedActivity()) != null; ) {
      System.out.println("started: " + describe(intent));
    }
    // Broadcasts are kept as a growing list, so broadcastsSeen marks where the next print starts.
    for (; broadcastsSeen < shadowOf(application).getBroadcastIntents().size(); broadcastsSeen++) {
      System.out.println("broadcast: " + describe(shadowOf(application).getBroadcastIntents().get(broadcastsSeen)));
    }
    listFiles(Environment.getExternalStorageDirectory());
    // Both walks share filesSeen, so a file reached by both prints once.
    listFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile());
    if (activity.isFinishing()) {
      System.out.println("the app has closed");
    }
  }

  /** Installs on the modelled phone an activity that opens the action for the schemes given. */
  public static void install(String packageName, String activityName, String action, String... schemes) {
    ComponentName component = new ComponentName(packageName, activityName);
    ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    // IfNotPresent lets a package be installed again, as when a test calls install after
    // modelPhone.
    packages.addActivityIfNotPresent(component);
    IntentFilter filter = new IntentFilter(action);
    // Implicit intents passed to startActivity carry the default category, so a filter without it
    // would never match.
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    for (String scheme : schemes) {
      filter.addDataScheme(scheme);
    }
    packages.addIntentFilterForActivity(component, filter);
  }

  private String describe(Intent intent) {
    // Each extra goes on its own indented line. A nested Intent, such as the one a chooser
    // carries, is described recursively, and newlines in values become " / " so each extra stays
    // on one line.
    StringBuilder text = new StringBuilder("action=" + intent.getAction() + " data=" + intent.getData()
        + " component=" + intent.getComponent() + " type=" + intent.getType());
    Bundle extras = intent.getExtras();
    for (String key : extras == null ? new HashSet<String>() : extras.keySet()) {
      Object value = extras.get(key);
      text.append("\n    ").append(key).append(" = ")
          .append(value instanceof Intent ? describe((Intent) value) : String.valueOf(value).replace("\n", " / "));
    }
    return text.toString();
  }

  private void listFiles(File folder) {
    File[] files = folder.listFiles();
    // listFiles returns null for a folder that is missing or can't be read, which counts here as
    // empty.
    for (File file : files == null ? new File[0] : files) {
      if (file.isDirectory()) {
        // Linked folders are not entered, so the links made by block aren't followed into /proc.
        if (!Files.isSymbolicLink(file.toPath())) {
          listFiles(file);
        }
      } else if (filesSeen.add(file.getPath() + file.length() + file.lastModified())) {
        System.out.println("file written: " + file.getPath() + " (" + file.length() + " bytes)");
      }
    }
  }

  private String label() {
    return ((TextView) activity.findViewById(R.id.currentSkin)).getText().toString();
  }

  private boolean visible(String name) {
    return activity.findViewById(id(name, "id")).getVisibility() == View.VISIBLE;
  }

  private int id(String name, String type) {
    // Resolves the resource by name so actions can use the layout's ids; an unknown name gives 0.
    return activity.getResources().getIdentifier(name, type, activity.getPackageName());
  }
}
