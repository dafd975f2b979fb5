/*
 * Shows one screen whose download button opens VerificationActivity and then finishes this
 * activity. Because of that, pressing Back on verification leaves the app flow instead of
 * returning here.
 */
package com.velderen.student;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class DownloadActivity extends AppCompatActivity {
    private Button btnDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        btnDownload = findViewById(R.id.btnDownload);
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DownloadActivity.this, VerificationActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
