/*
 * Holds one KSerializer in a final field that the constructor sets.
 */
package app.serialization;

import serializers.KSerializer;

public final class SerializerHolder {
    public final KSerializer serializer;

    public SerializerHolder(KSerializer kSerializer) {
        this.serializer = kSerializer;
    }
}
