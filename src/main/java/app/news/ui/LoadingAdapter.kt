/*
 * Shows a single loading row while the visible flag is true and no rows otherwise; setVisible
 * stores the new flag and redraws only when it actually changed.
 */
package app.news.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class LoadingAdapter : RecyclerView.Adapter<LoadingViewHolder>() {
    private var visible = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LoadingViewHolder(parent)

    override fun onBindViewHolder(holder: LoadingViewHolder, position: Int) {
    }

    fun setVisible(value: Boolean) {
        val oldVisible = visible
        visible = value
        if (value != oldVisible) {
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return if (visible) 1 else 0
    }

    /**
     * Every position reports id 3, which is enough because the adapter never holds more than one
     * row.
     */
    override fun getItemId(position: Int): Long {
        return 3L
    }
}
