/*
 * Gallery of saved card images. bindView fills the shared static Utility.imageUris from the
 * Utility.Edit_Folder_name folder on external storage. It then switches between the empty-state
 * image and the list, reverses the list and binds it to a CreationAdapter. On Android M and later
 * without read permission, it asks for the permission, and onRequestPermissionsResult runs
 * bindView again once it is granted. A banner ad is loaded only when a network connection is up,
 * and it is destroyed with the activity.
 */
package com.sollario.fakeidcardmaker;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.sollario.fakeidcardmaker.adapter.CreationAdapter;
import com.sollario.fakeidcardmaker.utility.Utility;

import java.io.File;
import java.util.Collections;

public class MyCreation extends Activity {


    /**
     * Request code for the storage request; the permission callback matches against it.
     */
    private static final int MY_REQUEST_CODE = 5;
    ListView lstList;
    ImageView noImage, bback;
    CreationAdapter galleryAdapter;
    private AdView adViewfb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        bindView();
        showBannerAd();
    }

    private void bindView() {
        noImage = (ImageView) findViewById(R.id.novideoimg);
        lstList = (ListView) findViewById(R.id.lstList);
        getImages();
        // A size of 0 shows the empty-state image and hides the list.
        if (Utility.imageUris.size() <= 0) {
            noImage.setVisibility(View.VISIBLE);
            lstList.setVisibility(View.GONE);
        } else {
            noImage.setVisibility(View.GONE);
            lstList.setVisibility(View.VISIBLE);
        }
        bback = (ImageView) findViewById(R.id.back);
        bback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Reverses the shared list in place. fetchImage clears the list first, so a fresh listing
        // is reversed only once.
        Collections.reverse(Utility.imageUris);
        // A new adapter is built on every bindView call, including the one after permission is
        // granted.
        galleryAdapter = new CreationAdapter(MyCreation.this, Utility.imageUris);
        lstList.setAdapter(galleryAdapter);
    }

    private void getImages() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            if (MyCreation.this.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                fetchImage();

            } else if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE
                }, MY_REQUEST_CODE);
            }
        } else {

            fetchImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a grant for this request code re-runs bindView. A denial leaves the screen as it
        // was first bound.
        if (requestCode == MY_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            bindView();
        }
    }

    private void fetchImage() {
        // Cleared before the folder is listed again into the same shared list.
        Utility.imageUris.clear();
        Utility.listAllImages(new File(Environment.getExternalStorageDirectory(), Utility.Edit_Folder_name));
    }

    private void showBannerAd() {
        RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer_Banner);

        // Without a connection, the container is hidden and no AdView is created, so adViewfb
        // stays null.
        if (isOnline()) {
            adViewContainer.setVisibility(View.VISIBLE);

            adViewfb = new AdView(this, getString(R.string.fb_Banner), AdSize.BANNER_320_50);
            adViewContainer.addView(adViewfb);
            adViewfb.loadAd();
        } else {
            adViewContainer.setVisibility(View.GONE);
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active. A connection still being
        // set up counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // adViewfb is null when the banner was skipped offline.
        if (adViewfb != null) {
            adViewfb.destroy();
        }
        super.onDestroy();
    }
}
