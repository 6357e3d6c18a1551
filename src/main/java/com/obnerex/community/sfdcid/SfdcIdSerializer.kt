/*
 * Writes an SfdcId as a JSON string through Jackson; SfdcIdDeserializer reads that text back into
 * an SfdcId.
 */
package com.obnerex.community.sfdcid

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.ser.std.StdSerializer

/**
 * Writes an [SfdcId] as its 18 character text.
 */
class SfdcIdSerializer : StdSerializer<SfdcId>(SfdcId::class.java) {
    override fun serialize(value: SfdcId, gen: JsonGenerator, provider: SerializerProvider) {
        gen.writeString(value.id)
    }
}
