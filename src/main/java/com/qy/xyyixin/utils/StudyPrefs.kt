/*
 * Typed accessors over MmkvStore for study settings. Scalar values map to fixed keys, and lists
 * are stored as Gson JSON strings. Per-sub-subject data such as done questions and exercise
 * positions uses keys built from the saved subjectId and subSubjectEntity, so changing those
 * points the same calls at other entries.
 */
package com.qy.xyyixin.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qy.xyyixin.entity.ResourceTitleEntity
import com.qy.xyyixin.entity.SubSubjectEntity

object StudyPrefs {

    fun setAgreePrivacy(value: Boolean) {
        MmkvStore.put("isAgreePrivacyAgreement", value)
    }


    var subjectId: Int
        get() = MmkvStore.getInt("subjectId", 0)
        set(value) {
            MmkvStore.put("subjectId", value)
        }


    var subjectName: String
        get() = MmkvStore.getString("subjectName", "") ?: ""
        set(value) {
            MmkvStore.put("subjectName", value)
        }


    var resourceTypeJson: String
        get() = MmkvStore.getString("resourceTypes", "") ?: ""
        set(value) {
            MmkvStore.put("resourceTypes", value)
        }


    /**
     * Stored as JSON under the resourceTypes key through resourceTypeJson; an empty string reads
     * as an empty list.
     */
    var resource_titles: List<ResourceTitleEntity>
        get() {
            if (resourceTypeJson.isEmpty()) return mutableListOf()
            return Gson().fromJson(resourceTypeJson, object : TypeToken<MutableList<ResourceTitleEntity>>() {}.type)
        }
        set(list) {
            resourceTypeJson = Gson().toJson(list)
        }


    var subSubjectEntity: SubSubjectEntity?
        get() = MmkvStore.getParcelable("subSubjectEntity", SubSubjectEntity::class.java)
        set(value) {
            // MmkvStore.put writes nothing for null, so assigning null leaves the saved entity in
            // place.
            MmkvStore.put("subSubjectEntity", value)
        }


    /**
     * Null when no entity is saved; key templates then embed the text "null", e.g.
     * doneQuestions_null.
     */
    val subSubjectId: Int?
        get() = subSubjectEntity?.id


    var changePhoneTime: Long
        get() = MmkvStore.getLong("changePhoneTime", 0)
        set(value) {
            MmkvStore.put("changePhoneTime", value)
        }


    var changeNicknameTime: Long
        get() = MmkvStore.getLong("changeNicknameTime", 0)
        set(value) {
            MmkvStore.put("changeNicknameTime", value)
        }


    val doneQuestionCount: Int
        get() {
            val str = MmkvStore.getString("doneQuestions_$subSubjectId", "") ?: ""
            if (str.isEmpty()) return 0
            // Done ids are one comma-separated string; e.g. "3,5,3" counts 3, since
            // markQuestionDone appends repeated ids too.
            return str.split(",").size
        }


    fun setLastExercisePosition(id: Int, position: Int) {
        // E.g. subjectId 2, sub-subject 7 and id 4 give lastExercisePosition_2_7_4; a position
        // never saved reads 0.
        val key = "lastExercisePosition_${subjectId}_${subSubjectId}_$id"
        MmkvStore.put(key, position)
    }

    // 获取上次练习位置
    fun getLastExercisePosition(id: Int): Int {
        val key = "lastExercisePosition_${subjectId}_${subSubjectId}_$id"
        return MmkvStore.getInt(key, 0)
    }

    fun clearDoneQuestions() {
        // Writes an empty string rather than removing the key, which doneQuestionCount reads as 0.
        MmkvStore.put("doneQuestions_$subSubjectId", "")
    }

    fun markQuestionDone(id: Int) {
        val key = "doneQuestions_$subSubjectId"
        val current = MmkvStore.getString(key, "") ?: ""
        if (current.isEmpty()) {
            MmkvStore.put(key, id.toString())
        } else {
            MmkvStore.put(key, "$current,$id")
        }
    }

    // 获取搜索历史
    fun getSearchHistory(): List<String> {
        val now = MmkvStore.getString("history_search", "")
        val list = mutableListOf<String>()
        if (!now.isNullOrEmpty()) {
            val gson = Gson()
            val type = object : TypeToken<Collection<String>>() {}.type
            val arr = gson.fromJson<Collection<String>>(now, type)
            list.addAll(arr)
        }
        return list
    }

    // 添加搜索历史
    fun addSearchHistory(item: String): List<String> {
        var value = item
        // Cut to 15 characters before comparing, so a long query matches its stored, truncated
        // form.
        if (value.length > 15) value = value.substring(0, 15)

        val now = MmkvStore.getString("history_search", "")
        val list : MutableList<String> = mutableListOf()
        if (!now.isNullOrEmpty()) {
            val gson = Gson()
            val type = object : TypeToken<Collection<String>>() {}.type
            val arr = gson.fromJson<Collection<String>>(now, type)
            list.addAll(arr)
        }
        // 没有就添加，
        // 有就插到最上面去
        var index = -1
        for (i in list.indices) {
            if (list[i] == value) {
                index = i
                break
            }
        }
        // E.g. with [a, b, c], adding b gives [b, a, c]; a new item goes first and the list is cut
        // to its first 10, dropping the oldest.
        if (index != -1) {
            list.removeAt(index)
            list.add(0, value)
        } else {
            list.add(0, value)
            if (list.size > 10) {
                val l = list.take(10)
                list.clear()
                list.addAll(l)
            }
        }
        val gson = Gson()
        MmkvStore.put("history_search", gson.toJson(list))
        // Returns the saved list, newest first.
        return list
    }


    // 标记新用户信息已完善
    fun setNewUserInfoCompleted(value: Boolean) {
        MmkvStore.put("isNewUserInfoCompleted", value)
    }


    // 标记新用户数据库已下载
    fun setNewUserDbDownloaded(value: Boolean) {
        MmkvStore.put("isNewUserDbDownloaded", value)
    }

}
