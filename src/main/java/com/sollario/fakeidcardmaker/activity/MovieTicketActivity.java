/*
 * Movie ticket form: sends eight fields to MovieCreateActivity under the keys listed; there is no
 * setPhoto override, so no photo is kept for the ticket.
 */
package com.sollario.fakeidcardmaker.activity;

import android.os.Bundle;

import com.sollario.fakeidcardmaker.CreateViewAct.MovieCreateActivity;
import com.sollario.fakeidcardmaker.R;

public class MovieTicketActivity extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindForm(R.layout.activity_movie_ticket, MovieCreateActivity.class,
                new String[]{"TheatreName", "MovieName", "SelectTime", "ShowDate", "HallNo", "SeatNo",
                        "Price", "PurchaseDate"},
                new int[]{R.id.edttheatre, R.id.edtmovie, R.id.edttime, R.id.edtsdate, R.id.edthallno,
                        R.id.edtseatno, R.id.edtprice, R.id.edtpurchasedt});
    }
}
