/*
 * Hosts the login flow, starting it with MobileLoginFragment in content_splash_frame.
 */
package com.evdatec.mmv;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class SplashActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Skipped on recreation because the fragment manager restores the existing fragment;
        // adding again would stack a second one.
        if (savedInstanceState == null)
            this.getSupportFragmentManager().beginTransaction().add(R.id.content_splash_frame, new MobileLoginFragment()).commit();
    }
}
