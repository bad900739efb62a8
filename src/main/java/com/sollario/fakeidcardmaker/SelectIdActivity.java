/*
 * Card type picker. Each of the eight tiles in activity_select_id uses this activity as its click
 * listener, and onClick maps the tapped view's id to the matching card editor and starts it. The
 * intents carry no extras, and this screen stays on the back stack under the editor.
 */
package com.sollario.fakeidcardmaker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.sollario.fakeidcardmaker.activity.AadharCardActivity;
import com.sollario.fakeidcardmaker.activity.CollegeIdActivity;
import com.sollario.fakeidcardmaker.activity.CreditCardActivity;
import com.sollario.fakeidcardmaker.activity.EmployBadgeActivity;
import com.sollario.fakeidcardmaker.activity.LicenseActivity;
import com.sollario.fakeidcardmaker.activity.MovieTicketActivity;
import com.sollario.fakeidcardmaker.activity.PassportActivity;
import com.sollario.fakeidcardmaker.activity.VoterIdActivity;

public class SelectIdActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout llAadhar, llCollege,llLicense,llMovie,llEmployee,llCredit,llVoter,llPassport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_id);
        bindView();
    }

    /**
     * Every tile must be wired here. A tile left out would still show but do nothing on tap.
     */
    public void bindView() {
        llAadhar = (LinearLayout) findViewById(R.id.llAadhar);
        llCollege = (LinearLayout) findViewById(R.id.llCollege);
        llLicense = (LinearLayout) findViewById(R.id.llLicense);
        llMovie = (LinearLayout) findViewById(R.id.llMovie);
        llEmployee = (LinearLayout) findViewById(R.id.llEmployee);
        llCredit = (LinearLayout) findViewById(R.id.llCredit);
        llVoter = (LinearLayout) findViewById(R.id.llVoter);
        llPassport = (LinearLayout) findViewById(R.id.llPassport);

        llAadhar.setOnClickListener(this);
        llCollege.setOnClickListener(this);
        llLicense.setOnClickListener(this);
        llMovie.setOnClickListener(this);
        llEmployee.setOnClickListener(this);
        llCredit.setOnClickListener(this);
        llVoter.setOnClickListener(this);
        llPassport.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids not listed fall through the switch and do nothing.
        switch (view.getId()) {

            case R.id.llAadhar:
                Intent aadharcard = new Intent(SelectIdActivity.this, AadharCardActivity.class);
                startActivity(aadharcard);
                break;

            case R.id.llVoter:
                Intent voterintent = new Intent(SelectIdActivity.this,VoterIdActivity.class);
                startActivity(voterintent);
                break;

            case R.id.llPassport:
                Intent passintent = new Intent(SelectIdActivity.this,PassportActivity.class);
                startActivity(passintent);
                break;

            case R.id.llLicense:
                Intent licensecard = new Intent(SelectIdActivity.this, LicenseActivity.class);
                startActivity(licensecard);
                break;

            case R.id.llCollege:
                Intent collegeintent = new Intent(SelectIdActivity.this,CollegeIdActivity.class);
                startActivity(collegeintent);
                break;

            case R.id.llEmployee:
                Intent employbadge = new Intent(SelectIdActivity.this,EmployBadgeActivity.class);
                startActivity(employbadge);
                break;

            case R.id.llMovie:
                Intent movieintent = new Intent(SelectIdActivity.this,MovieTicketActivity.class);
                startActivity(movieintent);
                break;

            case R.id.llCredit:
                Intent creditintent = new Intent(SelectIdActivity.this, CreditCardActivity.class);
                startActivity(creditintent);
                break;
        }
    }
}
