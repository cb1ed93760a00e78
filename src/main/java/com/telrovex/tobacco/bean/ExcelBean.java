/*
 * Holds an Excel file's full path and its file name, both set once in the constructor.
 */
package com.telrovex.tobacco.bean;

/**
 * An Excel file found on the device.
 */
public class ExcelBean {
    private String path;
    private String fileName;

    public ExcelBean(String path, String fileName) {
        this.path = path;
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }
}
