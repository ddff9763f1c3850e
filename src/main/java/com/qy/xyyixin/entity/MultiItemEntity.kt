/*
 * Requires implementers to expose a read-only integer itemType; it declares nothing else.
 */
package com.qy.xyyixin.entity

interface MultiItemEntity {
    val itemType: Int
}
