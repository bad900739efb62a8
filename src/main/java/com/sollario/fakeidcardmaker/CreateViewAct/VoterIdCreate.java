/*
 * Displays a voter ID style card filled from Intent extras and a static photo held by
 * VoterIdActivity, then saves a trimmed capture of it as a JPEG and shares it. Saving runs through
 * onClick, a storage permission check on Android 6.0 and later, create_Save_Image,
 * getMainFrameBitmap and saveImage; saveImage sets isAlreadySave, isImgSave and the static _url
 * that the share button reads. Each save tap also loads a full-screen ad that onAdLoaded shows.
 * The capture and trimming steps match PassportCreate, except that the untrimmed capture is held
 * in a public static field.
 */
package com.sollario.fakeidcardmaker.CreateViewAct;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import com.sollario.fakeidcardmaker.activity.VoterIdActivity;
import com.sollario.fakeidcardmaker.utility.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VoterIdCreate extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener {
    private static final int MY_REQUEST_CODE = 5;
    /**
     * Public and static, so the latest untrimmed capture can be read from other classes and is
     * kept after this activity closes.
     */
    public static Bitmap bitmapmain;
    /**
     * Path of the last saved JPEG, separate from PassportCreate._url and shared by every
     * VoterIdCreate instance.
     */
    public static String _url;
    private ImageView choose;
    private String name, fname, dob, idno, add, gender;
    private Bitmap finalEditedBitmapImage;
    private FrameLayout mainFrm;
    /**
     * Once a save succeeds this stays true, so any further save in this instance is refused with a
     * toast.
     */
    private boolean isAlreadySave = false;
    private ImageView icshare, makenew, imgsave, bbbback, imghome;
    private TextView txtname, txtfname, txtgender, txtdob, txtIdno, txtadd;
    /**
     * Turns true only after the JPEG is fully written, and gates the share button.
     */
    private boolean isImgSave = false;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voter_id_create);
        // Assumes the activity theme provides an action bar, since hide() is called on the result
        // directly.
        getSupportActionBar().hide();
        bindView();
        name = getIntent().getStringExtra("name");
        fname = getIntent().getStringExtra("fname");
        dob = getIntent().getStringExtra("dob");
        // The keys "Idno" and "txtadd" differ in style from the others, so the launching screen
        // must use these exact strings or the fields stay empty.
        idno = getIntent().getStringExtra("Idno");
        add = getIntent().getStringExtra("txtadd");
        gender = getIntent().getStringExtra("gender");
        // The photo comes from a static field set by an earlier screen; a null bitmap leaves the
        // ImageView empty.
        choose.setImageBitmap(VoterIdActivity.realBitmap);
        txtname.setText(name);
        txtfname.setText(fname);
        txtdob.setText(dob);
        txtgender.setText(gender);
        txtIdno.setText(idno);
        txtadd.setText(add);
    }

    private void bindView() {
        choose = (ImageView) findViewById(R.id.choose);
        txtname = (TextView) findViewById(R.id.txtname);
        txtfname = (TextView) findViewById(R.id.txtfname);
        txtgender = (TextView) findViewById(R.id.txtgender);
        txtdob = (TextView) findViewById(R.id.txtdob);
        txtIdno = (TextView) findViewById(R.id.txtIdno);
        txtadd = (TextView) findViewById(R.id.txtadd);
        imgsave = (ImageView) findViewById(R.id.imgsave);
        imgsave.setOnClickListener(this);
        makenew = (ImageView) findViewById(R.id.makenew);
        makenew.setOnClickListener(this);
        mainFrm = (FrameLayout) findViewById(R.id.mainfrm);
        // mainfrm gets a click listener but has no case in onClick, so tapping the card does
        // nothing.
        mainFrm.setOnClickListener(this);
        icshare = (ImageView) findViewById(R.id.icshare);
        icshare.setOnClickListener(this);
        bbbback = (ImageView) findViewById(R.id.bbbback);
        bbbback.setOnClickListener(this);
        imghome = (ImageView) findViewById(R.id.ichome);
        imghome.setOnClickListener(this);


    }

    private void create_Save_Image() {
        Log.v("TAG", "saveImageInCache is called");
        // The frame must be captured before saveImage, which writes whatever bitmap it is given.
        finalEditedBitmapImage = getMainFrameBitmap();
        saveImage(finalEditedBitmapImage);
    }

    /**
     * called to get main frame bitmap that contains edit image
     *
     * @return the frame capture trimmed to its non-transparent area
     */
    private Bitmap getMainFrameBitmap() {

        // allow drawing cache to get bitmap for save
        mainFrm.setDrawingCacheEnabled(true);
        // create bitmap screen capture
        bitmapmain = Bitmap.createBitmap(mainFrm.getDrawingCache());
        // Bitmap.setConfig exists only from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bitmapmain.setConfig(Bitmap.Config.ARGB_8888);
        }
        // disable drawing cache
        mainFrm.setDrawingCacheEnabled(false);

        // get bitmap dimensions
        Bitmap bmp = bitmapmain;
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        Log.i("==vb==", imgHeight + "and" + imgWidth);
        // smallX and smallY stay 0, so left and top end up as plain pixel coordinates.
        int smallX = 0, largeX = 0, smallY = 0, largeY = 0;
        // set max bounds to the last pixel of the bitmap
        largeX = imgWidth - 1;
        largeY = imgHeight - 1;
        // Margins start at the full size, so the first opaque pixel always replaces them.
        int left = imgWidth, right = imgWidth, top = imgHeight, bottom = imgHeight;

        // loop bitmap pixels to find edge positions in each corner
        for (int i = 0; i < imgWidth; i++) {
            for (int j = 0; j < imgHeight; j++) {
                // Only pixels equal to Color.TRANSPARENT (0) are skipped; each pixel is read once
                // with getPixel.
                if (bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    if ((i - smallX) < left) {
                        left = (i - smallX);
                    }
                    // right and bottom measure distance from the last column and last row.
                    if (((largeX - i) < right)) {
                        right = (largeX - i);
                    }
                    if ((j - smallY) < top) {
                        top = (j - smallY);
                    }
                    if (((largeY - j) < bottom)) {
                        bottom = (largeY - j);

                    }
                }
            }
        }
        Log.d("Trimed bitmap", "left:" + left + " right:" + right + " top:" + top + " bottom:"
                + bottom);
        // inset by positive values to trim from sides
        return Bitmap.createBitmap(bmp, left, top, ((imgWidth - left) - right),
                ((imgHeight - top) - bottom));
    }

    private void saveImage(Bitmap image) {
        // The flag is set before writing, and cleared again if the write fails.
        isAlreadySave = true;
        Log.v("TAG", "saveImageInCache is called");

        OutputStream fOut = null;

        // Writes under the shared external storage root, which is why onClick checks
        // WRITE_EXTERNAL_STORAGE first.
        File filepath = Environment.getExternalStorageDirectory();

        File dir = new File(filepath.getAbsolutePath() + "/"
                + Utility.Edit_Folder_name);
        // The result of mkdirs is not checked; a missing folder makes the FileOutputStream below
        // throw into the catch.
        dir.mkdirs();
        // Names carry the time to the second, so a capture at 14:30:59 ends in _143059.jpg.
        String ts = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String FileName = ts + ".jpg";

        File file = new File(dir, FileName);
        file.renameTo(file);
        String StoredPath = "file://" + filepath.getAbsolutePath() + "/"
                + Utility.Edit_Folder_name + "/" + FileName;

        _url = filepath.getAbsolutePath() + "/"
                + Utility.Edit_Folder_name + "/" + FileName;
        Log.d("cache uri=", StoredPath);

        try {
            fOut = new FileOutputStream(file);

            // Quality 100 is the highest JPEG setting.
            image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            isImgSave = true;
            // The media scan broadcast lets gallery apps list the new file. A failed write is
            // reported, and save can be tapped again.
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
            isAlreadySave = false;
            Toast.makeText(this, "Image not Saved", Toast.LENGTH_SHORT).show();
        } finally {
            try {
                // Closes the stream if an exception came before the close in the try block;
                // closing it again after success does no harm.
                if (fOut != null) fOut.close();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only VoterIdActivity.realBitmap is cleared here; the user lands on SelectIdActivity as
        // the only screen of a fresh task.
        super.onBackPressed();
        VoterIdActivity.realBitmap = null;
        Intent i = new Intent(this, SelectIdActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("ToHome", true);
        startActivity(i);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.bbbback:
                // Closes only this screen and returns to the one below it.
                finish();
                break;

            case R.id.icshare:
                if (isImgSave == false) {
                    Toast.makeText(this, "Image not Saved", Toast.LENGTH_SHORT).show();
                } else {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("image/*");
                    // Adds a caption built from Utility.app_name and Utility.package_name
                    // alongside the image stream; the receiving app decides whether to use it.
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, Utility.app_name + " Created By : " + Utility.package_name);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(_url)));
                    startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
                }

                break;

            case R.id.ichome:
                Intent i1 = new Intent(VoterIdCreate.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity in the task, leaving
                // MainActivity alone on the back stack.
                i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i1.putExtra("ToHome", true);
                startActivity(i1);
                finish();
                break;

            case R.id.imgsave:
                // The ad request starts before the saved check, so every tap loads an ad, even
                // when the save is refused.
                ShowFBFullAds();
                if (isAlreadySave == false) {
                    // Runtime permission checks apply only from Android 6.0 (API 23); earlier
                    // versions save directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int hasStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
                            create_Save_Image();
                        } else {
                            if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                                // This branch only asks for permission; create_Save_Image is not
                                // called on this tap.
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        MY_REQUEST_CODE);
                            }
                        }
                    } else {
                        create_Save_Image();
                    }
                } else {
                    Toast.makeText(this, "Image already saved ", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.makenew:
                Intent i = new Intent(VoterIdCreate.this, SelectIdActivity.class);
                // Clears the static photo for the next card; this activity stays in the back stack
                // because finish() is not called.
                VoterIdActivity.realBitmap = null;
                startActivity(i);
                break;
        }
    }

    private void ShowFBFullAds() {
        // The previous ad is destroyed before it is replaced, so only one ad object is held at a
        // time.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(VoterIdCreate.this, getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(this);
        // Loading is asynchronous; the ad appears later from onAdLoaded.
        interstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Releases the last ad object before the activity goes away.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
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
        // Shows the interstitial as soon as it is loaded, which may be after the save has
        // finished.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

}
