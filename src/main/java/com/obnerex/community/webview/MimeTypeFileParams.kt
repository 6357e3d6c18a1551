package com.obnerex.community.webview

import android.content.Intent
import android.webkit.MimeTypeMap
import android.webkit.WebChromeClient
import android.webkit.WebChromeClient.FileChooserParams

/**
 * Wrapper for executing [WebChromeClient.FileChooserParams.getAcceptTypes] only returning mime-type
 * valid values from HTML Input tag 'accept' attribute.
 */
class MimeTypeFileParams(private val fileChooserParams: FileChooserParams) :
    FileChooserParams() {

    companion object {
        const val VIDEO_TYPE = "video/*"
        const val IMAGE_TYPE = "image/*"
    }

    /**
     * Takes a Array<String> value of accepted files from HTML Input tag 'accept' attribute and
     * returns the mime type if valid.
     */
    override fun getAcceptTypes(): Array<String> {
        val acceptTypes = fileChooserParams.acceptTypes
        val validTypeList = extractValidMimeTypes(acceptTypes)
        return if (validTypeList.isEmpty()) {
            // When no accepted value maps to a known MIME type, for example an empty accept
            // attribute, all files are allowed.
            arrayOf("*/*")
        } else validTypeList.toTypedArray()
    }

    override fun createIntent(): Intent {
        val intent = fileChooserParams.createIntent()
        // This reads the filtered types from getAcceptTypes, so the array is never empty.
        val acceptTypes: Array<String> = acceptTypes
        if (1 == acceptTypes.size) {
            intent.type = acceptTypes[0]
        } else {
            intent.type = "*/*"
            intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes)
        }
        return intent
    }

    /**
     * If string contains multiple MIME types itterates through, dedups, and returns the extracted
     * MIME type String or typical String returned by
     * [WebChromeClient.FileChooserParams.getAcceptTypes] resulting to the list.
     */
    private fun extractValidMimeTypes(mimeTypes: Array<String>): List<String> {
        val validList = ArrayList<String>()
        // A lone comma-separated entry like "image/png, .pdf" is split into ["image/png", "
        // .pdf"]; entries are trimmed below.
        val typeList: List<String> = if (mimeTypes.size == 1 && mimeTypes[0].contains(",")) {
            ArrayList(mimeTypes[0].split(","))
        } else {
            mimeTypes.toList()
        }
        val mime = MimeTypeMap.getSingleton()
        var type: String
        for (value in typeList) {
            type = value.trim()
            // Video and image wildcards skip the MimeTypeMap lookup and the duplicate check.
            if (type.endsWith(VIDEO_TYPE) || type.endsWith(IMAGE_TYPE)) {
                validList.add(type)
            } else if (type.startsWith(".")) {
                val extension = type.substring(1, type.length)
                val mimeType = mime.getMimeTypeFromExtension(extension)
                if (mimeType != null && !validList.contains(mimeType)) {
                    validList.add(mimeType)
                }
            } else if (null != mime.getExtensionFromMimeType(type) && !validList.contains(type)) {
                validList.add(type)
            }
        }
        return validList
    }

    override fun getFilenameHint(): String? {
        return fileChooserParams.filenameHint
    }

    override fun getMode(): Int {
        return fileChooserParams.mode
    }

    override fun getTitle(): CharSequence? {
        return fileChooserParams.title
    }

    override fun isCaptureEnabled(): Boolean {
        return fileChooserParams.isCaptureEnabled
    }
}
