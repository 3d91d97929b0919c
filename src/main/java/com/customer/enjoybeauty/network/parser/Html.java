/*
 * Decodes character entities in a string in one left-to-right pass into a StringBuilder. At each
 * ampersand it looks for the next semicolon and decodes the text between them as a hex, decimal or
 * named entity. The name table is built once in a static block. Any text that does not decode to a
 * valid code point is copied character by character.
 */
package com.customer.enjoybeauty.network.parser;

import java.util.HashMap;
import java.util.Map;

/**
 * Decodes the HTML character entities that the server puts in its strings.
 */
public class Html {
    /**
     * Maps entity names to their characters. Lookups are case-sensitive, so "AMP" is not found.
     */
    private static final Map<String, Character> ENTITIES = new HashMap<>();

    static {
        ENTITIES.put("amp", '&');
        ENTITIES.put("lt", '<');
        ENTITIES.put("gt", '>');
        ENTITIES.put("quot", '"');
        ENTITIES.put("apos", '\'');
        ENTITIES.put("nbsp", '\u00a0');
        ENTITIES.put("copy", '\u00a9');
        ENTITIES.put("reg", '\u00ae');
        ENTITIES.put("yen", '\u00a5');
        ENTITIES.put("middot", '\u00b7');
        ENTITIES.put("hellip", '\u2026');
        ENTITIES.put("ldquo", '\u201c');
        ENTITIES.put("rdquo", '\u201d');
        ENTITIES.put("mdash", '\u2014');
    }

    /**
     * Replaces named (&amp;amp;), decimal (&amp;#39;) and hexadecimal (&amp;#x27;) entities; an unknown
     * or unterminated entity stays as it is.
     */
    public static String unescapeHtml(String s) {
        // Input that is null or has no ampersand is returned as is, without copying.
        if (s == null || s.indexOf('&') < 0) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            // The semicolon is searched for only at an ampersand, and the search covers the rest
            // of the string.
            int end = c == '&' ? s.indexOf(';', i) : -1;
            // Requires at least one character before the semicolon and no more than 10 characters
            // from the ampersand to the semicolon. For "&amp;" (i=0, end=4) this passes, while
            // "&;" fails because end equals i + 1.
            if (end > i + 1 && end - i <= 10) {
                String name = s.substring(i + 1, end);
                Integer code = null;
                try {
                    if (name.startsWith("#x") || name.startsWith("#X")) {
                        // For "&#x27;", the name is "#x27" and hex 27 is 39, so the character with
                        // code point 39 is appended.
                        code = Integer.parseInt(name.substring(2), 16);
                    } else if (name.startsWith("#")) {
                        code = Integer.parseInt(name.substring(1));
                    } else if (ENTITIES.containsKey(name)) {
                        code = (int) ENTITIES.get(name);
                    }
                } catch (NumberFormatException ignored) {
                }
                // Negative values and values above the Unicode maximum are rejected here. Code
                // points above the BMP are appended as surrogate pairs.
                if (code != null && Character.isValidCodePoint(code)) {
                    sb.appendCodePoint(code);
                    i = end + 1;
                    continue;
                }
            }
            // An ampersand that does not start a decodable entity is copied alone, and scanning
            // continues at the next character.
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
