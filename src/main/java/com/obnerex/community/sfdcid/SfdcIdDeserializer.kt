package com.obnerex.community.sfdcid

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.deser.std.StdDeserializer

/**
 * Reads an [SfdcId] from its 15 or 18 character text; an invalid id fails the read.
 */
class SfdcIdDeserializer : StdDeserializer<SfdcId>(SfdcId::class.java) {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): SfdcId =
        try {
            SfdcId.from(p.valueAsString)
        } catch (e: IllegalArgumentException) {
            throw ctxt.weirdStringException(p.valueAsString, SfdcId::class.java, e.message)
        }
}
