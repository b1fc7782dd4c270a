/*
 * Exception for AMF content errors; the one-argument form passes no cause, false and kind 1 to
 * ContentException.
 */
package amf;

import parser.ContentException;

public final class AmfException extends ContentException {
    public AmfException(String str) {
        super(str, null, false, 1);
    }

    public AmfException(String str, RuntimeException cause, boolean flag, int kind) {
        super(str, cause, flag, kind);
    }
}
