/*
 * Shows a school-code field with a submit button that opens LoginActivity and closes this screen.
 */
package com.velderen.student;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class PreLoginActivity extends AppCompatActivity {
    private Button btnSubmitKode;
    private EditText Kode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_login);

        btnSubmitKode = findViewById(R.id.btnSubmitKode);
        Kode = findViewById(R.id.kodeSekolah);

        btnSubmitKode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Kode.getText().toString();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                // finish removes this screen from the back stack, so back from LoginActivity does
                // not return here.
                finish();
            }
        });

    }
}
