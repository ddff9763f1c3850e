// Stand-in for the app's backend server: its seed content (subjects, exam rules, news, documents, pages, PDFs).
package server

/** What the server holds before anyone uses it. URLs here are relative to the server's base URL. */
internal object Seed {
    class Sub(val id: Int, val name: String, val examDate: String)
    class Subject(val id: Int, val name: String, val children: List<Sub>)
    class News(val id: Int, val subject: String, val title: String, val source: String, val content: String)
    class Document(val title: String, val categoryId: Int, val file: String)

    /** Every sub-subject is served the one question bank (bank.sql), whose subjects are 1 and 2. */
    val subjects = listOf(
        Subject(1, "护士资格", listOf(Sub(101, "护士执业资格", "4.18"), Sub(102, "初级护师", "4.12"))),
        Subject(2, "主管护师", listOf(Sub(201, "主管护师(内科护理)", "4.19"))),
    )

    val news = listOf(
        News(1, "护士资格", "2027年护士执业资格考试报名通知", "考试中心",
            "<p>2027年护士执业资格考试网上报名即将开始，请考生按时登录报名系统填写信息。</p><p>报名结束后请按要求参加现场确认。</p>"),
        News(2, "护士资格", "护士执业资格考试大纲解读", "考试中心",
            "<p>考试分为专业实务和实践能力两个科目，一次考试通过两个科目为合格。</p>"),
        News(3, "护士资格", "备考指南：基础护理学高频考点", "备考小组",
            "<p>生命体征、无菌技术、给药护理是历年考试的重点章节。</p>"),
        News(4, "主管护师", "2027年卫生专业技术资格考试时间安排", "考试中心",
            "<p>主管护师考试采用人机对话方式进行，共四个科目。</p>"),
        News(5, "主管护师", "内科护理学复习方法分享", "备考小组",
            "<p>以系统为纲，先掌握常见病的护理措施，再做章节练习巩固。</p>"),
    )

    val documentCategories = listOf(1 to "历年真题", 2 to "考试大纲", 3 to "复习笔记")

    val documents = listOf(
        Document("2024年护士资格真题", 1, "files/doc-1.pdf"),
        Document("护士执业资格考试大纲", 2, "files/outline.pdf"),
        Document("基础护理学复习笔记", 3, "files/doc-2.pdf"),
    )

    /** The PDFs the seed links to, by their relative URL. */
    val files = mapOf(
        "files/doc-1.pdf" to pdf("Nurse qualification exam 2024"),
        "files/doc-2.pdf" to pdf("Basic nursing notes"),
        "files/outline.pdf" to pdf("Exam syllabus"),
        "files/exam-notice.pdf" to pdf("Exam notice"),
        "exam/分享官活动方案.pdf" to pdf("Sharing programme"),
    )

    val pages = mapOf(
        "agreement/user.html" to page("用户协议", "欢迎使用本应用。使用本应用的题库、资讯和资料服务，即表示您同意遵守本协议。请勿上传侵权或违法内容。"),
        "agreement/privacy.html" to page("隐私政策", "我们仅收集登录所需的手机号，以及您主动提交的练习记录、反馈和资料，用于提供服务，不会向第三方出售。"),
        "exam/notice.html" to page("考试报名", "请在报名期间登录报名系统完成报名，并按时打印准考证。"),
    )

    /** The exam rules of a sub-subject: a full mock paper and an objective-questions paper, each named after both. */
    fun rules(sub: Sub, base: String): List<Map<String, Any?>> = listOf(
        rule(sub.id * 10 + 1, "综合模拟卷", sub, base, 90, intArrayOf(5, 4, 4, 2, 1)),
        rule(sub.id * 10 + 2, "客观题卷", sub, base, 45, intArrayOf(5, 4, 4, 0, 0)),
    )

    /** counts: single, multiple, judge, short answer, essay; scores 2, 3, 1, 10 and 20 each. */
    private fun rule(id: Int, name: String, sub: Sub, base: String, minutes: Int, counts: IntArray): Map<String, Any?> {
        val scores = floatArrayOf(2f, 3f, 1f, 10f, 20f)
        return mapOf(
            "id" to id, "exam_name" to name, "subject_name" to "${sub.name}·$name", "exam_time" to minutes,
            "exam_scores" to counts.indices.sumOf { (counts[it] * scores[it]).toDouble() },
            "exam_date" to sub.examDate, "direct_url" to base + "exam/notice.html",
            "exam_pdf" to base + "files/exam-notice.pdf", "outline_pdf" to base + "files/outline.pdf",
            "question_subject_ids" to "[1,2]",
            "single_choice_count" to counts[0], "single_choice_scores" to scores[0],
            "multiple_choice_count" to counts[1], "multiple_choice_scores" to scores[1],
            "judge_question_count" to counts[2], "judge_question_scores" to scores[2],
            "short_answer_count" to counts[3], "short_answer_scores" to scores[3],
            "essay_question_count" to counts[4], "essay_question_scores" to scores[4],
        )
    }

    private fun page(title: String, text: String) =
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head>" +
            "<body><h1>$title</h1><p>$text</p></body></html>"

    /** A one-page PDF showing [text] (ASCII), with a correct cross-reference table. */
    fun pdf(text: String): ByteArray {
        val content = "BT /F1 24 Tf 72 700 Td ($text) Tj ET"
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${content.length} >>\nstream\n$content\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        )
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, body ->
            out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") }
        }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toString().toByteArray(Charsets.US_ASCII)
    }
}
