/*
 * Holds one secondary parent account (uid, username, type code) as a Parcelable, so Android can
 * pass it between components. writeToParcel writes the three strings, and CREATOR rebuilds the
 * object through the Parcel constructor.
 */
package com.lanvifen.flyparents.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * @description: 非主账户家长
 */
data class OtherParent(
    val uid: String,
    val username: String,
    //1 爸爸   2 妈妈    3 其他
    val ptype: String
) :
    Parcelable {

    /**
     * Reads the strings in the same order writeToParcel writes them. A null string becomes "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(uid)
            writeString(username)
            writeString(ptype)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OtherParent> {
        override fun createFromParcel(parcel: Parcel): OtherParent {
            return OtherParent(parcel)
        }

        override fun newArray(size: Int): Array<OtherParent?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Maps "1" to 爸爸 and "2" to 妈妈. Any other code, including "3" or "", gives 其他家长.
     */
    val relationship: String
        get() = if (ptype == "1") {
            "爸爸"
        } else if (ptype == "2") {
            "妈妈"
        } else {
            "其他家长"
        }
}
