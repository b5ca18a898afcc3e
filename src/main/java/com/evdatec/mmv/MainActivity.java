/*
 * Hosts the main screen: a bottom navigation bar that swaps fragments into one content frame, plus
 * a two-press exit. Each tab checks for its own tagged fragment and replaces the frame only when
 * that fragment is absent. The first back press arms a flag that a delayed task clears two seconds
 * later. Only a second press within that window reaches the default back handling.
 */
package com.evdatec.mmv;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

public class MainActivity extends FragmentActivity {

    /**
     * Set by the first back press and cleared by the delayed runnable.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Static, so one value is shared by every instance in the process.
     */
    public static String USERID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);


        // Every fragment in this activity receives the activity's launch extras as its arguments.
        HomeFragment listFragment = new HomeFragment();
        listFragment.setArguments(getIntent().getExtras());
        // On recreation the fragment manager restores the previous fragment by itself. Adding
        // again here would stack a second HomeFragment in the frame.
        if (savedInstanceState == null)
            this.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, listFragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        // Example: a press at 0 ms sets the flag, and a second press at 1500 ms exits. A second
        // press at 2500 ms only shows the toast again.
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler is bound to the main looper here, so the reset runs on the UI thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    public void onBtnClicked(View v){
        switch (v.getId()){


        }

    }

    /**
     * Returning true marks the tapped item as selected, and false leaves the selection unchanged.
     * This applies, for instance, to any menu id not listed below.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    // The HomeFragment added at startup has no tag. The first Home selection
                    // therefore finds nothing and replaces it with a tagged copy.
                    HomeFragment homeFragment=(HomeFragment)getSupportFragmentManager().findFragmentByTag("HomeTag");
                    // If the tab's fragment is already present, no transaction is made, so tapping
                    // the current tab again does nothing.
                    if(homeFragment != null)
                        return true;

                    HomeFragment listFragment = new HomeFragment();
                    listFragment.setArguments(getIntent().getExtras());
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, listFragment, "HomeTag").commit();

                    return true;

                case R.id.navigation_bookings:

                    BookingsFragment bookingFragment=(BookingsFragment) getSupportFragmentManager().findFragmentByTag("BookingTag");
                    if(bookingFragment != null)
                        return true;

                    BookingsFragment bookingsFragment = new BookingsFragment();
                    bookingsFragment.setArguments(getIntent().getExtras());
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, bookingsFragment, "BookingTag").commit();

                    return true;

                case R.id.navigation_help:

                    HelpFragment helpFragment=(HelpFragment) getSupportFragmentManager().findFragmentByTag("HelpTag");
                    if(helpFragment != null)
                        return true;

                    HelpFragment helpFragments = new HelpFragment();
                    helpFragments.setArguments(getIntent().getExtras());
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, helpFragments, "HelpTag").commit();

                    return true;

                case R.id.navigation_profile:

                    ProfileFragment profileFragment=(ProfileFragment) getSupportFragmentManager().findFragmentByTag("ProfileTag");
                    if(profileFragment != null)
                        return true;

                    ProfileFragment profileFragments = new ProfileFragment();
                    profileFragments.setArguments(getIntent().getExtras());
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, profileFragments, "ProfileTag").commit();

                    return true;
            }
            return false;
        }
    };
}
