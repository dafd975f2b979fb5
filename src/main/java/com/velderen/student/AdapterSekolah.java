/*
 * Lists ModelPilihSekolah items in the platform's one-line list row, showing each item's getNama()
 * in place of the toString() text ArrayAdapter would show by default.
 */
package com.velderen.student;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterSekolah extends ArrayAdapter<ModelPilihSekolah> {
    public AdapterSekolah(Context context, ArrayList<ModelPilihSekolah> sekolahlist) {
        super(context, android.R.layout.simple_list_item_1, sekolahlist);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses the simple_list_item_1 row, whose root view is a
        // TextView, so this cast holds.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setText(getItem(position).getNama());
        return textView;
    }
}
