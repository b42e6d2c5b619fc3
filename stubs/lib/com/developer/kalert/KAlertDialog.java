/*
 * Stand-in for the KAlertDialog library, which no registry serves: a plain Dialog built in code
 * with a mark for the error and success types, a spinning bar for the progress type, a title,
 * a text and a confirm button that calls its listener, or dismisses when there is none.
 */
package com.developer.kalert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Builds a Dialog in code as a vertical box that, depending on the type, starts with a spinner
 * (progress) or a colored mark (error, success); other types get neither. Then come a title, a
 * content text that stays hidden until it is set to non-null, and a confirm button that is hidden
 * for progress until setConfirmText is called. Setters return the dialog so calls can be chained.
 * The button runs the listener when one is set and otherwise dismisses, so a listener has to
 * dismiss the dialog itself.
 */
public class KAlertDialog extends Dialog {
    // Callers pass 2 for a success alert.
    public static final int ERROR_TYPE = 1, SUCCESS_TYPE = 2, PROGRESS_TYPE = 5;

    public interface KAlertClickListener {
        void onClick(KAlertDialog dialog);
    }

    private final TextView title, content;
    private final Button confirm;
    private KAlertClickListener listener;

    public KAlertDialog(Context context, int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setPadding(pad, pad, pad, pad);
        if (type == PROGRESS_TYPE) {
            box.addView(new ProgressBar(context));
        } else if (type == ERROR_TYPE || type == SUCCESS_TYPE) {
            TextView mark = text(box, 36);
            mark.setText(type == ERROR_TYPE ? "\u2716" : "\u2714");
            mark.setTextColor(type == ERROR_TYPE ? Color.RED : 0xFF2E7D32);
        }
        title = text(box, 20);
        content = text(box, 15);
        content.setVisibility(View.GONE);
        confirm = new Button(context);
        confirm.setText("OK");
        confirm.setVisibility(type == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
        confirm.setOnClickListener(v -> {
            if (listener != null) listener.onClick(this);
            else dismiss();
        });
        box.addView(confirm);
        setContentView(box);
    }

    private static TextView text(LinearLayout box, int sp) {
        TextView t = new TextView(box.getContext());
        t.setTextSize(sp);
        t.setGravity(Gravity.CENTER);
        box.addView(t);
        return t;
    }

    public KAlertDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public KAlertDialog setContentText(String text) {
        content.setText(text);
        content.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public KAlertDialog setConfirmText(String text) {
        confirm.setText(text);
        confirm.setVisibility(View.VISIBLE);
        return this;
    }

    public KAlertDialog confirmButtonColor(int colorRes) {
        confirm.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        confirm.setTextColor(Color.WHITE);
        return this;
    }

    public KAlertDialog setConfirmClickListener(KAlertClickListener l) {
        listener = l;
        return this;
    }

    public String getTitleText() {
        return title.getText().toString();
    }

    public String getContentText() {
        return content.getText().toString();
    }

    public Button getConfirmButton() {
        return confirm;
    }
}
