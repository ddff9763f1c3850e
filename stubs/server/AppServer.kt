// Stand-in for the app's backend server: the app's HTTP API, kept in memory, on this machine.
package server

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** A refused request: [code] becomes error_code (400 tells the app that its token is not valid). */
class ApiError(val code: Int, message: String) : Exception(message)

/**
 * The app's server. [start] binds 127.0.0.1 and returns the base URL ("http://127.0.0.1:PORT/"),
 * which the app must be given through the system property "app.api.url"; every absolute URL that
 * the server hands out begins with it. SMS can't be sent here: codes are logged and [smsCode] reads them.
 */
class AppServer(bankSql: File = File("stubs/server/bank.sql")) {
    private class User(val id: Int, var phone: String, var nickName: String)
    private class SmsCode(val code: String, val expiresAt: Long)
    private class Answer(val subjectId: Int?, val chapterId: Int?, var status: Int, var wrong: Int)
    private class BookEntry(val id: Int, val userId: Int, val categoryId: Int, val questionId: Int, var updatedAt: String)
    private class Doc(val id: Int, val title: String, val url: String, val categoryId: Int?, val status: Int, val ownerId: Int?)
    private class Suggestion(val userId: Int, val content: String, val type: Int?, val reply: String? = null)
    private class Share(val userId: Int, val source: Int, val link: String, val remark: String?, val pics: List<String>)

    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val random = SecureRandom()
    private val bank = QuestionBank(bankSql)
    private val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private var http: HttpServer? = null
    private var executor: ExecutorService? = null

    /** "http://127.0.0.1:PORT/" once started. */
    var baseUrl = ""
        private set

    private var nextId = 1
    private val users = HashMap<Int, User>()
    private val tokens = HashMap<String, Int>()
    private val smsCodes = HashMap<String, SmsCode>()
    private val answers = HashMap<Pair<Int, Int>, Answer>()
    private val book = ArrayList<BookEntry>()
    private val docs = ArrayList<Doc>()
    private val files = HashMap<String, ByteArray>(Seed.files)
    private val uploadSlots = HashMap<String, String>()
    private val suggestions = ArrayList<Suggestion>()
    private val shares = ArrayList<Share>()

    init {
        Seed.documents.forEach { docs += Doc(nextId++, it.title, it.file, it.categoryId, 1, null) }
    }

    /** Starts on [port] (0 = any free port) and returns the base URL. */
    @Synchronized
    fun start(port: Int = 0): String {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        server.createContext("/") { handle(it) }
        executor = Executors.newCachedThreadPool().also { server.executor = it }
        server.start()
        http = server
        baseUrl = "http://127.0.0.1:${server.address.port}/"
        return baseUrl
    }

    @Synchronized
    fun stop() {
        http?.stop(0)
        executor?.shutdownNow()
        http = null
    }

