/*
 * Stores Serializable objects in a private SharedPreferences file by Java-serializing them and
 * saving the bytes as a Base64 string. c reverses both steps, and callers cast its result. Errors
 * are only logged: a failed write leaves any old value in place, and a failed read returns null,
 * as a missing key does.
 */
package com.ralnevio.lehuishenzhou.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** 保存用户数据（如登录用户 "APP_USER_KEY"）的对象存储 */
public class UserPreference {
    private final SharedPreferences sp;

    public UserPreference(Context context) {
        sp = context.getSharedPreferences("user_preference", Context.MODE_PRIVATE);
    }

    /** 保存对象，null 时删除 */
    public void a(String key, Serializable obj) {
        if (obj == null) {
            sp.edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(obj);
            // Closing flushes the object stream's buffer into bos; reading the bytes before this
            // could give incomplete data.
            out.close();
            // NO_WRAP here must match the flag used for decoding in c.
            sp.edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            OLog.log("UserPreference", e.toString());
        }
    }

    /** 取出保存的对象，没有时为 null */
    public Object c(String key) {
        String s = sp.getString(key, null);
        if (s == null) {
            return null;
        }
        try {
            return new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.NO_WRAP))).readObject();
        } catch (Exception e) {
            OLog.log("UserPreference", e.toString());
            return null;
        }
    }
}
