/*
 * Collects a mobile number, posts it to the server's OTP endpoint and, on a valid reply, replaces
 * the splash content frame with OTPLoginFragment. The number and the OTP from the reply are passed
 * along as arguments. A progress dialog covers the wait and is dismissed in both the success and
 * error callbacks. The request queue is created once on first use and stopped when the fragment is
 * destroyed.
 */
package com.evdatec.mmv;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileLoginFragment extends Fragment{

    /**
     * Replaced on every send and dismissed by whichever callback runs.
     */
    ProgressDialog progressDialog;
    RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_mobile, container, false);
        Button btnMobileLogin = view.findViewById(R.id.btnMobileLogin);

        final TextInputEditText txtLoginMobile = view.findViewById(R.id.txtLoginMobile);

        btnMobileLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Only the length is checked. Exactly ten characters are required, so a
               // nine-character entry shows the toast and sends nothing.
               if (txtLoginMobile.getText().toString().length() != 10){
                    Toast.makeText(getActivity(), "Mobile number is not valid", Toast.LENGTH_SHORT).show();
                }
                else {

                    progressDialog = new ProgressDialog(getContext());
                    progressDialog.setMessage("Please wait...");
                    progressDialog.show();

                    // The listener and error listener are delivered on the main thread, so they
                    // can touch views directly.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://www.venue-booking.example/app/otp",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                    // Once the fragment is detached, getActivity and
                                    // getFragmentManager are no longer usable. The reply is then
                                    // dropped.
                                    if (!isAdded()) return;
                                    progressDialog.dismiss();

                                    try {
                                        JSONObject jsonObject = new JSONObject(response);


                                        // getBoolean throws JSONException when "valid" is missing
                                        // or not a boolean, which leads to the catch below.
                                        if(jsonObject.getBoolean("valid")){

                                            OTPLoginFragment otpLoginFragment = new OTPLoginFragment();
                                            Bundle bundle = new Bundle();
                                            // The number is read from the field again at reply
                                            // time, so it reflects any edit made while the request
                                            // was running.
                                            bundle.putString("mobile", txtLoginMobile.getText().toString());
                                            // The reply must carry "otp" whenever "valid" is true,
                                            // or getString throws and the error toast is shown.
                                            bundle.putString("otp", jsonObject.getString("otp"));
                                            otpLoginFragment.setArguments(bundle);

                                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                                            fragmentTransaction.replace(R.id.content_splash_frame, otpLoginFragment, "FormOTPLogin");
                                            // The reply can arrive after the activity has saved
                                            // its state. A plain commit would then throw
                                            // IllegalStateException.
                                            fragmentTransaction.commitAllowingStateLoss();

                                        }else {
                                            Toast.makeText(getActivity(), "Error in process", Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(getActivity(), "Error in process", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                    if (!isAdded()) return;
                                    progressDialog.dismiss();

                                    // NoConnectionError is a subclass of NetworkError, so it must
                                    // be tested before the NetworkError branch or it would be
                                    // logged under that branch instead.
                                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                        Log.d("VolleyError", "Timeout / No connection");
                                    } else if (error instanceof AuthFailureError) {
                                        Log.d("VolleyError", "AuthFailureError");
                                    } else if (error instanceof ServerError) {
                                        Log.d("VolleyError", "ServerError");
                                    } else if (error instanceof NetworkError) {
                                        Log.d("VolleyError", "NetworkError");
                                    } else if (error instanceof ParseError) {
                                        Log.d("VolleyError", "ParseError");
                                    }

                                    error.printStackTrace();

                                    // Every failure kind, including server and parse errors, shows
                                    // this same toast. The branches above only change the log
                                    // line.
                                    Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
                                }
                            }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("mobile", txtLoginMobile.getText().toString());

                            return params;
                        }
                    };

                    // These are the library's default timeout, retry count and backoff, so the
                    // behaviour matches a request with no policy set.
                    int socketTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS; // initial timeout in milliseconds
                    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                    stringRequest.setRetryPolicy(policy);

                    // The queue is created lazily and reused, so repeated taps share one set of
                    // dispatcher threads.
                    if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
                    requestQueue.add(stringRequest);
                }
            }

        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so queued requests are not sent after the
        // fragment is gone.
        if (requestQueue != null) requestQueue.stop();
    }
}
