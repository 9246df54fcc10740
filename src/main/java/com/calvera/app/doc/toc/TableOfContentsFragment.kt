/*
 * Shows a document's table of contents with a search box that filters the headings. Each text
 * change is trimmed into filterState, and filteredState maps it against the contents tree held by
 * the shared DocViewModel. The result is a UiState that the Compose view collects and passes to
 * TableOfContentsContent. Filtering runs on Dispatchers.Default and, as a side effect, refreshes
 * filteredLabels. Tapping a heading goes through onContentsItemSelected, which also stops onStop
 * from logging the visit as ending without a selection.
 */
package com.calvera.app.doc.toc

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.fragment.app.activityViewModels
import com.calvera.app.R
import com.calvera.app.doc.viewer.DocState
import com.calvera.app.doc.viewer.DocViewModel
import com.calvera.app.widget.ClearableEditText
import com.calvera.stat.flurry.DocumentEvents
import com.calvera.stat.flurry.Events
import app.search.ContentsNode
import databinding.FragmentTableOfContentsComposeBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import app.ui.theme.AppTheme

class TableOfContentsFragment : TableOfContentsFragmentBase() {

    companion object

    private val viewModel: DocViewModel by activityViewModels()

    /**
     * Loading lasts until the first filter value is mapped, Empty means the view model holds no
     * contents tree, and NothingFound means a non-blank filter kept no node.
     */
    sealed class UiState {
        data object Loading : UiState()
        data class Success(val contents: List<ContentsNode>, val filter: String) : UiState() {
            /**
             * Computed once per instance, so hasFilter is true only when filter has a
             * non-whitespace character; for example "  " gives false.
             */
            private val filterBlank by lazy { !filter.isBlank() }

            fun hasFilter() = filterBlank
        }
        data object Empty : UiState()
        data class NothingFound(val filter: String) : UiState()
    }

    /**
     * Starts blank, so the first mapped state is the whole unfiltered tree.
     */
    private val filterState = MutableStateFlow("")

    /**
     * The tree is read from the view model's current value each time a filter value arrives, so a
     * later change to the document state alone does not emit a new UiState.
     */
    private val filteredState: Flow<UiState> = filterState.map { filterText ->
        val contentsTree = (viewModel.docInfoState().value as? DocState.DocStateHolder)?.stateFlow
        when {
            contentsTree == null -> UiState.Empty
            filterText.isBlank() -> UiState.Success(contentsTree.rootNodes, filterText)
            else -> withContext(Dispatchers.Default) {
                val filterResult = contentsTree.rootNodes.filterContentsWith(filterText.trim())
                if (filterResult.isEmpty()) {
                    UiState.NothingFound(filterText)
                } else {
                    UiState.Success(filterResult, filterText)
                }
            }
        }
    }

    // It will be initialized onViewCreated
    private lateinit var searchBox: ClearableEditText

    /**
     * Set only by onContentsItemSelected and never reset, so it stays true for the rest of this
     * fragment instance.
     */
    private var itemSelected: Boolean = false

    /**
     * Labels of every node the last filter kept; TableOfContentsContent opens these nodes while a
     * filter is set.
     */
    internal var filteredLabels: List<Int> = emptyList()

    /**
     * A heading was tapped: the view model sends the action that opens its paragraph (the activity
     * then closes this dialog), and onStop no longer logs the search as unselected.
     */
    internal fun onContentsItemSelected(node: ContentsNode, filter: String) {
        itemSelected = true
        viewModel.searchInContents(node, filter)
    }

