/*
 * Serializer that also provides serializers for its child elements and its type parameters.
 */
package app.serialization;

import serializers.KSerializer;

public interface GeneratedSerializer extends KSerializer {
    KSerializer[] childSerializers();

    KSerializer[] typeParametersSerializers();
}
