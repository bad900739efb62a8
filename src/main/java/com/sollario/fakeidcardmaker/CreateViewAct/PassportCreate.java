/*
 * Renders a passport-style card from values passed in the launching Intent and lets the user save
 * it as a JPEG and share it. onCreate copies twelve string extras into text views, several of them
 * into two views each, and takes the photo and signature from static bitmaps held by
 * PassportActivity and DrawSign. Saving runs through onClick, a storage permission check,
 * create_Save_Image, getMainFrameBitmap and saveImage; saveImage sets the isAlreadySave and
 * isImgSave flags and the static _url that the share button reads. Every save tap also starts
 * loading a full-screen ad that shows itself once loaded.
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
import com.sollario.fakeidcardmaker.DrawSign;
import com.sollario.fakeidcardmaker.MainActivity;
import com.sollario.fakeidcardmaker.R;
import com.sollario.fakeidcardmaker.SelectIdActivity;
import com.sollario.fakeidcardmaker.activity.PassportActivity;
import com.sollario.fakeidcardmaker.utility.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PassportCreate extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener {
    /**
     * Identifies the storage permission request made from the save button; Android hands this code
     * back with the permission result.
     */
    private static final int MY_REQUEST_CODE = 5;
    private ImageView txtsign, choose;
    private ImageView icshare, makenew, imgsave, bbbback, imghome;
    private String type, code, pno, surname, name, nationality, gender, dob;
    private String pissue, pbirth, dissue, despi;
    /**
     * The views ending in 1 repeat type, code, pno and name, so each of those four extras appears
     * twice on the card.
     */
    private TextView txttype, txtccode, txtpno, txtsurname, txtname, txtnationality, txtgender, txtdob, txtpissue,
            txttype1, txtccode1, txtpno1, txtname1, txtpbirth, txtdissue, txtdespi;
    private FrameLayout mainFrm;
    /**
     * Guards against a second save: true from the start of saveImage, and reset to false only when
     * the write throws.
     */
    private boolean isAlreadySave = false;
    /**
     * Absolute path of the last saved JPEG; being static, it is shared by every PassportCreate
     * instance and outlives this activity.
     */
    public static String _url;
    private boolean isImgSave = false;
    /**
     * bitmapmain keeps the full untrimmed capture, while finalEditedBitmapImage holds the trimmed
     * copy handed to saveImage.
     */
    private Bitmap finalEditedBitmapImage, bitmapmain;
    /**
     * At most one ad object is kept: ShowFBFullAds destroys the previous one before replacing it,
     * and onDestroy releases the last one.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passport_create);
        // Assumes the activity theme provides an action bar, since hide() is called on the result
        // directly.
        getSupportActionBar().hide();
        // Views must be bound before the setText and setImageBitmap calls below, which would
        // otherwise run on null fields.
        bindView();
        type = getIntent().getStringExtra("type");
        code = getIntent().getStringExtra("code");
        pno = getIntent().getStringExtra("pno");
        surname = getIntent().getStringExtra("surname");
        name = getIntent().getStringExtra("name");
        nationality = getIntent().getStringExtra("nationality");
        gender = getIntent().getStringExtra("gender");
        dob = getIntent().getStringExtra("dob");
        pissue = getIntent().getStringExtra("pissue");
        pbirth = getIntent().getStringExtra("pbirth");
        dissue = getIntent().getStringExtra("dissue");
        despi = getIntent().getStringExtra("despi");
        // Both images come from static fields set by earlier screens; a null bitmap leaves its
        // ImageView empty.
        txtsign.setImageBitmap(DrawSign.bitmap);
        choose.setImageBitmap(PassportActivity.realBitmap);
        // A missing extra comes back as null, and TextView shows null text as an empty field.
        txttype.setText(type);
        txttype1.setText(type);
        txtccode.setText(code);
        txtccode1.setText(code);
        txtpno.setText(pno);
        txtpno1.setText(pno);
        txtsurname.setText(surname);
        txtname.setText(name);
        txtname1.setText(name);
        txtnationality.setText(nationality);
        txtgender.setText(gender);
        txtdob.setText(dob);
        txtpissue.setText(pissue);
        txtpbirth.setText(pbirth);
        txtdissue.setText(dissue);
        txtdespi.setText(despi);
    }

    private void bindView() {
        choose = (ImageView) findViewById(R.id.choose);
        txtsign = (ImageView) findViewById(R.id.txtsign);

        txttype = (TextView) findViewById(R.id.txttype);
        txttype1 = (TextView) findViewById(R.id.txttype1);

        txtccode = (TextView) findViewById(R.id.txtccode);
        txtccode1 = (TextView) findViewById(R.id.txtccode1);

        txtpno = (TextView) findViewById(R.id.txtpno);
        txtpno1 = (TextView) findViewById(R.id.txtpno1);
        txtsurname = (TextView) findViewById(R.id.txtsurname);
        txtname = (TextView) findViewById(R.id.txtname);
        txtname1 = (TextView) findViewById(R.id.txtname1);
        txtnationality = (TextView) findViewById(R.id.txtnationality);
        txtgender = (TextView) findViewById(R.id.txtgender);
        txtdob = (TextView) findViewById(R.id.txtdob);
        txtpissue = (TextView) findViewById(R.id.txtpissue);
        txtpbirth = (TextView) findViewById(R.id.txtpbirth);
        txtdissue = (TextView) findViewById(R.id.txtdissue);
        txtdespi = (TextView) findViewById(R.id.txtdespi);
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
        imghome = (ImageView) findViewById(R.id.ichome);
        imghome.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // mainfrm is registered as a click target but has no case here, so tapping the card itself
        // does nothing.
        switch (view.getId()) {
            case R.id.bbbback:
                // Closes only this screen, returning to whatever lies below it in the back stack.
                finish();
                break;


            case R.id.icshare:
                // This flag is set once saveImage has written the file.
                if (isImgSave == false) {
                    Toast.makeText(this, "Image not Saved", Toast.LENGTH_SHORT).show();
                } else {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("image/*");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(_url)));
                    startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
                }

                break;

            case R.id.ichome:
                Intent i1 = new Intent(PassportCreate.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK drops every activity in the current task, so
                // MainActivity becomes the only screen; the ToHome extra is passed along for it.
                i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i1.putExtra("ToHome", true);
                startActivity(i1);
                finish();
                break;

            case R.id.imgsave:
                // The ad request starts before the saved check, so every tap loads an ad, even
                // when the image is already saved or permission is missing.
                ShowFBFullAds();
                // Only one save is allowed per activity instance, because saveImage sets
                // isAlreadySave before it writes. A failed write clears it again.
                if (isAlreadySave == false) {
                    // Runtime permission checks exist only from Android 6.0 (API 23); older
                    // versions grant storage at install time and save straight away.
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
                Intent i = new Intent(PassportCreate.this, SelectIdActivity.class);
                // Clears the static images so the next card starts without the old photo and
                // signature; this activity stays in the back stack because finish() is not called.
                DrawSign.bitmap = null;
                PassportActivity.realBitmap = null;
                startActivity(i);
                break;
        }
    }

    private void create_Save_Image() {
        // The frame must be captured before saveImage, which writes whatever bitmap it is given.
        Log.v("TAG", "saveImageInCache is called");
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
        // Each margin starts at the full size, larger than any real value, so the first opaque
        // pixel always replaces it.
        int left = imgWidth, right = imgWidth, top = imgHeight, bottom = imgHeight;

        // loop bitmap pixels to find edge positions in each corner
        for (int i = 0; i < imgWidth; i++) {
            for (int j = 0; j < imgHeight; j++) {
                // Only fully transparent pixels (value 0) count as empty, so even a partly
                // transparent pixel widens the kept area; every pixel is read with getPixel, one
                // call each.
                if (bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    if ((i - smallX) < left) {
                        left = (i - smallX);
                    }
                    // right and bottom are distances from the last column and last row, not
                    // coordinates.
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

    private void ShowFBFullAds() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The placement id comes from the fb_interstitial string resource.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(this);
        // Loading is asynchronous; the ad is shown later from onAdLoaded, not here.
        interstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    private void saveImage(Bitmap image) {
        isAlreadySave = true;
        Log.v("TAG", "saveImageInCache is called");

        OutputStream fOut = null;

        // Writes under the shared external storage root, which is why onClick checks
        // WRITE_EXTERNAL_STORAGE first.
        File filepath = Environment.getExternalStorageDirectory();

        File dir = new File(filepath.getAbsolutePath() + "/"
                + Utility.Edit_Folder_name);
        // The result of mkdirs is not checked; if the folder cannot be made, the FileOutputStream
        // below throws and the catch reports it.
        dir.mkdirs();
        // Names carry the time to the second, so a capture taken at 09:05:07 ends in _090507.jpg.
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
            // Set only after the stream is flushed and closed, so sharing is enabled only after a
            // complete write.
            isImgSave = true;
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
            isAlreadySave = false;
            Toast.makeText(this, "Image not Saved", Toast.LENGTH_SHORT).show();
        } finally {
            try {
                // Closes the stream when an exception struck before the close in the try block; a
                // second close after success does no harm.
                if (fOut != null) fOut.close();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity; the statics are then cleared and
        // SelectIdActivity starts as the only screen of a fresh task.
        super.onBackPressed();
        PassportActivity.realBitmap = null;
        DrawSign.bitmap = null;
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

    /**
     * Load errors are ignored, so a failed ad simply never appears and the save flow is
     * unaffected.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the interstitial as soon as it arrives, which may be after the save has already
        // finished.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

}
