package com.melrenor.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class GenericUtil {
    private static final Random random = new Random();

    /**
     * Both bounds are included: getRandomInt(1000, 1800) gives 1000 to 1800.
     */
    public static int getRandomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    /**
     * Lower-case hex of the UTF-8 bytes' SHA-256: always 64 characters of [0-9a-f], which a disk
     * cache accepts as a key.
     */
    public static String sha256(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256 and UTF-8.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
