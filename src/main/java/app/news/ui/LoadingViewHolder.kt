/*
 * Inflates the news loading layout into a row holder, with false leaving the attaching to the
 * RecyclerView.
 */
package app.news.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.spoiler.res.Layouts

internal class LoadingViewHolder(private val parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(Layouts.newsLoading, parent, false)
) {
}
