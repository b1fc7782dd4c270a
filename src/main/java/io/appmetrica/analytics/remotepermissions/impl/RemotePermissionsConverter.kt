/*
 * Converts a permission set to and from its protobuf form, with each string encoded as UTF-8 bytes
 * on the way out and decoded back on the way in. A null proto array becomes an empty set, and
 * duplicate entries collapse.
 */
package io.appmetrica.analytics.remotepermissions.impl

import io.appmetrica.analytics.coreapi.internal.data.ProtobufConverter

class RemotePermissionsConverter : ProtobufConverter<PermissionsConfig, PermissionsConfigProto> {

    override fun fromModel(model: PermissionsConfig): PermissionsConfigProto =
        PermissionsConfigProto().also { protoModel ->
            protoModel.permissions = model.permissions.map { it.toByteArray() }.toTypedArray()
        }

    override fun toModel(protoModel: PermissionsConfigProto): PermissionsConfig =
        PermissionsConfig(protoModel.permissions?.map { String(it) }?.toSet() ?: emptySet())
}
