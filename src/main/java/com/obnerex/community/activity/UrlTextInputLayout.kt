package com.obnerex.community.activity

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import androidx.annotation.DrawableRes
import com.google.android.material.textfield.TextInputLayout
import com.obnerex.community.R
import com.obnerex.community.faultcheck.TestConnectionResult
import kotlinx.coroutines.CompletableDeferred

class UrlTextInputLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    TextInputLayout(context, attrs, defStyleAttr) {
    /**
     * The message fields are val but assigned inside the init try block, so each must get a value
     * there. Every missing attribute falls back to a resource or literal string.
     */
    private val helperTextRequired: String
    private val helperTextEmptyUrl: String
    private val helperTextInvalidUrl: String
    private val helperTextConnectionFailed: String
    private val helperTextIncompleteCert: String
    private val helperTextInvalidCert: String

    /**
     * The watcher is remembered so that a later setOnEmptyTextButtonCallback call can detach it
     * first, leaving only the newest watcher installed.
     */
    private var onEmptyTextButtonCallback: TextWatcher? = null
    private val editText = CompletableDeferred<EditText>()
    /**
     * When true, a failed connection test is accepted as success and the tested URL is kept. See
     * the TestConnectionFailed branch.
     */
    var ignoreTestErrors = false

    var isRequired: Boolean = true
        set(value) {
            // The required marker is shown as helper text only while the field is required. The
            // same flag decides whether an empty result counts as an error in setTestUrlResult.
            helperText = if (value) helperTextRequired else null
            isHelperTextEnabled = value
            field = value
        }

    var urlType = UrlType.Any

    init {
        prefixText = "https://"
        isErrorEnabled = true

        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.UrlTextInputLayout,
            0, 0,
        ).apply {
            try {
                // The attribute integer is matched against UrlType.attrIdx. A value with no
                // matching entry makes first throw NoSuchElementException.
                urlType = getInt(R.styleable.UrlTextInputLayout_urlType, UrlType.Any.attrIdx)
                    .let { idx ->
                        UrlType.values().first { it.attrIdx == idx }
                    }
                // This goes through the testUrl setter, which does nothing while getEditText() is
                // still null.
                testUrl = getString(R.styleable.UrlTextInputLayout_urlText)

                helperTextRequired = getString(R.styleable.UrlTextInputLayout_urlErrorMessageRequired) ?: "*Required"
                helperTextEmptyUrl = getString(R.styleable.UrlTextInputLayout_urlErrorMessageEmptyUrl) ?: run {
                    context.getString(R.string.playground_invalid_url_empty_url)
                }
                helperTextInvalidUrl = getString(R.styleable.UrlTextInputLayout_urlErrorMessageInvalidUrl) ?: run {
                    context.getString(R.string.playground_invalid_url_invalid_url)
                }
                helperTextConnectionFailed =
                    getString(R.styleable.UrlTextInputLayout_urlErrorMessageConnectionFailed) ?: run {
                        context.getString(R.string.community_request_failed_error)
                    }
                helperTextIncompleteCert = getString(R.styleable.UrlTextInputLayout_urlErrorMessageIncompleteCert) ?: run {
                    context.getString(R.string.playground_validation_error_cert_chain)
                }
                helperTextInvalidCert = getString(R.styleable.UrlTextInputLayout_urlErrorMessageInvalidCert) ?: run {
                    context.getString(R.string.playground_validation_error_cert_invalid)
                }
                // This is assigned after helperTextRequired because the isRequired setter reads
                // that string.
                isRequired = getBoolean(R.styleable.UrlTextInputLayout_urlErrorRequired, true)
            } finally {
                // Recycling in finally returns the TypedArray even if a lookup above throws.
                recycle()
            }
        }

