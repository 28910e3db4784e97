package com.melmerix.programtool.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.melmerix.programtool.R;

/**
 * A spinner with a line of text, shown while the robot or the page is busy.
 */
public class ProgressDialog extends Dialog {

    private final TextView tv_progress;

    public ProgressDialog(Activity activity) {
        super(activity, R.style.Dialog_Fullscreen);
        setContentView(R.layout.dialog_progress);
        tv_progress = findViewById(R.id.tv_progress);
    }

    public void setText(String text) {
        tv_progress.setText(text);
    }
}
