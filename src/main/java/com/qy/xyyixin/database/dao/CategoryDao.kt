package com.qy.xyyixin.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.qy.xyyixin.entity.database.Categories

/**
 * Categories of the downloaded bank (table `categories`). type: 2 subject, 3 chapter (parent_id is its
 * subject), 4 past paper.
 */
@Dao
interface CategoryDao {
    @Query("SELECT * FROM categories WHERE type = :type ORDER BY sort, id")
    suspend fun getCategoryList(type: Int): List<Categories>

    @Query("SELECT * FROM categories WHERE type = :type AND parent_id = :parentId ORDER BY sort, id")
    suspend fun getCategories(type: Int, parentId: Int?): List<Categories>

    /** The ids of every category of that type. */
    @Query("SELECT id FROM categories WHERE type = :type")
    suspend fun getCategoriesByType(type: Int): List<Int>
}
