/*
 * Writes Android log lines under one fixed tag and prefixes each message with the caller's thread,
 * file, line and method, taken from the current stack trace. The shared instance is created on
 * first use and only supplies the tag text at the start of that prefix.
 */
package com.alnerel.hxcertcore.utils;

import android.util.Log;

public class LogUtil {
    public static LogUtil instance;
    private final static String CLOG_I="HXCERTCORELOG";
    public String tag;

    public static void log(int level, Object msg) {
        if (instance == null) {
            instance = new LogUtil("@tool@");
        }
        String callSite = null;
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements != null) {
            // The first frame that is not native, not in Thread and not in this class counts as
            // the call site; with the default tag this gives e.g. "@tool@[ main: Foo.java:42 run ]
            // - msg".
            for (StackTraceElement element : stackTraceElements) {
                // 当前类过滤
                if (!element.isNativeMethod()
                        && !element.getClassName().equals(Thread.class.getName())
                        && !element.getClassName().equals(instance.getClass().getName())) {
                    callSite = instance.tag + "[ "
                            + Thread.currentThread().getName() + ": " + element.getFileName() + ":"
                            + element.getLineNumber() + " " + element.getMethodName() + " ]";
                    break;
                }
            }
        }
        if (callSite != null) {
            msg = callSite + " - " + msg;
        }
        switch (level) {
            case Log.VERBOSE:// 2
                Log.v(CLOG_I, msg.toString());
                break;
            case Log.DEBUG:// 3
                Log.d(CLOG_I, msg.toString());
                break;
            case Log.INFO:// 4
                Log.i(CLOG_I, msg.toString());
                break;
            case Log.WARN:// 5
                Log.w(CLOG_I, msg.toString());
                break;
            case Log.ERROR:// 6
                Log.e(CLOG_I, msg.toString());
                break;
            // Levels outside 2 through 6 are dropped without logging anything.
            default:
                break;
        }
    }

    public LogUtil(String tag) {
        this.tag = tag;
    }
}