    private val searchTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Trimming here makes "abc " and "abc" the same value, and StateFlow skips equal
            // values, so adding a trailing space does not filter again.
            filterState.value = s.toString().trim()
        }

        override fun afterTextChanged(s: Editable) {}
    }

    private fun List<ContentsNode>.filterContentsWith(filterValue: String): List<ContentsNode> {
        // Case-insensitive substring test; for example, the filter "intro" matches "Introduction".
        fun isMatches(text: String) = text.contains(filterValue, true)

        // A node stays if its text matches or it has matching descendants among its marked children
        fun ContentsNode.getVisibleNodes(): List<ContentsNode> {
            // Lazy, so the marked children are walked at most once, and only when the node's own
            // text fails to match or the node is kept.
            val matches = lazy {
                items
                    .filter { it.isRmark }
                    .flatMap { node -> node.getVisibleNodes() }
            }
            // A node with no match and no visible marked children is dropped, but all its children
            // are still searched. So an unmatched A with an unmarked child B titled "Intro" yields
            // just B, one level higher.
            return if (!isMatches(text) && matches.value.isEmpty()) {
                items
                    .flatMap { node ->
                        node.getVisibleNodes()
                    }
            } else {
                // A kept node keeps only its visible marked children, and the copy's
                // ancestorLabels is emptied.
                listOf(copy(items = matches.value, ancestorLabels = emptySet()))
            }
        }

        // This runs inside the withContext block, so filteredLabels is written before the matching
        // Success state is emitted.
        return this.flatMap { topLevel ->
            topLevel.getVisibleNodes()
        }.also { list ->
            filteredLabels = list
                .flatMap { root ->
                    root.allLabels
                }
        }
    }

    private fun bindSearchBox(v: View) {
        // Throws if the view has no search_box child.
        searchBox = v.findViewById<ClearableEditText>(R.id.search_box)!!
    }

    override fun getExtraLayoutId(): Int
        = 0

    // The search box's layout; the contents list is inflated by onContentAttached.
    override fun getContentLayoutId(): Int
        = R.layout.fragment_table_of_contents

    override fun getTitleText(): String = with(viewModel) {
        // Falls back to the generic title when no document state is held or its title is null.
        when (val dis = docInfoState().value) {
            is DocState.DocStateHolder -> dis.docInfoDao.title ?: getString(R.string.toc_title)
            else -> getString(R.string.toc_title)
        }
    }

    override fun onContentAttached(parent: ViewGroup) {
        // Attaches the Compose host directly to parent; onViewCreated sets content only if this
        // binding exists.
        binding = FragmentTableOfContentsComposeBinding.inflate(LayoutInflater.from(context), parent, true)
    }

    private var binding: FragmentTableOfContentsComposeBinding? = null

    override fun onDestroyView() {
        // Detached first, so the watcher no longer pushes text into filterState during teardown.
        searchBox.removeTextChangedListener(searchTextWatcher)
        super.onDestroyView()
        binding = null
    }

    override fun onStop() {
        super.onStop()
        // Logs a visit that ended without a tap, along with the last filter text.
        if (!itemSelected) {
            DocumentEvents.trackTableOfContents(Events.Selected.FALSE, filterState.value.trim())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindSearchBox(view)
        // This is null only when there are no arguments; a Bundle without the key gives 0.
        val labelForSelect = arguments?.getInt("selectedLabel")
        binding?.let {
            it.composeView.setContent {
                val state = filteredState.collectAsState(initial = UiState.Loading)
                // Remembered, so the expanded and collapsed nodes survive recompositions triggered
                // by new filter states.
                val expandList = remember { mutableStateMapOf<ContentsNode, Boolean>() }
                AppTheme {
                    TableOfContentsContent(
                        selectedLabel = labelForSelect,
                        expandList = expandList,
                        parentFragment = this,
                        uiState = state.value
                    )
                    // Keyed on Unit, so the title is set once, on first composition, and not on
                    // each new state.
                    LaunchedEffect(Unit) {
                        setTitleText(getTitleText())
                    }
                }
            }
        }
        searchBox.setHint(R.string.toc_searchbox_hint)
        // Consumes every editor action by hiding the keyboard and dropping focus; the watcher has
        // already applied the text.
        searchBox.setOnEditorActionListener { _, _, _ ->
            hideKeyboard(searchBox)
            searchBox.clearFocus()
            true
        }
        searchBox.addTextChangedListener(searchTextWatcher)
    }

}
