package com.up72.library.utils;

/**
 * Logger of one class: the tag is the class name without its package.
 */
public class Log {

    private final String tag;

    public Log(Class<?> cls) {
        String name = cls.getName();
        tag = name.substring(name.lastIndexOf('.') + 1);
    }

    public void e(String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public void e(Throwable t) {
        android.util.Log.e(tag, String.valueOf(t.getMessage()), t);
    }
}
