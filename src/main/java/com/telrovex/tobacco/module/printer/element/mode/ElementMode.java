/*
 * Holds an element's settings in millimetres and display font size rather than pixels and font
 * index, so the values do not depend on any label's scale. TextElement is built from an
 * ElementMode, and the second constructor captures one from an existing Element through its mm
 * getters.
 */
package com.telrovex.tobacco.module.printer.element.mode;

import android.graphics.Color;

import com.telrovex.tobacco.R;
import com.telrovex.tobacco.module.printer.element.Element;
import com.telrovex.tobacco.module.printer.utils.FontSizeManager;

public class ElementMode {
    public int id;
    public String name;
    public int type;
    public float width;
    public float height;
    public float left;
    public float top;
    public String fontName;
    public float textSize;
    public int textColor = Color.BLACK;
    public String content;
    public float strokeWidth;


    public ElementMode() {
    }

    public ElementMode(Element element) {
        id = element.id;
        name = element.name;
        type = element.type;
        width = element.getWidthMM();
        height = element.getHeightMM();
        left = element.getLeftMM();
        top = element.getTopMM();
        // A font name equal to the default font string is stored as an empty string instead.
        fontName = element.context.getString(R.string.default_font).equals(element.fontName) ? "" : element.fontName;
        textSize = FontSizeManager.getShowFontSize(element.fontIndex);
        textColor = element.textColor;
        content = element.content;
        strokeWidth = element.strokeWidth;
    }
}
