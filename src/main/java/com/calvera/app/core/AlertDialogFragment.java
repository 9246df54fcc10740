/*
 * Builds the app's alert dialogs from one fragment class and picks the dialog by a string resource
 * id stored in its arguments. A caller creates it through newInstance, which puts the id, and
 * optionally ARG_TEXT or ARG_LIST_ITEMS, into the argument bundle. onCreateDialog reads the id and
 * builds the matching dialog. Buttons wired to this class go to onClick, which passes the id, the
 * button or item pressed and the arguments to the host activity. The host must implement
 * OnDialogDoneListener, which onAttach checks, and cancelling the sync and loading dialogs also
 * cancels the document viewer's pending job.
 */
package com.calvera.app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calvera.app.R;
import com.calvera.app.doc.viewer.DocViewerActivity;

public final class AlertDialogFragment extends HiltBaseFragment implements DialogInterface.OnClickListener {

    /**
     * Argument key for a string that dialogs use in different ways: as a format argument in the
     * message (about, feedback, file deleted), as part of the title (file not found), or as the
     * whole message (key phrase search, dialog_text).
     */
    public static final String ARG_TEXT = AlertDialogFragment.class.getName() + ".text";
    /**
     * Argument key for the string array shown as a tappable list; only the file_not_found dialog
     * reads it.
     */
    public static final String ARG_LIST_ITEMS = AlertDialogFragment.class.getName() + ".listItems";

    /**
     * Set by onClick just before the listener is called.
     */
    private boolean done;
    /**
     * The host activity, cast in onAttach; onClick calls it for every button or list item wired to
     * this fragment.
     */
    private OnDialogDoneListener listener;

    public AlertDialogFragment() {
    }

    /**
     * The tag is the class name followed by the id. For example, id 42 gives
     * "com.calvera.app.core.AlertDialogFragment42".
     */
    public static String tagForId(int id) {
        return AlertDialogFragment.class.getName() + id;
    }

