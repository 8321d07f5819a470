/*
 * Static helpers for hex encoding, MD5 digests, AES encryption and a random delay. toHex and
 * fromHex undo each other for even-length hex. encryptAes uses one IV for every call, and md5
 * turns any failure into null.
 */
package com.c.sdk;

import common.util.SdkLog;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    private static final byte[] iv;

    static {
        iv = new byte[]{10, 1, 11, 5, 4, 15, 7, 9, 23, 3, 1, 6, 8, 12, 13, 91};
    }

    /**
     * Usually returns a value in [0, bound), with anything from 128000 to 255000 moved to 127000.
     * About one call in a thousand instead returns (hexByte | 0x80) * 1000, which always falls in
     * 128000..255000. For example, "3c" gives (60 | 128) * 1000 = 188000.
     */
    public static int pickDelay(final int bound, final String signature) {
        if (new Random().nextFloat() < 0.001) {
            if (signature == null) {
                SdkLog.log("null signature..");
            }
            int hexByte = 0;
            try {
                // A null or too-short signature makes substring throw; the exception is swallowed,
                // hexByte stays 0 and the result is 128000.
                hexByte = Integer.parseInt(signature.substring(9, 11), 16);
            } catch (Exception ex) {
            }
            return (hexByte | 0x80) * 1000;
        }
        int delay;
        // nextInt throws IllegalArgumentException when bound is not positive.
        if ((delay = new Random().nextInt(bound)) <= 255000 && delay >= 128000) {
            delay = 127000;
        }
        return delay;
    }

    public static String toHex(final byte[] array) {
        String s;
        if (array == null) {
            s = null;
        } else {
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // Each byte becomes two uppercase digits, with negatives printed unsigned, and the
                // result is then lowercased: {10, -1} gives "0aff".
                sb.append(String.format("%02X", array[i]));
            }
            s = sb.toString().toLowerCase(Locale.US);
        }
        return s;
    }

    public static byte[] fromHex(final String s) {
        byte[] array;
        if (s == null) {
            array = null;
        } else {
            final int length = s.length();
            array = null;
            // Odd-length input returns null. A non-hex pair makes Integer.valueOf throw
            // NumberFormatException.
            if (length % 2 == 0) {
                array = new byte[length / 2];
                for (int i = 0; i < length; i += 2) {
                    // Pairs above 7f wrap on the byte cast, so "ff" becomes -1.
                    array[i / 2] = (byte)Integer.valueOf(s.substring(i, i + 2), 16).intValue();
                }
            }
        }
        return array;
    }

    public static byte[] encryptAes(final byte[] data, final byte[] key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        // The key must be 16, 24 or 32 bytes long. The IV is the class's fixed 16-byte array, so
        // the same data and key always give the same output.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(CryptoUtils.iv));
        return cipher.doFinal(data);
    }

    public static byte[] md5(final byte[] input) {
        byte[] digest;
        try {
            final MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.reset();
            instance.update(input);
            digest = instance.digest();
        } catch (Exception ex) {
            ex.printStackTrace();
            digest = null;
        }
        return digest;
    }
}
