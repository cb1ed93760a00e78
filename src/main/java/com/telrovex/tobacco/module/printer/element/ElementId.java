/*
 * Fixed integer ids assigned to the default label elements; NAME and NAME2 are separate ids.
 */
package com.telrovex.tobacco.module.printer.element;

/**
 * 默认元素id
 */
public class ElementId {
    public static final int NAME = 1;
    public static final int PRODUCER = 2;
    public static final int UNIT = 3;
    public static final int TAR = 4;
    public static final int TYPE = 5;
    public static final int PRICE = 6;
    public static final int SPEC = 7;
    public static final int NAME2 = 8;
}
