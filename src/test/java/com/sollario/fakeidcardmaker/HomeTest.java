/*
 * Navigation tests from the home screen: the two home buttons, and each picker tile opening its
 * form. next is given the screen that was clicked and the class expected to start from it, and its
 * result is used as the next screen to click.
 */
package com.sollario.fakeidcardmaker;

import static com.sollario.fakeidcardmaker.Walk.home;
import static com.sollario.fakeidcardmaker.Walk.next;

import android.app.Activity;

import com.sollario.fakeidcardmaker.activity.AadharCardActivity;
import com.sollario.fakeidcardmaker.activity.CollegeIdActivity;
import com.sollario.fakeidcardmaker.activity.CreditCardActivity;
import com.sollario.fakeidcardmaker.activity.EmployBadgeActivity;
import com.sollario.fakeidcardmaker.activity.LicenseActivity;
import com.sollario.fakeidcardmaker.activity.MovieTicketActivity;
import com.sollario.fakeidcardmaker.activity.PassportActivity;
import com.sollario.fakeidcardmaker.activity.VoterIdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeOpensPickerAndCreations() {
        Activity home = home();
        // The home screen is reused for the second button, so it stays in place after the picker
        // has started.
        home.findViewById(R.id.btnCreate).performClick();
        next(home, SelectIdActivity.class);
        home.findViewById(R.id.btnCreation).performClick();
        next(home, MyCreation.class);
    }

    @Test
    public void pickerTilesOpenTheirForms() {
        Activity home = home();
        home.findViewById(R.id.btnCreate).performClick();
        Activity picker = next(home, SelectIdActivity.class);
        // tiles and forms are paired by index; adding a card type means adding it to both arrays
        // at the same position.
        int[] tiles = {R.id.llAadhar, R.id.llVoter, R.id.llPassport, R.id.llLicense, R.id.llMovie,
                R.id.llCollege, R.id.llEmployee, R.id.llCredit};
        Class<?>[] forms = {AadharCardActivity.class, VoterIdActivity.class, PassportActivity.class,
                LicenseActivity.class, MovieTicketActivity.class, CollegeIdActivity.class,
                EmployBadgeActivity.class, CreditCardActivity.class};
        // Every click goes to the same picker instance, and each click's started activity is
        // checked in turn.
        for (int i = 0; i < tiles.length; i++) {
            picker.findViewById(tiles[i]).performClick();
            // asSubclass gives the Class<?> entry an Activity-bounded type, and it would throw
            // ClassCastException for an entry that is not an Activity.
            next(picker, forms[i].asSubclass(Activity.class));
        }
    }
}
