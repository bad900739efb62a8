/*
 * Tests the saved-cards screen that home's creation button opens. It first checks the empty state:
 * the no-cards image, an ad banner and the back button. It then saves two credit cards through
 * Walk.makeCard, one second apart. Finally it reopens the screen without read permission and
 * checks that the cards are listed newest first once the permission result arrives. Every visit to
 * the screen starts from a fresh home, through creations().
 */
package com.sollario.fakeidcardmaker;

import static com.sollario.fakeidcardmaker.Walk.grantStorage;
import static com.sollario.fakeidcardmaker.Walk.home;
import static com.sollario.fakeidcardmaker.Walk.makeCard;
import static com.sollario.fakeidcardmaker.Walk.next;
import static com.sollario.fakeidcardmaker.Walk.savedCards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.facebook.ads.AdView;
import com.sollario.fakeidcardmaker.CreateViewAct.CreditCardCreate;
import com.sollario.fakeidcardmaker.activity.CreditCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    /**
     * Builds a new home and clicks btnCreation, then builds the MyCreation that the click started,
     * so each call gives a separate screen instance.
     */
    private static Activity creations() {
        Activity home = home();
        home.findViewById(R.id.btnCreation).performClick();
        return next(home, MyCreation.class);
    }

    @Test
    public void listsSavedCardsNewestFirst() throws Exception {
        grantStorage();
        Activity empty = creations();
        // No saved files exist yet, so the empty-state image is shown.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.novideoimg).getVisibility());
        ViewGroup banner = (ViewGroup) empty.findViewById(R.id.adViewContainer_Banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        empty.findViewById(R.id.back).performClick();
        assertTrue(empty.isFinishing());

        for (int i = 0; i < 2; i++) {
            // Saves are named by the second they are made in.
            Thread.sleep(1100);
            // Uses the credit card form with no fields, photo or signature, then clicks save on
            // the card it opens, writing one file into the folder that savedCards reads.
            makeCard(R.id.llCredit, CreditCardActivity.class, CreditCardCreate.class, new int[0], new int[0],
                    false, false).findViewById(R.id.imgsave).performClick();
        }
        String[] saved = {savedCards()[0].getPath(), savedCards()[1].getPath()};
        // The two names differ only in their second, so a plain string sort puts the older save at
        // index 0.
        Arrays.sort(saved);

        // Without the read permission the screen asks for it and lists the cards once it is granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity creations = creations();
        assertEquals(View.VISIBLE, creations.findViewById(R.id.novideoimg).getVisibility());
        grantStorage();
        // Robolectric does not answer a permission request by itself, so the test calls the result
        // handler directly with a granted read permission.
        creations.onRequestPermissionsResult(5, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, creations.findViewById(R.id.novideoimg).getVisibility());
        ListView list = (ListView) creations.findViewById(R.id.lstList);
        assertEquals(2, list.getAdapter().getCount());
        // Newest first means the later save, saved[1], is row 0.
        assertEquals(saved[1], list.getAdapter().getItem(0));
        assertEquals(saved[0], list.getAdapter().getItem(1));
        // A row is an ImageView whose drawable was loaded from the file, so a positive width shows
        // the image actually loaded.
        ImageView row = (ImageView) list.getAdapter().getView(0, null, list);
        assertTrue(row.getDrawable().getIntrinsicWidth() > 0);
    }
}
