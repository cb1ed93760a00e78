/*
 * Plain bean of one printer, with a getter and a setter for each of its four fields.
 */
package com.telrovex.tobacco.bean;

/**
 * A printer found by the Bluetooth search; the saved printer list is stored as its JSON.
 */
public class BlueTooch {
    private String name;
    private String adress;
    private String type;
    /**
     * Signal strength as the search reported it when the printer was found.
     */
    private int rssi;

    /**
     * Empty constructor, for code that fills the fields through the setters.
     */
    public BlueTooch() {
    }

    public BlueTooch(String name, String adress, String type, int rssi) {
        this.name = name;
        this.adress = adress;
        this.type = type;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
