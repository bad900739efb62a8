/*
 * Credit card form: sends four fields to CreditCardCreate under the keys listed; setPhoto is not
 * overridden, so a picked image is not kept for the card.
 */
package com.sollario.fakeidcardmaker.activity;

import android.os.Bundle;

import com.sollario.fakeidcardmaker.CreateViewAct.CreditCardCreate;
import com.sollario.fakeidcardmaker.R;

public class CreditCardActivity extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindForm(R.layout.activity_credit_card, CreditCardCreate.class,
                new String[]{"bank", "cardno", "holder", "valid"},
                new int[]{R.id.edtbank, R.id.edtcardno, R.id.edtholder, R.id.edtvalid});
    }
}
