/*
 * Shows a finished card preview and lets the user save it, share it or leave. onCreate fills the
 * text views from intent extras and the photo from the static AadharCardActivity.realBitmap, so
 * that bitmap must be set before this screen starts. Saving renders mainFrm to a bitmap, trims its
 * transparent margins and writes a timestamped JPEG under Utility.Edit_Folder_name in external
 * storage, recording the path in _url. Sharing reads _url and works only after a successful write
 * sets isImgSave. Every save tap also requests an interstitial, which shows itself from
 * onAdLoaded.
 */
package com.sollario.fakeidcardmaker.CreateViewAct;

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
import com.sollario.fakeidcardmaker.activity.AadharCardActivity;
import com.sollario.fakeidcardmaker.utility.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AadharActivityCreate extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener {
    /**
     * Absolute path of the last JPEG written by saveImage. It is static, so it outlives this
     * instance, and it is the file the share button sends.
     */
    public static String _url;
    private static final int MY_REQUEST_CODE = 5;
    private String gender;
    private String name;
    private String add, bdate;
    private String TAG = "";
    private TextView txtgadd, txtname, txtbdate, txtgender, txtadd, txtacc;
    private ImageView icshare, imgsave, bbbback, choose, makenew, ichome;
    private FrameLayout mainFrm;
    private Bitmap finalEditedBitmapImage;
    /**
     * Set at the start of saveImage, before the write, and reset only when the write throws. While
     * it is true, the save button only shows a toast.
     */
    private boolean isAlreadySave = false;
    public String sign;
    private Bitmap bitmapmain;
    /**
     * Set only after the JPEG is fully written, and nothing resets it. The share button refuses to
     * run until it is set.
     */
    private boolean isImgSave = false;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_final_activity_create);
        getSupportActionBar().hide();
        bindView();
        // Extras are read by key, and a missing key yields null.
        gender = getIntent().getStringExtra("gender");
        name = getIntent().getStringExtra("name");
        bdate = getIntent().getStringExtra("bdate");
        add = getIntent().getStringExtra("txtadd");

        // The photo comes from a static field, not from the intent. makenew and onBackPressed
        // clear that field to null.
        choose.setImageBitmap(AadharCardActivity.realBitmap);
        txtgender.setText(gender);
        txtname.setText(name);
        txtbdate.setText(bdate);
        txtadd.setText(add);
    }



    private void bindView() {
        choose = (ImageView) findViewById(R.id.choose);
        txtname = (TextView) findViewById(R.id.txtname);
        txtbdate = (TextView) findViewById(R.id.txtbdate);
        txtgender = (TextView) findViewById(R.id.txtgender);
        txtadd = (TextView) findViewById(R.id.txtadd);
        imgsave = (ImageView) findViewById(R.id.imgsave);
        imgsave.setOnClickListener(this);
        makenew = (ImageView) findViewById(R.id.makenew);
        makenew.setOnClickListener(this);
        mainFrm = (FrameLayout) findViewById(R.id.mainfrm);
        mainFrm.setOnClickListener(this);
        icshare = (ImageView) findViewById(R.id.icshare);
        icshare.setOnClickListener(this);
        bbbback = (ImageView) findViewById(R.id.bbbback);
        bbbback.setOnClickListener(this);
        ichome = (ImageView) findViewById(R.id.ichome);
        ichome.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bbbback:
                finish();
                break;

            case R.id.icshare:

                if (!isImgSave) {

                    Toast.makeText(AadharActivityCreate.this, "Image not Saved", Toast.LENGTH_SHORT).show();
                } else {

                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("image/*");
                    // Shares a file: URI built from _url, which only a save in this process sets.
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(_url)));
                    startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
                }

                break;

            case R.id.ichome:
                Intent i = new Intent(AadharActivityCreate.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK drops every activity in the task, so MainActivity
                // starts as the only screen. The ToHome extra goes with it.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("ToHome", true);
                startActivity(i);
                finish();
                break;

            case R.id.imgsave:
                // The ad is requested on every tap, even when the image is already saved or the
                // permission is still missing.
                ShowFBFullAds();
                if (!isAlreadySave) {

                    // From Android M the storage permission is checked at run time. Before M it is
                    // granted at install, so saving goes ahead directly.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        if (AadharActivityCreate.this.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            create_Save_Image();

                        } else if (AadharActivityCreate.this.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Only asks for the permission. isAlreadySave stays false, so a later
                            // tap after the grant goes on to save.
                            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, MY_REQUEST_CODE);
                        }


                    } else {

                        create_Save_Image();


                    }

                } else {
                    Toast.makeText(AadharActivityCreate.this, "Image already saved ", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.makenew:
                Intent selectintent = new Intent(AadharActivityCreate.this, SelectIdActivity.class);
                // Clears the shared photo before opening the selector. This screen is not finished
                // and stays under the selector.
                AadharCardActivity.realBitmap = null;
                startActivity(selectintent);
                break;
        }
    }

    /**
     * Destroys any earlier interstitial before loading a new one, so at most one is held. Loading
     * is asynchronous, and onAdLoaded shows the ad.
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
        // Releases the last interstitial, which may still be loading when the activity goes.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Snapshots and trims the card frame, then writes it. It runs only after the storage check
     * passes, or directly before Android M.
     */
    private void create_Save_Image() {

        Log.v("TAG", "saveImageInCache is called");
        finalEditedBitmapImage = getMainFrameBitmap();
        saveImage(finalEditedBitmapImage);

    }

    // Crops the frame snapshot to the bounds of its non-transparent pixels
    private Bitmap getMainFrameBitmap() {
        // With the drawing cache enabled, getDrawingCache returns a bitmap of the frame as last
        // drawn. The cache is turned off again once the bitmap is taken.
        mainFrm.setDrawingCacheEnabled(true);
        bitmapmain = Bitmap.createBitmap(mainFrm.getDrawingCache());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bitmapmain.setConfig(Bitmap.Config.ARGB_8888);
        }
        mainFrm.setDrawingCacheEnabled(false);

        Bitmap bmp = bitmapmain;
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        Log.i("==vb==", imgHeight + "and" + imgWidth);
        int smallX = 0, largeX = imgWidth - 1, smallY = 0, largeY = imgHeight - 1;
        // left and top become the smallest x and y of any non-transparent pixel. right and bottom
        // become the gap from the last such pixel to the far edge. They start at the full size, so
        // any hit lowers them.
        int left = imgWidth, right = imgWidth, top = imgHeight, bottom = imgHeight;
        // Visits every pixel through getPixel, so the cost grows with width times height.
        for (int i = 0; i < imgWidth; i++) {
            for (int k = 0; k < imgHeight; k++) {
                if (bmp.getPixel(i, k) != Color.TRANSPARENT) {
                    if (i - smallX < left)
                        left = i - smallX;
                    if (largeX - i < right)
                        right = largeX - i;
                    if (k - smallY < top)
                        top = k - smallY;
                    if (largeY - k < bottom)
                        bottom = largeY - k;
                }
            }
        }
        Log.d("Trimed bitmap", "left:" + left + " right:" + right + " top:" + top + " bottom:" + bottom);
        // Example: take a 100x50 snapshot whose opaque pixels span x 10..89 and y 5..44. That
        // gives left 10, right 99-89=10, top 5 and bottom 49-44=5, so the crop is 80x40 from
        // (10,5). If every pixel is transparent, the margins keep their start values, the width
        // and height come out negative, and createBitmap throws.
        return Bitmap.createBitmap(bmp, left, top, imgWidth - left - right, imgHeight - top - bottom);
    }

    private void saveImage(Bitmap editedBitmap) {
        // Marked before the write so that a repeat tap is refused. The catch block clears it again
        // if writing fails.
        isAlreadySave = true;
        Log.v("TAG", "saveImageInCache is called");
        File filepath = Environment.getExternalStorageDirectory();

        File dir = new File(filepath.getAbsolutePath() + "/" + Utility.Edit_Folder_name);
        // If the folder cannot be made, opening the stream below throws and the catch reports
        // "Image not Saved".
        dir.mkdirs();
        // The name has one-second resolution in yyyyMMdd_HHmmss form.
        String ts = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String FileName = ts + ".jpg";
        File file = new File(dir, FileName);
        file.renameTo(file);

        // _uri feeds only the log line below. _url holds the plain path that sharing uses.
        String _uri = "file://" + filepath.getAbsolutePath() + "/" + Utility.Edit_Folder_name + "/" + FileName;

        String filePath = filepath.getAbsolutePath() + "/" + Utility.Edit_Folder_name + "/" + FileName;
        _url = filePath;

        Log.d("cache uri=", _uri);

        try (OutputStream output = new FileOutputStream(file)) {
            // Quality 100 is the top of the 0..100 scale. JPEG stores no alpha channel.
            editedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.flush();
            output.close();
            isImgSave = true;
            // The media scanner broadcast makes the new file show up in gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                    .fromFile(file)));

        } catch (Exception e) {
            e.printStackTrace();
            // Lets the user retry the save after a failed write.
            isAlreadySave = false;
            Toast.makeText(this, "Image not Saved", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed has already finished this screen. The shared photo is then cleared,
        // and the editor restarts in a fresh task with the ToHome extra.
        AadharCardActivity.realBitmap = null;
        Intent i = new Intent(AadharActivityCreate.this, AadharCardActivity.class);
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

        // Shows the interstitial as soon as it arrives, whatever screen state the user has reached
        // by then.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }
}
