/*
 * Holds three strings for one item, iddata, textLatex and jawaban, each readable and settable
 * independently.
 */
package com.velderen.student;

public class ModelText {
    String textLatex, iddata, jawaban;

    public ModelText() {
    }

    /**
     * The arguments run iddata, textLatex, jawaban, which differs from the field declaration
     * order, so callers must pass them in this order.
     */
    public ModelText(String iddata, String textLatex, String jawaban) {
        this.iddata     = iddata;
        this.textLatex  = textLatex;
        this.jawaban    = jawaban;
    }

    public void setTextLatex(String textLatex) {
        this.textLatex = textLatex;
    }

    public String getTextLatex() {
        return textLatex;
    }

    public void setIddata(String iddata) {
        this.iddata = iddata;
    }

    public String getIddata() {
        return iddata;
    }

    public String getJawaban() {
        return jawaban;
    }

    public void setJawaban(String jawaban) {
        this.jawaban = jawaban;
    }
}
