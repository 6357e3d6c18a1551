package com.obnerex.community.activity.ui.bottomdrawer

import android.os.Parcel
import android.os.Parcelable

/**
 * The menu's items in order, as one parcel for the fragment's arguments and saved state.
 */
class ListedMenuItems(val items: List<BottomDrawerMenuItem> = emptyList()) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.writeTypedList(items)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ListedMenuItems> {
            override fun createFromParcel(parcel: Parcel) =
                ListedMenuItems(parcel.createTypedArrayList(BottomDrawerMenuItem.CREATOR).orEmpty())

            override fun newArray(size: Int) = arrayOfNulls<ListedMenuItems>(size)
        }
    }
}
