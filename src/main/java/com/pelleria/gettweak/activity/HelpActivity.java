package com.pelleria.gettweak.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.pelleria.gettweak.R;

/**
 * Help opened from the free preview's question mark: what the tools mean and what happens after
 * sending. Back returns to the free preview.
 */
public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_screen);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
