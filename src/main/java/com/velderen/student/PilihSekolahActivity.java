/*
 * Lets the user search schools by name, pick one, and hands control back to LoginActivity with the
 * choice saved. Username and password arrive as intent extras. Each search, started by Enter or
 * either button, first checks for an active network, then requests the school list with the
 * URL-encoded keyword and fills parallel lists of ids and names that a row click reads by
 * position. Picking a school stores its id, name and the username in the "Session" preferences,
 * while back stores only the username. Both paths restart LoginActivity in a fresh task and pass
 * the password along.
 */
package com.velderen.student;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class PilihSekolahActivity extends AppCompatActivity {

    private EditText search;
    private Button btnClear;
    private Button btnClose;
    private ListView listView;
    private LinearLayout notFound;
    private TextView textSearch;
    private ModelPilihSekolah modelPilihSekolah;
    private AdapterSekolah adapterSekolah;
    private ProgressDialog progressDialog;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * sekolahlist, listID and listNama are filled together, so index i in each refers to the same
     * result row.
     */
    private ArrayList<ModelPilihSekolah> sekolahlist = new ArrayList<>();
    /**
     * The pending request, kept so a new search can cancel the previous one.
     */
    private Future<JsonObject> json;
    private ArrayList<String> listID = new ArrayList<>();
    private ArrayList<String> listNama = new ArrayList<>();
    private String username;
    private String password;
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilih_sekolah);

        search = findViewById(R.id.search);
        btnClear = findViewById(R.id.btnClear);
        btnClose = findViewById(R.id.btnClose);
        listView = findViewById(R.id.listView);
        notFound = findViewById(R.id.notFound);
        textSearch = findViewById(R.id.textSearch);

        // Either may be null when the extras are absent; they are saved and forwarded as they are.
        username = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("password");

        sharedPreferences = getSharedPreferences("Session", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        // Not cancelable, so the user cannot dismiss it; it closes only through the callback and
        // catch paths in loadData.
        progressDialog.setCancelable(false);

        search.setFocusableInTouchMode(true);
        search.requestFocus();

        search.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Searches only on the key-down of Enter, so one press starts one request; every
                // other event returns false and is handled normally.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (checkConnection()) {
                        // Uri.encode escapes the text for the query, so "SMA 1" becomes "SMA%201";
                        // the raw text is passed separately for the not-found message.
                        String keywdEncode = Uri.encode(search.getText().toString());
                        loadData(keywdEncode, search.getText().toString());
                    } else {
                        notification("Maaf, Anda Saat Ini Sedang Offline. Silahkan Cek Kembali Internet Anda !.");
                    }
                    return true;
                }
                return false;
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After clearing, the search runs with an empty namasekolah parameter.
                search.setText("");
                if (checkConnection()) {
                    String keywdEncode = Uri.encode(search.getText().toString());
                    loadData(keywdEncode, search.getText().toString());
                } else {
                    notification("Maaf, Anda Saat Ini Sedang Offline. Silahkan Cek Kembali Internet Anda !.");
                }
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reruns the search with the current text, the same as pressing Enter.
                if (checkConnection()) {
                    String keywdEncode = Uri.encode(search.getText().toString());
                    loadData(keywdEncode, search.getText().toString());
                } else {
                    notification("Maaf, Anda Saat Ini Sedang Offline. Silahkan Cek Kembali Internet Anda !.");
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position indexes listID and listNama, which share the adapter's order because
                // loadData fills all three lists in one loop.
                editor = sharedPreferences.edit();
                editor.putString("idSekolah", listID.get(position));
                editor.putString("namaSekolah", listNama.get(position));
                editor.putString("username", username);
                // commit writes synchronously, so the values are stored before LoginActivity
                // starts and reads them.
                editor.commit();

                Intent intent = new Intent(PilihSekolahActivity.this, LoginActivity.class);
                intent.putExtra("password", password);
                // NEW_TASK with CLEAR_TASK starts LoginActivity in an emptied task, so back from
                // login does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, but the code below still runs: it saves the username, leaves
        // any stored school untouched and restarts LoginActivity.
        super.onBackPressed();

        editor = sharedPreferences.edit();
        editor.putString("username", username);
        editor.commit();

        Intent intent = new Intent(PilihSekolahActivity.this, LoginActivity.class);
        intent.putExtra("password", password);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the blocking dialog, requests Path.URL + "sekolahdata/?namasekolah=" plus the encoded
     * keyword with a 6000 ms timeout, and rebuilds the lists and adapter in the callback, or shows
     * the not-found panel when there are no results.
     */
    private void loadData(final String keywdEncode, final String keywords) {
        progressDialog.show();
        Log.e("URL", "http://dashboard-portal.example/api/listmasjid/?keywords=" + keywdEncode);

        if (json != null) {
            // Stops the earlier request so that only the latest search fills the lists.
            json.cancel();
        }

        try {
            json = Ion.with(PilihSekolahActivity.this)
                    .load(Path.URL + "sekolahdata/?namasekolah=" + keywdEncode)
                    .setTimeout(6000)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception error, JsonObject response) {
                            try {
                                // All three lists are cleared together to keep them aligned by
                                // index.
                                sekolahlist.clear();
                                listID.clear();
                                listNama.clear();
                                // Expects {"responseData":{"results":[{"id":...,"nama":...}]}}; if
                                // response is null or has another shape, the exception is caught
                                // below, which only dismisses the dialog and logs.
                                JsonObject responseJson = response.getAsJsonObject("responseData");
                                JsonArray arr = responseJson.getAsJsonArray("results");

                                if(arr.size() > 0){
                                    notFound.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < arr.size(); i++) {
                                        // The id is read as a string, so a numeric id such as 7 is
                                        // stored as "7".
                                        String id = arr.get(i).getAsJsonObject().get("id").getAsString();
                                        String namaSekolah = arr.get(i).getAsJsonObject().get("nama").getAsString();
                                        Log.e("namaMasjid","" + namaSekolah);

                                        modelPilihSekolah = new ModelPilihSekolah();
                                        modelPilihSekolah.setNama("" + namaSekolah);
                                        sekolahlist.add(modelPilihSekolah);
                                        listID.add(id);
                                        listNama.add(namaSekolah);

                                    }
                                    progressDialog.dismiss();
                                    // Each successful search builds a new adapter over
                                    // sekolahlist.
                                    adapterSekolah = new AdapterSekolah(PilihSekolahActivity.this, sekolahlist);
                                    listView.setAdapter(adapterSekolah);
                                    adapterSekolah.notifyDataSetChanged();
                                } else{
                                    progressDialog.dismiss();
                                    notFound.setVisibility(View.VISIBLE);
                                    // An empty keyword gives "Sekolah Tidak Ditemukan"; the
                                    // keyword abc gives "Sekolah \"abc\" Tidak Ditemukan".
                                    if(keywords.equalsIgnoreCase("")){
                                        textSearch.setText("Sekolah " + keywords + "Tidak Ditemukan");
                                    } else{
                                        textSearch.setText("Sekolah \"" + keywords + "\" Tidak Ditemukan");
                                    }
                                    listView.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                progressDialog.dismiss();
                                Log.e("Exception Data Masjid", "Exception : ", e);
                            }
                        }
                    });

        } catch (Exception e) {
            // Catches only exceptions thrown while building or starting the request; failures
            // inside the callback are handled by the inner catch.
            progressDialog.dismiss();
            Log.e("IONEXCEPTION", "" + e);
        }

    }

    /**
     * Shows a modal alert with the given text and a single "Tutup" button; since it is not
     * cancelable, that button is the only way to close it.
     */
    private void notification(String s) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;

                    case DialogInterface.BUTTON_NEUTRAL:
                        dialog.dismiss();
                        break;
                }
            }
        };

        AlertDialog.Builder builderRedirect = new AlertDialog.Builder(this);
        builderRedirect.setTitle("Pemberitahuan ! ");
        builderRedirect.setCancelable(false);
        builderRedirect.setIcon(R.drawable.ic_warning_black_24dp);
        builderRedirect.setMessage(s)
                .setNeutralButton("Tutup", dialogClickListener).show();


    }

    /**
     * Returns true whenever the system reports an active network, without checking that it is
     * connected or reaches the server.
     */
    private boolean checkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null;
    }
}
