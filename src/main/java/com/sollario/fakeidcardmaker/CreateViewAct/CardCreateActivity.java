/*
 * Subclasses call showCard from onCreate to fill the layout from the intent extras, and the click
 * handler then runs the card's life. Save snapshots mainfrm, trims it to its drawn pixels and
 * writes a JPEG whose path goes into the static _url. Share sends that file. Make-new and back
 * clear the subclass's static photo before returning to SelectIdActivity. Two flags gate the flow:
 * isAlreadySave refuses a second save, and isImgSave must be true before sharing. Each save tap
 * also replaces the interstitial ad, which shows itself from onAdLoaded.
 */
package com.sollario.fakeidcardmaker.CreateViewAct;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.sollario.fakeidcardmaker.MainActivity;
import com.sollario.fakeidcardmaker.R;
import com.sollario.fakeidcardmaker.SelectIdActivity;
import com.sollario.fakeidcardmaker.utility.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A card screen made like VoterIdCreate: shows the form's extras and photo in mainfrm, saves that
 * frame once as a trimmed JPEG on external storage, shares the saved file, and requests an
 * interstitial ad on each save tap.
 */
public abstract class CardCreateActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener {
    /**
     * Request code passed with the storage permission request; the tap that raises the prompt does
     * not save, so a save happens only on a tap made once the permission is held.
     */
    private static final int MY_REQUEST_CODE = 5;
    /**
     * Absolute path of the file saveImage last chose. It is set before the write, so it holds even
     * when the write fails, and it is static, so one value is shared by every card screen.
     */
    public static String _url;
    private FrameLayout mainFrm;
    /**
     * isAlreadySave is raised at the start of a save and lowered again if the write throws, so a
     * failed save can be retried. isImgSave turns true only after the JPEG is written and never
     * goes back, and it is what unlocks sharing.
     */
    private boolean isAlreadySave = false, isImgSave = false;
    /**
     * The current interstitial; ShowFBFullAds destroys the previous one before replacing it, and
     * onDestroy releases the last one.
     */
    private InterstitialAd interstitialAd;

    /** Shows each extra under keys[i] in the TextView textIds[i], and the photo if there is one. */
    protected void showCard(int layout, String[] keys, int[] textIds, Bitmap photo) {
        // setContentView must run first because the lookups below search this layout; every id in
        // the click list must exist in it, or setOnClickListener is called on null and throws.
        setContentView(layout);
        getSupportActionBar().hide();
        for (int id : new int[]{R.id.imgsave, R.id.makenew, R.id.mainfrm, R.id.icshare, R.id.bbbback, R.id.ichome}) {
            findViewById(id).setOnClickListener(this);
        }
        mainFrm = (FrameLayout) findViewById(R.id.mainfrm);
        // keys and textIds are paired by index, and textIds must be at least as long as keys.
        for (int i = 0; i < keys.length; i++) {
            ((TextView) findViewById(textIds[i])).setText(getIntent().getStringExtra(keys[i]));
        }
        // With no photo, the layout's own choose image is left as it is; CreditCardCreate always
        // passes null here.
        if (photo != null) {
            ((ImageView) findViewById(R.id.choose)).setImageBitmap(photo);
        }
    }

    /** Clears the photo that the form hands over in its static field. */
    protected abstract void clearPhoto();

