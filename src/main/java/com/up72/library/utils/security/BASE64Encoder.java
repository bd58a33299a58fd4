package com.up72.library.utils.security;

import android.util.Base64;

public class BASE64Encoder {

    /**
     * Standard Base64 on one line, without line breaks.
     */
    public String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
