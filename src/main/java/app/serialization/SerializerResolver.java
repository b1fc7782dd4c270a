/*
 * Contract that looks up a KSerializer for a given ErrorInfo.
 */
package app.serialization;

import types.ErrorInfo;

import serializers.KSerializer;

public interface SerializerResolver {
    KSerializer findSerializer(ErrorInfo errorInfo);
}
