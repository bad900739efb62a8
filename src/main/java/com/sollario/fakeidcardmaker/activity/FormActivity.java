/*
 * Subclasses call bindForm from onCreate with their layout, the card screen to open, and extras
 * keys paired by index with EditText ids. onClick reads the fields only when Create is tapped, so
 * the card gets the text as it is at that moment. The photo and signature controls are optional
 * and are wired only when the layout has them. A picked image comes back through onActivityResult,
 * is decoded and passed to setPhoto, which subclasses override to keep it in their own static
 * field.
 */
package com.sollario.fakeidcardmaker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sollario.fakeidcardmaker.DrawSign;
import com.sollario.fakeidcardmaker.R;

import java.io.FileNotFoundException;

/**
 * A card form: Create starts the card screen with each field's text under its extras key, the
 * photo control picks an image from the gallery and the signature control opens DrawSign.
 */
public abstract class FormActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int PICK_IMAGE = 1;
    private Class<?> card;
    private String[] keys;
    private int[] fieldIds;
    private ImageView choose, imgsign;

    protected void bindForm(int layout, Class<?> card, String[] keys, int[] fieldIds) {
        setContentView(layout);
        this.card = card;
        this.keys = keys;
        this.fieldIds = fieldIds;
        findViewById(R.id.txtnext).setOnClickListener(this);
        choose = (ImageView) findViewById(R.id.choose);
        // Null means the layout has no photo control; then no image pick can start, so
        // onActivityResult never uses choose.
        if (choose != null) {
            choose.setOnClickListener(this);
        }
        imgsign = (ImageView) findViewById(R.id.imgsign);
        if (imgsign != null) {
            imgsign.setOnClickListener(this);
        }
    }

    /** Keeps the picked photo where the card screen reads it. */
    protected void setPhoto(Bitmap photo) {
    }

    /**
     * Requires the layout to have imgsign, since it is not null-checked here; it shows whatever
     * DrawSign.bitmap holds at that moment.
     */
    protected void showSign() {
        imgsign.setImageBitmap(DrawSign.bitmap);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choose:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_IMAGE);
                break;

            case R.id.imgsign:
                startActivity(new Intent(this, DrawSign.class));
                break;

            case R.id.txtnext:
                Intent intent = new Intent(this, card);
                // Every id in fieldIds must be an EditText in this layout; a missing one gives
                // null, and getText then throws.
                for (int i = 0; i < keys.length; i++) {
                    intent.putExtra(keys[i], ((EditText) findViewById(fieldIds[i])).getText().toString());
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // decodeStream returns null for data it cannot decode, and that null goes on to
                // setPhoto and the preview as it is; if the stream cannot be opened, the catch
                // leaves everything unchanged.
                Bitmap photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                setPhoto(photo);
                choose.setImageBitmap(photo);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
