/*
 * Shows an upload button that swaps the front layout for a spinner layout and, after 10 seconds,
 * opens DownloadActivity and closes this screen. No data is sent here; the timer alone drives the
 * switch. It is cancelled in onDestroy, so a screen that has already closed does not launch
 * DownloadActivity.
 */
package com.velderen.student;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.FadingCircle;

public class UploadActivity extends AppCompatActivity {
    private Button btnUpload;
    private ProgressBar progressBar;
    private LinearLayout frontLayoutUpload;
    private LinearLayout backLayoutUpload;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);

        btnUpload = findViewById(R.id.btnUpload);
        progressBar = findViewById(R.id.spin_kitUpload);
        frontLayoutUpload = findViewById(R.id.frontLayoutUpload);
        backLayoutUpload = findViewById(R.id.backLayoutUpload);

        FadingCircle fadingCircle = new FadingCircle();
        // Replaces the progress bar's default indeterminate animation with the FadingCircle
        // drawable.
        this.progressBar.setIndeterminateDrawable(fadingCircle);

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frontLayoutUpload.setVisibility(View.GONE);
                backLayoutUpload.setVisibility(View.VISIBLE);

                // onTick is empty; only onFinish, after 10000 ms, acts by opening DownloadActivity
                // and finishing.
                countDownTimer = new CountDownTimer(10000, 1000) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        Intent intent = new Intent(UploadActivity.this, DownloadActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }.start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field stays null until the button is pressed; cancelling stops a pending onFinish
        // from starting DownloadActivity after this screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
