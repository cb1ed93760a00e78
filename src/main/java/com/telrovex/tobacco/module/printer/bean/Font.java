package com.telrovex.tobacco.module.printer.bean;

/**
 * Plain holder for a font's name, its exists flag, lpath and networkPath (the server path it is
 * downloaded from), exactly as the caller passes them. No value is checked.
 */
public class Font {
    private String name;
    private boolean isExists;
    private String lpath;
    private String networkPath;

    public Font() {
    }

    public Font(String name, boolean isExists, String lpath) {
        this.name = name;
        this.isExists = isExists;
        this.lpath = lpath;
    }

    public Font(String name, boolean isExists, String lpath, String networkPath) {
        this(name, isExists, lpath);
        this.networkPath = networkPath;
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

    public String getNetworkPath() {
        return networkPath;
    }

    public void setNetworkPath(String networkPath) {
        this.networkPath = networkPath;
    }
}
