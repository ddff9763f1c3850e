/*
 * Injects the chapterEntity parameter into an ExerciseActivity target, leaving chapter unchanged
 * when parsing yields null.
 */
package com.qy.xyyixin.ui.exercise

import androidx.annotation.Keep
import com.qy.xyyixin.entity.ChapterEntity
import com.aleyn.router.parser.DefaultParamParser

@Keep
object `ExerciseActivity__LRouter$$Autowired` {
    @JvmStatic fun autowiredInject(target: Any) {
        if (target is ExerciseActivity) {
            val ret0 = DefaultParamParser.parseDefault(target, "chapterEntity", ChapterEntity::class.java)
            if (ret0 != null) target.chapter = ret0
        }
    }
}
