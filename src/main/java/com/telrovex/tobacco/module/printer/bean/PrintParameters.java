/*
 * Mutable holder for one set of print settings: paper type, copy count, speed, density, vertical
 * and horizontal offsets, and a start and end page. No setter checks its range. copy() gives a
 * field-by-field clone, and every field is a primitive, so changing the copy never touches the
 * original.
 */
package com.telrovex.tobacco.module.printer.bean;

/**
 * 打印设置参数
 */
public class PrintParameters implements Cloneable{

    /**
     * 纸类型
     */
    private int pageType;
    /**
     *打印份数
     */
    private int printNumber;
    /**
     *打印速度
     */
    private int printSpeed;
    /**
     *  打印密度
     */
    private int printDensity;

    /**
     * 上下偏移
     */
    private float upDownOffset;
    /**
     * 左右偏移
     */
    private float leftRightOffset;

    /**
     * Start and end are stored independently; nothing here keeps start at or below end.
     */
    private int pageStart;
    private int pageEnd;

    public int getPageType() {
        return pageType;
    }
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getPrintNumber() {
        return printNumber;
    }

    public void setPrintNumber(int printNumber) {
        this.printNumber = printNumber;
    }

    public int getPrintSpeed() {
        return printSpeed;
    }

    public void setPrintSpeed(int printSpeed) {
        this.printSpeed = printSpeed;
    }

    public int getPrintDensity() {
        return printDensity;
    }

    public void setPrintDensity(int printDensity) {
        this.printDensity = printDensity;
    }

    public float getUpDownOffset() {
        return upDownOffset;
    }

    public void setUpDownOffset(float upDownOffset) {
        this.upDownOffset = upDownOffset;
    }

    public float getLeftRightOffset() {
        return leftRightOffset;
    }

    public void setLeftRightOffset(float leftRightOffset) {
        this.leftRightOffset = leftRightOffset;
    }

    public int getPageStart() {
        return pageStart;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public int getPageEnd() {
        return pageEnd;
    }

    public void setPageEnd(int pageEnd) {
        this.pageEnd = pageEnd;
    }

    /**
     * Only delegates to Object.clone, which succeeds because the class implements Cloneable; it
     * stays protected, so other callers go through copy().
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns the clone, or null after printing the stack trace if cloning throws.
     */
    public PrintParameters copy(){
        PrintParameters printParameters = null;
        try {
            printParameters = (PrintParameters) this.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
        return printParameters;
    }
}
