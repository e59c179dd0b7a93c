/*
 * Shows its launch extras as plain text: the concrete subclass's simple name, then one line per
 * extra with its key and its value as Gson JSON. Subclasses therefore need no code of their own.
 */
package com.ralnevio.lehuishenzhou.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;

/** 只显示收到的 extras 的界面：本工程中没有的目标界面的替身 */
public class ExtrasActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        Bundle extras = getIntent().getExtras();
        // Without extras only the class name is shown.
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append('\n').append(key).append(": ").append(new Gson().toJson(extras.get(key)));
            }
        }
        TextView textView = new TextView(this);
        textView.setPadding(30, 80, 30, 30);
        textView.setText(sb);
        setContentView(textView);
    }
}
