/*
 * Wraps a dialog styled with Dialog_Fullscreen that asks for one line of text and reports the
 * result through an InputListener. The constructor inflates the layout and wires the buttons once,
 * so every later show call reuses the same views and only replaces the title, hint, starting text
 * and length watcher. OK returns the trimmed text, or the hint when the field is blank. Cancel
 * reports a cancel, and the watcher undoes an over-long edit and reports a length error. A null
 * listener just means no callbacks.
 */
package com.melmerix.programtool.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melmerix.programtool.R;
import com.melmerix.programtool.utils.StringUtils;

public class InputDialog {
    private Context context;
    private Dialog inputDialog;//声明一个Dialog引用变量
    private InputListener listener;

    private TextView tv_title;
    private EditText editContent;
    private Button btn_ok;
    private Button btn_cancel;
    /**
     * Hint and starting text from the latest show call; OK falls back to the hint, and the watcher
     * restores the text.
     */
    private String hint;
    private String text;
    private MaxLengthWatcher maxLengthWatcher;

    public InputDialog(Context context) {
        this.context = context;
        setup();
    }

    /**
     * An empty title, hint or content leaves whatever the views already hold, such as the previous
     * call's title; a maxLength of zero or less installs no limit.
     */
    public void show(String title, String hint, final String content, int maxLength) {
        if (!StringUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!StringUtils.isEmpty(hint)) {
            editContent.setHint(hint);
        }
        if (!StringUtils.isEmpty(content)) {
            editContent.setText(content);
            // Puts the cursor after the preset text so typing appends to it.
            editContent.setSelection(content.length());
        }

        this.hint = hint;
        this.text = content;
        // Only this call's limit holds; the watcher of an earlier call goes.
        editContent.removeTextChangedListener(maxLengthWatcher);
        maxLengthWatcher = new MaxLengthWatcher(maxLength, editContent);
        if (maxLength > 0) {
            editContent.addTextChangedListener(maxLengthWatcher);
        }

        inputDialog.show();
    }

    private void setup() {
        inputDialog = new Dialog(context, R.style.Dialog_Fullscreen);
        inputDialog.setContentView(R.layout.dialog_input);

        tv_title = inputDialog.findViewById(R.id.InfoText);
        editContent = inputDialog.findViewById(R.id.InfoEdit);
        btn_ok = inputDialog.findViewById(R.id.InfoOK);
        btn_cancel = inputDialog.findViewById(R.id.InfoNO);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input of only spaces counts as blank; with blank input and a blank
                // hint the dialog stays open and nothing is reported.
                String content = editContent.getText().toString().trim();
                if (!StringUtils.isEmpty(content)) {
                    inputDialog.dismiss();
                    if (listener != null)
                        listener.onInputOK(content);
                } else if (!StringUtils.isEmpty(hint)) {
                    inputDialog.dismiss();
                    if (listener != null)
                        listener.onInputOK(hint);
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.dismiss();
                if (listener != null)
                    listener.onInputCancel();
            }
        });
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    public interface InputListener {
        void onInputOK(String text);

        void onInputCancel();

        void onInputLengthError();
    }

    /**
     * Inner rather than static, so it reads the enclosing dialog's text, hint and listener at the
     * moment of each change.
     */
    public class MaxLengthWatcher implements TextWatcher {

        private int maxLen = 0;
        private EditText editText = null;

        public MaxLengthWatcher(int maxLen, EditText editText) {
            this.maxLen = maxLen;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable editable = editText.getText();
            int len = editable.length();

            // Example: show with content "abc" and maxLength 10; when an edit makes the field 11
            // characters long, it reverts to "abc", the cursor goes to position 3 and
            // onInputLengthError fires.
            if (len > maxLen) {
                editText.setText(text);
                editText.setHint(hint);
                // 设置新光标所在的位置
                editText.setSelection(editText.getText().length());

                if (listener != null)
                    listener.onInputLengthError();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }
}
