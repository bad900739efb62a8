/*
 * Card screen for the credit card form: fills four text views from the extras CreditCardActivity
 * sends under the same keys; it has no photo, so showCard gets null and clearPhoto has nothing to
 * clear.
 */
package com.sollario.fakeidcardmaker.CreateViewAct;

import android.os.Bundle;

import com.sollario.fakeidcardmaker.R;

public class CreditCardCreate extends CardCreateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCard(R.layout.activity_credit_card_create,
                new String[]{"bank", "cardno", "holder", "valid"},
                new int[]{R.id.txtbank, R.id.txtcardno, R.id.txtholder, R.id.txtvalid},
                null);
    }

    @Override
    protected void clearPhoto() {
    }
}
