/*
 * Card screen for the employee badge: fills four text views from the extras EmployBadgeActivity
 * sends under the same keys, shows EmployBadgeActivity.realBitmap, and clears that field when the
 * user leaves.
 */
package com.sollario.fakeidcardmaker.CreateViewAct;

import android.os.Bundle;

import com.sollario.fakeidcardmaker.R;
import com.sollario.fakeidcardmaker.activity.EmployBadgeActivity;

public class EmployBadgeCreate extends CardCreateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCard(R.layout.activity_employ_badge_create,
                new String[]{"company", "name", "designation", "Idno"},
                new int[]{R.id.txtcompany, R.id.txtname, R.id.txtdesignation, R.id.txtIdno},
                EmployBadgeActivity.realBitmap);
    }

    @Override
    protected void clearPhoto() {
        EmployBadgeActivity.realBitmap = null;
    }
}
