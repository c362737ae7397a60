/*
 * Screen that fills the shared activity_list layout's message view with the coming-soon text; its
 * grid gets no adapter.
 */
package com.zalvinor.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zalvinor.R;

public class ComingSoonActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.tvMessage)).setText(R.string.coming_soon);
    }
}
