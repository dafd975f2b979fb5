/*
 * Sugar ORM record holding the five answer choices, A to E, of one question, tied to it by idsoal.
 * The empty constructor is the one Sugar uses to build objects from rows it reads back. The second
 * constructor fills every column before save.
 */
package com.velderen.student;

import com.orm.SugarRecord;

public class DataPilihan extends SugarRecord {
    String idsoal, pilihanA, pilihanB, pilihanC, pilihanD, pilihanE;

    public DataPilihan() {
    }

    public DataPilihan(String idsoal, String pilihanA, String pilihanB, String pilihanC, String pilihanD, String pilihanE) {
        this.idsoal     = idsoal;
        this.pilihanA   = pilihanA;
        this.pilihanB   = pilihanB;
        this.pilihanC   = pilihanC;
        this.pilihanD   = pilihanD;
        this.pilihanE   = pilihanE;
    }

    public String getPilihanA() {
        return pilihanA;
    }

    public String getPilihanB() {
        return pilihanB;
    }

    public String getPilihanC() {
        return pilihanC;
    }

    public String getPilihanD() {
        return pilihanD;
    }

    public String getPilihanE() {
        return pilihanE;
    }
}
