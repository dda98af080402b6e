package com.fenrolia.space.parallel.app.multi.account.util;

import java.util.regex.Pattern;

public final class TextChecker {
    /**
     * CJK ideographs, kana and hangul carry a word in one character.
     */
    private static final Pattern WIDE_CHARS = Pattern.compile("[\\u3040-\\u30ff\\u3400-\\u9fff\\uac00-\\ud7af]");

    /**
     * True when the text holds such wide characters, which get the short length limit.
     */
    public static boolean matches(String text) {
        // Null gives false. One wide character anywhere is enough, so "abc" fails and "abcあ"
        // matches.
        return text != null && WIDE_CHARS.matcher(text).find();
    }
}
