/*
 * Binds saved records to list rows: each row is built from history_row or reused, then gets the
 * record's decoded PNG icon and its text, in list order.
 */
package com.renrirex.suggonall.voicesearchany.MainActivitiesvoice;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrirex.suggonall.voicesearchany.R;

import java.util.ArrayList;

/**
 * Shows each saved record as a row with its icon and its text.
 */
public class DataAdapter extends ArrayAdapter<Contact> {

    public DataAdapter(Context context, ArrayList<Contact> contacts) {
        super(context, R.layout.history_row, contacts);
    }

    /**
     * Reuses the recycled row when the list passes one and inflates history_row only otherwise;
     * attachToRoot is false because the list attaches the row itself. The icon bytes are decoded
     * again each time a row is bound.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.history_row, parent, false);
        }
        Contact contact = getItem(position);
        byte[] image = contact.getImage();
        ((ImageView) convertView.findViewById(R.id.icon)).setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        ((TextView) convertView.findViewById(R.id.name)).setText(contact.getFName());
        return convertView;
    }
}