    /**
     * One handler serves all six controls registered in showCard; mainfrm has no case, so tapping
     * the card itself does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bbbback:
                finish();
                break;

            case R.id.icshare:
                // Sharing needs a file that was actually written; after a failed save isImgSave is
                // still false, so the toast shows and no chooser opens.
                if (!isImgSave) {
                    Toast.makeText(this, "Image not Saved", Toast.LENGTH_SHORT).show();
                } else {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("image/*");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, Utility.app_name + " Created By : " + Utility.package_name);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(_url)));
                    startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
                }
                break;

            case R.id.ichome:
                Intent home = new Intent(this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, leaving
                // MainActivity as the only one; the ToHome extra is passed along with it.
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                home.putExtra("ToHome", true);
                startActivity(home);
                finish();
                break;

            case R.id.imgsave:
                // The ad is requested on every save tap, before the saved check, so tapping an
                // already saved card still loads one.
                ShowFBFullAds();
                if (!isAlreadySave) {
                    // From Android 6 (M) the write permission must be granted at run time; without
                    // it this tap only raises the prompt, and nothing is saved until a later tap.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
                    } else {
                        saveImage(getMainFrameBitmap());
                    }
                } else {
                    Toast.makeText(this, "Image already saved ", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.makenew:
                // The static photo is cleared so the next form starts without it; this screen is
                // not finished, so it stays under the picker.
                clearPhoto();
                startActivity(new Intent(this, SelectIdActivity.class));
                break;
        }
    }

    /**
     * Each call starts a fresh load, and the ad is shown only in onAdLoaded, so it can appear
     * after the save has finished.
     */
    private void ShowFBFullAds() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    // Crops the frame snapshot to the bounds of its non-transparent pixels
    private Bitmap getMainFrameBitmap() {
        mainFrm.setDrawingCacheEnabled(true);
        // The cache is copied with createBitmap so the result does not depend on the cache once
        // caching is turned off on the next line.
        Bitmap bmp = Bitmap.createBitmap(mainFrm.getDrawingCache());
        mainFrm.setDrawingCacheEnabled(false);
        int imgWidth = bmp.getWidth(), imgHeight = bmp.getHeight();
        // left and top track the smallest x and y of a drawn pixel, and right and bottom track the
        // smallest margin to the far edges, all starting at the full size. Example: on a 100x50
        // bitmap drawn only in columns 10..89 and rows 5..44, left 10, right 10, top 5 and bottom
        // 5 give an 80x40 crop taken from (10,5).
        int left = imgWidth, right = imgWidth, top = imgHeight, bottom = imgHeight;
        for (int x = 0; x < imgWidth; x++) {
            for (int y = 0; y < imgHeight; y++) {
                // Only pixels equal to Color.TRANSPARENT, value 0, count as empty; any other
                // pixel, even a nearly transparent one, widens the bounds.
                if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                    left = Math.min(left, x);
                    right = Math.min(right, imgWidth - 1 - x);
                    top = Math.min(top, y);
                    bottom = Math.min(bottom, imgHeight - 1 - y);
                }
            }
        }
        return Bitmap.createBitmap(bmp, left, top, imgWidth - left - right, imgHeight - top - bottom);
    }

    private void saveImage(Bitmap image) {
        // The flag is raised before the write so that a repeat tap is refused; the catch lowers it
        // again.
        isAlreadySave = true;
        // If the folder cannot be made, opening the stream below throws and the catch reports it;
        // CardsTest forces this by putting a plain file at this path.
        File dir = new File(Environment.getExternalStorageDirectory(), Utility.Edit_Folder_name);
        dir.mkdirs();
        // Names are the local save time to the second; Utility.listAllImages relies on this format
        // sorting in time order.
        File file = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
        _url = file.getAbsolutePath();
        try (OutputStream output = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.flush();
            output.close();
            // Set only after compress and flush return without throwing; the media scan broadcast
            // that follows asks the system to index the new file so that galleries list it.
            isImgSave = true;
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
            isAlreadySave = false;
            Toast.makeText(this, "Image not Saved", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this screen; after it, the photo is cleared and
        // SelectIdActivity starts as the only activity in a cleared task, with the same ToHome
        // extra as the home button.
        super.onBackPressed();
        clearPhoto();
        Intent i = new Intent(this, SelectIdActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("ToHome", true);
        startActivity(i);
        finish();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Called once the ad requested by ShowFBFullAds has loaded, so it is shown at once; the
        // other listener callbacks do nothing.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }
}
