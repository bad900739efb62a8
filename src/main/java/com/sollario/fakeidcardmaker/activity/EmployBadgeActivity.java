/*
 * Employee badge form: binds four fields whose text goes to EmployBadgeCreate under the keys
 * listed, and keeps a picked photo in the static realBitmap, which EmployBadgeCreate shows and
 * later clears.
 */
package com.sollario.fakeidcardmaker.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.sollario.fakeidcardmaker.CreateViewAct.EmployBadgeCreate;
import com.sollario.fakeidcardmaker.R;

public class EmployBadgeActivity extends FormActivity {

    public static Bitmap realBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindForm(R.layout.activity_employ_badge, EmployBadgeCreate.class,
                new String[]{"company", "name", "designation", "Idno"},
                new int[]{R.id.edtcompany, R.id.edtname, R.id.edtdesignation, R.id.edtIdno});
    }

    @Override
    protected void setPhoto(Bitmap photo) {
        realBitmap = photo;
    }
}
