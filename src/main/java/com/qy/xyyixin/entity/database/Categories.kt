/*
 * Room entity for one row of the categories table, keyed by id, with parent id, type, sort order
 * and exam time and score.
 */
package com.qy.xyyixin.entity.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "categories")
data class Categories(
    @PrimaryKey val id: Int? = null,
    val name: String? = null,
    val parent_id: Int? = null,
    val type: Int? = null,
    val sort: Int? = null,
    val exam_time: Int? = null,
    val exam_scores: Int? = null
)
