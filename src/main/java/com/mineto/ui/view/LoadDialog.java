package com.mineto.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.mineto.R;

/**
 * Progress dialog: a spinner beside a message, e.g. "加载中".
 */
public class LoadDialog extends Dialog {

    public LoadDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.load_dialog);
        ((TextView) findViewById(R.id.loadTv)).setText(message);
    }
}
