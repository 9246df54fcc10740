/*
 * Shows a titleless dialog whose theme, message and button label all come from the arguments
 * bundle, so "theme", "text" and "button" must be set before it is created. Its view binding
 * exists only between onCreateView and onDestroyView.
 */
package com.calvera.news.fragment

import databinding.InfoDialogBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

class InfoDialogFragment : DialogFragment() {

    /**
     * Set to null in onDestroyView so the fragment does not keep the old view hierarchy alive
     * after its view is gone.
     */
    private var binding: InfoDialogBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, requireArguments().getInt("theme"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = InfoDialogBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {

            button.setOnClickListener(this@InfoDialogFragment::onCloseClick)
            button.text = requireArguments().getString("button")
            text.text = requireArguments().getString("text")
        }
    }


    private fun onCloseClick(view: View) {
        // Closes by popping the parent manager's top back stack entry rather than calling dismiss.
        parentFragmentManager.popBackStack()
    }
}
