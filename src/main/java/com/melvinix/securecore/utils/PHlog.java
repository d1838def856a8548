/*
 * d ignores its arguments, so every PHlog.d call in these files produces no output. setException
 * renders a stack trace to text and stores it in a static map keyed by tag, where a later
 * exception with the same tag replaces the earlier one.
 */
package com.melvinix.securecore.utils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 打印log工具类
 */
public class PHlog {
    /**
     * The map is shared and mutable, and getList returns it directly.
     */
    public static Map<String, String> list = new HashMap<>();

    public static String getExceptionAllinformation_01(Throwable ex) {
        String ret = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);
        try {
            ex.printStackTrace(ps);
            // Bytes are decoded with the platform default charset; if printing throws, an empty
            // string is returned.
            ret = new String(baos.toByteArray());
        } catch (Exception e) {
            return "";
        } finally {
            try {
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ps.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;

    }

    // 日志输出已关闭
    public static void d(String... contents) {
    }


    public static Map<String, String> getList() {
        return list;
    }

    public static void setException(String tag, Exception ex) {
        list.put(tag, PHlog.getExceptionAllinformation_01(ex));
    }
}
