/*
 * License form: sends seven fields to LicenseCreateActivity and keeps a picked photo in the static
 * realBitmap. Each time the form resumes it checks the static fromDrawSign flag, and when the flag
 * is set it refreshes the signature from DrawSign and clears the flag.
 */
package com.sollario.fakeidcardmaker.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.sollario.fakeidcardmaker.CreateViewAct.LicenseCreateActivity;
import com.sollario.fakeidcardmaker.R;

public class LicenseActivity extends FormActivity {

    public static Bitmap realBitmap;
    public static boolean fromDrawSign = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindForm(R.layout.activity_license, LicenseCreateActivity.class,
                new String[]{"name", "bdate", "txtadd", "txtmno", "txtcountry", "txtidate", "txtedate"},
                new int[]{R.id.edtname, R.id.edtbdate, R.id.edtadd, R.id.edtmno, R.id.edtcountry,
                        R.id.edtidate, R.id.edtedate});
    }

    @Override
    protected void setPhoto(Bitmap photo) {
        realBitmap = photo;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fromDrawSign) {
            showSign();
            // Cleared after use, so a later resume without a new signature leaves imgsign as it
            // is.
            fromDrawSign = false;
        }
    }
}
