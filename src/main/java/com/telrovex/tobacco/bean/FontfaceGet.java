package com.telrovex.tobacco.bean;

/**
 * A font offered by the server: its name and its file path under the server's profile folder.
 */
public class FontfaceGet {
    private String tname;
    private String turl;

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getTurl() {
        return turl;
    }

    public void setTurl(String turl) {
        this.turl = turl;
    }
}
