/*
 * Shows one help answer on its own screen: the starting intent's extras "title" and "text" fill
 * the two TextViews, as set by the Help tab's question links.
 */
package com.evdatec.mmv;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

public class HelpContentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_content);

        Bundle bundle = getIntent().getExtras();
        ((TextView) findViewById(R.id.title)).setText(bundle.getString("title"));
        ((TextView) findViewById(R.id.text)).setText(bundle.getString("text"));
    }
}
