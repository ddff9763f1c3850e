/*
 * Shows one exercise question and picks how to display it from the question's type. newInstance
 * packs the question id and chapter into the arguments, and the lazy properties read them back.
 * Once the view exists, onViewCreated starts loadQuestion, which reads the question from Room on
 * the IO dispatcher and stores it in question. It then places a single-choice, multi-choice or
 * text child fragment into container_exercise.
 */
package com.qy.xyyixin.ui.exercise

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.qy.xyyixin.databinding.ExerciseStubBinding
import com.qy.xyyixin.base.BaseFragment
import com.qy.xyyixin.entity.ChapterEntity
import com.qy.xyyixin.entity.database.Question
import com.qy.xyyixin.utils.DatabaseHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.qy.xyyixin.R

/**
 * 做题页面容器，负责根据题目类型在单选/多选/文本之间动态切换练习实现。
 */
class ExerciseStubFragment : BaseFragment() {

    companion object {
        fun newInstance(
            questionId: Int?,
            chapterEntity: ChapterEntity?
        ): ExerciseStubFragment {
            return ExerciseStubFragment().apply {
                arguments = bundleOf(
                    "questionId" to questionId,
                    "chapterEntity" to chapterEntity
                )
            }
        }

    }


    /**
     * Both a missing argument and a null questionId give the default 0, which is then looked up as
     * an ordinary id.
     */
    private val questionId: Int by lazy { arguments?.getInt("questionId") ?: 0 }
    /**
     * The chapter is optional and is passed unchanged to whichever child fragment is chosen, null
     * included.
     */
    private val chapterEntity: ChapterEntity? by lazy {
        arguments?.getParcelable(
            "chapterEntity"
        )
    }


    override fun loadData() {

    }


    private lateinit var binding: ExerciseStubBinding
    private var question: Question? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FrameLayout {
        binding = ExerciseStubBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadQuestion()
    }


    /**
     * 从数据库读取题目信息并根据题型加载对应的练习 Fragment。
     */
    private fun loadQuestion() {

        lifecycleScope.launch {
            // If there is no database, or no question matches the id, the coroutine ends early and
            // the container stays empty.
            val roomDb = DatabaseHolder.getDatabase() ?: return@launch
            val byId = withContext(Dispatchers.IO) {
                roomDb.getExamQuestionDao().getQuestionById(questionId)
            } ?: return@launch
            question = byId

            // Types 1 and 3 both get the single-choice screen and 2 gets multi-choice. Any other
            // value, such as 4, falls back to the text screen.
            val targetFragment: BaseExerciseFragment = when (byId.type) {
                1, 3 -> {
                    SingleChoiceExerciseFragment.newInstance(byId, chapterEntity)
                }

                2 -> {
                    MultiChoiceExerciseFragment.newInstance(byId, chapterEntity)
                }

                else -> {
                    TextExerciseFragment.newInstance(byId, chapterEntity)
                }
            }


            // replace removes any child already in container_exercise, so only the newly chosen
            // exercise fragment remains there.
            childFragmentManager.beginTransaction()
                .replace(R.id.container_exercise, targetFragment)
                .commit()
        }
    }


}
