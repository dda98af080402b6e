/*
 * Watches a comment layout's editor after each edit. It notifies the layout's handler and, when
 * limits are on, picks the shared maximum length from a text check.
 */
package com.fenrolia.space.parallel.app.multi.account.ui;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import com.fenrolia.space.parallel.app.multi.account.util.TextChecker;

final class CommentTextWatcher implements TextWatcher {

    final CommentEditorLayout layout;

    CommentTextWatcher(CommentEditorLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        s.toString().trim().length();
        // A message with what 12 is sent only when a handler is set and the text is non-empty, so
        // clearing the field sends nothing.
        if (layout.callbackHandler != null && s.toString().length() > 0) {
            Message msg = new Message();
            msg.what = 12;
            layout.callbackHandler.sendMessage(msg);
        }
        if (layout.limitEnabled) {
            // Text accepted by TextChecker.matches gets the 15 limit; any other text gets 200.
            if (TextChecker.matches(s.toString())) {
                CommentEditorLayout.maxLength = 15;
            } else {
                CommentEditorLayout.maxLength = 200;
            }
        }
    }
}
