/*
 * Robolectric tests that take each card type from its picker tile through its form to its card
 * screen using the Walk helpers and then use the card's controls, plus a test of a failed save and
 * one of the back key. The edit-id and text-id arrays passed to makeCard are paired by index. A
 * form field may appear twice, paired the second time with another copy of its text on the card,
 * such as txttype1.
 */
package com.sollario.fakeidcardmaker;

import static com.sollario.fakeidcardmaker.Walk.grantStorage;
import static com.sollario.fakeidcardmaker.Walk.makeCard;
import static com.sollario.fakeidcardmaker.Walk.next;
import static com.sollario.fakeidcardmaker.Walk.savedCards;
import static com.sollario.fakeidcardmaker.Walk.useControls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;

import com.sollario.fakeidcardmaker.CreateViewAct.AadharActivityCreate;
import com.sollario.fakeidcardmaker.CreateViewAct.CollegeIdCreate;
import com.sollario.fakeidcardmaker.CreateViewAct.CreditCardCreate;
import com.sollario.fakeidcardmaker.CreateViewAct.EmployBadgeCreate;
import com.sollario.fakeidcardmaker.CreateViewAct.LicenseCreateActivity;
import com.sollario.fakeidcardmaker.CreateViewAct.MovieCreateActivity;
import com.sollario.fakeidcardmaker.CreateViewAct.PassportCreate;
import com.sollario.fakeidcardmaker.CreateViewAct.VoterIdCreate;
import com.sollario.fakeidcardmaker.activity.AadharCardActivity;
import com.sollario.fakeidcardmaker.activity.CollegeIdActivity;
import com.sollario.fakeidcardmaker.activity.CreditCardActivity;
import com.sollario.fakeidcardmaker.activity.EmployBadgeActivity;
import com.sollario.fakeidcardmaker.activity.LicenseActivity;
import com.sollario.fakeidcardmaker.activity.MovieTicketActivity;
import com.sollario.fakeidcardmaker.activity.PassportActivity;
import com.sollario.fakeidcardmaker.activity.VoterIdActivity;
import com.sollario.fakeidcardmaker.utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    /**
     * Kept in a helper because two tests need the same Aadhar card.
     */
    private static Activity aadhar() {
        return makeCard(R.id.llAadhar, AadharCardActivity.class, AadharActivityCreate.class,
                new int[]{R.id.edtname, R.id.edtbdate, R.id.edtgender, R.id.edtadd},
                new int[]{R.id.txtname, R.id.txtbdate, R.id.txtgender, R.id.txtadd}, true, false);
    }

    /**
     * Each card test builds its card through makeCard and passes the card screen it returns to
     * useControls.
     */
    @Test
    public void aadharCard() {
        useControls(aadhar());
    }

    @Test
    public void voterIdCard() {
        // Six voter fields, in the same order as the keys in VoterIdActivity.
        useControls(makeCard(R.id.llVoter, VoterIdActivity.class, VoterIdCreate.class,
                new int[]{R.id.edtname, R.id.edtfname, R.id.edtdob, R.id.edtgender, R.id.edtIdno, R.id.edtadd},
                new int[]{R.id.txtname, R.id.txtfname, R.id.txtdob, R.id.txtgender, R.id.txtIdno, R.id.txtadd},
                true, false));
    }

    /**
     * The last four pairs check that type, code, number and name also reach the second set of
     * passport text views.
     */
    private static Activity passport() {
        return makeCard(R.id.llPassport, PassportActivity.class, PassportCreate.class,
                new int[]{R.id.edttype, R.id.edtcode, R.id.edtpno, R.id.edtsurname, R.id.edtname,
                        R.id.edtnationality, R.id.edtgender, R.id.edtdob, R.id.edtpissue, R.id.edtpbirth,
                        R.id.edtdissue, R.id.edtdespi, R.id.edttype, R.id.edtcode, R.id.edtpno, R.id.edtname},
                new int[]{R.id.txttype, R.id.txtccode, R.id.txtpno, R.id.txtsurname, R.id.txtname,
                        R.id.txtnationality, R.id.txtgender, R.id.txtdob, R.id.txtpissue, R.id.txtpbirth,
                        R.id.txtdissue, R.id.txtdespi, R.id.txttype1, R.id.txtccode1, R.id.txtpno1, R.id.txtname1},
                true, true);
    }

    @Test
    public void passportCard() {
        useControls(passport());
    }

    @Test
    public void licenseCard() {
        // Like passport, the license is built with both flags true.
        useControls(makeCard(R.id.llLicense, LicenseActivity.class, LicenseCreateActivity.class,
                new int[]{R.id.edtname, R.id.edtbdate, R.id.edtadd, R.id.edtmno, R.id.edtcountry,
                        R.id.edtidate, R.id.edtedate},
                new int[]{R.id.txtname, R.id.txtbdate, R.id.txtadd, R.id.txtmno, R.id.txtcountry,
                        R.id.txtidate, R.id.txtedate},
                true, true));
    }

    @Test
    public void movieTicket() {
        // Besides its eight fields, the ticket repeats theatre, time, show date, hall and seat on
        // a second set of views.
        useControls(makeCard(R.id.llMovie, MovieTicketActivity.class, MovieCreateActivity.class,
                new int[]{R.id.edttheatre, R.id.edtmovie, R.id.edttime, R.id.edtsdate, R.id.edthallno,
                        R.id.edtseatno, R.id.edtprice, R.id.edtpurchasedt, R.id.edttheatre, R.id.edttime,
                        R.id.edtsdate, R.id.edthallno, R.id.edtseatno},
                new int[]{R.id.txtname, R.id.txttitle, R.id.txttiming, R.id.txtsdate, R.id.txthallno,
                        R.id.txtseatno, R.id.txttprice, R.id.txtpurchasedt, R.id.txtname1, R.id.txttiming1,
                        R.id.txtsdate1, R.id.txthallno1, R.id.txtseatno1},
                false, false));
    }

    @Test
    public void collegeIdCard() {
        // College and employee cards each take four fields, matching the keys in their form
        // classes.
        useControls(makeCard(R.id.llCollege, CollegeIdActivity.class, CollegeIdCreate.class,
                new int[]{R.id.edtcollege, R.id.edtname, R.id.edtcourse, R.id.edtIdno},
                new int[]{R.id.txtcollege, R.id.txtname, R.id.txtcourse, R.id.txtIdno}, true, false));
    }

    @Test
    public void employeeBadge() {
        useControls(makeCard(R.id.llEmployee, EmployBadgeActivity.class, EmployBadgeCreate.class,
                new int[]{R.id.edtcompany, R.id.edtname, R.id.edtdesignation, R.id.edtIdno},
                new int[]{R.id.txtcompany, R.id.txtname, R.id.txtdesignation, R.id.txtIdno}, true, false));
    }

    @Test
    public void creditCard() {
        // Four fields in the same order as the keys that CreditCardActivity sends.
        useControls(makeCard(R.id.llCredit, CreditCardActivity.class, CreditCardCreate.class,
                new int[]{R.id.edtbank, R.id.edtcardno, R.id.edtholder, R.id.edtvalid},
                new int[]{R.id.txtbank, R.id.txtcardno, R.id.txtholder, R.id.txtvalid}, false, false));
    }

    @Test
    public void failedWriteIsReportedAndSaveCanBeRetried() throws Exception {
        Activity card = passport();
        // Storage is granted first, so the save tap goes straight to saveImage instead of asking
        // for permission.
        grantStorage();
        File folder = new File(Environment.getExternalStorageDirectory(), Utility.Edit_Folder_name);
        // A plain file takes the folder's path, so mkdirs cannot make the folder and opening the
        // output stream throws. createNewFile returns false if the path already exists, so this
        // also checks that no earlier save left the folder behind.
        assertTrue(folder.createNewFile());
        card.findViewById(R.id.imgsave).performClick();
        assertEquals("Image not Saved", ShadowToast.getTextOfLatestToast());
        // Reset so the next check sees only the share tap's toast, not the one from the save.
        ShadowToast.reset();
        card.findViewById(R.id.icshare).performClick();
        assertEquals("Image not Saved", ShadowToast.getTextOfLatestToast());
        // Share must not start the chooser when nothing was written.
        assertNull(shadowOf(card).getNextStartedActivity());
        assertTrue(folder.delete());
        // The failed save lowered isAlreadySave, so this tap is allowed to save, and exactly one
        // card should then exist.
        card.findViewById(R.id.imgsave).performClick();
        assertEquals(1, savedCards().length);
    }

    /**
     * Back on the Aadhar card must lead to its form, and back on the voter card to the picker;
     * both must clear their form's static photo.
     */
    @Test
    public void backKeyLeavesCardAsEachScreenSays() {
        Activity aadhar = aadhar();
        aadhar.onBackPressed();
        next(aadhar, AadharCardActivity.class);
        assertNull(AadharCardActivity.realBitmap);
        // Empty id arrays, since only the back navigation is under test here.
        Activity voter = makeCard(R.id.llVoter, VoterIdActivity.class, VoterIdCreate.class, new int[0], new int[0], true, false);
        voter.onBackPressed();
        next(voter, SelectIdActivity.class);
        assertNull(VoterIdActivity.realBitmap);
    }
}
