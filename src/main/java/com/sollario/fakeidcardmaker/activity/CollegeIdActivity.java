/*
 * College form: binds four fields whose text goes to CollegeIdCreate under the keys listed, and
 * keeps a picked photo in the static realBitmap, which CollegeIdCreate shows and later clears.
 */
package com.sollario.fakeidcardmaker.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.sollario.fakeidcardmaker.CreateViewAct.CollegeIdCreate;
import com.sollario.fakeidcardmaker.R;

public class CollegeIdActivity extends FormActivity {

    public static Bitmap realBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindForm(R.layout.activity_college_id, CollegeIdCreate.class,
                new String[]{"college", "name", "course", "Idno"},
                new int[]{R.id.edtcollege, R.id.edtname, R.id.edtcourse, R.id.edtIdno});
    }

    @Override
    protected void setPhoto(Bitmap photo) {
        realBitmap = photo;
    }
}
