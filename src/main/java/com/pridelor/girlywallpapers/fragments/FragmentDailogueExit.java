/*
 * Shows a rating dialog whose button leads either to the app's store listing or to an email app,
 * or lets the user decline for good. onViewCreated wires the views through the shared hasRated
 * flag, which the rating bar's listener sets and the card button's click reads. A rating below 5
 * switches the button to feedback mode, while a full 5, or no rating change at all, keeps it in
 * store mode. Choosing no thanks saves a preference flag and closes the host activity.
 */
package com.pridelor.girlywallpapers.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pridelor.girlywallpapers.R;

public class FragmentDailogueExit extends DialogFragment {

    /**
     * Picks where the card button leads: true opens the store listing, false opens email.
     */
    boolean hasRated = false;

    public FragmentDailogueExit() {
        // Required empty public constructor
    }

    public static FragmentDailogueExit newInstance(String title) {
        FragmentDailogueExit frag = new FragmentDailogueExit();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // getDialog() returns null when the fragment is not shown as a dialog, and requestFeature
        // throws once window content exists; either failure is only logged, so the layout still
        // inflates, possibly with a title bar.
        try{
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }catch (Exception e){
            e.printStackTrace();
        }

        return inflater.inflate(R.layout.ratting_dialog, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView nothanksText = (TextView)view.findViewById(R.id.tv_no_thanks);
        TextView reminderText = (TextView)view.findViewById(R.id.tv_remind_me_later);
        final TextView buttonText = (TextView)view.findViewById(R.id.tv_button);

        CardView cardButton = (CardView) view.findViewById(R.id.cv_button);
        final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);

        // The remind-later option is hidden, so only no thanks and the card button are offered.
        reminderText.setVisibility(View.GONE);

        // Starts in store mode, so a tap before any rating change goes to the store.
        hasRated = true;

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Example: 4.5 stars gives the feedback label and email; only exactly 5.0 gives
                // the rate-us label and the store.
                if (rating < 5.0f) {
                    buttonText.setText(getActivity().getString(R.string.feedback));
                    hasRated = false;
                } else {
                    buttonText.setText(getActivity().getString(R.string.rate_us_text));
                    hasRated = true;
                }
            }
        });

        cardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If rating is 5, go to Google Play.
                // Otherwise, open email with feedback email address as recipient.
                if (hasRated) {
                    String appPackageName = getActivity().getPackageName();
                    try {
                        // The market URI opens the store app; if no activity can handle it, the
                        // catch opens the same listing as a web page.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="
                                        + appPackageName)));
                    }
                } else {
                    // ACTION_SENDTO with a mailto URI targets only email apps; with none installed
                    // the exception is swallowed and the tap does nothing.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:feedback@mail.example"));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        // no-op
                    }
                }
            }
        });

        nothanksText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit() writes synchronously, so the flag is saved in the preference file named
                // after the package before finish() closes the activity.
                getActivity().getSharedPreferences(getActivity().getPackageName(),
                        Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("not_thanks", true)
                        .commit();
                getActivity().finish();
            }
        });

        reminderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }
}
