/*
 * Runs the app's one screen: a turnable preview of a skin, a search panel to fetch a skin by
 * player name, a random pick from bundled names, and an export menu. bindViews gives each control
 * a small listener object that holds this activity and calls back into its package-private methods
 * and fields, so those members are state shared with the listeners. A fetch goes from stealSkin
 * through Picasso to SkinLoadCallback, which reloads skinModel and resets the label. The exports
 * read skinModel, write it as a PNG to the public Downloads folder and pass it to another app by
 * intent.
 */
package com.evrevia.skinfinderminecraft.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evrevia.skinfinderminecraft.R;
import com.evrevia.skinfinderminecraft.model.SkinModel;
import com.evrevia.skinfinderminecraft.model.exception.SkinException;
import com.evrevia.skinfinderminecraft.dialogs.DebugLog;
import com.evrevia.skinfinderminecraft.dialogs.DialogFactory;
import com.evrevia.skinfinderminecraft.dialogs.RatingPrompt;
import com.evrevia.skinfinderminecraft.view.MECharacterView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class MainActivity extends ActionBarActivity {

    /**
     * Ad unit id set on the interstitial in loadAds.
     */
    private String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Name of the skin last requested or loaded. stealSkin sets it before the download, and
     * SkinLoadCallback reads it for both the label and the error dialog.
     */
    String currentSkinName;
    private String defaultSkinName = "demo_player";
    /**
     * Raw list filled by loadSampleNames, one entry per line of the samples resource;
     * RandomSkinListener casts each entry to String.
     */
    List skinNames;
    InterstitialAd interstitialAd;
    /**
     * Count of random-button clicks on this instance, raised by RandomSkinListener; starts at 0.
     */
    int randomClickCount;
    /**
     * Created on the first message and then reused, so a later save or email result replaces the
     * text of the same toast.
     */
    Toast toast;

    TextView currentSkinLabel;
    /**
     * Created once in loadDefaultSkin and then reloaded in place by SkinLoadCallback.
     * saveSkinToDownloads, saveSkinToGallery and exportWeb all read it.
     */
    SkinModel skinModel;
    MECharacterView characterView;
    private ImageButton cwButton;
    private ImageButton ccwButton;
    LinearLayout searchPanel;
    BootstrapEditText playerNameText;
    private BootstrapButton playerNameButton;
    private BootstrapButton playerCloseButton;
    private BootstrapButton stealButton;
    private BootstrapButton exportButton;
    ImageButton hatToggleButton;

    private BootstrapButton randomButton;
    private LinearLayout centerSection;


    private RelativeLayout exportMenu;
    private BootstrapButton mcpeButton;
    private BootstrapButton blockLauncherButton;
    private BootstrapButton emailButton;
    private BootstrapButton exportWebButton;
    private BootstrapButton saveGalleryButton;

    /**
     * Picasso keeps only a weak reference to a Target, so holding it in this field keeps the
     * callback alive until the download finishes.
     */
    private Target skinTarget = new SkinLoadCallback(this);

    boolean showHat = true;

    /**
     * Builds a new skinNames list with one entry per line of the raw samples resource; a blank
     * line becomes an empty name. Closing the Scanner in finally also closes the resource stream
     * it wraps.
     */
    private void loadSampleNames(){
        Scanner scanner = new Scanner(this.getResources().openRawResource(R.raw.samples));
        skinNames = new ArrayList<String>();
        try {
            while (scanner.hasNextLine()) {
                String skinName = scanner.nextLine();
                skinNames.add(skinName);
            }

        } finally {
            scanner.close();
        }
    }

    /**
     * The download is asynchronous, unless cached, and its result arrives at skinTarget. The label
     * stays red until the callback resets it.
     */
    final void stealSkin(final String name) {
        // Set first, because SkinLoadCallback reads it, and on a memory-cache hit it runs inside
        // the into call below.
        currentSkinName = name;
        final String skinUrl = "http://skins.minecraft.net/MinecraftSkins/" + name + ".png";

        // Closes the search panel even when the fetch comes from the random button.
        searchPanel.setVisibility(View.GONE);
        currentSkinLabel.setText("Stealing . . . " + currentSkinName);
        currentSkinLabel.setTextColor(Color.RED);
        // Last, since Picasso calls skinTarget at once when the skin is in its memory cache.
        Picasso.with(this).load(skinUrl).into(skinTarget);
    }

    /**
     * Must run after setContentView, because findViewById returns null until a layout is set. Each
     * control gets its own listener object, built with this activity so it can call back into it.
     */
    private void bindViews() {
        currentSkinLabel = (TextView)findViewById(R.id.currentSkin);
        characterView = (MECharacterView) findViewById(R.id.characterView);
        centerSection = (LinearLayout) findViewById(R.id.centerSection);
        // Setting a click listener also makes centerSection clickable, so taps on it stop there.
        centerSection.setOnClickListener(new NoOpClickListener(this));

        ccwButton = (ImageButton) findViewById(R.id.ccwButton);
        ccwButton.setOnClickListener(new TurnCcwClickListener(this));
        cwButton = (ImageButton) findViewById(R.id.cwButton);
        cwButton.setOnClickListener(new TurnCwClickListener(this));

        searchPanel = (LinearLayout) findViewById(R.id.searchPanel);
        stealButton = (BootstrapButton) findViewById(R.id.stealButton);
        stealButton.setOnClickListener(new StealButtonListener(this));

        exportButton = (BootstrapButton) findViewById(R.id.exportButton);
        exportButton.setOnClickListener(new ExportButtonListener(this));

        hatToggleButton = (ImageButton) findViewById(R.id.hatToggle);
        hatToggleButton.setOnClickListener(new HatButtonListener(this));

        playerNameText = (BootstrapEditText) findViewById(R.id.playerNameText);
        playerNameButton = (BootstrapButton) findViewById(R.id.playerNameButton);
        playerNameButton.setOnClickListener(new StealConfirmListener(this));
        playerCloseButton = (BootstrapButton) findViewById(R.id.playerCloseButton);
        playerCloseButton.setOnClickListener(new StealCancelListener(this));

        randomButton = (BootstrapButton) findViewById(R.id.randomButton);
        randomButton.setOnClickListener(new RandomSkinListener(this));

        exportMenu = (RelativeLayout) findViewById(R.id.exportMenu);
        exportMenu.setOnTouchListener(new ExportMenuTouchListener(this));

        mcpeButton = (BootstrapButton) findViewById(R.id.mcpeButton);
        mcpeButton.setOnClickListener(new HintDialogListener(this));

        blockLauncherButton= (BootstrapButton) findViewById(R.id.blockLauncherButton);
        blockLauncherButton.setOnClickListener(new BlockLauncherButtonListener(this));

        saveGalleryButton=(BootstrapButton) findViewById(R.id.saveGalleryButton);
        saveGalleryButton.setOnClickListener(new SaveGalleryButtonListener(this));

        emailButton = (BootstrapButton) findViewById(R.id.emailButton);
        emailButton.setOnClickListener(new EmailButtonListener(this));

        exportWebButton = (BootstrapButton) findViewById(R.id.exportWebButton);
        exportWebButton.setOnClickListener(new ExportWebButtonListener(this));

    }

    /**
     * Writes the current skin as a PNG, named after the trimmed skin name, into the public
     * Downloads folder and returns its absolute path. For example, the default skin is written as
     * demo_player.png. An existing file of that name is overwritten. An IOException from opening
     * or writing reaches the caller, and the finally block closes the stream either way.
     */
    private String saveSkinToDownloads() throws IOException {
        File outputFolder = Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
        String fileName = skinModel.getSkinName().trim() + ".png";
        File file = new File(outputFolder, fileName);

        OutputStream fOut = new FileOutputStream(file);
        try {
            Bitmap pictureBitmap = skinModel.getBitmap();
            // PNG is lossless, so the quality value 100 is ignored.
            pictureBitmap.compress(Bitmap.CompressFormat.PNG,100,fOut);
            fOut.flush();
        } finally {
            fOut.close();
        }

        return file.getAbsolutePath();
    }

    /**
     * The menu is shown and hidden by visibility alone; onBackPressed tests the same flag.
     */
    final void showExportMenu(){
        exportMenu.setVisibility(View.VISIBLE);
    }
    final void hideExportMenu(){
        exportMenu.setVisibility(View.GONE);
    }

    final void showMcpeDialog() {
        Dialog dialog = DialogFactory.createChoiceDialog(
                this,
                "ONLY MCPE 0.11.1 OR LATER!!\n\n" +
                        "1. Click proceed.\n2. Restart MCPE\n3. Go to Options > Skins\n4. Select customer skin ",
                "Proceed",
                new ExportSkinListener(this)
        );
        dialog.show();
    }

    final void showBlockLauncherDialog() {
        // The click and the start are logged as separate events; the start event is logged only
        // when exportToBlockLauncher runs.
        FlurryAgent.logEvent("Export Block Launcher - click");
        Dialog dialog = DialogFactory.createChoiceDialog(
                this,
                "After skin is imported to BlockLauncher, please make sure that 'Download skins based on PC username' in BlockLauncher's setting is turned off.\n\nThe skin will be stored in Download folder, you can delete the file if you want to remove it.",
                "Proceed",
                new ExportBlockLauncherListener(this)
        );
        dialog.show();
    }

    /**
     * Saves to Downloads first, then starts the external import activity by explicit package and
     * class name, with the file URI as its data. An IOException from the save escapes before any
     * intent is sent. startActivity throws ActivityNotFoundException when that app is not
     * installed, and the catch turns this into a dialog offering to install it.
     */
    final void exportToBlockLauncher() throws IOException {
        FlurryAgent.logEvent("Export Block Launcher - start");

        File file = new File(saveSkinToDownloads());

        try {
            Intent i = new Intent();
            i.setData(Uri.fromFile(file));
            i.setComponent(new ComponentName("net.zhuoweizhang.mcpelauncher", "net.zhuoweizhang.mcpelauncher.api.ImportSkinActivity"));
            startActivity(i);
        } catch (Exception e) {
            Dialog dialog = DialogFactory.createChoiceDialog(
                    MainActivity.this,
                    "Can't find Blocklauncher on the device. Please install Blocklauncher to use this function.",
                    "Install",
                    new InstallBlockLauncherListener(this)
            );
            dialog.show();
        }
    }
    /**
     * The timestamp in the name makes every save a new file. Write errors are printed and toasted;
     * only a written file is sent to the media scan.
     */
    final void saveSkinToGallery(){
        Bitmap pictureBitmap = skinModel.getBitmap();
        File outputFolder = Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
        String fileName = "Skin_Output" + System.currentTimeMillis() + ".png";

        File pictureFile = new File(outputFolder, fileName);
        FileOutputStream pictureStream = null;
        boolean saved = false;
        try {
            pictureStream = new FileOutputStream(pictureFile);
            // compress returns false when encoding fails without throwing, so this result decides
            // the scan and the toast, not merely whether an exception occurred.
            saved = pictureBitmap.compress(Bitmap.CompressFormat.PNG, 100, pictureStream);
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (pictureStream != null) {
                try {
                    pictureStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (saved) {
            // Asks the media scanner to index the new file, so gallery apps list it without
            // waiting for a full rescan.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(pictureFile);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        }

        if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        }
        toast.setText(saved ? "Skin is saved to your gallery. Location is Download/" + fileName
                : "Can't save the skin. Please check that storage is available.");
        toast.show();
    }
    /**
     * If writing the file fails, the stack trace is printed, a toast says so and no chooser opens.
     */
    final void emailSkin() {
        FlurryAgent.logEvent("Export Email - start");

        try {
            String fileUri = saveSkinToDownloads();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Minecraft Skin");
            shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Sent from Skin Finder for Minecraft for Android.\n\nGet the app free here: https://play.google.com/store/apps/details?id=com.evrevia.skinfinderminecraft"
            );
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + fileUri));
            // The chooser lists every app that accepts ACTION_SEND with image/png, not just mail
            // apps.
            startActivity(Intent.createChooser(shareIntent, "Sending a skin"));
        } catch (IOException e) {
            e.printStackTrace();
            if (toast == null) {
                toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
            }
            toast.setText("Can't save the skin. Please check that storage is available.");
            toast.show();
        }
    }

    final void showExportWebDialog() {
        FlurryAgent.logEvent("Export Web - click");
        Dialog dialog = DialogFactory.createChoiceDialog(
                this,
                "1. Click Proceed\n2. Login using your Minecraft username.\n3. Press change button.",
                "Proceed",
                new ExportWebListener(this)
        );
        dialog.show();
    }

    /**
     * The URL is built from skinModel.getSkinName(), so it names the server copy of the last
     * loaded skin, not the local file. For the bundled default, it asks for demo_player.png.
     */
    final void exportWeb(){
        FlurryAgent.logEvent("Export Web - start");
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://minecraft.net/profile/skin/remote?url=https://skins.minecraft.net/MinecraftSkins/" +
                        skinModel.getSkinName() + ".png"));
        startActivity(intent);
    }

    /**
     * Both ads use one request and load asynchronously, which is why RandomSkinListener checks
     * isLoaded before calling show.
     */
    private void loadAds() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Creates the one SkinModel from the bundled char_01 drawable. Must follow bindViews, because
     * it writes to currentSkinLabel and characterView. A SkinException (null decode or a size
     * other than 64x32) is only logged, and setMECharacter still receives whatever skinModel
     * holds.
     */
    private void loadDefaultSkin() {
        Bitmap defaultSkin;
        defaultSkin = BitmapFactory.decodeResource(getResources(),
                R.drawable.char_01);

        try {
            skinModel = new SkinModel(defaultSkin, defaultSkinName);
            currentSkinName = defaultSkinName;
            currentSkinLabel.setText("Current Skin: " + defaultSkinName);
        } catch (SkinException e) {
            DebugLog.error(e);
        }

        characterView.setMECharacter(skinModel);
    }

    /**
     * Does nothing when no view has focus or the focused view has no window token yet.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if(v != null) {
            IBinder bindtoken = v.getWindowToken();
            if(bindtoken != null) {
                imm.hideSoftInputFromWindow(bindtoken, 0);
                Log.e("dbg", "dbg >>>>> hiding soft keyboard");
            }
        }
    }

    /**
     * Back first closes any overlay: the export menu and the search panel are both hidden in one
     * press. Only when neither is visible does the default run, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if(exportMenu.getVisibility() == View.VISIBLE || searchPanel.getVisibility() == View.VISIBLE){
            hideExportMenu();
            searchPanel.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
        setContentView(R.layout.activity_main);

        bindViews();
        loadAds();
        loadDefaultSkin();
        // Loaded synchronously before onCreate returns, so skinNames is filled before the random
        // button can be tapped.
        loadSampleNames();

        showHat = true;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Each known id is handled and marked consumed, and any other id falls to the superclass. The
     * store links first try a market: URI; if no app handles it, startActivity throws
     * ActivityNotFoundException and the same page opens over http or https instead.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        int id = item.getItemId();

        if (id == R.id.action_more) {
            FlurryAgent.logEvent("Menu More - click");
            try{
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:ExampleStudio")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/search?q=pub:ExampleStudio")));
            }
            consumed = true;
        } else if(id == R.id.action_rate){
            FlurryAgent.logEvent("Menu Rate - click");
            try{
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.evrevia.skinfinderminecraft")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.evrevia.skinfinderminecraft")));
            }
            consumed = true;
        } else if (id == R.id.action_about) {
            FlurryAgent.logEvent("Menu About - click");
            Dialog dialog = DialogFactory.createMessageDialog(
                    this,
                    "Skin Finder for Mincraft 2.0.0\n\nFor any questions:\nsupport@skinapp.example"
            );
            dialog.show();
            consumed = true;
        } else if(id == R.id.action_share){
            FlurryAgent.logEvent("Menu Share - click");
            try {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "Skin Finder for Minecraft");

                String body = "\nThis app let you search/steal any Minecraft skins and apply them easily!!\n\n";
                body += "https://play.google.com/store/apps/details?id=com.evrevia.skinfinderminecraft\n";
                i.putExtra(Intent.EXTRA_TEXT, body);
                startActivity(Intent.createChooser(i,"choose one"));
            } catch (Exception e) {
                // A failure to open the share chooser is only printed; the item still counts as
                // consumed.
                e.printStackTrace();
            }
            consumed = true;
        } else if (id == R.id.action_game) {
            try{
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.evrevia.brainyninja")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.evrevia.brainyninja")));
            }
            consumed = true;
        } else if (id == R.id.action_follow_twitter){
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://twitter.com/intent/follow?user_id=1234567890"));
            startActivity(intent);
            consumed = true;
        }

        if(!consumed){
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    /**
     * Each start is counted before the rating check, so the check includes this visit.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        RatingPrompt.incrementCounter(this);

        if(RatingPrompt.shouldShowRating(this)){
            RatingPrompt.showRatingDialog(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the analytics session opened in onStart; the two calls stay paired.
        FlurryAgent.onEndSession(this);
    }
}
