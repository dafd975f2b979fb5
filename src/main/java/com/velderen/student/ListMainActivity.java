/*
 * Runs a multiple-choice exam screen over questions stored in two Sugar ORM tables. Datatext rows
 * hold the question text and the chosen letter, keyed by nosoal, and DataPilihan rows hold the
 * five option texts, linked through idsoal = iddata. onCreate binds the views, shows question 1
 * through setQnA and fills a grid index from every Datatext row; Next, Prev and grid taps then
 * move the shared 1-based indexSoal and call setQnA again. Each answer tap writes its letter back
 * to the current row and rebuilds the grid adapter, and confirming the finish dialog opens
 * UploadActivity. Merlin is bound in onResume and unbound in onPause, and while bound a network
 * connection hides the exam behind a warning dialog.
 */
package com.velderen.student;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daquexian.flexiblerichtextview.FlexibleRichTextView;
import com.novoda.merlin.Connectable;
import com.novoda.merlin.Disconnectable;
import com.novoda.merlin.Merlin;
import com.novoda.merlin.MerlinsBeard;
import com.orm.util.NamingHelper;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import java.util.ArrayList;
import java.util.List;

public class ListMainActivity extends AppCompatActivity {
    private RadioButton btnA, btnB,btnC,btnD, btnE;
    private Button btnSelesai;
    private LinearLayout boxA,boxB,boxC,boxD,boxE;
    /**
     * 1-based number of the question on screen; it is turned into a string and matched against the
     * nosoal column, so it must line up with how questions are numbered there.
     */
    private int indexSoal;
    private RelativeLayout baseLayout;
    private Merlin merlin;
    private MerlinsBeard merlinsBeard;
    /**
     * Count of Datatext rows, used as the last question number; it is refreshed on every setQnA
     * call so it follows the table's current size.
     */
    private int totalSoal;
    private GridView gridView;
    private AdapterIndex adapterIndex;
    private Datatext datatext;
    private List<Datatext> datatexts;
    private Button btnNext,btnPrev,btnLiatSoal,btnKembali;
    private TextView textA,textB,textC,textD,textE,textIndexSoal;
    private LinearLayout indexLayout,soalLayout,backgroundLayout;

    private ModelIndex modelIndex ;
    private ModelText modelText;
    private FlexibleRichTextView textLatex;
    private TextView textSoal;
    String numbers[] = {"1","2","3","4","5","6","7","8","9","10"};
    String statusSoal[] = {"1","0","1","1","1","1","0","1","1","1"};
    String isi[] = {"A"," ","A","D","C","A"," ","C","B","D"};

    /**
     * Cleared in onCreate; the grid itself is filled from database queries instead of this list.
     */
    private ArrayList<ModelText> gridArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below relies on this layout having been set first; each view lookup
        // returns null if it runs earlier.
        setContentView(R.layout.activity_list_main);
        indexSoal = 1;
        gridArray.clear();
        gridView = findViewById(R.id.grid_view);
        backgroundLayout = findViewById(R.id.backgroundLayout);
        indexLayout = findViewById(R.id.indexLayout);
        soalLayout = findViewById(R.id.layoutSoal);
        btnLiatSoal = findViewById(R.id.btnliatSoal);
        btnKembali = findViewById(R.id.btnKembali);
        textA = findViewById(R.id.textA);
        textB = findViewById(R.id.textB);
        textC = findViewById(R.id.textC);
        textD = findViewById(R.id.textD);
        textE = findViewById(R.id.textE);
        btnA = findViewById(R.id.btnA);
        btnB = findViewById(R.id.btnB);
        btnC = findViewById(R.id.btnC);
        btnD = findViewById(R.id.btnD);
        btnE = findViewById(R.id.btnE);
        btnSelesai = findViewById(R.id.btnSelesai);
        textLatex = findViewById(R.id.textLatex);
        btnNext = findViewById(R.id.btnNext);
        btnPrev = findViewById(R.id.btnPrev);
        textIndexSoal = findViewById(R.id.textIndexSoal);
        textSoal = findViewById(R.id.textSoal);
        boxA = findViewById(R.id.boxA);
        boxB = findViewById(R.id.boxB);
        boxC = findViewById(R.id.boxC);
        boxD = findViewById(R.id.boxD);
        boxE = findViewById(R.id.boxE);
        baseLayout = findViewById(R.id.baseLayout);


        // Both callback kinds are enabled here so that the registerConnectable and
        // registerDisconnectable calls at the end of onCreate are accepted; Merlin only delivers
        // events between bind in onResume and unbind in onPause.
        merlin = new Merlin.Builder().withConnectableCallbacks().withDisconnectableCallbacks().build(this);
        merlinsBeard = MerlinsBeard.from(this);

        // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX; passing
        // it as sp would scale it a second time on dense screens.
        btnNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize));
        btnPrev.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize));
        btnLiatSoal.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize));
        // HTML snippet with an inline data-URI image, handed to Html.fromHtml below with a
        // URLImageParser built on textA as the image getter.
        String teks =  "<p>Text before image</p>\r\n" +
                "<p><img style='max-width: 100%;' src='data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAXMAAACICAMAAAAiRvvOAAAAxlBMVEX///8A/wD7+/v4+Pjf39/09PTr6+vm5ua+vr7Q0NClpaXY2Njx8fG2trYAAAC1tbVoaGjz//Og/6Bp/2mS/5KG/4bf/9+r/6t2/3br/+vi4uLa/9p6enr4//i+/75b/1ui/6KDg4PK/8qOjo7IyMgPDw/V/9Xi/+I6/zqY/5ibm5vo/+i5/7mA/4DF/8WLi4tI/0hfX1+y/7LP/89UVFRe/15C/0IsLCyL/4tx/3Ek/yQ/Pz82NjYdHR1T/1NWVlYkJCQ9PT3X/2l9AAAQc0lEQVR4nO2dCXuqOhCGE5VFoeC+rxUVrdat7ta2//9P3UlwAQQBj2K95Xue26uUJXkzmcwkoQehQI9RCBQOdGcBZB1xOMAwYqB7imEYgv2EnBFZlgt0T7EscAfqGnNCnCtGhED3VCTCsQCdWjpB/oAh5A+Ki3AEOiLMRfbRpfkbEqIUOnwKMSL36NL8DUUVociKxNDDDFt8dGn+hhSeGPqeeeTRpfkbUmRF2DMXuQczF/nHPt8v8TJxLozGXHhkScSmVH7k8/0THwPn8guYh3vx+F9h/vJLmHM8YgPmOinM4VO4WYbESRzGjr+7nQ/mbsOcEcWw12tEUQw5n3VUSKH/i8iNHklpoh5zSTfMlc2R+ViWGgh9S83jL+Mxy2uu0I2YCx+S7PUa5VvyEj9odR6WGfTxAR+iP4zDBUa5YC5IR7thONTcorisj+Q/PNfQRjdijnjJez493Hg4udwgPxtj+NH8IWzkDy+9xAVz8VvRf+U/h03D77nPGw0DVzG3MM9yy/ttxvpHc5cJ8p/kpyCB3YlSjx6KD708zJl588PwlfuMXz7hal3DvNE4P7YxF9BZIUk/LMnxS5Mg4RY9t7xQFHm8vyziye4cmUekqOE72+qZzmCl24yjVzAvm/CKsUYz1vI+wkQkhm2OjxXlFxeg96iZo0UcuJ0K4sXuHJmXTZ6usTm7fWPh4YH28s6892P8Hl0AtoXk3dfJC2748iUdh8KYfY3EljZ+SQYPa7bMi3JiXpSMVtOQZckcigmSgm4gz/F51BRsaB1us/C+DBAfN0g1TtHApml3ak/Sbi9RF34gHfrwYOhOzIeSrpux40aZEGZM7mUxdv9Ae0Ukj454Yxq5tC659T68hDdSiJjXqVqCZONdmO2+rnEIEJlTnhKT3E/KOjFv6WsQlSAoCo+luMmSGldEZ2bFhp+SFO95CJMVUzW1IIL5NI835ypKraMkRLwauSai79I/Nn1OOXQG7kP6HL8cj3OSbc84kwPzqOFW4Ujo+FMv3nsWciayUBiJCB78wvjL+F2hLi7qwtGFIjohUv4iMrVhTLIuSfnoz+AmOicbWriP8B2Y91y5atarV7iFWNNIg2SKo2znFS5oSIwdlb91hzjpxfLUxdZmYqFs00gWcmA+duempI237PcWks1Fk0nAovx8eJ5tQR+kxzDfhs56loZQFVt25tx0H0g4MJcWrmBurjCuf1XZbHECGH60BxlazEPcRsR+k0GrbAwEGlsru1UkiySMinfv0C8zZ6QvVzMJZS/h6Y30eRYsDaXvHnqRfrwOLtHtOCYPTUNvzDLMj5kd2lEeoq7LzN3eaGjj/e6okEU0zxLTZD27uXAYcRGzVfOW2bV9RVmX5omcmCsu05Se5Byg3Vic5GleybMES4uO23rtsPsx7TJz3iXz2MmZ8eXGQeVbzfJaSbhz1ypatunYfmJB2t6GedN2yDBKlo7ONdqLHXWTKQEbKXdmLn5amZtkv7YhuY4jLjPveWduIUa+rWi178782yoqvMjcbTLuB3N2HL+ltEnrgPmJuVg86Z57Tu/P3Gqu7Hcy70knubv4Ot3fn1uV3gfmbmPFmP+xYuQG82qX72+VV47tk79bxS1R1/H5zXZcuBV7115Eqq5rU+6QG16Mz91O9Fxmzl0cG09qXL0kyvGKTW/lFeViYnfnXV8venrHZcOmqXdFeSV8OGV8mzw0LLmbpbt+voXp2fmIqHR5mXXjOte+Sj39tGWI208NGOdbiuUI39pH5YJ7G3CaV/x0NSu8vX6hSLFNJbaXJ+qGrbu+/hS3dBWGAY7Z8KcNNrL7Ic2BedzdnjKX3cFK2nqBhTiHCWnlvnOZ1mbL6efPZUnX04Y3mz+PuXLU/7LrbWw3YvCty30n5GBYYb4Zc951IcaaUdGClmDTogtddGLYvBSXXM9nOjCPnEUHPTqER7b6xpCdW4YbNoaNprFpBDIPZkuuuYEW/zbWvNjsxbeHZzU2lxy6vGHBPzgVq/fBQY0ssp/hwrrnNo+TXEqDpCAH0KHWl+X5VnJa91+Ytj/GeG1iOaZ3w85rgZFPhTSNIaLkP9lLAe+mF1PYjcGrKp8cYhaHC+xMkeqFDES8UwgfI1ZbtGp2u+A3evyF+CLx4rHegocMxYl5z+TQRUjQyCSnfiUr1HJ0LXQDRNQASfPXtl0yLH1FSdNG9FeQ1i4ejSBuH8gy324SBpHmslY7BQyu2lCs0zY2We/8mu6XoB2Zs+ft9zUmj9aVM+q4W+2Fko0Z+Dbovr+xXUAoUK9mWCEbmjbccq2TS+uVj4oLhJmbidUYDX3k84Ej3LKdWDh18PJWd4GXjamO+xWH27MjEGkoehdo3tJ4Lm2gNGykFL9JKBj+OY4X3LCpSfuq1a2nY8cszMEj3zp6Hv40ax/jSKTnJnj/oj7Y4lzz3lOdwsce9K3r3YKXdwYcmYst8/jIQzf60p1adDTzMF1zCRnG4yjt17rVHhPz+J7HyZ8L5yM137LxTOcL1Fai4YDFJEL50ngo74NbTp/Mjb1s8HHef362R5WTioregZcdvXmYOqiYwW9q4XXcdv8MJWGIB638rhK3tucWZe6UqNEQt3zWlLHLw+GPZuiKztSiLS97TZyZh8wvr4Ql+UtXm+jWMQeldh4pQ7IKZiloxYuSqvJxCMksTZWlVkSjDyQU91cQ5oqxkWxysTgJSHpOocQPODv5RRLCxho6uCVBGy5736dR88PTFJ+L94k4cyOO9b1K3LjIvz5+2GgPfF4sRnJWWif2M87IcuyTG1pGfAqZSt3v6t5fEd58sWwv7ir1iCw28bFj9MZLX2U+LH3EvWW0Pdq5dNslm95SQjfvzUVMW5oMY+GXm6WD4hYQhn9oWx32gfASfI20ttZN1hySnQOaTe+Zo+JY2rqdNBd53sUUkPACJwm81x0x9I2qU+7Nu0+HqFy9H2p8qYkzhHx/8u8yRA7JApXXPwfi/T1odvFH/hTCZb1cP5XqkXk4rmx9X4b7lRpfv0zlkbkg+b8K9xvFKv+wYuKRuehmZPoDUv5li9pv+bsWf0kBc/8VMPdff5N5ImsvNXHvpz8380rCVpXcKm8rFV9Q94pneir172deTduqO7/E7lpdLk5ibXVN2kuN/GP+nrPV5KLdXataPWmnbvvqalgzd+gbRvnGvH01u90yY6fB6x1L7KQ8xv2rLvTPzpcpe82qBVu9Ve5Zqn/RCK+vuu73+/Pfq3eMq9dcFzD/B+3w/JrLAub/IDD09ysue1rmJXx97HEzjfAOfs523q56WuYZjAuPLgOqUkPH+P+WE9kogX+Doa/xCBX+DHOwrtnjHl5YoQSJYcHQ28u/w3yCU497eA1yNbWbLoGhr2veMv9nZl7HePqwhycMmbLHbPh5mYNzKT3u4RU0HWQOUy8er31q5nuH/rCxNPFWSKXw3Gv89MTM6/ssMHldBn4rZT2vcTwxc8gCs4hOrnqaSX28npK5xvhtTRISMpo90K9fo2dk3sU4STr0CC+fEflTMofRE6+7BTSAiAH/inTUm56SeSdFqb9CXvLIIP1aPSVzhEqpQz7ydFb+tMwhRKPUH5j+X6+nZQ5xS/75hk+qJ2YOCfivXZ6+qKdm/qQKmPuvgLn/Cpj7r4C5/wqY+6+Auf8KmPuvgLn/Cpj7r4C5/wqY+6+Auf8KmPuvgLn/+gPM2xfWiCvn295KA8PX2sR8wnL5jwX6A8xLF3aJv523R9e4WyV1xjztcTvLmR7OPH1WJ5fq7idbUlN0ees9YV6vw5NUtY3QJPeuEuN+VedqorTGag5VVTUJ+GeVtVpC3fVafUssVXU/fUaYz95QRVVX5OtM7Q/SKEt2HMw6KJFU1f3O3Hq/r9J9CCl1DiUb5NZ1lJqrVku1D2feuXan58FCSwl0eYMJMJ+kyIpeu45LKLlOtVNrVMKT9hIXJnhaGO3ar7iPsnjeTuK3t/xqmsXdKXykV6f6aP6KEuqgPQek6qydwl2t68DN8GA62c/gp9f5dm0E5+/aA1xBM7jxbNee4tx5ge7FvFsatKfEhME71t/eB6gwIG6wngUGUIzXQWZfmP4UpSuTwRR1iEl0wOAGGXpdKd+BjwOtSRIZNJigifb+EDmhksGZXCU9zaN6hzCHE1A3M7Ca2y2pr0CrQzYV5tYoSYwcoyr5OqG+hTytngHmcAR6QneJEmTzhqqxTFXnpb2HUft1uvU5rTFflxCpQ0p7qShNjHyUm5DesMqjGtmvC5UpWCxj3Yv5GiezuRWtHtrhem00r6s1hOZQlOoOveJkHWtjVb6OcCqVxK+JORjWIInUXZ0UFq+7nfmuntfMrYBHdTitjt/RBNfruA5m2+0n8K5LrBCjyvoNpdb1tNWEeokubXRIZwBWSWj6CqYL2bWSdrSfJi8bZsnHNWWOULJ2mJvP09W/AV2TqkLTUH9+YI6Sq8P7LUtiMoNclZ4IzKvalgQLM78fcyhQLr9nTtr8jX4cgaFWa2i10iyT1CmH1jAo1fNoRE4rELNJAFronwViecmSxhyhqUpvSQ605/Ru5Ci5JabtRdhULbYXAaD1nm4WmGc05oB6iRPkaHqVJqB1zCu1wTv5SJTqT8G489qo0yVl7p6Yp6DzzTQ7XyYJ83p/pT20RgtSGYwy5wV6DPMEXq/3dIA5+V19gNprVJ2hFfxK1ZijJFZXmlelzOfaLQul9XpnZI7BkYK7UHdZi6IAoHdcSZCdR6PUgfl7jZSNMgeHXMjrmANSTK7S7BxsQB2gOjR/J1UiPhycPQ0/kzhL2q4z0iqSxh1yeIrB+S8nlLkKlc3kfwVzUt1EabeuHZl3KHM0mxLTSZbabTIukrCknVO1IUrHvKOuS7mRkXmJ9BGUrapW2+gIwTRch2dr8LndAWVeGakznAF/vuv38Wyu5vfMpyiHd2/59UzdG8VsQo+m8Yy8DZrDtR20D/ix2hL4LzGcV9eYZ3Yz4kngbhhO2PXpx9p+JPaP+YrsEjcwJ/68NkO592NorGM+mADoFRmmwH/AxwRps13VxJwceDUxB2BZlIJWWlrEzgl4WKEPdkodT5aYLwCpVOnXUj+LXuGX/Qo5Db2DN6v2K/AfqmhB4BQK/kpGoSodDeHcLOlMcIJ2Lr0ZIv680qcj/JTed1rQPlogvxtzMgJ1cCaTIsZ9Yp7DydGqBn29m8RaOkfGUKhEkvYJQkwdJYkbAOYVdQdjFA1cCN1X8Of1FbRickZencLpPmVOx1ASDc7WySW2ci6+aOl+0+TdYkWCqpNJklgxByDSCRo2on5m2oEeOM0sdbEinPtKjEOzrMySWM6gQj9mtF2vCWigTh2ug1+9Z95JzNmGWJGGnx1y4wpEm91l5mHIoaiuT314TvR/kYc9CAFz/xUw918Bc/8VMPdfAXP/FTD3XwFz/xUw918Bc/8VMPdfAXP/FTD3XwFz/xUw918Bc//FA/Pinjn7J/+tIf/Fy4qwZ84EzP2R8qIInBgG5iGG5TghqvD8S6D7iecVXolG9syJcwHkshwLdEfJL0pU4FhGY86IXAQMHSw90P2kAPIiS818D70YEYRooDtKECIcKzIH5gAdfHqxGAl0NxWLHEuRa/92WggsnRFFNtA9JYpA/ICcQidiAt1RhPCR+B57oLtrz/o/v0kOPYsN8BUAAAAASUVORK5CYII='/></p>";
        Html.fromHtml(teks, new URLImageParser(textA,this), null);
        // Shows question 1 first; setQnA needs a Datatext row with nosoal "1" and a matching
        // DataPilihan row, or its get(0) calls throw IndexOutOfBoundsException.
        setQnA("1");

        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);

        Datatext.listAll(Datatext.class);
        DataPilihan.listAll(DataPilihan.class);

        // totalSoal is the plain row count, so the label reads for example "1/10" when ten
        // questions are stored.
        this.datatexts  =  Datatext.listAll(Datatext.class);
        this.totalSoal = datatexts.size();
        textIndexSoal.setText(indexSoal+"/"+totalSoal);
        // Prev starts gray and disabled because there is nothing before question 1; the Next and
        // Prev handlers rely on this to keep indexSoal from dropping below 1.
        btnPrev.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_gradient_gray));
        btnPrev.setEnabled(false);
        Log.e("SIZE",gridArray.toString());

        // Rows sorted by nosoal so that grid cell p is meant to show question p+1, the mapping
        // that onItemClick assumes.
        String query_select_all = "SELECT * FROM "+NamingHelper.toSQLNameDefault("Datatext") + " ORDER BY "+NamingHelper.toSQLNameDefault("nosoal") + " "+"ASC";
        List<Datatext> data = Datatext.findWithQuery(Datatext.class,query_select_all);
        adapterIndex = new AdapterIndex(this,data,this);
        gridView.setAdapter(adapterIndex);
        adapterIndex.notifyDataSetChanged();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                // Grid positions are 0-based while questions are 1-based: tapping the fifth cell
                // (position 4) opens question 5.
                indexSoal = position+1;
                backgroundLayout.setVisibility(View.VISIBLE);
                soalLayout.setVisibility(View.VISIBLE);
                indexLayout.setVisibility(View.GONE);
                // The label is reset first and only changed back to "Selesai" when the tapped
                // question is the last one, so moving from the last question to an earlier one
                // restores "Selanjutnya".
                btnNext.setText("Selanjutnya");
                // position is never negative, so indexSoal is at least 1 and exactly one branch
                // runs. With totalSoal = 1, tapping the only cell takes the second branch, so the
                // label stays "Selanjutnya".
                if (indexSoal > 1){
                    if (indexSoal == totalSoal){
                        btnNext.setText("Selesai");
                    }
                    btnPrev.setBackground(ContextCompat.getDrawable(ListMainActivity.this, R.drawable.rec_gradient_fb));
                    btnPrev.setEnabled(true);
                    setQnA(""+indexSoal);
                }
                else if (indexSoal == 1){
                    btnPrev.setBackground(ContextCompat.getDrawable(ListMainActivity.this, R.drawable.rec_gradient_gray));
                    btnPrev.setEnabled(false);
                    setQnA(""+indexSoal);
                }


            }
        });
        // Switches from the question view to the grid index; btnKembali and CloseSoal set the same
        // three views back the other way.
        btnLiatSoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundLayout.setVisibility(View.GONE);
                soalLayout.setVisibility(View.GONE);
                indexLayout.setVisibility(View.VISIBLE);
            }
        });
        btnKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundLayout.setVisibility(View.VISIBLE);
                soalLayout.setVisibility(View.VISIBLE);
                indexLayout.setVisibility(View.GONE);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Below the last question this moves forward one step; on the last question it
                // asks for confirmation instead. With totalSoal = 10, a tap at 9 moves to 10 and
                // relabels the button "Selesai", and a tap at 10 opens the dialog.
                if (indexSoal < totalSoal){
                    // Leaving any question means a previous one now exists, so Prev is re-enabled
                    // here.
                    btnPrev.setBackground(ContextCompat.getDrawable(ListMainActivity.this, R.drawable.rec_gradient_fb));
                    btnPrev.setEnabled(true);
                    indexSoal++;
                    if (indexSoal == totalSoal ){
                        btnNext.setText("Selesai");
                    }
                    setQnA(""+indexSoal);
                }
                else {
                    // Confirmation before submitting; only the positive button does anything, and
                    // the negative handler is empty.
                    new FancyAlertDialog.Builder(ListMainActivity.this)
                            .setTitle("Anda Yakin ?")
                            .setBackgroundColor(Color.parseColor("#F9F768"))
                            .setMessage("Pastikan Semua Soal Sudah Terjawab")
                            .setNegativeBtnText("Masih Ragu")
                            .setPositiveBtnBackground(Color.parseColor("#18E05E"))
                            .setPositiveBtnText("Yakin !")
                            .setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))
                            .setAnimation(Animation.POP)
                            .setIcon(R.drawable.ic_warning_white_24dp, Icon.Visible)
                            .isCancellable(true)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    Intent intent = new Intent(ListMainActivity.this,UploadActivity.class);
                                    startActivity(intent);
                                    // finish() takes this activity off the back stack, so going
                                    // back from UploadActivity does not reopen the exam.
                                    finish();
                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                }
                            })
                            .build();
                }

            }
        });
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Decrements before checking; Prev is disabled at question 1, so the result is
                // normally 1 or more. The label always goes back to "Selanjutnya" because an
                // earlier question can never be the last one.
                indexSoal--;
                if (indexSoal > 1){
                    btnNext.setText("Selanjutnya");
                    btnPrev.setBackground(ContextCompat.getDrawable(ListMainActivity.this, R.drawable.rec_gradient_fb));
                    btnPrev.setEnabled(true);
                    setQnA(""+indexSoal);
                }
                else if (indexSoal == 1){
                    btnNext.setText("Selanjutnya");
                    btnPrev.setBackground(ContextCompat.getDrawable(ListMainActivity.this, R.drawable.rec_gradient_gray));
                    btnPrev.setEnabled(false);
                    setQnA(""+indexSoal);
                }

            }
        });
        // Records answer A for the current question. It looks up the row by nosoal, builds a new
        // Datatext from that row's iddata, nosoal and text with "A" as the answer, and calls
        // update(). It then reloads every row into a new adapter so the grid shows the new answer
        // state.
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query_find = "Select * from " + NamingHelper.toSQLNameDefault("Datatext") + " where " + NamingHelper.toSQLNameDefault("nosoal") + " = ?";
                List<Datatext> todoList = Datatext.findWithQuery(Datatext.class, query_find, "" + indexSoal);
                // get(0) takes only the first matching row; if no row has this nosoal the handler
                // throws before anything is written.
                String iddata = "" + todoList.get(0).getIddata();
                String nosoal = "" + todoList.get(0).getNosoal();
                String text = "" + todoList.get(0).getTextLatex();
                Datatext data = new Datatext(iddata, nosoal, text, "A");
                data.update();
                String query_select_all = "SELECT * FROM "+NamingHelper.toSQLNameDefault("Datatext") + " ORDER BY "+NamingHelper.toSQLNameDefault("nosoal") + " "+"ASC";
                List<Datatext> data1 = Datatext.findWithQuery(Datatext.class,query_select_all);
                adapterIndex = new AdapterIndex(ListMainActivity.this,data1,ListMainActivity.this);
                gridView.setAdapter(adapterIndex);
                adapterIndex.notifyDataSetChanged();
                // The tapped RadioButton has already checked itself, so only the other four are
                // cleared to keep a single letter selected.
                btnB.setChecked(false);
                btnC.setChecked(false);
                btnD.setChecked(false);
                btnE.setChecked(false);
            }
        });
        // Same write-and-refresh sequence as the A button, storing "B" and clearing the other four
        // buttons.
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query_find = "Select * from " + NamingHelper.toSQLNameDefault("Datatext") + " where " + NamingHelper.toSQLNameDefault("nosoal") + " = ?";
                List<Datatext> todoList = Datatext.findWithQuery(Datatext.class, query_find, "" + indexSoal);
                String iddata = "" + todoList.get(0).getIddata();
                String nosoal = "" + todoList.get(0).getNosoal();
                String text = "" + todoList.get(0).getTextLatex();
                Datatext data = new Datatext(iddata, nosoal, text, "B");
                data.update();
                String query_select_all = "SELECT * FROM "+NamingHelper.toSQLNameDefault("Datatext") + " ORDER BY "+NamingHelper.toSQLNameDefault("nosoal") + " "+"ASC";
                List<Datatext> data1 = Datatext.findWithQuery(Datatext.class,query_select_all);
                adapterIndex = new AdapterIndex(ListMainActivity.this,data1,ListMainActivity.this);
                gridView.setAdapter(adapterIndex);
                adapterIndex.notifyDataSetChanged();
                btnA.setChecked(false);
                btnC.setChecked(false);
                btnD.setChecked(false);
                btnE.setChecked(false);
            }
        });
        // Same as the A button with letter "C".
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query_find = "Select * from " + NamingHelper.toSQLNameDefault("Datatext") + " where " + NamingHelper.toSQLNameDefault("nosoal") + " = ?";
                List<Datatext> todoList = Datatext.findWithQuery(Datatext.class, query_find, "" + indexSoal);
                String iddata = "" + todoList.get(0).getIddata();
                String nosoal = "" + todoList.get(0).getNosoal();
                String text = "" + todoList.get(0).getTextLatex();
                Datatext data = new Datatext(iddata, nosoal, text, "C");
                data.update();
                String query_select_all = "SELECT * FROM "+NamingHelper.toSQLNameDefault("Datatext") + " ORDER BY "+NamingHelper.toSQLNameDefault("nosoal") + " "+"ASC";
                List<Datatext> data1 = Datatext.findWithQuery(Datatext.class,query_select_all);
                adapterIndex = new AdapterIndex(ListMainActivity.this,data1,ListMainActivity.this);
                gridView.setAdapter(adapterIndex);
                adapterIndex.notifyDataSetChanged();
                btnA.setChecked(false);
                btnB.setChecked(false);
                btnD.setChecked(false);
                btnE.setChecked(false);
            }
        });
        // Same as the A button with letter "D".
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query_find = "Select * from " + NamingHelper.toSQLNameDefault("Datatext") + " where " + NamingHelper.toSQLNameDefault("nosoal") + " = ?";
                List<Datatext> todoList = Datatext.findWithQuery(Datatext.class, query_find, "" + indexSoal);
                String iddata = "" + todoList.get(0).getIddata();
                String nosoal = "" + todoList.get(0).getNosoal();
                String text = "" + todoList.get(0).getTextLatex();
                Datatext data = new Datatext(iddata, nosoal, text, "D");
                data.update();
                String query_select_all = "SELECT * FROM "+NamingHelper.toSQLNameDefault("Datatext") + " ORDER BY "+NamingHelper.toSQLNameDefault("nosoal") + " "+"ASC";
                List<Datatext> data1 = Datatext.findWithQuery(Datatext.class,query_select_all);
                adapterIndex = new AdapterIndex(ListMainActivity.this,data1,ListMainActivity.this);
                gridView.setAdapter(adapterIndex);
                adapterIndex.notifyDataSetChanged();
                btnA.setChecked(false);
                btnB.setChecked(false);
                btnC.setChecked(false);
                btnE.setChecked(false);
            }
        });
        // Same as the A button with letter "E".
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query_find = "Select * from " + NamingHelper.toSQLNameDefault("Datatext") + " where " + NamingHelper.toSQLNameDefault("nosoal") + " = ?";
                List<Datatext> todoList = Datatext.findWithQuery(Datatext.class, query_find, "" + indexSoal);
                String iddata = "" + todoList.get(0).getIddata();
                String nosoal = "" + todoList.get(0).getNosoal();
                String text = "" + todoList.get(0).getTextLatex();
                Datatext data = new Datatext(iddata, nosoal, text, "E");
                data.update();
                String query_select_all = "SELECT * FROM "+NamingHelper.toSQLNameDefault("Datatext") + " ORDER BY "+NamingHelper.toSQLNameDefault("nosoal") + " "+"ASC";
                List<Datatext> data1 = Datatext.findWithQuery(Datatext.class,query_select_all);
                adapterIndex = new AdapterIndex(ListMainActivity.this,data1,ListMainActivity.this);
                gridView.setAdapter(adapterIndex);
                adapterIndex.notifyDataSetChanged();
                btnA.setChecked(false);
                btnB.setChecked(false);
                btnC.setChecked(false);
                btnD.setChecked(false);
            }
        });
        // Tapping the option row instead of the radio stores the same answer, but the click lands
        // on the container, so btnA has to be checked explicitly along with clearing the rest.
        boxA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query_find = "Select * from " + NamingHelper.toSQLNameDefault("Datatext") + " where " + NamingHelper.toSQLNameDefault("nosoal") + " = ?";
                List<Datatext> todoList = Datatext.findWithQuery(Datatext.class, query_find, "" + indexSoal);
                String iddata = "" + todoList.get(0).getIddata();
                String nosoal = "" + todoList.get(0).getNosoal();
                String text = "" + todoList.get(0).getTextLatex();
                Datatext data = new Datatext(iddata, nosoal, text, "A");
                data.update();
                String query_select_all = "SELECT * FROM "+NamingHelper.toSQLNameDefault("Datatext") + " ORDER BY "+NamingHelper.toSQLNameDefault("nosoal") + " "+"ASC";
                List<Datatext> data1 = Datatext.findWithQuery(Datatext.class,query_select_all);
                adapterIndex = new AdapterIndex(ListMainActivity.this,data1,ListMainActivity.this);
                gridView.setAdapter(adapterIndex);
                adapterIndex.notifyDataSetChanged();
                btnA.setChecked(true);
                btnB.setChecked(false);
                btnC.setChecked(false);
                btnD.setChecked(false);
                btnE.setChecked(false);
            }
        });
        // Container-row version of the B answer; it checks btnB itself and clears the rest.
        boxB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query_find = "Select * from " + NamingHelper.toSQLNameDefault("Datatext") + " where " + NamingHelper.toSQLNameDefault("nosoal") + " = ?";
                List<Datatext> todoList = Datatext.findWithQuery(Datatext.class, query_find, "" + indexSoal);
                String iddata = "" + todoList.get(0).getIddata();
                String nosoal = "" + todoList.get(0).getNosoal();
                String text = "" + todoList.get(0).getTextLatex();
                Datatext data = new Datatext(iddata, nosoal, text, "B");
                data.update();
                String query_select_all = "SELECT * FROM "+NamingHelper.toSQLNameDefault("Datatext") + " ORDER BY "+NamingHelper.toSQLNameDefault("nosoal") + " "+"ASC";
                List<Datatext> data1 = Datatext.findWithQuery(Datatext.class,query_select_all);
                adapterIndex = new AdapterIndex(ListMainActivity.this,data1,ListMainActivity.this);
                gridView.setAdapter(adapterIndex);
                adapterIndex.notifyDataSetChanged();
                btnA.setChecked(false);
                btnB.setChecked(true);
                btnC.setChecked(false);
                btnD.setChecked(false);
                btnE.setChecked(false);
            }
        });
        // Container-row version of the C answer.
        boxC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query_find = "Select * from " + NamingHelper.toSQLNameDefault("Datatext") + " where " + NamingHelper.toSQLNameDefault("nosoal") + " = ?";
                List<Datatext> todoList = Datatext.findWithQuery(Datatext.class, query_find, "" + indexSoal);
                String iddata = "" + todoList.get(0).getIddata();
                String nosoal = "" + todoList.get(0).getNosoal();
                String text = "" + todoList.get(0).getTextLatex();
                Datatext data = new Datatext(iddata, nosoal, text, "C");
                data.update();
                String query_select_all = "SELECT * FROM "+NamingHelper.toSQLNameDefault("Datatext") + " ORDER BY "+NamingHelper.toSQLNameDefault("nosoal") + " "+"ASC";
                List<Datatext> data1 = Datatext.findWithQuery(Datatext.class,query_select_all);
                adapterIndex = new AdapterIndex(ListMainActivity.this,data1,ListMainActivity.this);
                gridView.setAdapter(adapterIndex);
                adapterIndex.notifyDataSetChanged();
                btnA.setChecked(false);
                btnB.setChecked(false);
                btnC.setChecked(true);
                btnD.setChecked(false);
                btnE.setChecked(false);
            }
        });
        // Container-row version of the D answer.
        boxD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query_find = "Select * from " + NamingHelper.toSQLNameDefault("Datatext") + " where " + NamingHelper.toSQLNameDefault("nosoal") + " = ?";
                List<Datatext> todoList = Datatext.findWithQuery(Datatext.class, query_find, "" + indexSoal);
                String iddata = "" + todoList.get(0).getIddata();
                String nosoal = "" + todoList.get(0).getNosoal();
                String text = "" + todoList.get(0).getTextLatex();
                Datatext data = new Datatext(iddata, nosoal, text, "D");
                data.update();
                String query_select_all = "SELECT * FROM "+NamingHelper.toSQLNameDefault("Datatext") + " ORDER BY "+NamingHelper.toSQLNameDefault("nosoal") + " "+"ASC";
                List<Datatext> data1 = Datatext.findWithQuery(Datatext.class,query_select_all);
                adapterIndex = new AdapterIndex(ListMainActivity.this,data1,ListMainActivity.this);
                gridView.setAdapter(adapterIndex);
                adapterIndex.notifyDataSetChanged();
                btnA.setChecked(false);
                btnB.setChecked(false);
                btnC.setChecked(false);
                btnD.setChecked(true);
                btnE.setChecked(false);
            }
        });
        // Container-row version of the E answer.
        boxE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query_find = "Select * from " + NamingHelper.toSQLNameDefault("Datatext") + " where " + NamingHelper.toSQLNameDefault("nosoal") + " = ?";
                List<Datatext> todoList = Datatext.findWithQuery(Datatext.class, query_find, "" + indexSoal);
                String iddata = "" + todoList.get(0).getIddata();
                String nosoal = "" + todoList.get(0).getNosoal();
                String text = "" + todoList.get(0).getTextLatex();
                Datatext data = new Datatext(iddata, nosoal, text, "E");
                data.update();
                String query_select_all = "SELECT * FROM "+NamingHelper.toSQLNameDefault("Datatext") + " ORDER BY "+NamingHelper.toSQLNameDefault("nosoal") + " "+"ASC";
                List<Datatext> data1 = Datatext.findWithQuery(Datatext.class,query_select_all);
                adapterIndex = new AdapterIndex(ListMainActivity.this,data1,ListMainActivity.this);
                gridView.setAdapter(adapterIndex);
                adapterIndex.notifyDataSetChanged();
                btnA.setChecked(false);
                btnB.setChecked(false);
                btnC.setChecked(false);
                btnD.setChecked(false);
                btnE.setChecked(true);
            }
        });
        // Offers the same submit confirmation as Next on the last question, but can be used on any
        // question, answered or not.
        btnSelesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FancyAlertDialog.Builder(ListMainActivity.this)
                        .setTitle("Anda Yakin ?")
                        .setBackgroundColor(Color.parseColor("#F9F768"))
                        .setMessage("Pastikan Semua Soal Sudah Terjawab")
                        .setNegativeBtnText("Saya Masih Ragu")
                        .setPositiveBtnBackground(Color.parseColor("#18E05E"))
                        .setPositiveBtnText("Iya , Saya Yakin !")
                        .setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))
                        .setAnimation(Animation.POP)
                        .setIcon(R.drawable.ic_warning_white_24dp, Icon.Visible)
                        .isCancellable(true)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                Intent intent = new Intent(ListMainActivity.this,UploadActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                            }
                        })
                        .build();
            }
        });

        merlin.registerConnectable(new Connectable() {
            @Override
            public void onConnect() {
                // The view changes in popUP are posted to the main thread, whichever thread Merlin
                // uses to deliver the connect event.
                ListMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        popUP();
                    }
                });
            }
        });
        merlin.registerDisconnectable(new Disconnectable() {
            @Override
            public void onDisconnect() {
                ListMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
    }
    /**
     * Hides the whole exam layout and shows a non-cancelable warning while a connection exists.
     * "Tutup" checks the connection again: if a network is still active a new dialog is opened
     * through recursion, otherwise the layout comes back. Each click closes the current
     * AlertDialog, so the dialogs do not pile up.
     */
    private void popUP() {
        baseLayout.setVisibility(View.GONE);
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEUTRAL:
                        if (checkConnection()){
                            popUP();
                        }
                        else{
                            baseLayout.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Pemberitahuan ! ");
        // With cancel disabled, back and outside touches cannot close the dialog, so the neutral
        // button is the only way out and the connection is always rechecked.
        builder.setCancelable(false);
        builder.setIcon(R.drawable.ic_warning_black_24dp);
        builder.setMessage("Mohon Matikan Koneksi Internet Anda Ketika Ujian").setNeutralButton("Tutup", dialogClickListener).show();
    }
    public String getURLForResource (int resourceId) {
        return Uri.parse("android.resource://"+R.class.getPackage().getName()+"/" +resourceId).toString();
    }
    /**
     * Shows question noSoal (for example "3") and refreshes everything that depends on it: the
     * question text, the radio matching the stored answer, the five option texts and the "n/total"
     * label. Callers must keep indexSoal in step with the number they pass.
     */
    public void setQnA(String noSoal){

        String query_find = "Select * from " + NamingHelper.toSQLNameDefault("Datatext") + " where " + NamingHelper.toSQLNameDefault("nosoal") + " = ?";
        List<Datatext> todoList = Datatext.findWithQuery(Datatext.class, query_find, ""+noSoal);
        // The stored text goes into the plain textSoal TextView as it is; the textLatex view is
        // not filled here.
        textSoal.setText(todoList.get(0).getTextLatex());
        // The stored letter is compared ignoring case, so "a" and "A" both check btnA. An empty
        // string clears all five, and any other value leaves the radios as the previous question
        // set them.
        if (todoList.get(0).getJawaban().equalsIgnoreCase("A")){
            btnA.setChecked(true);
            btnB.setChecked(false);
            btnC.setChecked(false);
            btnD.setChecked(false);
            btnE.setChecked(false);
        }
        else if (todoList.get(0).getJawaban().equalsIgnoreCase("B")){
            btnA.setChecked(false);
            btnB.setChecked(true);
            btnC.setChecked(false);
            btnD.setChecked(false);
            btnE.setChecked(false);
        }
        else if (todoList.get(0).getJawaban().equalsIgnoreCase("C")){
            btnA.setChecked(false);
            btnB.setChecked(false);
            btnC.setChecked(true);
            btnD.setChecked(false);
            btnE.setChecked(false);
        }
        else if (todoList.get(0).getJawaban().equalsIgnoreCase("D")){
            btnA.setChecked(false);
            btnB.setChecked(false);
            btnC.setChecked(false);
            btnD.setChecked(true);
            btnE.setChecked(false);
        }
        else if (todoList.get(0).getJawaban().equalsIgnoreCase("E")){
            btnA.setChecked(false);
            btnB.setChecked(false);
            btnC.setChecked(false);
            btnD.setChecked(false);
            btnE.setChecked(true);
        }
        else if (todoList.get(0).getJawaban().equalsIgnoreCase("")){
            btnA.setChecked(false);
            btnB.setChecked(false);
            btnC.setChecked(false);
            btnD.setChecked(false);
            btnE.setChecked(false);
        }

        query_find = "Select * from " + NamingHelper.toSQLNameDefault("Datatext") + " where " + NamingHelper.toSQLNameDefault("nosoal") + " = ?";
        todoList = Datatext.findWithQuery(Datatext.class, query_find, ""+noSoal);

        // Option texts are found through the question's iddata, not its nosoal, because
        // DataPilihan links to questions by idsoal.
        query_find = "Select * from "+NamingHelper.toSQLNameDefault("DataPilihan") + " where "+NamingHelper.toSQLNameDefault("idsoal") + " = ?";
        List<DataPilihan> todoList1 = DataPilihan.findWithQuery(DataPilihan.class,query_find,""+todoList.get(0).getIddata());
        Log.e("CurrentSoal",todoList1.get(0).getPilihanA());
        // Only the first matching DataPilihan row is used; if none exists, get(0) throws before
        // any option text is set.
        textA.setText(todoList1.get(0).getPilihanA());
        textB.setText(todoList1.get(0).getPilihanB());
        textC.setText(todoList1.get(0).getPilihanC());
        textD.setText(todoList1.get(0).getPilihanD());
        textE.setText(todoList1.get(0).getPilihanE());

        Datatext.listAll(Datatext.class);
        DataPilihan.listAll(DataPilihan.class);

        // totalSoal is recounted here so the label and the Next/Prev bounds follow the table, and
        // the label shows the requested number, for example "3/10".
        this.datatexts  =  Datatext.listAll(Datatext.class);
        this.totalSoal = datatexts.size();
        textIndexSoal.setText(noSoal+"/"+totalSoal);

    }
    /**
     * Returns from the grid index to the question view, with the same visibility changes as
     * btnKembali.
     */
    public void CloseSoal(){
        backgroundLayout.setVisibility(View.VISIBLE);
        soalLayout.setVisibility(View.VISIBLE);
        indexLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding in onResume and unbinding in onPause keeps the connectivity callbacks to the
        // time the screen is in the foreground; the two calls must stay paired.
        merlin.bind();
    }

    @Override
    protected void onPause() {
        // Unbinds before super.onPause() so no connect callback can start popUP while the activity
        // is pausing.
        merlin.unbind();
        super.onPause();
    }
    /**
     * Returns true whenever the system reports an active network entry; it checks only that
     * getActiveNetworkInfo is non-null and does not ask whether that network is connected. popUP
     * uses the result to decide whether to keep the exam hidden.
     */
    private boolean checkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return  networkInfo != null;
    }
}
