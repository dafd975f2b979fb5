/*
 * Shows each Datatext of a list as one centred text cell, with its question number above its
 * answer. The cell is light grey when the answer is empty and green otherwise. getView may get
 * back a TextView it made earlier, so it sets padding, text and colour again on every call.
 */
package com.velderen.student;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class AdapterIndex extends BaseAdapter {
    private Context context;
    private List<Datatext> datatexts;

    public AdapterIndex(Context context, List<Datatext> datatexts, ListMainActivity listMainActivity) {
        this.context   = context;
        this.datatexts = datatexts;
    }

    @Override
    public int getCount() {
        return datatexts.size();
    }

    @Override
    public Object getItem(int position) {
        return datatexts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes if items are added or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this getView only ever creates and returns TextViews.
        TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
        Datatext datatext = datatexts.get(position);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(8, 16, 8, 16);
        textView.setText(datatext.getNosoal() + "\n" + datatext.getJawaban());
        // An empty answer gives light grey, and any other value, such as "B", gives green. The
        // colour is set on every call, so a reused cell never keeps the previous item's colour.
        textView.setBackgroundColor(datatext.getJawaban().isEmpty() ? Color.LTGRAY : Color.parseColor("#18E05E"));
        return textView;
    }
}
