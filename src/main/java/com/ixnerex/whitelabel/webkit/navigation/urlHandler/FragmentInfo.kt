/*
 * Holds a fragment class name and its argument Bundle as a Parcelable value, so it can be passed
 * through Parcels. Equality and hashing use both fields.
 */
package com.ixnerex.whitelabel.webkit.navigation.urlHandler

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class FragmentInfo private constructor(
    val fragmentClassName: String?,
    val arguments: Bundle,
) : Parcelable {

    constructor(fragmentClass: Class<*>, arguments: Bundle) : this(fragmentClass.name, arguments)

    /**
     * A missing Bundle is replaced by an empty one, so arguments is never null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readBundle(FragmentInfo::class.java.classLoader) ?: Bundle(),
    )

    /**
     * The write order must match the read order in the Parcel constructor: class name first, then
     * the Bundle.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fragmentClassName)
        parcel.writeBundle(arguments)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FragmentInfo) return false

        if (fragmentClassName != other.fragmentClassName) return false
        if (arguments != other.arguments) return false

        return true
    }

    override fun hashCode(): Int {
        // A null class name hashes to 0 through Kotlin's nullable hashCode.
        var result = fragmentClassName.hashCode()
        result = 31 * result + arguments.hashCode()
        return result
    }

    override fun toString(): String {
        return "FragmentInfo(fragmentClassName=$fragmentClassName, arguments=$arguments)"
    }

    companion object CREATOR : Parcelable.Creator<FragmentInfo> {
        override fun createFromParcel(parcel: Parcel): FragmentInfo {
            return FragmentInfo(parcel)
        }

        override fun newArray(size: Int): Array<FragmentInfo?> {
            return arrayOfNulls(size)
        }
    }
}
