/*
 * Provides static helpers for MD5 hex digests and Base64 conversion between strings and UTF-8
 * bytes, using Android's Base64 with DEFAULT flags.
 */
package com.welberex.f2p.common;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncodeUtils {
    public static final String getMD5(String s) {

        // The string is encoded with the platform's default charset before hashing.
        byte[] bytes = s.getBytes();
        return getMd5(bytes);
    }

    public static final String getMd5(byte[] data) {
        String md5Hex = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF makes the byte unsigned, and the loop pads to two digits. For
                // example, -1 becomes "ff" and 10 becomes "0a", giving 32 lowercase hex characters
                // for an MD5 digest.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            md5Hex = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // An empty string is returned if the MD5 algorithm is unavailable.
        return md5Hex;
    }

    public static final String getBase64(String str) throws UnsupportedEncodingException {
        // DEFAULT flags insert line breaks in long output and end it with a newline.
        return Base64.encodeToString(str.getBytes("UTF-8"), Base64.DEFAULT);
    }

    public static final String getBase64(ByteBuffer buf) {
        // Encodes the buffer's entire backing array, regardless of its position and limit.
        return Base64.encodeToString(buf.array(), Base64.DEFAULT);
    }

    public static final String decodeBase64(String str) throws UnsupportedEncodingException {
        byte[] decoded = Base64.decode(str, Base64.DEFAULT);
        return new String(decoded, "UTF-8");
    }
}
