/*
 * Holds a nullable, mutable list of ResourceTitleEntity items, null when absent.
 */
package com.qy.xyyixin.entity

data class ResourceTitleWrapperEntity(
    val list: MutableList<ResourceTitleEntity>?=null
) {
}
