/*
 * Collects four single-character entries whose focus moves forward as each is filled and back as
 * each is cleared, then, on the button press, rebuilds two stored tables from the five built-in
 * questions and their five options each. The four text watchers share only focus handling and
 * never read one another's values. The click handler clears both tables, gives each question a
 * shuffled number, saves a question row and an options row per index, logs the stored rows, and
 * opens ListMainActivity in place of this screen.
 */
package com.velderen.student;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VerificationActivity extends AppCompatActivity {
    private Button btnDownload;
    private EditText teksMac1, teksMac2, teksMac3, teksMac4;
    /**
     * Keys shared by each saved question row and its options row; the length of this array sets
     * how many rows the click handler saves, so every array below must have at least this many
     * entries.
     */
    String numbers[] = {"1", "2", "3", "4", "5"};
    String arraySoal[] = {"Pimpinan dari Gerakan DI/TII Jawa Tengah, saat itu menjabat sebagai ....",
            "Latar belakang terjadinya Pemberontakan Andi Azis adalah ....",
            "Tokoh yang pertama kali bercita-cita ingin mendirikan Negara Islam Indonesia ialah ....",
            "Untuk menumpas PRRI, pemerintah dan KSAD memutaskan untuk melancarkan operasi militer. Operasi militer ini diberi nama operasi ....",
            "Munculnya Dewan Banteng, Dewan Gajah, dan Dewan Garuda disebabkan oleh ...."};
    /**
     * pilihanA to pilihanE run parallel to arraySoal: index i of each holds one option for the
     * question at index i.
     */
    String pilihanA[] = {"Komandan Laskar Hisbullah di front Tulangan, Sidoarjo, dan Mojokerto",
            "tidak menyetujui Indonesia timur bergabung ke NKRI", "Amir Fatah", "Pagar Betis",
            "persaingan antara anggota ABRI"};
    String pilihanB[] = {"Komandan Laskar Hisbullah di front Brebes, Tegal, dan Pekalongan",
            "ketidakpuasan daerah terhadap alokasi biaya dan pembangunan dari pusat", "Kahar Mudzakar", "Baratayudha",
            "perebutan jabatan di Sumatra Barat"};
    String pilihanC[] = {"Komandan Laskar Hisbullah di front Aceh, Jawa Tengah, dan Jawa Barat",
            "membentuk Negara Islam", "Andi Azis", "Merdeka", "munculnya kelas-kelas dalam masyarakat di Selawesi Selatan"};
    String pilihanD[] = {"Komandan Laskar Hisbullah di frontBrebes,Sidoarjo, dan Mojokerto",
            "bergabung ke Negara Islam Kartosuwiryo", "Kartosuwiryo", "17 Agustus", "perebutan jabatan Kapolres di sebuah kabupaten di Selawesi Selatan"};

    String pilihanE[] = {"Komandan Laskar Kalimantan Selatan",
            "menolak masuknya pasukan APRIS dari TNI ke Sulawesi Selatan", "Daud Beureuh", "Banteng Raiders", "ketidakpuasan beberapa di Sumatra dan Sulawesi terhadap dana pembangunan dan pemerintahan pusat"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        btnDownload = findViewById(R.id.btnDownload);
        teksMac1 = findViewById(R.id.teksKu1);
        teksMac2 = findViewById(R.id.teksKu2);
        teksMac3 = findViewById(R.id.teksKu3);
        teksMac4 = findViewById(R.id.teksKu4);
        // The first three fields get a Next keyboard action; the fourth keeps its default action.
        teksMac1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        teksMac2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        teksMac3.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        teksMac1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The check reads the whole trimmed field, not the changed span: focus moves on
                // only when exactly one non-space character is present, so a typed space does not
                // advance and a second character keeps focus here.
                if (teksMac1.getText().toString().trim().length() == 1) {
                    teksMac2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        teksMac2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Length one advances to the third field, and length zero, after a deletion or
                // whitespace-only text, steps back to the first, so repeated backspacing walks
                // backwards through the fields.
                if (teksMac2.getText().toString().trim().length() == 1) {
                    teksMac3.requestFocus();
                } else if (teksMac2.getText().toString().trim().length() == 0) {
                    teksMac1.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        teksMac3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (teksMac3.getText().toString().trim().length() == 1) {
                    teksMac4.requestFocus();

                } else if (teksMac3.getText().toString().trim().length() == 0) {
                    teksMac2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        teksMac4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The last field has no next target, so only clearing it moves focus, back to the
                // third field.
                if (teksMac4.getText().toString().trim().length() == 0) {
                    teksMac3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCurrentFocus() can return null when no view holds focus; the exception is
                // swallowed so the rebuild below still runs.
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                } catch (Exception e) {
                }
                // Both tables are emptied first so that each click leaves just one question row
                // and one options row per key instead of piling up duplicates.
                Datatext.deleteAll(Datatext.class);
                DataPilihan.deleteAll(DataPilihan.class);

                // shuffled question order, one entry per question
                final List<Integer> shuffledNumbers = new ArrayList<>();

                // Fills the list with 1 to numbers.length and shuffles it into a permutation, e.g.
                // [3, 1, 5, 2, 4], so the question at index 0 gets 3; each value is used exactly
                // once.
                for (int i = 1; i <= numbers.length; i++) {
                    shuffledNumbers.add(i);
                }

                Collections.shuffle(shuffledNumbers);

                // Each row is saved in its own try, so a failing index is logged and the loop goes
                // on; a failure after data.save() leaves a question row with no options row.
                for (int i = 0; i < numbers.length; i++) {
                    try {
                        // Stores the key, the shuffled value at the same index and the question
                        // text; the "" + prefix turns each value into a String.
                        Datatext data = new Datatext("" + numbers[i], "" + shuffledNumbers.get(i), "" + arraySoal[i], "");
                        data.save();
                        // The options row is linked to its question row only by sharing the key
                        // numbers[i].
                        DataPilihan dataPilihan = new DataPilihan("" + numbers[i],
                                "" + pilihanA[i],
                                "" + pilihanB[i],
                                "" + pilihanC[i],
                                "" + pilihanD[i],
                                "" + pilihanE[i]);
                        dataPilihan.save();
                        Log.e("Inputan", numbers[i] + arraySoal[i]);
                    } catch (Exception e) {
                        Log.e("Error Input", "" + e);
                    }
                }

                // Reads every stored question row back for logging only; nothing here changes what
                // was saved.
                for (Datatext datar : Datatext.listAll(Datatext.class)) {
                    Log.e("RESULTS", datar.getIddata() + " , " + datar.getTextLatex()+" , "+datar.getNosoal());
                }

                // The intent carries no extras, and finish() removes this screen so going back
                // does not return to it.
                Intent intent = new Intent(VerificationActivity.this, ListMainActivity.class);
                startActivity(intent);
                finish();

            }
        });


    }

}
