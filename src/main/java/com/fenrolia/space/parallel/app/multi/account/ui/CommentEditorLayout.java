/*
 * Hosts a comment editor whose text is watched as the user types. After inflation it finds the
 * child EditText and attaches a watcher that reads this layout's handler and limit flag.
 */
package com.fenrolia.space.parallel.app.multi.account.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenrolia.space.parallel.app.multi.account.R;

public class CommentEditorLayout extends LinearLayout {

    /**
     * Static, so every instance shares it; the watcher switches it between 15 and 200.
     */
    static int maxLength = 200;
    Handler callbackHandler = null;
    boolean limitEnabled = false;
    private EditText editText;
    private final TextWatcher textWatcher = new CommentTextWatcher(this);

    public CommentEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        editText = findViewById(R.id.editor);
        editText.addTextChangedListener(textWatcher);
    }
}
