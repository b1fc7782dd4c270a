/*
 * Keeps writer state over a DataSink: a header buffer built from CodecConstants.startBytes, a body
 * buffer built with 4, and chunk size, state and open/final flags that the constructor leaves at 0
 * and false.
 */
package amf;

import bytes.ByteReader;

import codec.CodecConstants;

import output.DataSink;

public final class AmfWriter extends AdWorkerBase {
    public final ByteReader headerBuffer;
    public final ByteReader bodyBuffer;
    public int chunkSize;
    public int state;
    public boolean isFinal;
    public boolean isOpen;

    public AmfWriter(DataSink output) {
        super(output, 0);
        this.headerBuffer = new ByteReader(CodecConstants.startBytes);
        this.bodyBuffer = new ByteReader(4);
    }
}
