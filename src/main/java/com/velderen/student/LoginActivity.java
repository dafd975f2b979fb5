/*
 * Runs the student login screen. The login button stays disabled until a Firebase instance-ID
 * token arrives in keyGCM, after which storage and camera permissions are requested if any is
 * missing. The saved username and school name come from the "Session" preferences, and a password
 * may come from the launching intent. Tapping the school row hands the typed values to
 * PilihSekolahActivity and closes this screen. Login posts the credentials, the token and a fresh
 * random device id to the school's loginsiswa endpoint, then either saves the student fields and
 * opens WebActivity or forwards them to ChangePasswordActivity. checkSession runs last and skips
 * the form when a student id is already saved.
 */
package com.velderen.student;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsImageView;
import com.mobisys.android.autocompleteview.AutoCompleteView;

import java.security.SecureRandom;

public class LoginActivity extends AppCompatActivity {
    private Button btnLogin;
    private EditText username, password;
    private TextView idSekolahText;
    private ImageView logo;
    /**
     * The "Session" preferences file: read for prefilling in onCreate, written on a successful
     * login, and tested by checkSession for a stored idSiswa.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Read once from the "idSekolah" preference in onCreate and used as a path segment of the
     * login URL; with no saved school it is empty, so the URL becomes Path.URL followed directly
     * by "/loginsiswa".
     */
    private String sekolahID;
    private LinearLayout layoutSekolah;
    private RelativeLayout ShowPass;
    private AutoCompleteView sekolah;
    private IconicsImageView icon;
    private ProgressDialog progressDialog;
    /**
     * Password visibility flag, 0 for masked and 1 for shown, changed only by the ShowPass
     * listener; the login callback declares its own local status, which hides this field inside
     * that callback.
     */
    private int status = 0;
    /**
     * Stays empty until the token callback sets it, and is sent as the gcm body parameter on every
     * login.
     */
    private String keyGCM = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        btnLogin   = findViewById(R.id.btnLogin);
        username   = findViewById(R.id.username);
        password   = findViewById(R.id.password);
        idSekolahText = findViewById(R.id.idSekolahText);
        ShowPass   = findViewById(R.id.showPass);
        icon       = findViewById(R.id.iconicsImageView);
        layoutSekolah       = findViewById(R.id.layoutSekolah);
        sharedPreferences = getSharedPreferences("Session", Context.MODE_PRIVATE);
        Log.e("namaPackage", "" + getApplicationContext().getPackageName());
        // The dialog is made non-cancelable further down, so the user cannot back out while a
        // login is in flight; each branch of the login callback dismisses it.
        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setMessage("Please Wait...");
        // Disabled so that no login can be sent before the token task finishes; the completion
        // callback turns it back on.
        btnLogin.setEnabled(false);
        btnLogin.setText("Harap Tunggu...");
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // Re-enabled in both outcomes; when the task fails, keyGCM stays empty, so
                        // a later login sends an empty gcm value.
                        btnLogin.setEnabled(true);
                        btnLogin.setText("LOGIN");
                        if (!task.isSuccessful()) {
                            Toast.makeText(LoginActivity.this, "Oops Something Wrong", Toast.LENGTH_LONG).show();
                            return;
                        }

