/*
 * Detects and reads single-image AVIF, HEIF or WebP input through the FormatExtractor interface.
 * The int given at construction picks the MIME type handed to a SingleSampleReader and also picks
 * which signature sniff checks. init, read and seek forward straight to that reader, so apart from
 * sniffing, every type behaves the same. sniff peeks at most twelve bytes, one four-byte word at a
 * time, through a shared four-byte ByteReader, and compares each word with a fixed tag.
 */
package image;

import common.ByteReader;

import java.io.IOException;

import extractor.FormatExtractor;
import extractor.InputSource;
import extractor.OutputSink;
import extractor.PeekableInput;
import extractor.SeekTarget;
import extractor.SingleSampleReader;

public final class ImageTypeExtractor implements FormatExtractor {
    /**
     * Read by the constructor and by every method's switch. The constructor and sniff map the
     * values separately.
     */
    public final int formatType;
    public final ByteReader buffer;
    public final SingleSampleReader trackFormat;

    /**
     * The SingleSampleReader gets image/heif for 1, image/webp for 2 and image/avif for any other
     * value. Every branch makes the same four-byte buffer.
     */
    public ImageTypeExtractor(int i2) {
        this.formatType = i2;
        switch (i2) {
            case 1:
                this.buffer = new ByteReader(4);
                this.trackFormat = new SingleSampleReader(-1, -1, "image/heif");
                break;
            case 2:
                this.buffer = new ByteReader(4);
                this.trackFormat = new SingleSampleReader(-1, -1, "image/webp");
                break;
            default:
                this.buffer = new ByteReader(4);
                this.trackFormat = new SingleSampleReader(-1, -1, "image/avif");
                break;
        }
    }

    private final void doNothing() {
    }

    private final void ignore() {
    }

    private final void pass() {
    }

    /**
     * Branch 0 checks for AVIF, 1 for HEIF, and any other value for WebP. Each returns true only
     * when both compared words match its tags.
     */
    @Override // extractor.FormatExtractor
    public final boolean sniff(InputSource input) {
        switch (this.formatType) {
            case 0:
                PeekableInput peekInput = (PeekableInput) input;
                // An ISO base media file starts with a four-byte box size, so it is skipped to put
                // the box type in the next word.
                peekInput.advancePeek(4, false);
                ByteReader buffer = this.buffer;
                buffer.reset(4);
                peekInput.peekFully(buffer.data, 0, 4, false);
                long boxType = buffer.readUnsignedInt();
                boolean isAvif = false;
                // "ftyp"
                if (boxType == 1718909296) {
                    // The major brand follows the box type. The buffer is reset before each peek
                    // because one reader serves both words.
                    buffer.reset(4);
                    peekInput.peekFully(buffer.data, 0, 4, false);
                    long brand = buffer.readUnsignedInt();
                    // "avif"
                    if (brand == 1635150182) {
                        isAvif = true;
                    }
                }
                return isAvif;
            case 1:
                PeekableInput peekInput2 = (PeekableInput) input;
                peekInput2.advancePeek(4, false);
                ByteReader buffer2 = this.buffer;
                buffer2.reset(4);
                peekInput2.peekFully(buffer2.data, 0, 4, false);
                long boxType2 = buffer2.readUnsignedInt();
                boolean isHeif = false;
                // "ftyp"
                if (boxType2 == 1718909296) {
                    buffer2.reset(4);
                    peekInput2.peekFully(buffer2.data, 0, 4, false);
                    long brand2 = buffer2.readUnsignedInt();
                    // "heic"
                    if (brand2 == 1751476579) {
                        isHeif = true;
                    }
                }
                return isHeif;
            default:
                // A WebP file begins with the RIFF tag itself, so nothing is skipped before the
                // first word.
                ByteReader buffer22 = this.buffer;
                buffer22.reset(4);
                PeekableInput peekInput3 = (PeekableInput) input;
                peekInput3.peekFully(buffer22.data, 0, 4, false);
                long riffTag = buffer22.readUnsignedInt();
                boolean webpBrand = false;
                // "RIFF"
                if (riffTag == 1380533830L) {
                    // Skips the four-byte RIFF chunk size to reach the form type. For example,
                    // RIFF, any size, then WEBP returns true, while an ftyp file fails the first
                    // compare and returns false.
                    peekInput3.advancePeek(4, false);
                    buffer22.reset(4);
                    peekInput3.peekFully(buffer22.data, 0, 4, false);
                    long formTag = buffer22.readUnsignedInt();
                    // "WEBP"
                    if (formTag == 1464156752L) {
                        webpBrand = true;
                    }
                }
                return webpBrand;
        }
    }

    @Override // extractor.FormatExtractor
    public final void init(OutputSink output) {
        // All branches are identical, because the MIME type chosen in the constructor is the only
        // per-type difference.
        switch (this.formatType) {
            case 0:
                this.trackFormat.init(output);
                break;
            case 1:
                this.trackFormat.init(output);
                break;
            default:
                this.trackFormat.init(output);
                break;
        }
    }

    @Override // extractor.FormatExtractor
    public final int read(InputSource input, SeekTarget positionHolder) throws IOException {
        // Returns whatever the SingleSampleReader returns. The extractor keeps no reading state of
        // its own.
        switch (this.formatType) {
            case 0:
                return this.trackFormat.read(input, positionHolder);
            case 1:
                return this.trackFormat.read(input, positionHolder);
            default:
                return this.trackFormat.read(input, positionHolder);
        }
    }

    /**
     * Holds no resources of its own, so there is nothing to free.
     */
    @Override // extractor.FormatExtractor
    public final void release() {
        int i2 = this.formatType;
    }

    @Override // extractor.FormatExtractor
    public final void seek(long position, long timeUs) {
        // Passes the position and time to the reader unchanged.
        switch (this.formatType) {
            case 0:
                this.trackFormat.seek(position, timeUs);
                break;
            case 1:
                this.trackFormat.seek(position, timeUs);
                break;
            default:
                this.trackFormat.seek(position, timeUs);
                break;
        }
    }
}
