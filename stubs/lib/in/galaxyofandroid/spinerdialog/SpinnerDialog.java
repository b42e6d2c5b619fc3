/*
 * Stand-in for the SpinnerDialog library, which no registry serves: a searchable pick list. An
 * AlertDialog whose head holds the title and a filter box, and whose list shows the items that
 * contain the typed text (case ignored); a pick hands back the item and its position in the
 * original list, and the dialog closes.
 */
package in.galaxyofandroid.spinerdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class SpinnerDialog {
    private final Activity activity;
    private final ArrayList<String> items;
    private final String title;
    private OnSpinerItemClick listener;

    public SpinnerDialog(Activity activity, ArrayList<String> items, String title) {
        this.activity = activity;
        this.items = items;
        this.title = title;
    }

    public void bindOnSpinerListener(OnSpinerItemClick listener) {
        this.listener = listener;
    }

    public void showSpinerDialog() {
        final ArrayList<Integer> shown = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout head = new LinearLayout(activity);
        head.setOrientation(LinearLayout.VERTICAL);
        head.setPadding(pad, pad, pad, 0);
        TextView name = new TextView(activity);
        name.setText(title);
        name.setTextSize(20);
        head.addView(name);
        EditText search = new EditText(activity);
        search.setHint("Search");
        search.setSingleLine(true);
        head.addView(search);
        search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
            public void afterTextChanged(Editable s) {
                filter(s.toString(), shown, adapter);
            }
        });
        filter("", shown, adapter);
        new AlertDialog.Builder(activity)
                .setCustomTitle(head)
                .setAdapter(adapter, (d, which) -> {
                    int position = shown.get(which);
                    if (listener != null) listener.onClick(items.get(position), position);
                })
                .setNegativeButton("Close", null)
                .show()
                // A list dialog blocks the keyboard unless told otherwise; the filter box needs it.
                .getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    private void filter(String text, ArrayList<Integer> shown, ArrayAdapter<String> adapter) {
        String q = text.toLowerCase(Locale.ROOT);
        shown.clear();
        adapter.setNotifyOnChange(false);
        adapter.clear();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).toLowerCase(Locale.ROOT).contains(q)) {
                shown.add(i);
                adapter.add(items.get(i));
            }
        }
        adapter.notifyDataSetChanged();
    }
}
