package com.studio.tool.util.io.cache.naming;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Turns a cache key into a file name: the MD5 of the key in hex.
 */
public class NameGenerator {

    public String generate(String key) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }
}
