package com.studio.tool.gorun;

import android.text.TextUtils;

import java.util.Random;

/**
 * Random utility class.
 *
 */
public class RandomUtils {
    /**
     * The chars containing alpha letters and numeric.
     */
    public static final String ALPHA_NUMERIC_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * The chars containing alpha letters.
     */
    public static final String LETTER_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * The chars containing lower case letters.
     */
    public static final String LOWER_CASE_CHARS = "abcdefghijklmnopqrstuvwxyz";

    /**
     * The chars containing numeric only.
     */
    public static final String DIGIT_CHARS = "0123456789";

    /**
     * The chars containing upper case letters.
     */
    public static final String UPPER_CASE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Instantiation always fails, so only the static members can be used.
     */
    public RandomUtils() {
        throw new AssertionError();
    }

    /**
     * The random from string.
     *
     * @param chars  the characters.
     * @param length the length.
     * @return the random string from the specified chars and length.
     */
    public static String randomFromString(String chars, int length) {
        // Null or empty chars give null rather than "". A negative length also gives null through
        // randomFromChars.
        return !TextUtils.isEmpty(chars) ? randomFromChars(chars.toCharArray(), length) : null;
    }

    /**
     * The random upper case.
     *
     * @param length the length.
     * @return the random string upper case from the length.
     */
    public static String randomUpperCase(int length) {
        return randomFromString(UPPER_CASE_CHARS, length);
    }

    /**
     * The random letters.
     *
     * @param length the length.
     * @return the random letters string from the length.
     */
    public static String randomLetters(int length) {
        return randomFromString(LETTER_CHARS, length);
    }

    /**
     * The random lower case.
     *
     * @param length the length.
     * @return the random lower case string from the length.
     */
    public static String randomLowerCase(int length) {
        return randomFromString(LOWER_CASE_CHARS, length);
    }

    /**
     * The random digits.
     *
     * @param length the length.
     * @return the random digit string from the length.
     */
    public static String randomDigits(int length) {
        return randomFromString(DIGIT_CHARS, length);
    }

    /**
     * The random alphanumeric.
     *
     * @param length the length.
     * @return the random string from alphanumeric.
     */
    public static String randomAlphanumeric(int length) {
        return randomFromString(ALPHA_NUMERIC_CHARS, length);
    }

    /**
     * The random from chars.
     *
     * @param chars  the characters.
     * @param length the length.
     * @return the random string from the characters.
     */
    public static String randomFromChars(char[] chars, int length) {
        // A length of 0 returns "". A negative length, null chars or empty chars return null.
        if (chars == null || chars.length == 0 || length < 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(length);
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            sb.append(chars[random.nextInt(chars.length)]);
        }
        return sb.toString();
    }


    /**
     * Returns a pseudo-random number between 0 (inclusive)
     * and {@code upperLimit} (exclusive).
     *
     * @param upperLimit the upper bound (exclusive).
     * @return the random number.
     */
    public static int randomIntUpTo(int upperLimit) {
        // An upperLimit of 0 or below always returns 0.
        return randomIntRange(0, upperLimit);
    }

    /**
     * Returns a pseudo-random number between {@code lowerLimit}
     * (inclusive) and {@code upperLimit} (exclusive).
     *
     * @param upperLimit the upper bound (exclusive).
     * @param lowerLimit the lower bound (inclusive).
     * @return the random number.
     */
    public static int randomIntRange(int lowerLimit, int upperLimit) {
        // A reversed range returns 0 instead of throwing, and an empty range returns lowerLimit.
        // For example, (3, 5) gives 3 or 4. A very wide range such as (Integer.MIN_VALUE,
        // Integer.MAX_VALUE) overflows upperLimit - lowerLimit, and nextInt then throws.
        if (lowerLimit > upperLimit) {
            return 0;
        } else if (lowerLimit == upperLimit) {
            return lowerLimit;
        } else {
            return lowerLimit + new Random().nextInt(upperLimit - lowerLimit);
        }
    }
}
