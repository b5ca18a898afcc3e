/*
 * Shows the form screen opened by tapping an occasion on Home; it inflates fragment_form
 * unattached, since the fragment manager adds the view.
 */
package com.evdatec.mmv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FormFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInsta) {
        return inflater.inflate(R.layout.fragment_form, container, false);
    }
}
