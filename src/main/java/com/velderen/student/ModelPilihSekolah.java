/*
 * Plain holder pairing a school's idSekolah with its nama, filled either through the two-argument
 * constructor or through the setters after the empty constructor.
 */
package com.velderen.student;

public class ModelPilihSekolah {
    private String idSekolah, nama;

    public ModelPilihSekolah(String idSekolah, String nama){
        this.idSekolah      = idSekolah;
        this.nama           = nama;
    }

    public ModelPilihSekolah(){}
    public String getIdSekolah() {
        return idSekolah;
    }

    public String getNama() {
        return nama;
    }

    public void setIdSekolah(String idSekolah) {
        this.idSekolah = idSekolah;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }
}
