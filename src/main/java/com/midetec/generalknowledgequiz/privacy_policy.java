/*
 * Shows the privacy text in a TextView built in code with 32-pixel padding, the same way the
 * instruction screen shows its text.
 */
package com.midetec.generalknowledgequiz;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class privacy_policy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(R.string.privacy_text);
        setContentView(text);
    }
}
