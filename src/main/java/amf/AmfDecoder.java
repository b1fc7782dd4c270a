package amf;

import bytes.ByteReader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Decodes AMF0 values from a ByteReader. Every reader here is static and moves the reader past the
 * bytes it consumes.
 */
public final class AmfDecoder extends AdWorkerBase {
    public long timestamp;

    public long[] times;

    public long[] positions;

    public AmfDecoder(Object obj, int i) {
        super(obj, i);
    }

    /**
     * Read a length-prefixed string
     */
    public static String readUtf8String(ByteReader reader) {
        int length = reader.readUnsignedShort();
        // The position is taken before skipping, so the string is built from exactly the bytes
        // just passed over. A length of 0 gives an empty string.
        int pos = reader.position;
        reader.skipBytes(length);
        return new String(reader.data, pos, length);
    }

    /**
     * Read an associative array (ECMA array / mixed array)
     *
     * Format: [count][string key][value]...
     */
    public static HashMap readAssociativeArray(ByteReader reader) {
        // The count is an unsigned 32-bit value. A key whose value decodes to null is still
        // consumed but is not stored.
        int len = reader.readUnsignedInt();
        HashMap map = new HashMap();

        int i = 0;
        while (i < len) {
            String key = readUtf8String(reader);
            int type = reader.readUnsignedByte();
            Serializable value = readValue(type, reader);
            if (value != null) {
                map.put(key, value);
            }
            i++;
        }

        return map;
    }

    /**
     * Parse a single AMF0 value based on type byte
     *
     * Type bytes:
     * 0x00 - Number (double read from a long)
     * 0x01 - Boolean (1=true, anything else false)
     * 0x02 - String (length-prefixed)
     * 0x03 - Object (key/value pairs until the 0x09 end marker)
     * 0x08 - Mixed array (count, then key/value pairs)
     * 0x0A - Strict array (count, then that many values)
     * 0x0B - Date (milliseconds double, then 2 skipped bytes)
     */
    public static Serializable readValue(int type, ByteReader reader) {
        // An unrecognised type byte yields null and reads no payload bytes.
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    if (type != 3) {
                        if (type == 8) {
                            return readAssociativeArray(reader);
                        }
                        if (type == 10) {
                            // Elements that decode to null are left out, so the list can be
                            // shorter than count.
                            int count = reader.readUnsignedInt();
                            ArrayList list = new ArrayList();
                            for (int i = 0; i < count; i++) {
                                int nextType = reader.readUnsignedByte();
                                Serializable value = readValue(nextType, reader);
                                if (value != null) {
                                    list.add(value);
                                }
                            }
                            return list;
                        }
                        if (type != 11) {
                            return null;
                        }
                        // Milliseconds arrive as a double and are truncated toward zero, e.g.
                        // 1500.9 becomes 1500. The two bytes after the value are not used.
                        double date = Double.longBitsToDouble(reader.readLong());
                        reader.skipBytes(2);
                        return new Date((long) date);
                    }
                    HashMap hashMap = new HashMap();
                    // Each entry starts with a key, so the end marker 9 is read after a key,
                    // usually an empty one.
                    while (true) {
                        String key = readUtf8String(reader);
                        int nextType2 = reader.readUnsignedByte();
                        if (nextType2 == 9) {
                            break;
                        }
                        Serializable value2 = readValue(nextType2, reader);
                        if (value2 != null) {
                            hashMap.put(key, value2);
                        }
                    }
                    return hashMap;
                }
                return readUtf8String(reader);
            }
            // Only byte 1 gives true. Bytes 0, 2 or 255 all give false.
            return Boolean.valueOf(reader.readUnsignedByte() == 1);
        }
        // The raw 64-bit pattern is reinterpreted as a double, e.g. 0x3FF0000000000000 gives 1.0.
        return Double.valueOf(Double.longBitsToDouble(reader.readLong()));
    }
}
