/*
 * Keeps the app's GlobalData protobuf in one file under filesDir through a Jetpack DataStore, and
 * gives Context extensions that read its current value or replace it through a transform that
 * DataStore applies one update at a time. The read and update helpers both go through
 * GlobalServices.globalData, so that store must be assigned before either runs.
 */
package com.obnerex.community.app

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import com.google.protobuf.InvalidProtocolBufferException
import com.obnerex.community.proto.GlobalData
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

private object GlobalDataSerializer : Serializer<GlobalData> {
    override val defaultValue: GlobalData = GlobalData.getDefaultInstance()

    override suspend fun readFrom(input: InputStream): GlobalData = try {
        GlobalData.parseFrom(input)
    } catch (e: InvalidProtocolBufferException) {
        // Bytes that fail to parse surface as CorruptionException, the type DataStore reserves for
        // unreadable contents, instead of a plain parse error.
        throw CorruptionException("Cannot read the app's data.", e)
    }

    override suspend fun writeTo(t: GlobalData, output: OutputStream) = t.writeTo(output)
}

/**
 * The app's saved data in its files folder; one store per file may be active at a time.
 */
internal fun Context.createGlobalData(scope: CoroutineScope): DataStore<GlobalData> =
    DataStoreFactory.create(GlobalDataSerializer, scope = scope) { File(filesDir, "global_data.pb") }

/**
 * Takes only the first value the store's flow emits, so it suspends until the file has been read
 * and then returns a snapshot.
 */
suspend fun Context.data(): GlobalData = GlobalServices.globalData.data.first()

suspend fun Context.updateData(transform: suspend (GlobalData) -> GlobalData): GlobalData =
    GlobalServices.globalData.updateData(transform)
