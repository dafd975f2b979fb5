/*
 * Displays a zoomable image from the static data field, which callers must set before starting
 * this activity.
 */
package com.velderen.student;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jsibbold.zoomage.ZoomageView;

public class PreviewActivity extends AppCompatActivity {
    private ZoomageView myZoomageView;
    /**
     * A static slot shared across instances; the bitmap stays referenced after this screen closes
     * until it is reassigned.
     */
    public static Bitmap data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        myZoomageView = findViewById(R.id.myZoomageView);
        Bitmap bitmapImage = getIntent().getParcelableExtra("BitmapImage");
        myZoomageView.setImageBitmap(data);
    }
}
