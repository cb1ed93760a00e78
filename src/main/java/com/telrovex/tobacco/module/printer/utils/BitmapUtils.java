/*
 * File helpers for bitmaps plus a pixel recolouring routine. Both saveBitmap overloads write PNG
 * at quality 100 and return the absolute path: one into a given folder and file name, the other
 * into a folder under the app's external files directory. getBitmap reads files back, deleteImage
 * removes them, and replaceColorByRect swaps one RGB colour inside a rectangle on a copy.
 */
package com.telrovex.tobacco.module.printer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;

import com.telrovex.common.util.ToastUtil;
import com.telrovex.sdk.utils.LogUtils;
import com.telrovex.tobacco.TobaccoApp;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

     /**
     * 获取外部存储制定文件夹
     * @param name
     * @return
     */
    public static File getExternalDirectory(String name) {
        File file = new File(TobaccoApp.getApp().getExternalFilesDir(null), name);
        // The mkdirs result is ignored, so the returned File can name a directory that does not
        // exist if creation failed.
        if (!file.exists() && file.mkdirs()) {
            //创建目录成功
        }
        return file;
    }

    /**
     * 保存bitmap
     * @param bitmap
     * @param filePath  保存文件路径
     * @param fileName
     * @return
     */
    public static final String saveBitmap(Bitmap bitmap, String filePath, String fileName) {
        // Null, recycled or empty-path input returns null before any file is touched.
        if (bitmap == null || bitmap.isRecycled() || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
            return null;
        }

        //确保文件夹创建
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // An existing file of this name is overwritten, since FileOutputStream truncates it.
        File saveFile = new File(file, fileName);

        // The stream is closed even when writing fails.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(saveFile))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The path is returned even when writing failed; the IOException is only printed.
        return saveFile.getAbsolutePath();
    }

    /**
     * 保存bitmap
     * @param bitmap  bitmap
     * @param fileName  保存文件路径
     * @return
     */
    public static final String saveBitmap(Bitmap bitmap, String fileName) {
        if (bitmap == null || bitmap.isRecycled() || TextUtils.isEmpty(fileName)) {
            return null;
        }

        //文件夹
        File dir = getExternalDirectory(fileName);
        
        //文件名称
        String name = RandomUtils.randomFileName(".png");
        // Here fileName names a folder, not the file; the file's own name comes from
        // RandomUtils.randomFileName with a .png suffix.
        File saveFile = new File(dir, name);

        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(saveFile))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return saveFile.getAbsolutePath();
    }

    public static final Bitmap getBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 drops alpha and uses two bytes per pixel; decodeFile returns null for a missing
        // or undecodable file.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, options);
    }


    public static final void deleteImage(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        try {
            File file = new File(imagePath);
            // Directories are skipped and the delete result is ignored; exceptions are shown in a
            // debug toast and logged.
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        } catch (Exception e) {
            ToastUtil.debugShow(e.getMessage());
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 替换颜色
     * @param bitmap  原始图片
     * @param left  开始位置
     * @param top
     * @param right
     * @param bottom
     * @param color  源颜色
     * @param newColor 新颜色
     * @return
     */
    public static Bitmap replaceColorByRect(Bitmap bitmap, int left, int top, int right, int bottom, int color, int newColor) {

        // Edits a mutable ARGB_8888 copy, leaving the input unchanged. left and top are inclusive
        // and right and bottom exclusive, e.g. (0, 0, 10, 5) visits columns 0 to 9 of rows 0 to 4;
        // bounds outside the bitmap make getPixel throw.
        Bitmap desc = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = right;
        int height = bottom;

        for (int i = top; i < height; i++) {
            for (int j = left; j < width; j++) {
                int color2 = desc.getPixel(j, i);
                if (Color.alpha(color2) > 0) {//透明度大于0，非透明区域
                    // Only RGB is compared, so a match ignores the pixel's alpha, and setPixel
                    // writes newColor including its own alpha.
                    boolean find = Color.red(color2) == Color.red(color) && Color.green(color2) == Color.green(color) && Color.blue(color2) == Color.blue(color);
                    if (find) {//找到颜色
                        desc.setPixel(j, i, newColor);
                    }
                }
            }
        }

        return desc;
    }
}
