package com.qy.xyyixin.ui.exercise

import annotations.RouteAnnotation
import com.qy.xyyixin.entity.ChapterEntity
import router.RouterHelper

@RouteAnnotation
object `ExerciseActivity__LRouter$$Autowired` {
    @JvmStatic fun autowiredInject(target: Any) {
        // Other target types are ignored.
        if (target is ExerciseActivity) {
            val ret0 = RouterHelper.getParameter(target, "chapterEntity", ChapterEntity::class.java)
            // A missing parameter leaves the activity's current chapter unchanged.
            if (ret0 != null) target.setChapter(ret0)
        }
    }
}
