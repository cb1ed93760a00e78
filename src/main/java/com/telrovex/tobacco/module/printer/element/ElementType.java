/*
 * Values stored in Element.type; TextElement always passes TEXT.
 */
package com.telrovex.tobacco.module.printer.element;

/**
 * 元素类型 1：文字元素，2：价格文字元素
 */
public class ElementType {
    public static final int TEXT = 1;
    public static final int PRICE_TEXT = 2;
}
