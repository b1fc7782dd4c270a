/*
 * Contract that builds a serializer object from an ErrorInfo and a list.
 */
package app.serialization;

import java.util.ArrayList;

import types.ErrorInfo;

public interface SerializerFactory {
    Object createSerializer(ErrorInfo errorInfo, ArrayList arrayList);
}
