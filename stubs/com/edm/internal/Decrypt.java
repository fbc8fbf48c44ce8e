/*
 * Stand-in for the maker's internal library (com.edm.internal), which no registry serves:
 * deciphers the email host's password, stored in Base64.
 */
package com.edm.internal;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Decrypt {

    /** The text of a Base64 string; null stays null. */
    public static String getDeciphered(String ciphered) {
        return ciphered == null ? null : new String(Base64.getDecoder().decode(ciphered), StandardCharsets.UTF_8);
    }
}
