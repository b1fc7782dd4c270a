/*
 * Splits a string at the delimiters ?, &, comma, colon and !. Each non-empty name taken from the
 * fragment deque is registered with the builder, together with the SegmentType that matches the
 * delimiter ending it. After &, colon or !, parseSegment recurses into the following pieces until
 * one is followed by ? or comma. parse drives it from the start of the joined string until every
 * character is consumed.
 */
package app.parser;

import Ad.i_2;

import H7.k;

import I7.J_2;
import I7.f0_2;

import java.util.ArrayDeque;
import java.util.Arrays;

/**
 * 解析字符串路径
 */
public abstract class PathParser {

    public static final k EMPTY = new k("");

    public static int parseSegment(ArrayDeque<CharSequence> fragments, String origin, int start, i_2 builder) {

        char token = 0, c;

        int len = origin.length();

        int index = start;

        // 拆分当前 path 不同的path
        for (; index < len; index++) {
            token = origin.charAt(index);

            if (token == '?' || token == '&' || token == ',' || token == ':' || token == '!') break;
        }

        CharSequence variable = origin.subSequence(start, index);

        // The deque holds one reversed piece per nesting level, innermost first; each level pops
        // its own piece before returning, so the deque is back as it was on entry.
        fragments.push(new StringBuilder(variable).reverse());

        if (token == ',' || token == ':' || token == '?' || token == '!') {
            String name = EMPTY.e(fragments);

            if (name.length() > 0) {
                c = token;
                for (SegmentType pathType : SegmentType.values()) {
                    if (pathType.primaryChar == c || pathType.secondaryChar == c) {

                        builder.i(name, pathType);
                        c = 0;
                        break;
                    }
                }

                if (c != 0) {

                    throw new IllegalArgumentException("No enum corresponding to given code: " + c);
                }
            }

        }

        // Skips the delimiter. At the end of the string this goes one past len, which callers only
        // compare with < len, so their loops end.
        index++;

        if (token != '?' && token != ',') {

            while (index < len) {
                index += parseSegment(fragments, origin, index, builder);

                // 递归解析子路径
                if (index < len && (origin.charAt(index) == '?' || origin.charAt(index) == ',')) {
                    index++;
                    break;
                }
            }
        }

        fragments.pop();

        return index - start;
    }

    /**
     * <h4>Parses from a list of string values.</h4>
     */
    public static f0_2 parse(CharSequence... paths) {
        String origin = EMPTY.e(Arrays.asList(paths));

        i_2 builder = J_2.a();

        for (int cursor = 0, len = origin.length(); cursor < len; ) {
            cursor += parseSegment(new ArrayDeque<CharSequence>(), origin, cursor, builder);
        }

        return builder.a();
    }
}