    /** The code last sent to [phone] and not yet used, or null. */
    @Synchronized
    fun smsCode(phone: String): String? = smsCodes[phone]?.code

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path.removePrefix("/")
            when {
                ex.requestMethod == "PUT" && path.startsWith("upload/") -> receiveUpload(ex, path.removePrefix("upload/"))
                path.startsWith("bank/") -> sendBank(ex, path.removePrefix("bank/"))
                path.startsWith("files/") || path in Seed.files -> synchronized(this) { files[path] }
                    ?.let { send(ex, 200, contentType(path), it) } ?: send(ex, 404, "text/plain", "not found".toByteArray())
                path in Seed.pages -> send(ex, 200, "text/html; charset=utf-8", Seed.pages.getValue(path).toByteArray())
                else -> answerApi(ex, path)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runCatching { send(ex, 500, "text/plain", e.toString().toByteArray()) }
        } finally {
            ex.close()
        }
    }

    private fun answerApi(ex: HttpExchange, path: String) {
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val req = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        val token = ex.requestHeaders.getFirst("token")
        val envelope = try {
            val data = synchronized(this) { route(path, req, token) }
            if (data === Missing) return send(ex, 404, "text/plain", "no such endpoint".toByteArray())
            mapOf("error_code" to 0, "error_message" to null, "data" to data)
        } catch (e: ApiError) {
            mapOf("error_code" to e.code, "error_message" to e.message, "data" to null)
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(envelope).toByteArray())
    }

    private object Missing

    private fun route(path: String, req: JsonObject, token: String?): Any? {
        val me by lazy { userOf(token) ?: throw ApiError(400, "登录已失效，请重新登录") }
        return when (path) {
            "exam/categories" -> Seed.subjects.map { s ->
                mapOf("id" to s.id, "name" to s.name, "children" to s.children.map {
                    mapOf("id" to it.id, "name" to it.name, "parent_id" to s.id, "url" to "${baseUrl}bank/${it.id}.zip")
                })
            }
            "exam/rules" -> Seed.subjects.flatMap { it.children }.find { it.id == req.int("exam_category_id") }
                ?.let { Seed.rules(it, baseUrl) } ?: emptyList<Any>()
            "practice/answer" -> {
                val questionId = req.int("question_id") ?: throw ApiError(1, "缺少题目")
                val status = req.int("status") ?: throw ApiError(1, "缺少作答结果")
                val answer = answers.getOrPut(me.id to questionId) { Answer(req.int("subject_id"), req.int("chapter_id"), status, 0) }
                answer.status = status
                if (status == 0) answer.wrong++
                null
            }
            "practice/stat" -> answers.filter { it.key.first == me.id && it.value.subjectId == req.int("subject_id") }
                .values.groupBy { it.chapterId }.map { (chapter, list) ->
                    mapOf("chapter_id" to chapter, "correct_count" to list.count { it.status == 1 },
                        "incorrect_count" to list.count { it.status == 0 })
                }
            "incorrect/check" -> bookEntry(me, req)?.let { mapOf("id" to it.id) } ?: emptyMap<String, Any>()
            "incorrect/add" -> {
                val entry = bookEntry(me, req) ?: BookEntry(nextId++, me.id, req.int("category_id") ?: throw ApiError(1, "缺少科目"),
                    req.int("question_id") ?: throw ApiError(1, "缺少题目"), "").also { book += it }
                entry.updatedAt = time.format(Date())
                mapOf("id" to entry.id)
            }
            "incorrect/delete" -> {
                if (!book.removeIf { it.id == req.int("id") && it.userId == me.id }) throw ApiError(1, "错题不存在")
                null
            }
            "incorrect/list" -> page(req, book.filter { it.userId == me.id && it.categoryId == req.int("category_id") }
                .sortedByDescending { it.updatedAt }) {
                mapOf("id" to it.id, "question_id" to it.questionId, "incorrect_count" to (answers[me.id to it.questionId]?.wrong ?: 0),
                    "updated_at" to it.updatedAt, "name" to bank.stem(it.questionId))
            }
            "news/list" -> page(req, Seed.news.filter { it.subject == req.str("first_category_name") }) { newsOf(it) }
            "news/detail" -> mapOf("info" to newsOf(Seed.news.find { it.id == req.int("id") } ?: throw ApiError(1, "资讯不存在")))
            "document/categories" -> mapOf("list" to Seed.documentCategories.map { mapOf("id" to it.first, "name" to it.second) })
            "document/list" -> {
                val owner = if (req.bool("is_owner")) me else userOf(token)
                val title = req.str("title").orEmpty()
                page(req, docs.filter {
                    (if (req.bool("is_owner")) it.ownerId == owner?.id
                    else it.status == 1 && (req.int("category_id") == null || it.categoryId == req.int("category_id"))) &&
                        it.title.contains(title, ignoreCase = true)
                }.reversed()) {
                    mapOf("id" to it.id, "title" to it.title, "url" to baseUrl + it.url, "category_id" to it.categoryId,
                        "status" to it.status, "is_own" to (owner != null && it.ownerId == owner.id))
                }
            }
            "document/submit" -> {
                val url = req.str("url")?.takeIf { it in files } ?: throw ApiError(1, "文件未上传")
                val title = req.str("title")?.takeIf { it.isNotBlank() } ?: throw ApiError(1, "请输入资料名称")
                docs += Doc(nextId++, title, url, req.int("category_id"), 0, me.id)
                null
            }
            "document/delete" -> {
                if (!docs.removeIf { it.id == req.int("id") && it.ownerId == me.id }) throw ApiError(1, "只能删除自己的资料")
                null
            }
            "upload/url" -> me.let {
                val ext = req.str("file_ext").orEmpty().filter { it.isLetterOrDigit() }.ifEmpty { "bin" }
                val name = "${hex()}.$ext"
                val sig = hex()
                uploadSlots[name] = sig
                mapOf("presigned_url" to "${baseUrl}upload/$name?sig=$sig", "relative_url" to "files/$name")
            }
            "user/sms" -> {
                val phone = req.str("phone")?.takeIf { it.matches(Regex("\\d{11}")) } ?: throw ApiError(1, "手机号格式不正确")
                val code = String.format("%04d", random.nextInt(10000))
                smsCodes[phone] = SmsCode(code, System.currentTimeMillis() + 5 * 60_000)
                println("[server] SMS code for $phone: $code")
                null
            }
            "user/login/phone" -> {
                val phone = useCode(req)
                val user = users.values.find { it.phone == phone }
                    ?: User(nextId++, phone, "用户" + phone.takeLast(4)).also { users[it.id] = it }
                userOf(user) + ("token" to issueToken(user))
            }
            "user/login/wx" -> throw ApiError(1, "暂不支持微信登录")
            "user/info" -> userOf(me)
            "user/token/refresh" -> {
                val user = me
                tokens.remove(token)
                mapOf("token" to issueToken(user))
            }
            "user/nickname" -> {
                me.nickName = req.str("nickname")?.trim()?.takeIf { it.isNotEmpty() } ?: throw ApiError(1, "请输入昵称")
                null
            }
            "user/phone" -> {
                val user = me
                if (users.values.any { it.phone == req.str("phone") && it !== user }) throw ApiError(1, "该手机号已被使用")
                val phone = useCode(req)
                user.phone = phone
                tokens.values.removeIf { it == user.id }
                mapOf("phone" to phone)
            }
            "user/delete" -> {
                val id = me.id
                users.remove(id)
                tokens.values.removeIf { it == id }
                answers.keys.removeIf { it.first == id }
                book.removeIf { it.userId == id }
                docs.removeIf { it.ownerId == id }
                suggestions.removeIf { it.userId == id }
                null
            }
            "suggestion/add" -> {
                val content = req.str("content")?.takeIf { it.isNotBlank() } ?: throw ApiError(1, "请输入内容")
                suggestions += Suggestion(me.id, content, req.int("type"))
                null
            }
            "suggestion/list" -> suggestions.filter { it.userId == me.id }.map { mapOf("content" to it.content, "reply" to it.reply) }
            "share/apply" -> {
                val source = req.int("document_source")?.takeIf { it in 1..4 } ?: throw ApiError(1, "请选择平台")
                val link = req.str("document_link")?.takeIf { it.isNotBlank() } ?: throw ApiError(1, "请输入主页链接")
                val pics = req.str("pics")?.let { runCatching { JsonParser.parseString(it).asJsonArray.map { e -> e.asString } }.getOrNull() }
                if (pics.isNullOrEmpty() || pics.any { it !in files }) throw ApiError(1, "截图未上传")
                shares += Share(me.id, source, link, req.str("remark"), pics)
                null
            }
            "config/jp" -> ""
            else -> Missing
        }
    }

    private fun userOf(token: String?): User? = token?.let { tokens[it] }?.let { users[it] }

    private fun userOf(user: User) = mapOf("id" to user.id, "avatar" to null, "nick_name" to user.nickName, "phone" to user.phone)

    private fun issueToken(user: User): String = hex().also { tokens[it] = user.id }

    /** Checks and uses up the SMS code sent to the request's phone; returns the phone. */
    private fun useCode(req: JsonObject): String {
        val phone = req.str("phone") ?: throw ApiError(1, "请输入手机号")
        val sent = smsCodes[phone]
        if (sent == null || sent.expiresAt < System.currentTimeMillis() || sent.code != req.str("code")) {
            throw ApiError(1, "验证码错误或已过期")
        }
        smsCodes.remove(phone)
        return phone
    }

    private fun bookEntry(me: User, req: JsonObject) =
        book.find { it.userId == me.id && it.categoryId == req.int("category_id") && it.questionId == req.int("question_id") }

    private fun newsOf(n: Seed.News) = mapOf("id" to n.id, "title" to n.title, "link" to null, "source" to n.source, "content" to n.content)

    private fun <T> page(req: JsonObject, all: List<T>, item: (T) -> Any?): Map<String, Any?> {
        val page = (req.int("page") ?: 1).coerceAtLeast(1)
        val size = (req.int("page_size") ?: 10).coerceAtLeast(1)
        return mapOf("page" to page, "page_size" to size, "total" to all.size,
            "list" to all.drop((page - 1) * size).take(size).map(item))
    }

    private fun sendBank(ex: HttpExchange, name: String) {
        val id = name.removeSuffix(".zip").toIntOrNull()
        if (!name.endsWith(".zip") || Seed.subjects.none { s -> s.children.any { it.id == id } }) {
            return send(ex, 404, "text/plain", "no such bank".toByteArray())
        }
        send(ex, 200, "application/zip", bank.zip("$id.db"))
    }

    /** A PUT to a presigned URL: the one-time signature must match; the bytes become files/<name>. */
    private fun receiveUpload(ex: HttpExchange, name: String) {
        val sig = ex.requestURI.rawQuery.orEmpty().split('&').find { it.startsWith("sig=") }?.removePrefix("sig=")
        val bytes = ex.requestBody.readBytes()
        val accepted = synchronized(this) {
            (sig != null && uploadSlots[name] == sig).also {
                if (it) {
                    uploadSlots.remove(name)
                    files["files/$name"] = bytes
                }
            }
        }
        if (accepted) send(ex, 200, "text/plain", ByteArray(0)) else send(ex, 403, "text/plain", "bad signature".toByteArray())
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    private fun contentType(path: String) = when (path.substringAfterLast('.').lowercase()) {
        "pdf" -> "application/pdf"
        "png" -> "image/png"
        "jpg", "jpeg" -> "image/jpeg"
        else -> "application/octet-stream"
    }

    private fun hex(): String = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    private fun JsonObject.int(name: String): Int? = get(name)?.takeUnless { it.isJsonNull }?.asInt

    private fun JsonObject.str(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

    private fun JsonObject.bool(name: String): Boolean = get(name)?.takeUnless { it.isJsonNull }?.asBoolean ?: false
}

/** Runs the server on its own: the port is the first argument (8080 when none is given). */
fun main(args: Array<String>) {
    val url = AppServer().start(args.firstOrNull()?.toInt() ?: 8080)
    println("[server] listening on $url")
}
