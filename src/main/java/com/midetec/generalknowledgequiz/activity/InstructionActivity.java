/*
 * Shows the instruction text in a TextView built in code with 32-pixel padding on every side, so
 * the screen needs no layout resource.
 */
package com.midetec.generalknowledgequiz.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.midetec.generalknowledgequiz.R;

public class InstructionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(R.string.instruction_text);
        setContentView(text);
    }
}
