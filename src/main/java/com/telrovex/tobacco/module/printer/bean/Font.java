package com.telrovex.tobacco.module.printer.bean;

/**
 * Plain holder for a font's name, its exists flag and lpath, exactly as the caller passes them. No
 * value is checked.
 */
public class Font {
    private String name;
    private boolean isExists;
    private String lpath;

    public Font() {
    }

    public Font(String name, boolean isExists, String lpath) {
        this.name = name;
        this.isExists = isExists;
        this.lpath = lpath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isExists() {
        return isExists;
    }

    public void setExists(boolean exists) {
        isExists = exists;
    }

    public String getLpath() {
        return lpath;
    }

    public void setLpath(String lpath) {
        this.lpath = lpath;
    }
}
