/*
 * Bean with setters for the three values the server sends about its newest package: an integer
 * version number, the update notes and the package name.
 */
package com.telrovex.tobacco.bean;

/**
 * The newest app package on the server, read by the update check.
 */
public class Package {
    /**
     * Kept as an int, so versions compare as numbers rather than as text.
     */
    private int versionNo;
    private String updateContents;
    private String packageName;

    public int getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(int versionNo) {
        this.versionNo = versionNo;
    }

    public String getUpdateContents() {
        return updateContents;
    }

    public void setUpdateContents(String updateContents) {
        this.updateContents = updateContents;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
