/*
 * A city record whose first letter serves the LetterItem contract.
 */
package com.qy.xyyixin.entity

import android.os.Parcelable
import com.qy.xyyixin.utils.LetterItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class CityEntity(
    val code:String? = null,
    val name: String? = null,
    val firstLetter: String? = null

): LetterItem,Parcelable {
    override fun letter(): String {
        // A null firstLetter becomes an empty string, so letter() never returns null.
        return firstLetter?:""
    }
}
