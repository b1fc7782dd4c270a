/*
 * One Function0 whose kind picks which of three values to compute for a GeneratedSerialDescriptor.
 * Kind 0 gives its child serializers, kind 1 gives the descriptors of its type-parameter
 * serializers, and any other kind combines the descriptor with its lazyDescriptors.
 */
package app.serialization;

import java.util.ArrayList;

import lazy.LazyHolder;

import kotlin.jvm.functions.Function0;

import serializers.KSerializer;

import descriptors.ErrorBase;

public final class LazySerializers implements Function0 {
    public final int kind;
    public final GeneratedSerialDescriptor owner;

    public LazySerializers(GeneratedSerialDescriptor generatedSerialDescriptor, int i) {
        this.kind = i;
        this.owner = generatedSerialDescriptor;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                GeneratedSerialDescriptor descriptor = this.owner;
                GeneratedSerializer generatedSerializer = descriptor.generatedSerializer;
                KSerializer[] kSerializerArr = generatedSerializer != null ? generatedSerializer.childSerializers() : null;
                // A missing generated serializer, or a null array, gives the shared
                // EMPTY_SERIALIZERS array, never null.
                return kSerializerArr == null ? DescriptorUtils.EMPTY_SERIALIZERS : kSerializerArr;
            case 1:
                GeneratedSerialDescriptor descriptor2 = this.owner;
                GeneratedSerializer generatedSerializer2 = descriptor2.generatedSerializer;
                KSerializer[] kSerializerArr2 = generatedSerializer2 != null ? generatedSerializer2.typeParametersSerializers() : null;
                ArrayList arrayList = null;
                // When there is no array, null is passed on to toDescriptorArray.
                if (kSerializerArr2 != null) {
                    ArrayList arrayList2 = new ArrayList(kSerializerArr2.length);
                    for (KSerializer serializer : kSerializerArr2) {
                        arrayList2.add(serializer.getDescriptor());
                    }
                    arrayList = arrayList2;
                }
                return DescriptorUtils.toDescriptorArray(arrayList);
            // Any kind other than 0 or 1 lands here.
            default:
                GeneratedSerialDescriptor descriptor3 = this.owner;
                // Reading getValue forces lazyDescriptors to compute if it has not already.
                return DescriptorUtils.combine(descriptor3, (ErrorBase[]) ((LazyHolder) descriptor3.lazyDescriptors).getValue());
        }
    }
}
