/*
 * Signature pad screen. onCreate creates a DrawView, gives it colour and width values and adds it
 * to frmsign, where the user draws. Try again clears the view's points and its touch flag. Done
 * proceeds only when touch is true: it sets fromDrawSign on LicenseActivity and PassportActivity,
 * stores the frame snapshot trimmed to its drawn pixels in the static bitmap field, and finishes.
 * The result travels only through these static fields, not through an activity result.
 */
package com.sollario.fakeidcardmaker;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.sollario.fakeidcardmaker.Paint.DrawView;
import com.sollario.fakeidcardmaker.activity.LicenseActivity;
import com.sollario.fakeidcardmaker.activity.PassportActivity;

public class DrawSign extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so each onCreate replaces the view that the previous instance created.
     */
    public static DrawView image;
    public static String _url;
    /**
     * Holds the trimmed signature after Done. During getMainFrameBitmap it briefly holds the
     * untrimmed snapshot, until create_Save_Image overwrites it.
     */
    public static Bitmap bitmap = null;
    private ImageView ivbback, txttry, txtdone;
    private FrameLayout frmsign;
    private Bitmap finalEditedBitmapImage;
    private boolean isAlreadySave = false;
    private Paint mPaint;
    private ImageView drawsign;
    private Bitmap myBitmap = null;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draw_sign);
        bindView();
        image = new DrawView(this);
        setPaint();
    }

    protected void bindView() {
        frmsign = (FrameLayout) findViewById(R.id.frmsign);
        drawsign = (ImageView) findViewById(R.id.drawsign);
        txttry = (ImageView) findViewById(R.id.txttry);
        txtdone = (ImageView) findViewById(R.id.txtdone);
        ivbback = (ImageView) findViewById(R.id.ivbback);
        ivbback.setOnClickListener(this);
        // An empty listener makes the frame clickable without any reaction to clicks.
        frmsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        txttry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                image.clearPoints();
                // With touch false, Done refuses again until touch is set once more.
                image.touch = false;
            }
        });
        txtdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (image.touch) {
                    create_Save_Image();
                } else {
                    Toast.makeText(DrawSign.this, "Signature Required" , Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setPaint() {
        image.changeColour(7);
        image.changeWidth(5);
        // The view must sit inside frmsign for the frame snapshot to contain the drawing.
        frmsign.addView(image);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivbback:
                finish();
                break;
        }
    }

    private void create_Save_Image() {
        Log.v("TAG", "saveImageInCache is called");
        // Both flags are set whichever screen opened this one.
        LicenseActivity.fromDrawSign = true;
        PassportActivity.fromDrawSign = true;
        // getMainFrameBitmap first writes the raw snapshot into bitmap itself. This assignment
        // replaces it with the trimmed result.
        bitmap = getMainFrameBitmap();
        finish();
    }

    // Crops the frame snapshot to the bounds of its non-transparent pixels
    private Bitmap getMainFrameBitmap() {
        frmsign.setDrawingCacheEnabled(true);
        bitmap = Bitmap.createBitmap(frmsign.getDrawingCache());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        frmsign.setDrawingCacheEnabled(false);

        Bitmap bmp = bitmap;
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        Log.i("==vb==", imgHeight + "and" + imgWidth);
        int smallX = 0, largeX = imgWidth - 1, smallY = 0, largeY = imgHeight - 1;
        // Uses the same margin search as the preview screen. Example: a 300x100 frame with ink
        // spanning x 20..219 and y 30..69 gives left 20, right 80, top 30 and bottom 30, so the
        // crop is 200x40 at (20,30).
        int left = imgWidth, right = imgWidth, top = imgHeight, bottom = imgHeight;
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
        // If the frame holds no non-transparent pixel, the computed size is negative and
        // createBitmap throws.
        return Bitmap.createBitmap(bmp, left, top, imgWidth - left - right, imgHeight - top - bottom);
    }

    @Override
    public void onBackPressed() {
        // Leaving by Back stores no signature and raises no flags.
        super.onBackPressed();
        finish();
    }
}
