/*
 * Asks the user to confirm or cancel a payment described by the launching intent, then reports the
 * answer over a socket and closes. The message extra is split into three ';'-separated values
 * shown on screen. Either button emits a "versicheck" event carrying a 1 or 2 prefix and the
 * stored student id, then closes the socket. A 15-second timer closes the socket and the screen
 * when no button is pressed.
 */
package com.velderen.student;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import io.socket.client.Socket;

import mehdi.sakout.fancybuttons.FancyButton;

public class PaymentConfirmationActivity extends Activity {
    private TextView title;
    private TextView message;
    private FancyButton btnBayar;
    private TextView namaKantin;
    private TextView totalNilaiPesanan;
    private TextView totalSaldo;
    private FancyButton btnBatal;
    private SharedPreferences sharedPreferences;
    private Socket mSocket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_confirmation);

        title = findViewById(R.id.title_messagePay);
        message = findViewById(R.id.message);
        btnBayar = findViewById(R.id.button);
        namaKantin = findViewById(R.id.namaKantin);
        totalNilaiPesanan = findViewById(R.id.totalNilaiPesanan);
        totalSaldo = findViewById(R.id.totalSaldo);
        btnBatal = findViewById(R.id.button2);
        sharedPreferences = getSharedPreferences("Session", Context.MODE_PRIVATE);

        mSocket = new EchoListener().init();

        if (getIntent() != null) {
            title.setText(getIntent().getStringExtra("title") + "");

            // message holds kantin name, order total and balance separated by ';'
            String[] parts = getIntent().getStringExtra("message").split("\\;");
            // For example "Kantin A;15000;40000" gives kantin "Kantin A", nilai "15000" and saldo
            // "40000"; any parts after the third are ignored.
            String kantin = parts[0];
            String nilai = parts[1];
            String saldo = parts[2];

            namaKantin.setText(kantin);
            totalNilaiPesanan.setText(nilai);
            totalSaldo.setText(saldo);
            // Falls back to an empty string when no id was saved, so the payload would be just
            // "1;" or "2;".
            String userID = sharedPreferences.getString("idSiswa", "");

            btnBayar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Prefix 1 marks confirmation; with user id 42 the payload is "1;42".
                    mSocket.emit("versicheck", "1;" + userID);
                    mSocket.close();
                    finish();
                }
            });

            btnBatal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Prefix 2 marks cancellation; with user id 42 the payload is "2;42".
                    mSocket.emit("versicheck", "2;" + userID);
                    mSocket.close();
                    finish();
                }
            });
        }
        // The socket is connected after both listeners are attached, so a click can only emit
        // after this call.
        mSocket.connect();

        // Close automatically when no answer is given within 15 seconds
        new CountDownTimer(15000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                mSocket.close();
                finish();

            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
