/*
 * Displays image files in a RecyclerView: onCreateViewHolder wraps an inflated item binding in a
 * holder, and onBindViewHolder loads each File into its image view with a limit of 10 dp converted
 * to pixels.
 */
package com.qy.xyyixin.ui.share

import com.qy.xyyixin.databinding.ItemImagePreviewBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ext.DimenUtils
import app.ext.loadImage
import com.chad.library.adapter4.BaseQuickAdapter
import java.io.File

class ImagePreviewAdapter :
    BaseQuickAdapter<File, ImagePreviewAdapter.ImagePreviewViewHolder>() {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ImagePreviewViewHolder {
        // attachToRoot is false because the RecyclerView adds the item view to parent itself.
        val binding = ItemImagePreviewBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        return ImagePreviewViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ImagePreviewViewHolder, position: Int, item: File?) {
        holder.binding.iv.loadImage(item, limit = DimenUtils.dp(10))
    }

    class ImagePreviewViewHolder(
        val binding: ItemImagePreviewBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
