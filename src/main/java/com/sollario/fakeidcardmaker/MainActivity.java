/*
 * Home screen whose two buttons each start one activity, the card picker or the list of saved
 * cards; this screen stays in the back stack beneath them.
 */
package com.sollario.fakeidcardmaker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/** Home: opens the card picker and the saved cards. */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both buttons share this activity as their listener, and onClick tells them apart by view
        // id.
        findViewById(R.id.btnCreate).setOnClickListener(this);
        findViewById(R.id.btnCreation).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCreate:
                startActivity(new Intent(MainActivity.this, SelectIdActivity.class));
                break;

            case R.id.btnCreation:
                startActivity(new Intent(MainActivity.this, MyCreation.class));
                break;
        }
    }
}
