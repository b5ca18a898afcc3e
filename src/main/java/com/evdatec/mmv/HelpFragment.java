/*
 * Shows a help center with three levels: a FAQ list, three category panels and topic detail
 * screens. The fragment swaps between the first two levels itself by toggling the visibility of
 * four layouts and a back header. A topic tap hands off to HelpContentActivity. Each category
 * handler hides the FAQ list, shows its own panel and copies its label into the back header. The
 * back header's handler puts every layout back to the starting state. The only shared state is the
 * visibility of these views, which lives entirely in the inflated layout.
 */
package com.evdatec.mmv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HelpFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInsta) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would attach it twice.
        View rootVew = inflater.inflate(R.layout.fragment_help_center, container, false);

        //Help Center FAQ

        final RelativeLayout layoutFAQ = rootVew.findViewById(R.id.layoutFAQ);
        final RelativeLayout layoutVenue = rootVew.findViewById(R.id.layoutVenue);
        final RelativeLayout layoutPay = rootVew.findViewById(R.id.layoutPay);
        final RelativeLayout layoutGuid = rootVew.findViewById(R.id.layoutGuid);

        final TextView help_booking = rootVew.findViewById(R.id.help_booking);
        final TextView help_paying = rootVew.findViewById(R.id.help_paying);
        final TextView help_guid = rootVew.findViewById(R.id.help_guid);

        final TextView helpBack = rootVew.findViewById(R.id.helpBack);

        final TextView help_book_venue = rootVew.findViewById(R.id.help_book_venue);
        final TextView help_book_confirm = rootVew.findViewById(R.id.help_book_confirm);
        final TextView help_book_mmv = rootVew.findViewById(R.id.help_book_mmv);
        final TextView help_book_personal = rootVew.findViewById(R.id.help_book_personal);

        final TextView help_pay_venue = rootVew.findViewById(R.id.help_pay_venue);
        final TextView help_pay_refund = rootVew.findViewById(R.id.help_pay_refund);

        final TextView help_guid_about = rootVew.findViewById(R.id.help_guid_about);
        final TextView help_guid_guarantee = rootVew.findViewById(R.id.help_guid_guarantee);

        // Starting state: all three category panels are hidden, and the FAQ list keeps whatever
        // visibility the layout gives it.
        layoutVenue.setVisibility(View.GONE);
        layoutPay.setVisibility(View.GONE);
        layoutGuid.setVisibility(View.GONE);

        // The back header appears only while a category panel is open, so it starts hidden.
        helpBack.setVisibility(View.GONE);

        // Returns to the starting state from any panel. It hides all three panels, not only the
        // one that was opened, so it does not need to know which category was chosen.
        helpBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The FAQ list is shown explicitly here, because the category handlers set it to
                // GONE.
                layoutFAQ.setVisibility(View.VISIBLE);
                layoutVenue.setVisibility(View.GONE);
                layoutPay.setVisibility(View.GONE);
                layoutGuid.setVisibility(View.GONE);
                helpBack.setVisibility(View.GONE);
            }
        });

        // The booking entry opens layoutVenue, which holds the four help_book_* topics.
        help_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutFAQ.setVisibility(View.GONE);
                helpBack.setVisibility(View.VISIBLE);
                // The header takes the tapped entry's current text, so an entry reading "Booking"
                // gives a back header reading "Booking". This means the header follows any
                // localized label without a separate string.
                helpBack.setText(help_booking.getText().toString());
                // The FAQ list is hidden before the panel is shown. Only one of the two levels is
                // visible after the tap.
                layoutVenue.setVisibility(View.VISIBLE);
            }
        });

        // The paying entry opens layoutPay, which holds the two help_pay_* topics, following the
        // same steps as the booking entry.
        help_paying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutFAQ.setVisibility(View.GONE);
                helpBack.setVisibility(View.VISIBLE);
                helpBack.setText(help_paying.getText().toString());
                layoutPay.setVisibility(View.VISIBLE);
            }
        });

        // The guid entry opens layoutGuid, which holds the two help_guid_* topics.
        help_guid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutFAQ.setVisibility(View.GONE);
                helpBack.setVisibility(View.VISIBLE);
                helpBack.setText(help_guid.getText().toString());
                layoutGuid.setVisibility(View.VISIBLE);
            }
        });

        // Each topic handler starts HelpContentActivity with two extras. The title is the tapped
        // label's text, and the body is a fixed string resource paired with that topic.
        help_book_venue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HelpContentActivity.class);
                Bundle bundle = new Bundle();

                // The extras are keyed "title" and "text"; any code reading them has to use these
                // exact keys.
                bundle.putString("title", help_book_venue.getText().toString());
                // The body comes from resources rather than from the view, so it is resolved in
                // the current locale at tap time.
                bundle.putString("text", getString(R.string.content_book_venue));

                // The Bundle is copied into the intent's extras. Building it first and then
                // calling putExtras has the same effect as putting each string on the intent
                // directly.
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // The remaining seven handlers repeat this pattern. Only the source view and the string
        // resource differ.
        help_book_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HelpContentActivity.class);
                Bundle bundle = new Bundle();

                bundle.putString("title", help_book_confirm.getText().toString());
                bundle.putString("text", getString(R.string.content_book_confirm));

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        help_book_mmv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HelpContentActivity.class);
                Bundle bundle = new Bundle();

                bundle.putString("title", help_book_mmv.getText().toString());
                bundle.putString("text", getString(R.string.content_book_mmv));

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        help_book_personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HelpContentActivity.class);
                Bundle bundle = new Bundle();

                bundle.putString("title", help_book_personal.getText().toString());
                bundle.putString("text", getString(R.string.content_book_personal));

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        help_pay_venue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HelpContentActivity.class);
                Bundle bundle = new Bundle();

                bundle.putString("title", help_pay_venue.getText().toString());
                bundle.putString("text", getString(R.string.content_pay_venue));

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        help_pay_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HelpContentActivity.class);
                Bundle bundle = new Bundle();

                bundle.putString("title", help_pay_refund.getText().toString());
                bundle.putString("text", getString(R.string.content_pay_refund));

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        help_guid_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HelpContentActivity.class);
                Bundle bundle = new Bundle();

                bundle.putString("title", help_guid_about.getText().toString());
                bundle.putString("text", getString(R.string.content_guid_about));

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        help_guid_guarantee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HelpContentActivity.class);
                Bundle bundle = new Bundle();

                bundle.putString("title", help_guid_guarantee.getText().toString());
                bundle.putString("text", getString(R.string.content_guid_guarantee));

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // The listeners capture the final view locals, so they stay bound to this inflated view
        // for its lifetime.
        return rootVew;
    }
}
