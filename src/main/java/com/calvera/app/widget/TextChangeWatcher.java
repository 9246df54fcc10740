package com.calvera.app.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * This {@link TextWatcher} sends the {@link EditText} of the action, and a string
 * representation of the text to an instance of {@link OnTextChangedListener}.
 */
public class TextChangeWatcher implements TextWatcher {

    /**
     * Listener for text changing events in an {@link EditText}
     */
    public interface OnTextChangedListener {
        /**
         * The method called when the text in an {@link EditText} is changed
         *
         * @param editText the {@link EditText} whose text is changing
         * @param text     the text that has changed
         */
        void onTextEdited(EditText editText, String text);
    }

    /**
     * Passed back with each event so one listener can serve several fields.
     */
    private final EditText editText;
    private final OnTextChangedListener listener;

    public TextChangeWatcher(EditText editText, OnTextChangedListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

    @Override
    public void onTextChanged(CharSequence text, int i, int i1, int i2) {
        // Runs on every change with the whole current text, not only the changed range. The start
        // and count arguments are not used.
        this.listener.onTextEdited(this.editText, text.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) { }
}
