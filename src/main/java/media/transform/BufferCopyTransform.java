/*
 * Transforms a resource according to mode. IDENTITY, mode 0, hands the resource back unchanged.
 * Any other mode reads the input ByteBuffer of the frame behind the resource, gets its bytes as an
 * array, and wraps them in a new ByteArrayResource.
 */
package media.transform;

import app.media.CounterHolder;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;
import media.buffer.AnalysisCallbackHolder;
import media.bytes.ByteArrayResource;
import media.frame.AnalysisFrame;
import media.frame.FrameDrawable;
import media.options.TransformOptions;
import media.resource.HistoryViewModel;

public final class BufferCopyTransform implements BufferTransform {
    /**
     * This shared instance uses mode 0, so it returns every resource as it is.
     */
    public static final BufferCopyTransform IDENTITY = new BufferCopyTransform(0);
    // 0 passes the resource through; any other value copies the frame data into a byte array.
    public final int mode;

    public BufferCopyTransform(int mode) {
        this.mode = mode;
    }

    @Override
    public HistoryViewModel transform(HistoryViewModel historyViewModel, TransformOptions options) {
        switch (mode) {
            case 0:
                return historyViewModel;
            default: {
                // The resource must hold a FrameDrawable whose frame source is an AnalysisFrame,
                // otherwise a cast throws. The read-only view keeps the frame's own buffer from
                // being changed.
                ByteBuffer buffer = ((AnalysisFrame) ((FrameDrawable) historyViewModel.get()).state.frameSource).input.buffer.asReadOnlyBuffer();
                AtomicReference sharedBuffer = CounterHolder.sharedBuffer;
                AnalysisCallbackHolder holder;
                // A read-only buffer, or one not backed by an array, does not expose its array, so
                // holder stays null and the copy path runs.
                if (!buffer.isReadOnly() && buffer.hasArray()) {
                    holder = new AnalysisCallbackHolder(buffer.array(), buffer.arrayOffset(), buffer.limit());
                } else {
                    holder = null;
                }
                byte[] bytes;
                copy: {
                    // The backing array can be used directly when it covers the whole buffer.
                    if (holder != null && holder.offset == 0) {
                        int length = ((byte[]) holder.array).length;
                        if (holder.limit == length) {
                            bytes = buffer.array();
                            break copy;
                        }
                    }
                    // The copy starts from position 0, whatever the buffer's current position is,
                    // and is sized to its limit. For example, a limit of 1024 gives a 1024-byte
                    // array.
                    ByteBuffer readOnly = buffer.asReadOnlyBuffer();
                    bytes = new byte[readOnly.limit()];
                    ((Buffer) readOnly).position(0);
                    readOnly.get(bytes);
                }
                // The result is a new resource holding the bytes, not the resource that was passed
                // in.
                return new ByteArrayResource(bytes);
            }
        }
    }
}
