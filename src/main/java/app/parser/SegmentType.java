/*
 * Pairs each segment kind with the two delimiters that select it: colon or comma for PRIVATE, and
 * ! or ? for REGISTRY.
 */
package app.parser;

public enum SegmentType {

    PRIVATE(':', ','),

    REGISTRY('!', '?');

    public final char primaryChar;

    public final char secondaryChar;

    SegmentType(char primaryChar, char secondaryChar) {
        this.primaryChar = primaryChar;
        this.secondaryChar = secondaryChar;
    }
}
