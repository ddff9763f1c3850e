package com.qy.xyyixin.utils

import java.util.Calendar
import java.util.concurrent.TimeUnit

object DaysUntilCalculator {
    /**
     * 日期格式如， 12.1、12.25 的计算今天距离日期有多少天的工具类
     * 不计算年
     */
    fun daysUntil(dateString: String?): Int {
        if (dateString.isNullOrEmpty()) {
            return 0
        }

        // 解析日期字符串，假设日期格式为 "MM.dd"
        val dateParts = dateString.split(".")
        if (dateParts.size != 2) {
            return 0
        }

        val month = dateParts[0].toInt()
        val day = dateParts[1].toInt()

        // 获取当前时间
        val currentTimeMillis = System.currentTimeMillis()

        // 设置目标日期（今年）
        val targetDate = Calendar.getInstance().apply {
            // Same time of day as now, so the difference is whole days.
            timeInMillis = currentTimeMillis
            set(Calendar.MONTH, month - 1)
            set(Calendar.DAY_OF_MONTH, day)
        }

        // 如果目标日期已经过去，则设置为下一年同一天
        if (currentTimeMillis > targetDate.timeInMillis) {
            targetDate.add(Calendar.YEAR, 1)
        }

        // 计算天数差异
        val diffInMillis = targetDate.timeInMillis - currentTimeMillis
        // Rounded, so a daylight-saving hour in between does not drop a day.
        return Math.round(diffInMillis.toDouble() / TimeUnit.DAYS.toMillis(1)).toInt()
    }

}
