/*
 * Shows a document's editions as a list inside a toolbar dialog and reports the edition the user
 * taps to the hosting activity. The host must implement EditionsController: it supplies doc info
 * through LiveData and receives the selection. Each doc info emission rebuilds the adapter through
 * showEditions. The scroll position saved in onSaveInstanceState is restored after the list lays
 * out, and without one the list centres the document's current edition.
 */
package editions

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.lifecycle.LiveData
import com.calvera.app.R
import com.calvera.app.daos.DocInfoDao
import com.calvera.app.daos.EditionItemDao
import com.calvera.stat.flurry.DocumentEvents
import com.calvera.stat.flurry.Events.Selected
import app.ui.dialog.ToolbarDialogFragment

class EditionsFragment : ToolbarDialogFragment() {
    override fun getExtraLayoutId(): Int = R.layout.editions_layout
    override fun getContentLayoutId(): Int = R.layout.generic_list

    override fun getTitleText(): String = getString(R.string.Header_Editions)

    interface EditionsController {
        fun onEditionSelected(edition: EditionItemDao)
        fun getDocInfoLiveData(): LiveData<DocInfoDao?>
    }

    private lateinit var list: ListView
    private lateinit var controller: EditionsController

    /**
     * Holds the bundle from onViewCreated so showEditions can restore the scroll position; it is
     * null on a first launch.
     */
    private var savedState: Bundle? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Failing here at attach time means controller is initialised before onViewCreated and the
        // click handler use it.
        if (context is EditionsController) {
            controller = context
        } else {
            throw ClassCastException("$context must implement EditionsController")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the first visible row plus how far its top sits below the list's top padding, so
        // the exact pixel position can be restored.
        outState.putInt(POS_STATE, list.firstVisiblePosition)
        var offset = 0
        list.getChildAt(0)?.let {
            offset = it.top - list.paddingTop
        }
        outState.putInt(OFFSET_STATE, offset)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        list = view.findViewById<ListView>(R.id.list)!!

        // Bound to the view lifecycle, so emissions stop when the view is destroyed; delivery only
        // begins once that lifecycle starts, after savedState below has been assigned.
        controller.getDocInfoLiveData().observe(viewLifecycleOwner) {
            forwardDocInfo(this, it)
        }

        savedState = savedInstanceState
    }

    companion object {
        private const val POS_STATE = "pos"
        private const val OFFSET_STATE = "offset"

        private fun forwardDocInfo(e: EditionsFragment, docInfo: DocInfoDao?) {
            e.showEditions(docInfo)
        }

        private fun onEditionClicked(
                e: EditionsFragment, adapter: EditionsAdapter,
                parent: AdapterView<*>, child: View, position: Int, id: Long
        ) {
            with(e.controller) {
                // If no item exists at the tapped position, the method returns before the
                // analytics event is tracked.
                adapter.getItem(position)?.let {
                    onEditionSelected(it)
                } ?: return
            }

            DocumentEvents.trackEditions(Selected.TRUE)
        }

        private fun restoreScrollPosition(e: EditionsFragment, offset: Int, pos: Int) {
            e.list.apply {
                // Does nothing while the list has no laid-out children yet.
                getChildAt(0)?.let {
                    // Without a saved offset the item is centered in the list
                    val offsetFixed = if (offset == -1) (height / 2) - (getChildAt(0).height / 2) else offset
                    setSelectionFromTop(pos, offsetFixed)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The bottom padding is read again from the resource so it matches the new configuration.
        val bottom = resources.getDimensionPixelOffset(R.dimen.dialogue_bottom_margin)
        list.setPadding(list.paddingLeft, list.paddingTop, list.paddingRight, bottom)
    }

    private fun showEditions(docInfo: DocInfoDao?) {
        // A null doc info closes the dialog instead of showing an empty list.
        val doc = docInfo ?: run {
            dismissDialog()
            return
        }

        requireActivity().let {
            val editionsList: MutableList<EditionItemDao> = ArrayList(doc.getEditions())
            val adapter = EditionsAdapter(it, editionsList, doc.docNumber)
            with(list) {
                this.adapter = adapter
                setOnItemClickListener { parentView, child, position, id ->
                    onEditionClicked(this@EditionsFragment, adapter, parentView, child, position, id)
                }

                // A saved position takes precedence over the adapter's selected edition.
                val pos = savedState?.getInt(POS_STATE) ?: adapter.getSelectedPosition()
                // -1 marks a missing saved offset, which restoreScrollPosition turns into centring
                // the row.
                val offset = savedState?.getInt(OFFSET_STATE) ?: -1

                setSelection(pos)
                // setSelection jumps to the row at once; the call delayed by 100 ms runs after the
                // rows are laid out and applies the pixel offset.
                postDelayed({ restoreScrollPosition(this@EditionsFragment, offset, pos) }, 100)
            }
        }
    }
}
