/*
 * Lets a user set a new password and sends it to the school's gantipassword endpoint, together
 * with the username and old password carried in the launching Intent. On a reply with status 1, it
 * copies the student's details from that same Intent into the "Session" preferences, opens
 * WebActivity and closes itself. Any other reply only shows the server's message. The launching
 * Intent must carry sekolahID, username, passwordLama and the student fields, because they are
 * read only when the request is made.
 */
package com.velderen.student;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class ChangePasswordActivity extends AppCompatActivity {
    private EditText passwordBaru;
    private Button btnSimpan;
    private ProgressDialog progressDialog;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        passwordBaru = findViewById(R.id.passwordBaru);
        btnSimpan = findViewById(R.id.btnSimpan);
        // The same "Session" file is written on success, so other screens can read the logged-in
        // student from it.
        sharedPreferences = getSharedPreferences("Session", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        // Not cancelable, so the user cannot dismiss the dialog while the request is pending; the
        // callback dismisses it on every outcome.
        progressDialog.setCancelable(false);

        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is rejected; there is no trimming, so a password of spaces
                // passes.
                if (passwordBaru.getText().toString().isEmpty()) {
                    Toast.makeText(ChangePasswordActivity.this, "Password tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    return;
                }
                gantiPassword(passwordBaru.getText().toString());
            }
        });
    }

    private void gantiPassword(String password) {
        final Intent extras = getIntent();
        // sekolahID becomes part of the URL path: for "12" the request goes to Path.URL +
        // "12/gantipassword".
        final String sekolahID = extras.getStringExtra("sekolahID");
        progressDialog.show();
        // The three values are sent as form body fields, and the request gives up after 6000 ms.
        Ion
                .with(this)
                .load(Path.URL + sekolahID + "/gantipassword")
                .setTimeout(6000)
                .setBodyParameter("username", extras.getStringExtra("username"))
                .setBodyParameter("passwordlama", extras.getStringExtra("passwordLama"))
                .setBodyParameter("passwordbaru", password)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // The dialog is dismissed before parsing, so it closes even when parsing
                        // throws below.
                        progressDialog.dismiss();
                        try {
                            // Expects
                            // {"responseData":{"results":[{"textmessage":..,"status":..}]}}. A
                            // missing key, an empty array, or a null result after a network error
                            // throws here and ends in the catch below.
                            JsonArray message = result.getAsJsonObject("responseData").getAsJsonArray("results");
                            String msg = message.get(0).getAsJsonObject().get("textmessage").getAsString();
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                            // Only status 1 counts as success; for any other status the server's
                            // message has already been shown and the screen stays open.
                            if (message.get(0).getAsJsonObject().get("status").getAsInt() == 1) {
                                editor = sharedPreferences.edit();
                                editor.putString("sekolahID", sekolahID);
                                editor.putString("idSiswa", extras.getStringExtra("idSiswa"));
                                editor.putString("nama", extras.getStringExtra("nama"));
                                editor.putString("kelas", extras.getStringExtra("kelas"));
                                editor.putString("jurusan", extras.getStringExtra("jurusan"));
                                editor.putString("nisn", extras.getStringExtra("nisn"));
                                // commit writes synchronously, so the session is stored before
                                // WebActivity starts.
                                editor.commit();

                                Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                // finish removes this screen, so Back from WebActivity does not
                                // return to the password form.
                                finish();
                            }
                        } catch (Exception e1) {
                            Log.e("Exception Password", "Exception : ", e1);
                            Toast.makeText(ChangePasswordActivity.this, "Maaf Ganti Password Gagal Dilakukan !", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
