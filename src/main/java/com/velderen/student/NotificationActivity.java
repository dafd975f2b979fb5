/*
 * Shows a title and message taken from the launching intent, with one button that returns to
 * MainActivity, dismisses the notification posted with id 0 and closes this screen.
 */
package com.velderen.student;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mehdi.sakout.fancybuttons.FancyButton;

public class NotificationActivity extends Activity {
    private TextView title;
    private TextView message;
    private FancyButton Tombol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        title = findViewById(R.id.title_message);
        message = findViewById(R.id.message);
        Tombol = findViewById(R.id.button);

        if (getIntent() != null) {
            // Appending "" turns a missing extra into the text "null" instead of passing null to
            // setText.
            title.setText(getIntent().getStringExtra("title") + "");
            message.setText(getIntent().getStringExtra("message") + "");

            Tombol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent main = new Intent(NotificationActivity.this, MainActivity.class);
                    // CLEAR_TOP closes any activities above an existing MainActivity in the task
                    // rather than stacking another copy on top.
                    main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    NotificationManager nMgr = (NotificationManager) getApplicationContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    // Cancels only the notification with id 0; others posted under different ids
                    // stay visible.
                    nMgr.cancel(0);
                    startActivity(main);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