    /**
     * Used by the about dialog's custom view, which has no dialog buttons. A tap reports
     * BUTTON_POSITIVE (-1) through onClick as if the positive button were pressed, then closes the
     * dialog here, because a tap on a plain view does not dismiss a dialog the way its buttons do.
     * A null dialog just skips the dismiss.
     */
    private void onPositiveClick(final View view) {

        Dialog dialog = getDialog();
        onClick(dialog, DialogInterface.BUTTON_POSITIVE);

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Same as onPositiveClick, but it reports BUTTON_NEGATIVE (-2).
     */
    private void onNegativeClick(final View view) {

        Dialog dialog = getDialog();
        onClick(dialog, DialogInterface.BUTTON_NEGATIVE);

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Button handler of the file_broken_sync dialog. It ignores which and treats the tap as a
     * cancel, so onClick and the listener are not reached.
     */
    private void onCancelPrimary(final DialogInterface dialog, final int which) {
        onCancel(dialog);
    }

    /**
     * Same as onCancelPrimary, for the connection_broken_sync dialog.
     */
    private void onCancelSecondary(final DialogInterface dialog, final int which) {
        onCancel(dialog);
    }

    /**
     * Fragment whose arguments hold only the id.
     */
    static AlertDialogFragment newInstance(int id) {
        return attachId(new AlertDialogFragment(), id);
    }

    /**
     * The caller's bundle is written into and becomes the arguments, so an "id" already in it is
     * replaced and the same bundle should not be reused for another dialog.
     */
    static AlertDialogFragment newInstance(int id, Bundle args) {
        return attachArguments(new AlertDialogFragment(), id, args);
    }

    private static AlertDialogFragment attachId(AlertDialogFragment fragment, int id) {
        final Bundle args = new Bundle();
        return attachArguments(fragment, id, args);
    }

    /**
     * Every instance gets its id under the key "id", which onCreateDialog, onCancel and onClick
     * read back through requireArguments.
     */
    private static AlertDialogFragment attachArguments(AlertDialogFragment fragment, int id, Bundle args) {
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    private void markDone() {
        done = true;
    }

    /**
     * Shortens the file-name text in the file_not_found title. A 95-character string becomes its
     * first 80 characters plus "...", 83 in all; strings of 80 characters or fewer, and null, are
     * returned unchanged.
     */
    private static String truncateText(final String arg) {
        return (arg != null && arg.length() > 80) ? arg.substring(0, 80) + "..." : arg;
    }

    @Override
    public void onAttach(Context context) {
        // If the host does not implement OnDialogDoneListener, the cast fails here, before
        // super.onAttach runs Hilt injection, and the rethrown exception names the host.
        try {
            listener = (OnDialogDoneListener) context;
        } catch (final ClassCastException ex) {
            throw new ClassCastException(context + " must implement BaseAlertDialogFragment.OnDialogDoneListener");
        }

        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Normal style with theme 0 keeps the default theme for that style; it is set in onCreate
        // so it is in place before the dialog is built.
        int style = DialogFragment.STYLE_NORMAL;
        int theme = 0;
        setStyle(style, theme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The ids are string resource ids; each branch below matches one or a few of them and
        // builds that dialog.
        int id = requireArguments().getInt("id");

        // Buttons given this as listener report through onClick. Buttons given null, as in the
        // about branch, only close the dialog, and the host hears nothing.
        if (id == R.string.after_update_preferences_title) {
            return new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.after_update_preferences_title)
                    .setMessage(R.string.after_update_preferences_message)
                    .setPositiveButton(R.string.abc_ok, this)
                    .create();
        } else if (id == R.string.about_title) {
            return new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.about_title)
                    .setMessage(getString(R.string.about_message,
                            requireArguments().getString(ARG_TEXT)))
                    .setPositiveButton(R.string.abc_ok, null)
                    .create();
        } else if (id == R.string.about_title2) {
            // A custom layout with two tappable text views and no dialog buttons; the general info
            // text acts as the positive choice and the beta text as the negative one.
            final View dialogView = requireActivity().getLayoutInflater().inflate(R.layout.main_dialog_about, null);
            final TextView generalInfoText = (TextView) dialogView.findViewById(R.id.generalInfo);
            final TextView betaText = (TextView) dialogView.findViewById(R.id.beta);

            generalInfoText.setOnClickListener((View v) -> onPositiveClick(v));
            betaText.setOnClickListener((View v) -> onNegativeClick(v));

            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.about_title2)
                    .setView(dialogView);
            return b.create();
        } else if (id == R.string.already_downloaded_title) {
            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.already_downloaded_title)
                    .setMessage(R.string.already_downloaded_message)
                    .setPositiveButton(R.string.abc_ok, this);
            return b.create();
        } else if (id == R.string.confirm_feedback_send_title) {
            // ARG_TEXT is inserted into the format string, and Html.fromHtml then turns the markup
            // into styled text.
            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.confirm_feedback_send_title)
                    .setMessage(Html.fromHtml(getString(R.string.confirm_feedback_send_message,
                            requireArguments().getString(ARG_TEXT))))
                    .setPositiveButton(R.string.send, this)
                    .setNegativeButton(R.string.dismiss, this);
            return b.create();
        } else if (id == R.string.could_not_download_doc_title) {
            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.could_not_download_doc_title)
                    .setMessage(R.string.could_not_download_doc_message)
                    .setPositiveButton(R.string.abc_ok, this);
            return b.create();
        } else if (id == R.string.file_deleted_title) {
            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.file_deleted_title)
                    .setMessage(getString(R.string.file_deleted_message,
                            requireArguments().getString(ARG_TEXT)))
                    .setPositiveButton(R.string.yes, this)
                    .setNegativeButton(R.string.cancel, this);
            return b.create();
        } else if (id == R.string.flurry_client_launch_title) {
            // Not cancelable by back press or an outside touch, so OK, which reports through
            // onClick, is the only way out.
            setCancelable(false);

            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.flurry_client_launch_title)
                    .setMessage(R.string.flurry_client_launch_message)
                    .setPositiveButton(R.string.abc_ok, this);
            return b.create();
        } else if (id == R.string.no_free_space_title) {
            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.no_free_space_title)
                    .setMessage(R.string.no_free_space_message)
                    .setPositiveButton(R.string.abc_ok, this);
            return b.create();
        } else if (id == R.string.something_went_wrong_title) {
            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.something_went_wrong_title)
                    .setMessage(R.string.something_went_wrong_message)
                    .setPositiveButton(R.string.abc_ok, this);
            return b.create();
        } else if (id == R.string.file_not_found) {
            final String text = truncateText(requireArguments().getString(ARG_TEXT));
            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity());
            // Without ARG_TEXT, or with an empty one, the title is left out.
            if (!TextUtils.isEmpty(text)) {
                b.setTitle(getString(R.string.file_not_found, text));
            }
            // Each item tap calls onClick with the item's index as which, 0 for the first item.
            b.setItems(requireArguments().getStringArray(ARG_LIST_ITEMS), this);
            return b.create();
        } else if (id == R.string.file_could_not_save_title) {
            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.file_could_not_save_title)
                    .setMessage(R.string.file_could_not_save_message)
                    .setPositiveButton(R.string.retry, this)
                    .setNegativeButton(R.string.cancel, this);
            return b.create();
        } else if (id == R.string.file_broken_title) {
            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.file_broken_title)
                    .setMessage(R.string.file_broken_message)
                    .setPositiveButton(R.string.retry, this)
                    .setNegativeButton(R.string.cancel, this);
            return b.create();
        } else if (id == R.string.file_decompression_title || id == R.string.file_unpacking_title) {
            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity())
                    .setTitle(id)
                    .setMessage(R.string.file_decompression_message)
                    .setPositiveButton(R.string.retry, this)
                    .setNegativeButton(R.string.cancel, this);
            return b.create();
        } else if (id == R.string.download_cancelled_title || id == R.string.download_interrupted_title) {
            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity())
                    .setTitle(id)
                    .setMessage(R.string.download_cancelled_message)
                    .setPositiveButton(R.string.retry, this)
                    .setNegativeButton(R.string.cancel, this);
            return b.create();
        } else if (id == R.string.file_broken_sync_title) {
            // Built directly as an AlertDialog. Its one positive button, labelled cancel, goes to
            // onCancelPrimary rather than onClick.
            final AlertDialog dialog = new AlertDialog.Builder(requireActivity()).create();
            dialog.setTitle(R.string.file_broken_sync_title);
            dialog.setMessage(getString(R.string.file_broken_sync_message));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.cancel),
                    (DialogInterface.OnClickListener) (d, which) -> onCancelPrimary(d, which));
            return dialog;
        } else if (id == R.string.connection_broken_sync_title) {
            // Same shape as the branch above, but its button goes through onCancelSecondary; both
            // end in the cancelPendingJob call in onCancel.
            final AlertDialog dialog = new AlertDialog.Builder(requireActivity()).create();
            dialog.setTitle(R.string.connection_broken_sync_title);
            dialog.setMessage(getString(R.string.connection_broken_sync_message));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.cancel),
                    (DialogInterface.OnClickListener) (d, which) -> onCancelSecondary(d, which));
            return dialog;
        } else if (id == R.string.paid_access_title) {
            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.paid_access_title)
                    .setMessage(getString(R.string.paid_access_message))
                    .setPositiveButton(R.string.abc_ok, null);
            return b.create();
        } else if (id == R.string.post_document_submit_suggestion_title) {
            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.post_document_submit_suggestion_title)
                    .setMessage(getString(R.string.post_document_submit_suggestion_message))
                    .setPositiveButton(R.string.post_document, this)
                    .setNegativeButton(R.string.dismiss, this);
            return b.create();
        } else if (id == R.string.post_document_send_success_title) {
            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.post_document_send_success_title)
                    .setMessage(getString(R.string.post_document_send_success_message))
                    .setPositiveButton(R.string.abc_ok, null);
            return b.create();
        } else if (id == R.string.post_document_mailclient_not_found_title) {
            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.post_document_mailclient_not_found_title)
                    .setMessage(R.string.post_document_mailclient_not_found_message)
                    .setPositiveButton(R.string.copy_text, null);
            return b.create();
        } else if (id == R.string.set_notification_settings_title) {
            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.set_notification_settings_title)
                    .setMessage(R.string.set_notification_settings_message)
                    .setNegativeButton(R.string.copy_text, this)
                    .setPositiveButton(R.string.open_settings, this);
            return b.create();
        } else if (id == R.string.update_settings_title) {
            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.update_settings_title)
                    .setMessage(R.string.update_settings_message)
                    .setPositiveButton(R.string.copy_text, null);
            return b.create();
        } else if (id == R.string.auto_disconnection_caused) {
            // Non-cancelable like the flurry launch dialog. It reuses that dialog's title, pairs
            // it with the already-downloaded message, and reports OK through onClick.
            setCancelable(false);

            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.flurry_client_launch_title)
                    .setMessage(R.string.already_downloaded_message)
                    .setPositiveButton(R.string.abc_ok, this);
            return b.create();
        } else if (id == R.string.title_loading || id == R.string.title_loading_console) {
            // The document viewer's wait while it fetches a file to print or share. Cancelling it
            // cancels that fetch (onCancel).
            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity())
                    .setMessage(id)
                    .setNegativeButton(R.string.cancel, (d, which) -> onCancel(d));
            return b.create();
        } else if (id == R.string.share_failure_default_message
                || id == R.string.share_failure_not_found_message
                || id == R.string.share_failure_title_pdf_no_internet
                || id == R.string.share_failure_title_pdf_other_error
                || id == R.string.share_failure_title_rtf_no_internet
                || id == R.string.share_failure_title_rtf_other_error
                || id == R.string.dialog_doc_not_support_clean
                || id == R.string.title_search_browser) {
            // The document viewer's questions: OK runs the action again (or clears, or opens the
            // browser), cancel closes.
            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity())
                    .setMessage(id)
                    .setPositiveButton(R.string.abc_ok, this)
                    .setNegativeButton(R.string.cancel, this);
            return b.create();
        } else if (id == R.string.dialog_doc_load_error) {
            // OK closes the viewer (DocViewerActivity.onDialogDone).
            setCancelable(false);
            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity())
                    .setMessage(R.string.dialog_doc_load_error)
                    .setPositiveButton(R.string.abc_ok, this);
            return b.create();
        } else if (id == R.string.title_keyphrase_search || id == R.string.doc_view_search_whole_document) {
            // The phrase (ARG_TEXT) goes back to the viewer with the answer.
            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity())
                    .setTitle(id)
                    .setMessage(requireArguments().getString(ARG_TEXT))
                    .setPositiveButton(R.string.abc_ok, this)
                    .setNegativeButton(R.string.cancel, this);
            return b.create();
        } else if (id == R.string.dialog_text) {
            // A message the server sent with a link (ARG_TEXT).
            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity())
                    .setMessage(requireArguments().getString(ARG_TEXT))
                    .setPositiveButton(R.string.abc_ok, null);
            return b.create();
        } else if (id == R.string.doc_view_session_opened
                || id == R.string.denied_document_menu
                || id == R.string.searchform_cant
                || id == R.string.searchform_not_found) {
            final AlertDialog.Builder b = new AlertDialog.Builder(requireActivity())
                    .setMessage(id)
                    .setPositiveButton(R.string.abc_ok, null);
            return b.create();
        }
        // An id that matches no branch falls back to the DialogFragment default, a plain Dialog
        // with no content from this class.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The host is cast to DocViewerActivity only for the two sync ids and the viewer's loading
        // dialogs. Other ids work with any host.
        int id = requireArguments().getInt("id");
        // A detached fragment has no activity, so the cast is skipped and only the superclass
        // handling runs.
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity != null) {
            // Both branches make the same call; any other id only reaches super.onCancel.
            if (id == R.string.file_broken_sync_title || id == R.string.title_loading || id == R.string.title_loading_console) {
                ((DocViewerActivity) activity).cancelPendingJob();
            } else if (id == R.string.connection_broken_sync_title) {
                ((DocViewerActivity) activity).cancelPendingJob();
            }
        }

        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every wired button and list item ends here. which is BUTTON_POSITIVE (-1),
        // BUTTON_NEGATIVE (-2) or a list index, and the whole argument bundle goes along so the
        // host can read ARG_TEXT.
        markDone();
        listener.onDialogDone(requireArguments().getInt("id"), which, requireArguments());
    }

    /**
     * Implemented by the host activity; id is the string resource id the dialog was created with.
     */
    public interface OnDialogDoneListener {
        void onDialogDone(int id, int which, Bundle args);
    }
}
