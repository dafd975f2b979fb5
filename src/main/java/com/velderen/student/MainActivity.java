/*
 * Switches one screen between a question view and an index view. The see-question button hides the
 * background and question layouts and shows the index layout, and the back button reverses all
 * three. Three fixed ten-entry arrays hold sample index data, and the grid, adapter and model
 * fields are declared for that index.
 */
package com.velderen.student;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    /**
     * These are parallel arrays, so position i gives a number, a status and an answer. For
     * example, position 0 is "1" with status "1" and answer "A", while position 1 is "2" with
     * status "0" and a blank answer.
     */
    String[] numbers = new String[]{"1", "2", "3", "4","5", "6", "7", "8","9", "10"};
    String[] statusSoal = new String[]{"1", "0", "1", "1","1", "1", "0", "1","1", "1"};
    String[] isi = new String[]{"A", " ", "A", "D","C", "A", " ", "C","B", "D"};
    private ArrayList<Datatext> gridArray = new ArrayList<Datatext>();
    private GridView gridView;
    private AdapterIndex adapterIndex;
    private ModelIndex modelIndex;
    private LinearLayout backgroundLayout, indexLayout, soalLayout;
    private Button btnLiatSoal, btnKembali;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        gridArray.clear();

        backgroundLayout = findViewById(R.id.backgroundLayout);
        indexLayout      = findViewById(R.id.indexLayout);
        soalLayout       = findViewById(R.id.layoutSoal);
        btnLiatSoal      = findViewById(R.id.btnliatSoal);
        btnKembali       = findViewById(R.id.btnKembali);

        btnLiatSoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only visibility changes, and all three layouts stay inflated, so switching back
                // and forth keeps their content.
                backgroundLayout.setVisibility(View.GONE);
                soalLayout.setVisibility(View.GONE);
                indexLayout.setVisibility(View.VISIBLE);
            }
        });

        btnKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundLayout.setVisibility(View.VISIBLE);
                soalLayout.setVisibility(View.VISIBLE);
                indexLayout.setVisibility(View.GONE);
            }
        });
    }
}
