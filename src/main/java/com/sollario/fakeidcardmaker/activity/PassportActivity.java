/*
 * Passport form: sends twelve fields to PassportCreate and keeps a picked photo in the static
 * realBitmap. On each resume a set fromDrawSign flag makes it show the signature from DrawSign and
 * then clears the flag, so the refresh happens once for each time the flag is raised.
 */
package com.sollario.fakeidcardmaker.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.sollario.fakeidcardmaker.CreateViewAct.PassportCreate;
import com.sollario.fakeidcardmaker.R;

public class PassportActivity extends FormActivity {

    public static Bitmap realBitmap;
    public static boolean fromDrawSign = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindForm(R.layout.activity_passport, PassportCreate.class,
                new String[]{"type", "code", "pno", "surname", "name", "nationality",
                        "gender", "dob", "pissue", "pbirth", "dissue", "despi"},
                new int[]{R.id.edttype, R.id.edtcode, R.id.edtpno, R.id.edtsurname, R.id.edtname,
                        R.id.edtnationality, R.id.edtgender, R.id.edtdob, R.id.edtpissue, R.id.edtpbirth,
                        R.id.edtdissue, R.id.edtdespi});
    }

    @Override
    protected void setPhoto(Bitmap photo) {
        realBitmap = photo;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fromDrawSign) {
            // showSign needs imgsign, which the passport layout must therefore have for this path
            // to work.
            showSign();
            fromDrawSign = false;
        }
    }
}
