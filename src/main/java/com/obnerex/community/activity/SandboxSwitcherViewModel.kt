/*
 * Holds the switcher screen's state: the spinner's current label, the label captured when the
 * switch button is pressed, and whether the custom URL field shows. The activity observes the
 * captured label, while the initial selection and any stored custom URL are read once at
 * construction.
 */
package com.obnerex.community.activity

import android.content.Context
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.livedata.predicate
import java.net.URISyntaxException

class SandboxSwitcherViewModel @Throws(URISyntaxException::class) constructor() : ViewModel() {
    private val currentSelectedItem = MutableLiveData<Label>()

    private val _labelValueOnClick = MutableLiveData<Label>()
    val labelValueOnClick: LiveData<Label> get() = _labelValueOnClick

    val customUrlVisibility: LiveData<Boolean> = currentSelectedItem.predicate { it == Label.Custom }

    val initialSelection: Int

    val testUrlIfPresent: String?

    init {
        // labelList is a getter, so getLabels runs here and again in getAdapter.
        initialSelection = labelList.selectedIdx
        testUrlIfPresent = GlobalServices.loginServerManager.getCustomServer()?.url?.toString()
    }

    private val labelList: LabelList
        get() = getLabels(GlobalServices.loginServerManager, GlobalServices.facade)

    fun onSpinnerItemSelected(
        parent: AdapterView<*>?,
        position: Int
    ) {
        // Items that are not a Label become null through as?.
        parent?.getItemAtPosition(position)?.run { currentSelectedItem.value = this as? Label }
    }

    fun getAdapter(context: Context): ArrayAdapter<Label> = ArrayAdapter(
        context, android.R.layout.simple_list_item_1, labelList.labels
    )

    fun onSwitchButtonClick() {
        // Posts null if nothing was selected; the activity then takes its empty branch and still
        // logs out.
        _labelValueOnClick.value = currentSelectedItem.value
    }
}
