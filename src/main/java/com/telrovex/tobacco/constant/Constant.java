/*
 * Shared values for template preview images: their width and their folder name.
 */
package com.telrovex.tobacco.constant;

public class Constant {
    /**
     * 模板预览图宽度(dp)
     */
    public static final int templatePreviewImageWidth = 300;
    /**
     * 模板预览图保存目录(应用外部文件目录下)
     */
    public static final String templatePreviewImageDir = "templatePreviewImage";
}
