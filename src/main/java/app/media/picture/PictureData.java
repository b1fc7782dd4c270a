/*
 * Immutable picture entry built from values taken from a reader in a fixed order: picture type,
 * MIME type, description, width, height, depth, a flags value, then the image bytes. readFrom
 * pulls the values in that order and constructs the object. b passes the type and the bytes to the
 * stream's a method. equals and hashCode cover every field and compare the byte array by content.
 */
package app.media.picture;

import X0.D_2;
import X0.F_2;
import X0.H_2;

import a1.p_2;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class PictureData implements F_2 {

    public final int type;

    public final String mimeType;

    public final String description;

    public final int width;

    public final int height;

    public final int depth;

    public final int flags;

    public final byte[] data;

    public PictureData(int type, String mimeType, String description, int width, int height, int depth, int flags, byte[] data) {
        this.type = type;
        this.mimeType = mimeType;
        this.description = description;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.flags = flags;
        this.data = data;
    }

    public static PictureData readFrom(p_2 reader) {
        int picId = reader.h();

        // Each string is preceded by its length.
        String mimeString = H_2.m(reader.s(reader.h(), StandardCharsets.US_ASCII));
        // The description is decoded as UTF-8, while the MIME type above uses US-ASCII.
        String descString = reader.s(reader.h(), StandardCharsets.UTF_8);

        int imgW = reader.h();
        int imgH = reader.h();

        int picDepth = reader.h();
        int picFlags = reader.h();

        int dataLen = reader.h();
        // The length sizes the array directly; a negative length makes this line throw
        // NegativeArraySizeException.
        byte[] imgData = new byte[dataLen];
        reader.f(imgData, 0, dataLen);
        return new PictureData(picId, mimeString, descString, imgW, imgH, picDepth, picFlags, imgData);
    }

    @Override
    public final void b(D_2 stream) {
        stream.a(type, data);
    }

    @Override
    public final String toString() {
        // Dimensions, depth, flags and the bytes are left out, so two pictures that differ only in
        // those print the same.
        return "Picture: mimeType=" + mimeType + ", description=" + description;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // getClass is used rather than instanceof; since the class is final, only PictureData
        // instances can compare equal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        PictureData picData = (PictureData) obj;
        // mimeType and description are dereferenced here, so equals expects both to be non-null on
        // this object.
        if (type == picData.type &&
                mimeType.equals(picData.mimeType) &&
                description.equals(picData.description) &&
                width == picData.width &&
                height == picData.height &&
                depth == picData.depth &&
                flags == picData.flags &&
                Arrays.equals(data, picData.data)) {
            return true;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the 31-multiplier pattern, starting from 17, since 527 is 17 times 31. It folds in
        // the same fields that equals compares, so equal objects hash equally, and Arrays.hashCode
        // hashes the bytes by content to match Arrays.equals.
        int result = ((((O2.F_2.d(O2.F_2.d((527 + type) * 31, 31, mimeType), 31, description) + width) * 31 + height) * 31 + depth) * 31 + flags) * 31;
        return Arrays.hashCode(data) + result;
    }
}
