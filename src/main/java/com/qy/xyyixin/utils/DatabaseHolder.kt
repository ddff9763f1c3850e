/*
 * Holds one Room database built from a prepackaged file picked by the saved sub-subject.
 * getDatabaseFile derives that file from the sub-subject's download url, and openDatabase builds
 * Room on it. getDatabase opens it lazily, and extractDatabase unzips a fresh download into the
 * same folder before reopening.
 */
package com.qy.xyyixin.utils

import androidx.room.Room
import com.qy.xyyixin.MyApplication
import com.qy.xyyixin.database.AppDatabase
import app.ext.urlFileName
import java.io.File

object DatabaseHolder {

    private var database: AppDatabase? = null

    /**
     * 打开数据库
     */
    fun openDatabase() {
        val context = MyApplication.getInstance()

        val dbFile = getDatabaseFile() ?: return
        // The old instance is closed only once a file name is known; with no sub-subject saved,
        // the method returns first and the old one stays open.
        database?.close()
        database = Room.databaseBuilder(context, AppDatabase::class.java, dbFile.name)
            .createFromFile(dbFile)
            .build()
    }

    /**
     * 获取数据库文件
     * db文件名等于下载的zip名字更换后缀
     */
    fun getDatabaseFile(): File? {
        val context = MyApplication.getInstance()
        val entity = StudyPrefs.subSubjectEntity
        // E.g. if urlFileName yields "math.zip", the result is database/math.db under filesDir;
        // with no saved sub-subject or url it is null.
        val zipName = entity?.url ?: return null

        // Only the "zip" or "rar" suffix changes.
        val dbName = zipName
            .urlFileName()
            .replace(Regex("zip$"), "db")
            .replace(Regex("rar$"), "db")

        val dbDir = File(context.filesDir, "database")
        return File(dbDir, dbName)
    }

    /**
     * 获取数据库
     */
    fun getDatabase(): AppDatabase? {
        if (database == null) {
            openDatabase()
        }
        return database
    }

    /**
     * 解压zip数据库并通过Room打开数据库
     */
    fun extractDatabase(zipFile: File) {
        val context = MyApplication.getInstance()

        // 解压的文件夹
        val dbDir = File(context.filesDir, "database")
        dbDir.mkdirs()

        FileUtils.unzip(zipFile, dbDir)

        // 解压完重新打开数据库
        openDatabase()
    }

}