        // The inner EditText is attached after construction, so the scheme-stripping focus
        // listener can only be installed here.
        addOnEditTextAttachedListener {
            editText.complete(it.editText!!)
            it.editText?.removeSchemaOnLostFocus()
        }
        // Tapping the error icon dismisses the current error message.
        setErrorIconOnClickListener { error = null }
    }

    /**
     * This requires the EditText to be attached already, because the !! throws otherwise. On every
     * text change the watcher clears the error and swaps the end icon. Calling afterTextChanged
     * once at the end sets the icon for the text already present.
     */
    fun setOnEmptyTextButtonCallback(@DrawableRes iconRes: Int, onButtonClickListener: () -> Unit) {
        val editText = getEditText()!!
        editText.removeTextChangedListener(onEmptyTextButtonCallback)
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                error = null
                enableCustomIconOrClear(
                    s?.isEmpty() == true,
                    iconRes,
                    onButtonClickListener,
                )
            }
        }.also {
            editText.addTextChangedListener(it)
            onEmptyTextButtonCallback = it
        }.afterTextChanged(editText.text)
    }

    constructor(context: Context) : this(context, null, R.attr.textInputStyle)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.textInputStyle)

    private fun enableCustomIconOrClear(
        isEnabled: Boolean,
        @DrawableRes iconRes: Int,
        block: () -> Unit
    ) {
        // The custom icon mode is kept in both cases. An empty field shows iconRes running block,
        // and a non-empty field shows a cancel icon that clears the text.
        endIconMode = END_ICON_CUSTOM
        if (isEnabled) {
            setEndIconDrawable(iconRes)
            setEndIconOnClickListener { block() }
        } else {
            setEndIconDrawable(R.drawable.mtrl_ic_cancel)
            setEndIconOnClickListener { getEditText()?.text?.clear() }
        }
    }

    /**
     * This returns true for Success and SuccessButEmpty and false for every error. For example,
     * Empty with isRequired false yields SuccessButEmpty, no error text and true.
     */
    fun setTestUrlResult(testUrlResult: TestUrlResult): Boolean {
        error = null

        val result = when (testUrlResult) {
            is TestUrlResult.Success -> {
                error = null
                testUrl = testUrlResult.url.toString()
                GetUrlResult.Success(testUrlResult.url)
            }
            is TestUrlResult.Error.Empty -> when (isRequired) {
                true -> {
                    error = helperTextEmptyUrl
                    GetUrlResult.Error(testUrlResult)
                }
                false -> {
                    error = null
                    GetUrlResult.SuccessButEmpty
                }
            }
            is TestUrlResult.Error.Invalid -> {
                error = helperTextInvalidUrl
                GetUrlResult.Error(testUrlResult)
            }
            is TestUrlResult.Error.TestConnectionFailed -> when (ignoreTestErrors) {
                true -> {
                    error = null
                    testUrl = testUrlResult.url.toString()
                    GetUrlResult.Success(testUrlResult.url)
                }
                false -> {
                    error = when (val err = testUrlResult.testConnectionError) {
                        is TestConnectionResult.Error.HttpError -> {
                            // HTTP failures show their status code in the message. For example, a
                            // code of 404 is passed to the format string as "404".
                            context.getString(
                                R.string.community_request_failed_error_code,
                                err.code.toString(),
                            )
                        }
                        TestConnectionResult.Error.UnknownHost, is TestConnectionResult.Error.NotConnectable -> {
                            helperTextConnectionFailed
                        }
                        TestConnectionResult.Error.CertificateChainIncomplete -> {
                            helperTextIncompleteCert
                        }
                        TestConnectionResult.Error.CertificateInvalid -> {
                            helperTextInvalidCert
                        }
                    }
                    GetUrlResult.Error(testUrlResult)
                }
            }
        }

        return when (result) {
            is GetUrlResult.Success, is GetUrlResult.SuccessButEmpty -> true
            else -> false
        }
    }

    var testUrl: String?
        get() = getEditText()?.also { it.removeSchema() }
            ?.let { "https://" + it.text.toString() }
        set(value) {
            getEditText()
                ?.also { it.setText(value) }
                ?.also { it.removeSchema() }
        }

}
