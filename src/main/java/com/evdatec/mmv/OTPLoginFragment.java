/*
 * Second login step: the arguments carry the mobile number and the expected code under "mobile"
 * and "otp". The screen shows the number, and the button compares the typed code with the expected
 * one. A match opens MainActivity and finishes the host activity so Back cannot return to login; a
 * mismatch only shows a Toast and keeps this screen.
 */
package com.evdatec.mmv;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class OTPLoginFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_otp, container, false);
        Button btnOTPLogin = view.findViewById(R.id.btnOTPLogin);
        TextView txtOTPMobile = view.findViewById(R.id.txtOTPMobile);

        final TextInputEditText txtLoginOTP = view.findViewById(R.id.txtLoginOTP);

        txtOTPMobile.setText("OTP sent to " + getArguments().getString("mobile"));

        btnOTPLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Exact string equality, so surrounding spaces or a dropped leading zero, such as
                // 123 for 0123, fail.
                if (txtLoginOTP.getText().toString().equals(getArguments().getString("otp"))) {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                }
                else {
                    Toast.makeText(getActivity(), "OTP is not valid", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }
}
