/*
 * Walks the signature pad opened from the licence form. Done with nothing drawn shows a toast and
 * keeps the pad open, and Try again wipes a stroke so Done refuses again. After a fresh stroke,
 * Done closes the pad and leaves the trimmed signature in DrawSign.bitmap. Resuming the form then
 * shows that same bitmap and leaves LicenseActivity.fromDrawSign false.
 */
package com.sollario.fakeidcardmaker;

import static com.sollario.fakeidcardmaker.Walk.drawStroke;
import static com.sollario.fakeidcardmaker.Walk.form;
import static com.sollario.fakeidcardmaker.Walk.next;
import static com.sollario.fakeidcardmaker.Walk.resume;
import static com.sollario.fakeidcardmaker.Walk.shownBitmap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.sollario.fakeidcardmaker.activity.LicenseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignatureTest {

    @Test
    public void drawTryAgainAndDone() {
        Activity form = form(R.id.llLicense, LicenseActivity.class);
        form.findViewById(R.id.imgsign).performClick();
        Activity drawSign = next(form, DrawSign.class);
        drawSign.findViewById(R.id.txtdone).performClick();
        assertEquals("Signature Required", ShadowToast.getTextOfLatestToast());
        assertFalse(drawSign.isFinishing());
        drawStroke(DrawSign.image);
        // Try again clears the drawn stroke, which is why the next Done still leaves the pad open.
        drawSign.findViewById(R.id.txttry).performClick();
        drawSign.findViewById(R.id.txtdone).performClick();
        assertFalse(drawSign.isFinishing());

        drawStroke(DrawSign.image);
        drawSign.findViewById(R.id.txtdone).performClick();
        assertTrue(drawSign.isFinishing());
        // The stroke runs from (20,20) to (120,60) at width 5: the trim keeps just that box.
        Bitmap sign = DrawSign.bitmap;
        // Width is 120 − 20 = 100 plus roughly the 5-pixel stroke, about 105, so the check allows
        // 100 to 110. Height is 60 − 20 = 40 plus the stroke, about 45, so it allows 40 to 50.
        assertTrue(sign.getWidth() > 100 && sign.getWidth() < 110);
        assertTrue(sign.getHeight() > 40 && sign.getHeight() < 50);
        assertEquals(Color.BLACK, sign.getPixel(sign.getWidth() / 2, sign.getHeight() / 2));
        // Bringing the form back to the front is what makes it pick up the new signature.
        resume(form);
        assertTrue(shownBitmap(form, R.id.imgsign) == sign);
        assertFalse(LicenseActivity.fromDrawSign);
    }
}
