/*
 * Static string helpers for emptiness and digit checks, joining values with a delimiter, splitting
 * delimited text into trimmed tokens, case conversion, and email and URL checks. Most helpers go
 * through isEmpty, which also treats the literal text "null" as empty, so such input yields null,
 * an empty string or an empty list instead of being processed. The three delimiterSeparatedString
 * overloads all end in the List version, which skips null elements.
 */
package com.brarerix.truffle.util;

import android.util.Patterns;

import com.twitter.Regex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class TextUtils {
    public static final String DELIMITER_COMMA = ",";
    public static final String DELIMITER_COMMA_WITH_SPACE = ", ";
    public static final String DELIMITER_UNDER_SCORE = "_";

    /**
     * Returns true if the string is null, 0-length or the literal "null".
     *
     * @param str the string to be examined
     * @return true if str is null, zero length or "null"
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0 || str.equals("null");
    }

    /**
     * An empty sequence returns true because the loop never runs, and a null argument is not
     * checked. A minus sign or decimal point fails Character.isDigit, so "-5" gives false.
     */
    public static boolean isDigitsOnly(CharSequence str) {
        final int len = str.length();
        for (int i = 0; i < len; i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param text
     * @return true if text is not empty
     */
    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * Returns null for a null or empty set; otherwise the order of the output follows the set's
     * iteration order.
     */
    public static String delimiterSeparatedString(Set<String> stringSet, String delimeter) {
        if (stringSet == null || CollectionUtils.isEmpty(stringSet)) {
            return null;
        }
        List<String> stringList = new ArrayList<String>(stringSet);
        return delimiterSeparatedString(stringList, delimeter);
    }

    public static String delimiterSeparatedString(String[] array, String delimeter) {
        if (ArrayUtils.isEmpty(array)) {
            return null;
        }

        return delimiterSeparatedString(Arrays.asList(array), delimeter);
    }

    /**
     * The counter i advances only for non-null elements, so a delimiter goes only between values
     * actually written: ["a", null, "b"] with "," gives "a,b". A list of only nulls gives an empty
     * string, not null.
     */
    public static String delimiterSeparatedString(List<? extends Object> objects, String delimeter) {
        if (CollectionUtils.isEmpty(objects)) {
            return null;
        }
        int i = 0;
        StringBuilder builder = new StringBuilder();
        for (Object object : objects) {
            if (object != null) {
                if (i++ > 0) {
                    builder.append(delimeter);
                }
                builder.append(object.toString());
            }
        }
        return builder.toString();
    }

    /**
     * Null input gives null. Each underscore-separated token is followed by one space, and
     * StringTokenizer skips empty tokens, so "a__b" becomes "a b " with a trailing space.
     */
    public static String StringWithoutUnderScore(String stringWithUnderScore) {
        String stringWithoutUnderScore = stringWithUnderScore == null ? null : "";
        if (stringWithUnderScore != null) {
            StringTokenizer stringTokenizer = new StringTokenizer(stringWithUnderScore, DELIMITER_UNDER_SCORE);
            while (stringTokenizer.hasMoreTokens()) {
                stringWithoutUnderScore += stringTokenizer.nextToken();
                stringWithoutUnderScore += " ";
            }
        }
        return stringWithoutUnderScore;
    }

    /**
     * Unlike delimiterSeparatedString, null items are kept, and StringBuilder writes them as
     * "null": ["a", null] with "," gives "a,null".
     */
    public static String join(List<String> list, String delimeter) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }

        int i = 0;
        StringBuilder stringBuilder = new StringBuilder();
        for (String item : list) {
            if (i++ > 0) {
                stringBuilder.append(delimeter);
            }
            stringBuilder.append(item);
        }
        return stringBuilder.toString();
    }

    /**
     * Adjacent delimiters produce no empty token, but a token of only spaces trims to "": "a, ,b"
     * with "," gives ["a", "", "b"].
     */
    public static List<String> listFromDelimeterSeparatedString(String delimeterSeparatedString, String delimeter) {
        List<String> listOfStrings = new ArrayList<>();
        if (!isEmpty(delimeterSeparatedString)) {
            StringTokenizer stringTokenizer = new StringTokenizer(delimeterSeparatedString, delimeter);
            while (stringTokenizer.hasMoreTokens()) {
                String string = stringTokenizer.nextToken().trim();
                listOfStrings.add(string);
            }
        }
        return listOfStrings;
    }

    public static List<String> parseCommaSeparatedInput(String commaSeparatedInput) {
        List<String> emailsList;
        // Empty input returns the immutable Collections.emptyList(), while other input returns a
        // mutable ArrayList, so adding to the result can fail.
        if (TextUtils.isEmpty(commaSeparatedInput)) {
            emailsList = Collections.emptyList();
        } else {
            emailsList = new ArrayList<>();
            final StringTokenizer stringTokenizer = new StringTokenizer(commaSeparatedInput, DELIMITER_COMMA);
            while (stringTokenizer.hasMoreTokens()) {
                String token = stringTokenizer.nextToken().trim();
                emailsList.add(token);
            }
        }
        return emailsList;
    }

    /**
     * A character is upper-cased when it starts the string or follows a space, apostrophe, hyphen
     * or slash, and lower-cased otherwise: "o'neil-SMITH" gives "O'Neil-Smith".
     */
    public static String toCamelCase(String s) {
        if (isEmpty(s)) {
            return "";
        }
        String str = " '-/";
        StringBuilder sb = new StringBuilder();
        boolean capNext = true;
        for (char c : s.toCharArray()) {
            if (capNext)
                c = Character.toUpperCase(c);
            else
                c = Character.toLowerCase(c);
            sb.append(c);
            // Testing the converted c gives the same result as the original, since none of the
            // four separators has a case.
            capNext = (str.indexOf(c) >= 0) ? true : false;
        }
        return sb.toString();
    }

    public static boolean isValidEmail(String target) {
        if (isEmpty(target)) {
            return false;
        } else {
            // matches() requires the whole string to fit the Android email pattern, not just part
            // of it.
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static boolean isValidUrl(String url) {
        return isEmpty(url) ? false : Regex.VALID_URL.matcher(url).matches();
    }

    /**
     * Lowercase first character of a string
     *
     * @param str for lowercase first character
     * @return String where first character is lowercased
     */
    public static String lowercaseFirstCharacter(String str) {
        // str must be non-null and non-empty, because charAt(0) is read without a check.
        return Character.toLowerCase(str.charAt(0)) + str.substring(1);
    }

    /**
     * Uppercase first character of a string
     *
     * @param str for Uppercase first character
     * @return String where first character is uppercased
     */
    public static String uppercaseFirstCharacter(String str) {
        return Character.toUpperCase(str.charAt(0)) + str.substring(1);
    }

    /*
    * Uppercase first character and lowercase others of a string
    *
    * @param str for Uppercase first character and lowercase others
    * @return String where first character is uppercased and others are lowercased
    */
    public static String upperCaseFirstCharacterLowerCaseOthers(String str) {
        // Same precondition as above; "hELLO" gives "Hello".
        return Character.toUpperCase(str.charAt(0)) + str.substring(1).toLowerCase();
    }

    /**
     * @param str
     * @return capitalize first character of String
     */
    public static String capitalizeFirstLetter(String str) {
        // Unlike upperCaseFirstCharacterLowerCaseOthers, empty or "null" input gives "" instead of
        // failing.
        return isEmpty(str) ? "" : str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
    }
}
