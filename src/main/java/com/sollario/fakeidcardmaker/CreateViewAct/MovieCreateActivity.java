/*
 * Shows a movie ticket filled in from Intent extras and lets the user save it as a JPEG, share it,
 * or start a new card. onCreate copies eight extras into the views, and several values go into two
 * views each. A save tap loads a full-screen ad, then copies mainFrm, trims its transparent border
 * in getMainFrameBitmap, and writes it in saveImage. The share action needs the isImgSave flag and
 * the static _url path that a successful save sets, so the order is save first, then share. Home,
 * back and make-new leave the screen, and back and home also clear the task.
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
import com.sollario.fakeidcardmaker.activity.LicenseActivity;
import com.sollario.fakeidcardmaker.utility.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MovieCreateActivity extends AppCompatActivity implements View.OnClickListener,InterstitialAdListener {

    private InterstitialAd interstitialAd;

    /**
     * The ticket has no photo or signature ImageViews, so the only ImageViews here are the action
     * buttons.
     */
    private ImageView imgsave,icshare,bbbback,imghome,makenew;

    /**
     * Fields ending in 1 show the same value as the field without the suffix, for example on the
     * second part of the ticket.
     */
    private TextView txtname,txtname1,txttitle,txttiming,txttiming1,txtsdate,txtsdate1,txthallno,txthallno1,txtseatno,txtseatno1,txttprice,txtpurchasedt;
    private String name,mname,time,sdate,hallno,seatno,price,purdt;

    private static final int MY_REQUEST_CODE = 5;

    private Bitmap bitmapmain,finalEditedBitmapImage;
    private FrameLayout mainFrm;

    /**
     * isAlreadySave blocks another save from this screen. isImgSave turns true only once a JPEG
     * has been written.
     */
    private boolean isAlreadySave=false,isImgSave=false;
    /**
     * Static, so every instance of this class shares it. It keeps the absolute path of the last
     * saved ticket.
     */
    public static String _url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_create);

        getSupportActionBar().hide();

        bindView();

        // Each key must match what the screen that starts this one puts in. A missing key gives
        // null, and the view shows nothing.
        name=getIntent().getStringExtra("TheatreName");
        mname=getIntent().getStringExtra("MovieName");
        time=getIntent().getStringExtra("SelectTime");
        sdate=getIntent().getStringExtra("ShowDate");
        hallno=getIntent().getStringExtra("HallNo");
        seatno=getIntent().getStringExtra("SeatNo");
        price=getIntent().getStringExtra("Price");
        purdt=getIntent().getStringExtra("PurchaseDate");

        txtname.setText(name);
        txtname1.setText(name);
        txttitle.setText(mname);
        txttiming.setText(time);
        txttiming1.setText(time);
        txtsdate.setText(sdate);
        txtsdate1.setText(sdate);
        txthallno.setText(hallno);
        txthallno1.setText(hallno);
        txtseatno.setText(seatno);
        txtseatno1.setText(seatno);
        txttprice.setText(price);
        txtpurchasedt.setText(purdt);

    }

    private void bindView() {

        txtname=(TextView)findViewById(R.id.txtname);
        txtname1=(TextView)findViewById(R.id.txtname1);
        txttitle=(TextView)findViewById(R.id.txttitle);
        txttiming=(TextView)findViewById(R.id.txttiming);
        txttiming1=(TextView)findViewById(R.id.txttiming1);
        txtsdate=(TextView)findViewById(R.id.txtsdate);
        txtsdate1=(TextView)findViewById(R.id.txtsdate1);
        txthallno=(TextView)findViewById(R.id.txthallno);
        txthallno1=(TextView)findViewById(R.id.txthallno1);
        txtseatno=(TextView)findViewById(R.id.txtseatno);
        txtseatno1=(TextView)findViewById(R.id.txtseatno1);
        txttprice=(TextView)findViewById(R.id.txttprice);
        txtpurchasedt=(TextView)findViewById(R.id.txtpurchasedt);

        imgsave=(ImageView) findViewById(R.id.imgsave);
        imgsave.setOnClickListener(this);

        makenew=(ImageView)findViewById(R.id.makenew);
        makenew.setOnClickListener(this);

        mainFrm=(FrameLayout)findViewById(R.id.mainfrm);
        // No onClick case handles mainfrm, so a tap on the frame does nothing.
        mainFrm.setOnClickListener(this);

        icshare=(ImageView)findViewById(R.id.icshare);
        icshare.setOnClickListener(this);

        bbbback=(ImageView)findViewById(R.id.bbbback);
        bbbback.setOnClickListener(this);

        imghome=(ImageView)findViewById(R.id.ichome);
        imghome.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.bbbback:
                finish();
                break;

            case R.id.icshare:
                // Sharing works only after saveImage has written the file and set isImgSave and
                // _url.
                if(isImgSave && _url != null) {


                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("image/*");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(_url)));
                    startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
                }else {

                    Toast.makeText(MovieCreateActivity.this, "Image not Saved", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.ichome:

                Intent mainintent=new Intent(MovieCreateActivity.this,MainActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so MainActivity
                // becomes the root of a fresh task.
                mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mainintent.putExtra("ToHome",true);
                startActivity(mainintent);
                finish();
                break;

            case R.id.imgsave:

                // The ad load starts before the isAlreadySave check, so repeated taps keep loading
                // ads after a save.
                ShowFBFullAds();

                if (!isAlreadySave) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        // On API 23 and above, if the permission is missing, this tap only asks
                        // for it and writes nothing.
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                            create_Save_Image();


                        } else {
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
                            }

                        }


                    } else {
                        create_Save_Image();

                    }
                } else {
                    Toast.makeText(MovieCreateActivity.this, "Image already saved ", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.makenew:

                Intent i=new Intent(MovieCreateActivity.this,SelectIdActivity.class);
                // Only LicenseActivity.realBitmap is cleared here. This activity stays on the back
                // stack under SelectIdActivity.
                LicenseActivity.realBitmap=null;
                startActivity(i);

                break;
        }
    }

    private void ShowFBFullAds() {

        // A new ad object is made on each call, and the one before it destroyed. onAdLoaded shows
        // it once loading finishes.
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

    private void create_Save_Image() {

        Log.v("TAG" ,"saveImageInCache is called") ;


        finalEditedBitmapImage=getMainFrameBitmap();


        saveImage(finalEditedBitmapImage);
    }

    private Bitmap getMainFrameBitmap() {


        // The cache is enabled just long enough to copy it. The copy has to come before disabling,
        // since disabling can free the cached bitmap.
        mainFrm.setDrawingCacheEnabled(true);
        bitmapmain = Bitmap.createBitmap(mainFrm.getDrawingCache());


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bitmapmain.setConfig(Bitmap.Config.ARGB_8888);
        }
        mainFrm.setDrawingCacheEnabled(false);



        Bitmap bmp=bitmapmain;
        // Get height and width.
        int imgHeight = bmp.getHeight();
        int imgWidth  = bmp.getWidth();

        Log.i("==vb==",""+imgHeight+"and"+imgWidth);


        int smallX = 0;
        int largeX = imgWidth - 1;
        int smallY = 0;
        int largeY = imgHeight - 1;

        int left, right, top, bottom;
        // Each margin starts at the full size and shrinks to the nearest non-transparent pixel.
        // Example: in a 200x100 bitmap with content at x 20..179 and y 10..89, left=20,
        // right=199-179=20, top=10, bottom=99-89=10, so the result is 160x80 at (20,10).
        left = right = imgWidth;
        top = bottom = imgHeight;

        // Search for the first pixel in all directions.
        for(int x=0; x<imgWidth; x++) {
            for(int y=0; y<imgHeight; y++) {
                // getPixel is called once for each pixel, so the scan takes time in proportion to
                // width times height.
                if(bmp.getPixel(x, y) != Color.TRANSPARENT) {
                    // Update "left"
                    if((x - smallX) < left)
                        left = x - smallX;
                    // Update "right"
                    if((largeX - x) < right)
                        right = largeX - x;
                    // Update "top"
                    if((y - smallY) < top)
                        top = y - smallY;
                    // Update "bottom"
                    if((largeY - y) < bottom)
                        bottom = largeY - y;
                }
            }
        }

        Log.d("Trimed bitmap", "left:" + left + " right:" + right + " top:" + top + " bottom:" + bottom);

        // If no pixel is opaque, the width works out to -imgWidth, and createBitmap throws
        // IllegalArgumentException.
        return Bitmap.createBitmap(bmp, left, top, imgWidth-left-right, imgHeight-top-bottom);




    }

    private void saveImage(Bitmap finalBitmap) {

        // This flag is set before the file is written, and cleared again if the write fails.
        isAlreadySave=true;

        Log.v("TAG" ,"saveImageInCache is called") ;

        // The file goes into a folder, named by Utility.Edit_Folder_name, at the root of external
        // storage. mkdirs leaves a folder that already exists as it is.
        File filepath = Environment.getExternalStorageDirectory();

        File dir = new File(filepath.getAbsolutePath() + "/" + Utility.Edit_Folder_name);
        dir.mkdirs();

        // The name has a resolution of one second. isAlreadySave stops a repeat save from this
        // screen that could land in the same second.
        String ts = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        String FileName = ts + ".jpg";
        File file = new File(dir, FileName);
        file.renameTo(file);


        String _uri = "file://" + filepath.getAbsolutePath() + "/" + Utility.Edit_Folder_name + "/" + FileName;
        // The path is stored before the write. The share action still needs isImgSave, which only
        // a successful write sets.
        _url = filepath.getAbsolutePath() + "/" + Utility.Edit_Folder_name + "/" + FileName;
        Log.d("cache uri=", _uri);


        try (OutputStream output = new FileOutputStream(file)) {


            // Compress into jpeg format image at 100% quality
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.flush();
            output.close();
            isImgSave=true;
            // The media scan broadcast makes the JPEG show up in gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, clearing the flag lets the user try the save again.
            isAlreadySave=false;
            Toast.makeText(MovieCreateActivity.this, "Image not Saved", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, but the code after it still starts
        // SelectIdActivity as the new root of the task.
        super.onBackPressed();

        Intent i=new Intent(MovieCreateActivity.this,SelectIdActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("ToHome",true);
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

        // Checking isAdLoaded again means show is called only on a loaded instance, even if a
        // newer tap replaced the object.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }
}
