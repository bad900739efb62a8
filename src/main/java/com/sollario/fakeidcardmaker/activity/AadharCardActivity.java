/*
 * Aadhar form: binds four fields whose text goes to AadharActivityCreate under the keys listed,
 * and keeps a picked photo in the static realBitmap, which outlives this screen so the card screen
 * can read it.
 */
package com.sollario.fakeidcardmaker.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.sollario.fakeidcardmaker.CreateViewAct.AadharActivityCreate;
import com.sollario.fakeidcardmaker.R;

public class AadharCardActivity extends FormActivity {

    public static Bitmap realBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindForm(R.layout.activity_aadhar_card, AadharActivityCreate.class,
                new String[]{"name", "bdate", "gender", "txtadd"},
                new int[]{R.id.edtname, R.id.edtbdate, R.id.edtgender, R.id.edtadd});
    }

    @Override
    protected void setPhoto(Bitmap photo) {
        realBitmap = photo;
    }
}
