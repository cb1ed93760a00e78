/*
 * Keeps the logged-in user in MMKV's default store as fastjson text under the key "user".
 */
package com.telrovex.tobacco.data;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;
import com.telrovex.tobacco.bean.User;

/**
 * 登录用户信息, stored as JSON; null when logged out.
 */
public class SPTobaccoUtil {

    private static MMKV kv = MMKV.defaultMMKV();

    public static User getUser(){
        // The empty default means no user, whether none was ever stored or one was cleared.
        String user = kv.getString("user", "");
        return user.isEmpty() ? null : JSON.parseObject(user, User.class);
    }
    public static void setUser(User user){
        kv.putString("user", JSON.toJSONString(user));
    }

    public static void clearUser(){
        // Writes an empty string instead of removing the key, and getUser reads that as logged
        // out.
        kv.putString("user", "");
    }
}
