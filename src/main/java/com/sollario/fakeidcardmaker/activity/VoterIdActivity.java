/*
 * Voter ID form: sends six fields, the address under txtadd, to VoterIdCreate, and keeps a picked
 * photo in the static realBitmap for the card screen to read.
 */
package com.sollario.fakeidcardmaker.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.sollario.fakeidcardmaker.CreateViewAct.VoterIdCreate;
import com.sollario.fakeidcardmaker.R;

public class VoterIdActivity extends FormActivity {

    public static Bitmap realBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindForm(R.layout.activity_voter_id, VoterIdCreate.class,
                new String[]{"name", "fname", "dob", "gender", "Idno", "txtadd"},
                new int[]{R.id.edtname, R.id.edtfname, R.id.edtdob, R.id.edtgender, R.id.edtIdno, R.id.edtadd});
    }

    @Override
    protected void setPhoto(Bitmap photo) {
        realBitmap = photo;
    }
}
