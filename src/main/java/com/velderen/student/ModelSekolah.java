/*
 * Holds a school id and nama, with the one-argument constructor leaving id null. The ViewId
 * annotations map getNama to R.id.nama and getId to R.id.id for the autocomplete view library.
 */
package com.velderen.student;

import com.mobisys.android.autocompleteview.annotations.ViewId;

public class ModelSekolah {
    private String id;
    private String nama;

    public ModelSekolah(String nama){
        this.nama = nama;
    }

    public ModelSekolah(){}

    public void setId(String id){
        this.id = id;
    }

    @ViewId(id = R.id.nama)
    public String getNama(){
        return nama;
    }

    public void setNama(String nama){
        this.nama = nama;
    }

    @ViewId(id = R.id.id)
    public String getId(){
        return id;
    }
}
