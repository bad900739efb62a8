/*
 * Drives the app the way a user would, for the tests. Each screen is reached by clicking the
 * control that starts it, then building the started activity from the intent that Robolectric
 * recorded. next consumes that recorded intent, so calls must follow the order in which activities
 * were started. Stray recorded starts are drained where they would confuse a later next. Photo and
 * signature steps feed data back into the open form, and useControls checks a card's save, share
 * and navigation buttons against files in the saved-cards folder.
 */
package com.sollario.fakeidcardmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sollario.fakeidcardmaker.utility.Utility;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/** Steps of a user walking through the app from its launcher activity, for the tests. */
final class Walk {

    /**
     * Takes and removes the oldest recorded start and checks that it targets the expected class.
     * It then builds that class from the same intent so its extras arrive, and runs setup.
     */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static Activity home() {
        // Builds home without an intent, as a fresh launch.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens a form from home through its tile in the picker. */
    static <T extends Activity> T form(int tile, Class<T> form) {
        // Path is home, then Create, then the picker, then the tile's form.
        Activity home = home();
        home.findViewById(R.id.btnCreate).performClick();
        Activity picker = next(home, SelectIdActivity.class);
        picker.findViewById(tile).performClick();
        return next(picker, form);
    }

    /** Fills a form opened from home, with the photo and signature where it has them, and opens its card. */
    static Activity makeCard(int tile, Class<? extends Activity> formClass, Class<? extends Activity> cardClass,
                             int[] fieldIds, int[] textIds, boolean photo, boolean signature) {
        Activity form = form(tile, formClass);
        // Each field gets the text "v" followed by its id, so the card can be checked against the
        // id it came from.
        for (int id : fieldIds) {
            ((EditText) form.findViewById(id)).setText("v" + id);
        }
        if (photo) {
            pickPhoto(form);
        }
        if (signature) {
            sign(form);
        }
        form.findViewById(R.id.txtnext).performClick();
        Activity card = next(form, cardClass);
        // textIds pairs with fieldIds by index, so textIds must not be longer than fieldIds or the
        // lookup overruns. Both arrays are empty when no text is checked.
        for (int i = 0; i < textIds.length; i++) {
            assertEquals("v" + fieldIds[i], ((TextView) card.findViewById(textIds[i])).getText().toString());
        }
        if (photo) {
            // 30 is the width of the photo pickPhoto supplies.
            assertEquals(30, shownBitmap(card, R.id.choose).getWidth());
        }
        if (signature) {
            // The check is for the same bitmap object, not an equal copy.
            assertTrue(shownBitmap(card, R.id.txtsign) == DrawSign.bitmap);
        }
        return card;
    }

    /** Picks a 30x40 photo from the gallery; the form shows it. */
    static void pickPhoto(Activity form) {
        form.findViewById(R.id.choose).performClick();
        // The pick request must ask for any image type.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("image/*", pick.intent.getType());
        // The result request is also recorded as a plain start. Dropping it here keeps a later
        // next from finding the picker instead of the card.
        shadowOf(form).getNextStartedActivity();
        // A solid red 30 by 40 picture, encoded as PNG, stands for the chosen gallery image.
        Bitmap photo = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The URI only serves as a key: the shadow content resolver returns these PNG bytes when
        // the form opens it.
        shadowOf(form.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Delivers RESULT_OK for the original request with the URI as data, as the gallery would.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(30, shownBitmap(form, R.id.choose).getWidth());
    }

    static Bitmap shownBitmap(Activity activity, int imageId) {
        // Fails with a ClassCastException if the image holds anything but a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(imageId)).getDrawable()).getBitmap();
    }

    static void drawStroke(View view) {
        // A down at (20,20), a move to (120,60) and an up there, 10 ms apart. This makes a single
        // straight stroke.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 60, 0));
    }

    /** Draws a signature from a form and comes back to it. */
    static void sign(Activity form) {
        form.findViewById(R.id.imgsign).performClick();
        DrawSign drawSign = next(form, DrawSign.class);
        // DrawSign.image is the drawing view of the pad.
        drawStroke(DrawSign.image);
        drawSign.findViewById(R.id.txtdone).performClick();
        assertTrue(drawSign.isFinishing());
        resume(form);
        assertTrue(shownBitmap(form, R.id.imgsign) == DrawSign.bitmap);
    }

    /** The form comes back to the front, as when DrawSign finishes. */
    static void resume(Activity form) {
        // Pausing then resuming runs the form's onResume, which is where it picks up a finished
        // signature.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(form);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(form);
    }

    static File[] savedCards() {
        File[] files = new File(Environment.getExternalStorageDirectory(), Utility.Edit_Folder_name).listFiles();
        // listFiles gives null when the folder does not exist yet; that counts as no saved cards.
        return files == null ? new File[0] : files;
    }

    static void grantStorage() {
        // Grants both storage permissions, which saving and listing need.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Back icon, save without the storage permission (it only asks for it), share before a save,
     * save once then "already saved", share after, New and Home.
     */
    static void useControls(Activity card) {
        // The back icon finishes the card. The same instance is still driven afterwards, since
        // Robolectric keeps it usable.
        card.findViewById(R.id.bbbback).performClick();
        assertTrue(card.isFinishing());
        // The count is taken first, because earlier tests may have left files.
        int before = savedCards().length;
        card.findViewById(R.id.imgsave).performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(card).getLastRequestedPermission().requestedPermissions);
        // Clears any start left in the queue, so the null check after share means share itself
        // started nothing.
        shadowOf(card).getNextStartedActivity();
        card.findViewById(R.id.icshare).performClick();
        assertEquals("Image not Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(card).getNextStartedActivity());
        grantStorage();
        card.findViewById(R.id.imgsave).performClick();
        File[] saved = savedCards();
        assertEquals(before + 1, saved.length);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The newest broadcast carries the URI of the file just written.
        assertEquals(Uri.fromFile(saved[saved.length - 1]), broadcasts.get(broadcasts.size() - 1).getData());
        Bitmap jpeg = BitmapFactory.decodeFile(saved[saved.length - 1].getPath());
        View frame = card.findViewById(R.id.mainfrm);
        // The saved JPEG has exactly the laid-out size of mainfrm, showing that frame is what gets
        // captured.
        assertEquals(frame.getWidth(), jpeg.getWidth());
        assertEquals(frame.getHeight(), jpeg.getHeight());
        card.findViewById(R.id.imgsave).performClick();
        assertEquals("Image already saved ", ShadowToast.getTextOfLatestToast());
        // A second save only shows a toast and writes no new file.
        assertEquals(before + 1, savedCards().length);
        card.findViewById(R.id.icshare).performClick();
        Intent chooser = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps its send intent in a chooser, and the stream is the saved file's URI.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(saved[saved.length - 1].getPath())), share.getParcelableExtra(Intent.EXTRA_STREAM));
        card.findViewById(R.id.makenew).performClick();
        next(card, SelectIdActivity.class);
        card.findViewById(R.id.ichome).performClick();
        Intent home = shadowOf(card).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }
}
