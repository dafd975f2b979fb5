package com.velderen.student;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Base64;
import android.widget.TextView;

// Turns an <img src="data:image/...;base64,..."> of the question HTML into a drawable of the image's size.
public class URLImageParser implements Html.ImageGetter {
    private Context context;

    public URLImageParser(TextView container, Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        byte[] bytes = Base64.decode(source.substring(source.indexOf(',') + 1), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return null; // not an image: Html shows its own placeholder
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return drawable;
    }
}
