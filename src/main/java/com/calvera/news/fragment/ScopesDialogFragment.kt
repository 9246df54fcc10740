/*
 * Presents scopes as a list of checkboxes in a dialog backed by ScopesViewModel. The view model's
 * selection flow builds the checkbox list, each toggle goes back through setSelected, and Apply or
 * Cancel close the dialog only when the view model returns true. View model events are passed to
 * the optional listener by a collector started in onCreate. All texts and the theme are read from
 * the arguments bundle.
 */
package com.calvera.news.fragment

import databinding.ScopeItemBinding
import databinding.ScopesDialogBinding
import listener.NewsEventListener
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.calvera.news.viewmodel.ScopesViewModel
import com.google.android.material.checkbox.MaterialCheckBox
import java.util.Optional
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@SuppressLint("NewApi")
class ScopesDialogFragment : HiltBaseFragment() {

    private var binding: ScopesDialogBinding? = null
    private var scopeCheckBoxes: List<MaterialCheckBox> = listOf()
    private val viewModel : ScopesViewModel by viewModels()
    /**
     * Must be assigned before the first event arrives, because the collector in initEvents reads
     * it and an unassigned lateinit throws.
     */
    lateinit var listener: Optional<NewsEventListener>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(
            STYLE_NO_TITLE,
            requireArguments().getInt("theme")
        )
        initEvents()
    }

    private fun initEvents() {
        lifecycleScope.launch {
            viewModel.events
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { event ->
                    listener.ifPresent { listener -> listener.onEvent(event) }
                }
        }
    }

    private fun onCancelClick(view: View) {
        // The dialog stays open when confirmSelection returns false.
        if (viewModel.confirmSelection())
            dismiss()
    }

    private fun onApplyClick(view: View) {
        // Runs in the view lifecycle scope, so a pending apply is cancelled if the view is
        // destroyed; the dialog closes only on a true result.
        viewLifecycleOwner.lifecycleScope.launch {
            if (viewModel.applySelectedScopes()) dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = ScopesDialogBinding.inflate(layoutInflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {

            title.text = requireArguments().getString("text")
            applyButton.text = requireArguments().getString("apply")
            cancelButton.text = requireArguments().getString("cancel")
            errorText.text = requireArguments().getString("error")

            viewLifecycleOwner.lifecycleScope.launch {
                // collectLatest cancels the rebuild for an older list as soon as a newer list
                // arrives.
                viewModel.useCaseStatefulScopeListItemSelections.scopeListItemSelections.collectLatest { items ->
                    scopeCheckBoxes.forEach {
                        scopesGroup.removeView(it)
                        scopesContainer.removeView(it)
                    }

                    // A null list produces no boxes.
                    scopeCheckBoxes = items?.map { state ->
                        val root = ScopeItemBinding.inflate(layoutInflater).root
                        val checkBox = root.apply {
                            this.id = View.generateViewId()
                            isChecked = state.selected
                            text = state.item.attributes?.shortName
                            setOnCheckedChangeListener { _, isChecked ->
                                state.item.id?.let { viewModel.setSelected(it, isChecked) }
                            }
                            scopesContainer.addView(this)
                        }
                        scopesGroup.addView(checkBox)
                        checkBox
                    } ?: listOf()
                }
            }

            cancelButton.setOnClickListener(this@ScopesDialogFragment::onCancelClick)
            applyButton.setOnClickListener(this@ScopesDialogFragment::onApplyClick)

            viewModel.loading
                .onEach { errorText.visibility = if (it) View.VISIBLE else View.GONE }
                .launchIn(viewLifecycleOwner.lifecycleScope)

        }

        // A tap outside the dialog does not close it.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Captured before dismiss so the same manager and tag are used to show the dialog again.
        val manager = parentFragmentManager
        val tag = tag
        // Close and show the dialog again so it is laid out for the new configuration
        dismiss()

        this@ScopesDialogFragment.show(manager, tag)
    }
}

/**
 * Shows the scopes picker with its title, description, Apply and Cancel texts.
 */
fun FragmentManager.showScopesDialog(text: String, error: String, apply: String, cancel: String) {
    ScopesDialogFragment().apply {
        arguments = bundleOf("text" to text, "error" to error, "apply" to apply, "cancel" to cancel)
    }.show(this, ScopesDialogFragment::class.java.name)
}
