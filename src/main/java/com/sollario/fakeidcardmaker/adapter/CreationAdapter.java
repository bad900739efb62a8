/*
 * List adapter over file paths: each row is an ImageView holding the image decoded from the path
 * at that position, and the count, item and id all come from the list's positions. The list is
 * held rather than copied, so changes to it appear once the adapter is told its data changed.
 */
package com.sollario.fakeidcardmaker.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/** Rows of My Creations: each saved card shown as its picture. */
public class CreationAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> imageUris;

    public CreationAdapter(Context context, List<String> imageUris) {
        this.context = context;
        this.imageUris = imageUris;
    }

    @Override
    public int getCount() {
        return imageUris.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUris.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, so its settings are applied again below; the file is
        // decoded at full size on every call.
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        imageView.setAdjustViewBounds(true);
        imageView.setPadding(8, 8, 8, 8);
        imageView.setImageBitmap(BitmapFactory.decodeFile(imageUris.get(position)));
        return imageView;
    }
}
