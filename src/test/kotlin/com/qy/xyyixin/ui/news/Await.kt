package com.qy.xyyixin.ui.news

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Lets a second pass: debounced views ignore a second tap within a second. */
fun afterThrottle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

/** The item view at [position], after laying the list out. */
fun RecyclerView.itemAt(position: Int) = run {
    measure(0, 0); layout(0, 0, 1080, 1920)
    findViewHolderForAdapterPosition(position)!!.itemView
}
