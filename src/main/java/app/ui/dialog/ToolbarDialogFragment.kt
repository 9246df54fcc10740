/*
 * A DialogFragment base that places subclass layouts inside a shared toolbar layout with a title
 * and back and close buttons. onCreateDialog makes an untitled dialog with the transparent theme
 * and, below API 35, lets the window draw behind the system bars. onCreateView inflates the shell,
 * inserts the subclass layouts and installs the inset listener; onViewCreated then binds the
 * buttons and the title. Both buttons only dismiss the dialog, and DeviceUtils.isTablet decides
 * which one shows. The title is written to the saved state and read back on recreation.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.calvera.app.R
import com.calvera.app.core.DeviceUtils

abstract class ToolbarDialogFragment : DialogFragment() {

    private var backButton: View? = null
    private var closeButton: View? = null
    private var titleView: TextView? = null
    /**
     * Built from the runtime class name, so each subclass stores its title under its own key in
     * the saved bundle.
     */
    private val titleKey: String = this::class.java.toString() + "title"

    abstract fun getTitleText(): String

    abstract fun getExtraLayoutId(): Int

    protected abstract fun getContentLayoutId(): Int
    /**
     * Set in onCreateDialog from the dialog's window; null until then or when the dialog has no
     * window.
     */
    private var dialogWindow: Window? = null

    fun dismissDialog() {
        dismiss()
    }

    fun hideKeyboard(editText: EditText) {
        // requireActivity throws if the fragment is not attached. Flag 0 passes no hide conditions
        // to hideSoftInputFromWindow.
        val imm =
            (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root =
            inflater.inflate(R.layout.dialog_fragment_with_toolbar, container, false)
        // The !! asserts that the shell layout contains both containers; a missing id fails here
        // with a NullPointerException.
        val contentContainer = root.findViewById<ViewGroup>(R.id.content_container)!!
        val footerContainer = root.findViewById<ViewGroup>(R.id.footer_container)!!

        // The listener sits on the footer but pads both containers, and it hands back the insets
        // unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(footerContainer) { view: View, windowInsets: WindowInsetsCompat ->
            applyWindowInsets(
                contentContainer,
                footerContainer,
                view,
                windowInsets
            )
        }

        // The content layout, and any extra layout, go into the footer container rather than the
        // content container. attachToRoot true appends them in that order.
        inflater.inflate(getContentLayoutId(), footerContainer, true)
        // 0 means no extra layout, and onContentAttached then receives the footer container. When
        // an extra layout is inflated, onContentAttached is not called at all.
        if (getExtraLayoutId() != 0) {
            inflater.inflate(getExtraLayoutId(), footerContainer, true)
        } else {
            onContentAttached(footerContainer)
        }
        return root
    }

    open fun onContentAttached(parent: ViewGroup) {}

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the current getTitleText value, not the text shown in titleView, so a title set
        // only through setTitleText is not what gets saved.
        outState.putSerializable(titleKey, getTitleText())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        backButton = view.findViewById(R.id.action_back)
        backButton?.setOnClickListener {
            onBackClicked(it)
        }

        closeButton = view.findViewById(R.id.action_close)
        titleView = view.findViewById(R.id.title)

        // getString reads back the String that putSerializable stored. A missing or empty saved
        // title falls back to getTitleText.
        var title = savedInstanceState?.getString(titleKey)
        title  = title?.takeIf { it.isNotEmpty() } ?: getTitleText()
        setTitleText(title)
        closeButton?.setOnClickListener { onCloseClicked(it) }
        // Exactly one of the two buttons is visible: close on tablets, back otherwise.
        closeButton?.isVisible = DeviceUtils.isTablet(requireContext())
        backButton?.isVisible = !DeviceUtils.isTablet(requireContext())
    }

    override fun getTheme(): Int {
        return R.style.TransparentDialogTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // this.theme comes from getTheme, so the dialog uses TransparentDialogTheme.
        val dialog = Dialog(requireContext(), this.theme)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialogWindow = dialog.window

        // Below API 35 the window is set to draw edge to edge, so the inset listener receives
        // system bar insets to pad with. From API 35 on, this call is skipped.
        if (dialogWindow != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(dialogWindow!!, false)
        }

        return dialog
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // After the base handling, the back button's CoordinatorLayout params get their gravity
        // and right margin re-read from resources, which can differ per configuration.
        super.onConfigurationChanged(newConfig)
        (backButton?.layoutParams as CoordinatorLayout.LayoutParams).gravity = resources.getInteger(R.integer.dialog_position_vertical)
        (backButton?.layoutParams as CoordinatorLayout.LayoutParams).rightMargin =
            resources.getDimensionPixelOffset(R.dimen.multi_screen_margin)
    }

    private fun onBackClicked(view: View) {
        dismissDialog()
    }

    private fun onCloseClicked(view: View) {
        dismissDialog()
    }

    /**
     * Open so subclasses can change how the title is shown; does nothing before onViewCreated
     * binds titleView.
     */
    open fun setTitleText(text: String?) {
        titleView?.text = text
    }

    companion object {

        // Pads the content by one inset type and the footer by the bottom difference of another, while that one is visible
        private fun applyWindowInsets(
            contentContainer: ViewGroup,
            footerContainer: ViewGroup,
            view: View,
            windowInsets: WindowInsetsCompat
        ): WindowInsetsCompat {
            // All four system bar sides go to the content container and replace any padding it
            // had.
            val systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            contentContainer.setPadding(
                systemBarsInsets.left,
                systemBarsInsets.top,
                systemBarsInsets.right,
                systemBarsInsets.bottom
            )

            // Footer padding is the ime bottom inset minus the system bars' bottom already applied
            // to the content. For example, 800 px and 48 px give 752 px. It is 0 while the ime is
            // not visible.
            val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())

            footerContainer.setPadding(
                0, 0, 0,
                if (windowInsets.isVisible(WindowInsetsCompat.Type.ime()))
                    imeInsets.bottom - systemBarsInsets.bottom else 0
            )
            // Returning the insets instead of consuming them lets the footer's children still
            // receive them.
            return windowInsets
        }
    }
}
