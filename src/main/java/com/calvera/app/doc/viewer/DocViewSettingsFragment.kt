/*
 * Shows font-size increase and decrease buttons that change the shared Settings and mirror its
 * current size. The host context must implement SettingsController, which onAttach checks, and is
 * told when the fragment resumes and pauses. The binding exists only between onCreateView and
 * onDestroyView, so every use checks it for null. Clicks only launch settings updates, and the
 * button state follows the settings font-size flow.
 */
package com.calvera.app.doc.viewer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.calvera.app.R
import com.calvera.app.settings.Settings
import databinding.DocViewSettingsBinding
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class DocViewSettingsFragment : DocViewSettingsFragmentBase() {

    /**
     * Null before onCreateView and after onDestroyView, so the fragment holds no view hierarchy
     * beyond the view's lifetime.
     */
    private var binding: DocViewSettingsBinding? = null
    private lateinit var controller: SettingsController

    @Inject
    lateinit var settings: Settings

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that is not a SettingsController fails here at attach time, with a message
            // naming the context.
            controller = context as SettingsController
        } catch (e: ClassCastException) {
            throw ClassCastException("${context} must implement ${SettingsController::class.java.simpleName}")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DocViewSettingsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        controller.onFragmentResume()
    }

    override fun onPause() {
        super.onPause()
        controller.onFragmentPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A clickable root consumes touches, so they do not fall through to the views behind this
        // panel.
        view.isClickable = true

        binding?.apply {
            increaseButton.setOnClickListener { onIncreaseClick(it) }
            decreaseButton.setOnClickListener { onDecreaseClick(it) }
        }

        // Keeps the panel above the system bars by giving it a bottom margin equal to their inset.
        binding?.root?.let { ViewCompat.setOnApplyWindowInsetsListener(it, this::applyBottomInset) }

        // Collection pauses while the view is below the started state, and collectLatest drops an
        // unfinished update when a newer size arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            settings.fontSizeFlow()
                .filterNotNull()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collectLatest { updateFontSizeButtons(it) }
        }
    }

    private fun onIncreaseClick(v: View) {
        // The change is not applied to the buttons here. The new size comes back through the
        // collected font-size flow.
        viewLifecycleOwner.lifecycleScope.launch {
            settings.incFontSize()
        }
    }

    private fun onDecreaseClick(v: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            settings.decFontSize()
        }
    }

    private fun applyBottomInset(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val inset = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val lp = v.layoutParams as ViewGroup.MarginLayoutParams
        lp.setMargins(0, 0, 0, inset.bottom)
        v.layoutParams = lp
        return insets
    }

    private fun updateFontSizeButtons(size: Int) {
        val binding = binding ?: return
        // 1 and 7 are the ends of the range: at 1 only the decrease button is disabled, and at 7
        // only the increase button is disabled. Any other size, such as 4, re-enables whichever
        // button was disabled and restores its normal icon.
        when (size) {
            1 -> {
                binding.decreaseButton.isEnabled = false
                binding.decreaseButton.setImageResource(R.drawable.ic_smaller_disabled)
            }
            7 -> {
                binding.increaseButton.isEnabled = false
                binding.increaseButton.setImageResource(R.drawable.ic_bigger_disabled)
            }
            else -> {
                binding.apply {
                    if (!increaseButton.isEnabled) {
                        increaseButton.isEnabled = true
                        increaseButton.setImageResource(R.drawable.ic_bigger)
                    }

                    if (!decreaseButton.isEnabled) {
                        decreaseButton.isEnabled = true
                        decreaseButton.setImageResource(R.drawable.ic_smaller)
                    }
                }
            }
        }
    }

    companion object

    interface SettingsController {
        fun onFragmentResume()
        fun onFragmentPause()
    }
}
