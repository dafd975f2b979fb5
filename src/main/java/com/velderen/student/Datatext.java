/*
 * Sugar ORM record for one question: its id, its number, its LaTeX text and its answer.
 * AdapterIndex shows the number and answer, and treats an empty answer as unanswered.
 */
package com.velderen.student;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

public class Datatext extends SugarRecord {
    @Unique
    String iddata;
    String nosoal, textLatex, jawaban;

    public Datatext() {
    }

    public Datatext(String iddata, String nosoal, String textLatex, String jawaban) {
        this.iddata     = iddata;
        this.nosoal     = nosoal;
        this.textLatex  = textLatex;
        this.jawaban    = jawaban;
    }

    public String getIddata() {
        return iddata;
    }

    public String getNosoal() {
        return nosoal;
    }

    public String getTextLatex() {
        return textLatex;
    }

    public String getJawaban() {
        return jawaban;
    }
}
