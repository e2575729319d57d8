package com.brarerix.truffle.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * encodeURIComponent / decodeURIComponent as in JavaScript, with UTF-8.
 */
public class UrIEncoder {

    private static final String UTF_8 = "UTF-8";

    /**
     * Null gives null; text that cannot be decoded is returned unchanged.
     */
    public static String decodeURIComponent(String text) {
        if (text == null) {
            return null;
        }
        try {
            // URLDecoder turns '+' into a space, which decodeURIComponent does not. Escaping '+'
            // first keeps it, so "a+b" stays "a+b".
            return URLDecoder.decode(text.replace("+", "%2B"), UTF_8);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * Leaves letters, digits and - _ . ! ~ * ' ( ) as they are and escapes the rest; null gives
     * null.
     */
    public static String encodeURIComponent(String text) {
        if (text == null) {
            return null;
        }
        try {
            // URLEncoder produces form encoding: a space becomes '+', and ! ' ( ) ~ are escaped.
            // The replaces undo both, so "a b!" gives "a%20b!". A literal '+' was already encoded
            // as "%2B".
            return URLEncoder.encode(text, UTF_8)
                    .replace("+", "%20")
                    .replace("%21", "!")
                    .replace("%27", "'")
                    .replace("%28", "(")
                    .replace("%29", ")")
                    .replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