                        keyGCM = task.getResult().getToken();
                        // If any one of the three permissions is not granted, all three are
                        // requested together with request code 1; this happens only after a
                        // successful token fetch.
                        int readPermission = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                        int writePermission = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        int cameraPermission = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.CAMERA);
                        if (readPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED || cameraPermission != PackageManager.PERMISSION_GRANTED) {
                            String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                            ActivityCompat.requestPermissions(LoginActivity.this, PERMISSIONS, 1);
                        }
                        Log.e("GCM", keyGCM);
                    }
                });

        // The username comes from the preferences, while the password comes only from the
        // "password" intent extra; a null extra is caught by the null test before equalsIgnoreCase
        // runs.
        final String Nama            = sharedPreferences.getString("username","");
        final String Password        = getIntent().getStringExtra("password");
        sekolahID          = sharedPreferences.getString("idSekolah","");
        final String namaSekolah          = sharedPreferences.getString("namaSekolah","");
        if(!Nama.equalsIgnoreCase("")){
            username.setText(Nama);
        }
        if(Password != null && !Password.equalsIgnoreCase("")){
            password.setText(Password);
        }
        // The school name is shown only when a school id is saved; otherwise the text stays empty,
        // and the login validation below rejects it.
        if(!sekolahID.equalsIgnoreCase("")){
            idSekolahText.setText(namaSekolah);
        }

        // Both the row and its text open the school picker with whatever username and password are
        // currently typed, then finish this activity so it is not left under the picker.
        layoutSekolah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String user = username.getText().toString();
                String pass = password.getText().toString();
                Intent intent = new Intent(LoginActivity.this, PilihSekolahActivity.class);
                intent.putExtra("username",user);
                intent.putExtra("password",pass);
                startActivity(intent);
                finish();
            }
        });
        idSekolahText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String user = username.getText().toString();
                String pass = password.getText().toString();
                Intent intent = new Intent(LoginActivity.this, PilihSekolahActivity.class);
                intent.putExtra("username",user);
                intent.putExtra("password",pass);
                startActivity(intent);
                finish();
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in the order username, password, school, and the first empty
                // field shows its toast and stops. The school check reads the displayed name
                // rather than sekolahID. These dismiss calls run before loadJson has shown the
                // dialog.
                if(username.getText().toString().isEmpty()){
                    progressDialog.dismiss();
                    Toast.makeText(LoginActivity.this,"Username tidak boleh kosong",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(password.getText().toString().isEmpty()){
                    progressDialog.dismiss();
                    Toast.makeText(LoginActivity.this,"Password tidak boleh kosong",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(idSekolahText.getText().toString().isEmpty()){
                    progressDialog.dismiss();
                    Toast.makeText(LoginActivity.this,"Sekolah tidak boleh kosong",Toast.LENGTH_SHORT).show();
                    return;
                }

                String user = username.getText().toString();
                String pass = password.getText().toString();

                // Each tap generates a new six-character device id, so repeated attempts send
                // different iddevice values.
                loadJson(user, pass, keyGCM, randomString(6));
                Log.e("GCM", keyGCM);
            }
        });
        progressDialog.setCancelable(false);
        ShowPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From status 0, a null transformation reveals the text, the eye-slash icon is
                // shown and status becomes 1; a second tap masks the text again, shows the eye
                // icon and resets status to 0.
                if(status == 0){
                    password.setTransformationMethod(null);
                    icon.setIcon(new IconicsDrawable(getApplicationContext())
                            .icon(FontAwesome.Icon.faw_eye_slash2));
                    status ++;
                }else{
                    password.setTransformationMethod(new PasswordTransformationMethod());
                    icon.setIcon(new IconicsDrawable(getApplicationContext())
                            .icon(FontAwesome.Icon.faw_eye));
                    status = 0;
                }
            }
        });

        // Called last, so all listeners are registered and the token request has already started
        // before the activity may hand off to WebActivity.
        checkSession();
    }

    /**
     * Each of len characters is drawn independently with SecureRandom from the 62 characters in
     * AB; len 6 gives 62^6 = 56,800,235,584 possible values, and len 0 returns an empty string.
     */
    private String randomString(int len){
        SecureRandom rnd = new SecureRandom();
        String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder( len );
        for( int i = 0; i < len; i++ )
            sb.append( AB.charAt( rnd.nextInt(AB.length()) ) );
        return sb.toString();
    }

    /**
     * Shows the progress dialog, then asynchronously posts five form parameters, with tipedevice
     * fixed at "1", to the URL built from sekolahID with a 6000 ms timeout; the callback parses
     * the reply.
     */
    private void loadJson(final String username, final String password, String gcm, String randomString){
        Log.e("URLLOGIN", Path.URL + sekolahID + "/loginsiswa");
        progressDialog.show();
        Ion
                .with(this)
                .load(Path.URL + sekolahID + "/loginsiswa")
                .setTimeout(6000)
                .setBodyParameter("username", username)
                .setBodyParameter("password", password)
                .setBodyParameter("gcm", gcm)
                .setBodyParameter("tipedevice", "1")
                .setBodyParameter("iddevice", randomString)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // Every failure lands in the catch below with a failure toast: a network
                        // error leaves result null so the first dereference throws, and a missing
                        // field or wrong type also throws.
                        try {
                            Log.e("RESULT", "" + result);
                            // The expected reply is a responseData object holding a results array,
                            // and only the first element is read; an empty array just dismisses
                            // the dialog without any message.
                            JsonArray message = result.getAsJsonObject("responseData").getAsJsonArray("results");
                            if(message.size() > 0) {
                                String msg = message.get(0).getAsJsonObject().get("textmessage").getAsString();
                                int status = message.get(0).getAsJsonObject().get("status").getAsInt();
                                // A status of 1 means success; any other value shows the server's
                                // textmessage and keeps the user on this screen.
                                if (status == 1) {
                                    String idSiswa = message.get(0).getAsJsonObject().get("idsiswa").getAsString();
                                    String nama = message.get(0).getAsJsonObject().get("usernamasiswa").getAsString();
                                    String kelas = message.get(0).getAsJsonObject().get("userkelassiswa").getAsString();
                                    String jurusan = message.get(0).getAsJsonObject().get("userjurusansiswa").getAsString();
                                    String nisn = message.get(0).getAsJsonObject().get("nisn").getAsString();
                                    int statusPassword = message.get(0).getAsJsonObject().get("statusgantipassword").getAsInt();
                                    progressDialog.dismiss();
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                                    // When statusgantipassword is 1, the student fields are saved
                                    // and WebActivity opens; commit writes synchronously, so the
                                    // stored idSiswa is in place for checkSession on the next
                                    // launch.
                                    if(statusPassword == 1) {
                                        editor = sharedPreferences.edit();
                                        editor.putString("sekolahID", sekolahID);
                                        editor.putString("idSiswa", idSiswa);
                                        editor.putString("nama", nama);
                                        editor.putString("kelas", kelas);
                                        editor.putString("jurusan", jurusan);
                                        editor.putString("nisn", nisn);
                                        editor.commit();

                                        Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                    }else{
                                        // For any other statusgantipassword value nothing is
                                        // saved, so checkSession will not skip the login later;
                                        // the old password, username and all student fields travel
                                        // as extras instead.
                                        Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                                        intent.putExtra("passwordLama",""+password);
                                        intent.putExtra("username",""+username);
                                        intent.putExtra("sekolahID",""+sekolahID);
                                        intent.putExtra("idSiswa",""+idSiswa);
                                        intent.putExtra("nama",""+nama);
                                        intent.putExtra("kelas",""+kelas);
                                        intent.putExtra("jurusan",""+jurusan);
                                        intent.putExtra("nisn",""+nisn);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                    }
                                }else{
                                    progressDialog.dismiss();
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e1) {
                            progressDialog.dismiss();
                            Log.e("Exception Login", "Exception : ", e1);
                            Toast.makeText(LoginActivity.this,"Maaf Login Gagal Dilakukan !",Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Fetches a JSON reply, takes the url from the first results entry and loads it into logo,
     * with ic_launcher as both the placeholder and the error image. The inner try logs
     * image-loading errors separately from parse errors.
     */
    private void setLayout(){
        try {
            Ion
                    .with(this)
                    .load("https://api.school-portal.example/new_api/cek_mac.php")
                    .setTimeout(6000)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            try {
                                JsonObject jsonObject = result.getAsJsonObject("responseData").get("results").getAsJsonArray().get(0).getAsJsonObject();
                                String status = jsonObject.get("status").getAsString();
                                String url_gambar_login = jsonObject.get("url").getAsString();
                                Log.e("URL", ""+url_gambar_login);
                                try {
                                    Ion.with(logo)
                                            .placeholder(R.drawable.ic_launcher)
                                            .error(R.drawable.ic_launcher)
                                            .load(url_gambar_login);
                                }catch (Exception ex){
                                    Log.e("ErrorImage", ""+ex);
                                }
                            } catch (Exception e1) {
                                Log.e("errorGET", "Something is wrong"+e1);
                            }
                        }
                    });

        }catch (Exception e){
            Log.e("Something Wrong", ""+e);
        }
    }

    /**
     * A non-empty idSiswa in "Session" counts as logged in: the user goes straight to WebActivity
     * with CLEAR_TOP, and this screen finishes.
     */
    private void checkSession(){
        if (!sharedPreferences.getString("idSiswa","").isEmpty()) {
            Intent intent = new Intent(getApplicationContext(), WebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
}
