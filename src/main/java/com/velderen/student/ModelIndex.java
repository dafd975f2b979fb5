/*
 * Holds three parallel string arrays, number, value and status, addressed by the same index and
 * sized once by the int constructor.
 */
package com.velderen.student;

public class ModelIndex {
    private String[] number, value, status;
    public ModelIndex(int size){
        this.number = new String[size];
        this.value  = new String[size];
        this.status = new String[size];
    }

    /**
     * With this constructor the arrays stay null, so any getter or setter throws; with the sized
     * constructor, an index outside 0 to size-1 throws ArrayIndexOutOfBoundsException.
     */
    public ModelIndex(){}

    public void setNumber(int i, String number) {
        this.number[i] = number;
    }

    public String getNumber(int i) {
        return number[i];
    }

    public void setValue(int i, String value) {
        this.value[i] = value;
    }

    public String getValue(int i) {
        return value[i];
    }

    public void setStatus(int i, String status) {
        this.status[i] = status;
    }

    public String getStatus(int i) {
        return status[i];
    }
}
