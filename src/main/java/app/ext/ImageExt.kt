/*
 * Glide-based image loading for ImageView, with optional rounded-corner or circle cropping and one
 * drawable used both as placeholder and error image.
 */
package app.ext

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.qy.xyyixin.MyApplication

fun ImageView.loadImage(
    data: Any?,
    isRound: Boolean = false,
    limit: Int = 0,
    placeholder:Int = 0
) {
    // A finishing or destroyed context is swapped for the application context, so the request is
    // not tied to a dead Activity.
    var requestBuilder = Glide.with(if (context.isContextAlive) context else MyApplication.appContext)
        .load(data)
        .placeholder(placeholder)
        .error(placeholder)

    if (limit > 0) requestBuilder = requestBuilder.transform(
        CenterCrop(), RoundedCorners(limit)
    )
    // When limit > 0 and isRound are both set, this second transform replaces the rounded corners,
    // so the circle wins.
    if (isRound) requestBuilder = requestBuilder.transform(CenterCrop(), CircleCrop())

    requestBuilder.into(this)
}
