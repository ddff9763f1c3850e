// Stand-in for the app's backend server: builds the question bank (one SQLite file, zipped) that the app downloads.
package server

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Properties
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The question bank, built once from [sqlFile] (plain statements, one per line ending in ";",
 * "--" lines are comments) into a SQLite file in Room's schema with user_version 0.
 */
class QuestionBank(sqlFile: File) {
    private val dbBytes: ByteArray
    private val stems = HashMap<Int, String>()
    private val zips = HashMap<String, ByteArray>()

    init {
        val db = File.createTempFile("bank", ".db")
        db.delete()
        // The driver is used directly, so it works whatever class loader runs the server.
        org.sqlite.JDBC().connect("jdbc:sqlite:" + db.path, Properties()).use { conn ->
            conn.createStatement().use { st ->
                val sql = StringBuilder()
                sqlFile.readLines().filterNot { it.trimStart().startsWith("--") }.forEach { line ->
                    sql.append(line).append('\n')
                    if (line.trimEnd().endsWith(";")) {
                        st.executeUpdate(sql.toString())
                        sql.setLength(0)
                    }
                }
                st.executeQuery("SELECT id, question FROM question").use { rs ->
                    while (rs.next()) stems[rs.getInt(1)] = rs.getString(2).orEmpty().replace(Regex("<[^>]*>"), "").trim()
                }
            }
        }
        dbBytes = db.readBytes()
        db.delete()
    }

    /** The question's stem as plain text, or "" when the bank has no such question. */
    fun stem(questionId: Int): String = stems[questionId] ?: ""

    /** A zip whose root holds the bank as [dbName], the name the app derives from the zip's name. */
    @Synchronized
    fun zip(dbName: String): ByteArray = zips.getOrPut(dbName) {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use {
            it.putNextEntry(ZipEntry(dbName))
            it.write(dbBytes)
            it.closeEntry()
        }
        out.toByteArray()
    }
}
