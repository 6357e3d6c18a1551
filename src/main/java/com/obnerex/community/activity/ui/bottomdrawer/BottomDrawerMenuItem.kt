/*
 * Pairs a DevAction with the handler that runs when the item is picked. Only the action's name
 * goes into a Parcel, so an item rebuilt from one gets the default handler, which does nothing.
 */
package com.obnerex.community.activity.ui.bottomdrawer

import android.os.Parcel
import android.os.Parcelable
import com.obnerex.community.sdk.DevAction
import com.salesforce.androidsdk.app.SalesforceSDKManager.DevActionHandler

data class BottomDrawerMenuItem(
    val devAction: DevAction,
    val onClick: DevActionHandler = DevActionHandler {}
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(devAction.name)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BottomDrawerMenuItem> = Creator()
    }

    class Creator : Parcelable.Creator<BottomDrawerMenuItem> {
        override fun createFromParcel(parcel: Parcel): BottomDrawerMenuItem {
            // Throws if the parcel holds no string, or a name that is not a DevAction constant.
            return BottomDrawerMenuItem(DevAction.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<BottomDrawerMenuItem?> {
            return arrayOfNulls(size)
        }
    }
}
