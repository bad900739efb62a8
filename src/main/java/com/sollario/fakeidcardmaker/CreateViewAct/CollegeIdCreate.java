/*
 * Card screen for the college form: fills four text views from the extras CollegeIdActivity sends
 * under the same keys, shows the photo from CollegeIdActivity.realBitmap, and clears that field
 * when the user leaves.
 */
package com.sollario.fakeidcardmaker.CreateViewAct;

import android.os.Bundle;

import com.sollario.fakeidcardmaker.R;
import com.sollario.fakeidcardmaker.activity.CollegeIdActivity;

public class CollegeIdCreate extends CardCreateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCard(R.layout.activity_college_id_create,
                new String[]{"college", "name", "course", "Idno"},
                new int[]{R.id.txtcollege, R.id.txtname, R.id.txtcourse, R.id.txtIdno},
                CollegeIdActivity.realBitmap);
    }

    @Override
    protected void clearPhoto() {
        CollegeIdActivity.realBitmap = null;
    }
}
