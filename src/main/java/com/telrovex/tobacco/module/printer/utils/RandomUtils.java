package com.telrovex.tobacco.module.printer.utils;

import java.util.UUID;

/**
 * Random names for files saved by the app.
 */
public class RandomUtils {

    /**
     * 随机文件名
     * @param suffix 文件后缀，如".png"
     * @return 不重复的文件名
     */
    public static String randomFileName(String suffix) {
        return System.currentTimeMillis() + "_" + UUID.randomUUID().toString().replace("-", "") + suffix;
    }
}
