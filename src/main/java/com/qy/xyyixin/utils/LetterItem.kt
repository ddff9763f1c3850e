package com.qy.xyyixin.utils

/** An item of an alphabetical list: its group letter, used by LetterIndexDecoration. */
interface LetterItem {
    fun letter(): String
}
