/*
 * Forwards the n_2 calls a, b, c and seek to one delegate chosen once in the constructor from
 * type. It forwards release to that delegate only for types other than 0 and 1. Types 0 and 1 both
 * hold a B_2 and call it through that class. Type 2 holds a G1.a_2, and any other type holds a B_2
 * built with the same arguments as type 0 but is called through the interface.
 */
package media.format;

import java.io.IOException;

import y1.B_2;
import y1.n_2;
import y1.o_2;
import y1.p_2;
import y1.r_2;

public final class FormatExtractor implements n_2 {

    public final n_2 delegate;

    /**
     * Read by every forwarding method to pick its branch; the casts in cases 0 and 1 succeed
     * because the constructor builds a B_2 for both of those types.
     */
    public final int type;

    public FormatExtractor(int type) {
        this.type = type;
        // Picks the delegate extractor for the given type; unknown types fall back to BMP.
        switch (type) {
            case 1:
                delegate = new B_2(35152, 2, "image/png");
                break;
            case 2:
                delegate = new G1.a_2();
                break;
            default:
                delegate = new B_2(16973, 2, "image/bmp");
                break;
        }
    }


    private void initState() {
    }

    private void clearState() {
    }

    @Override
    public final boolean a(o_2 input) {
        switch (type) {
            case 0:
                return ((B_2) delegate).a(input);
            case 1:
                return ((B_2) delegate).a(input);
            default:
                return delegate.a(input);
        }
    }

    @Override
    public final void b(p_2 output) {
        switch (type) {
            case 0:
                ((B_2) delegate).b(output);
                break;
            case 1:
                ((B_2) delegate).b(output);
                break;
            default:
                delegate.b(output);
                break;
        }
    }

    @Override
    public final int c(o_2 input, r_2 seekPosition) throws IOException {
        switch (type) {
            case 0:
                return ((B_2) delegate).c(input, seekPosition);
            case 1:
                return ((B_2) delegate).c(input, seekPosition);
            default:
                return delegate.c(input, seekPosition);
        }
    }

    @Override
    public final void seek(long position, long timeUs) {
        switch (type) {
            case 0:
                ((B_2) delegate).seek(position, timeUs);
                break;
            case 1:
                ((B_2) delegate).seek(position, timeUs);
                break;
            default:
                delegate.seek(position, timeUs);
                break;
        }
    }

    @Override
    public final void release() {
        // For example, new FormatExtractor(0) and new FormatExtractor(3) hold delegates built with
        // the same arguments, yet only the second passes release through to its delegate.
        switch (type) {
            case 0:
                break;
            case 1:
                break;
            default:
                delegate.release();
                break;
        }
    }
}
