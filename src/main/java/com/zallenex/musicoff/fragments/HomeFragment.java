/*
 * Shows a home screen whose buttons open outside pages and log the press, and keeps the scroll
 * position across stop and start. onCreateView inflates the layout, binds the annotated fields and
 * then attaches one click listener per button. Four buttons start ACTION_VIEW intents and send a
 * "Name Card" analytics event labelled for that button. The mail button hands off to the host
 * MainActivity. onStop saves the scroll offset through MOPreference, and onStart reads it back and
 * restores it with a posted scroll.
 */
package com.zallenex.musicoff.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zallenex.musicoff.MainActivity;
import com.zallenex.musicoff.R;
import com.zallenex.musicoff.analytics.MOAnalytics;
import com.zallenex.musicoff.models.MOPreference;

import java.util.Locale;

public class HomeFragment extends MOFragment {

    @Bind(R.id.home_scroll_view)
    ScrollView homeScrollView;
    @Bind(R.id.facebook)
    Button facebookBt;
    @Bind(R.id.gmail_help)
    Button gmailHelpBt;
    @Bind(R.id.developer)
    Button developerBt;
    @Bind(R.id.designer)
    Button designerBt;
    @Bind(R.id.marketer)
    Button marketerBt;
    /**
     * Holds the offset read in onStart. The posted runnable reads this field when it runs, not
     * when it is posted.
     */
    private int homeScrollY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, layout params on the layout's root are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.home, null);

        // Must come before the setOnClickListener calls below, which would otherwise act on null
        // fields.
        ButterKnife.bind(this, view);

        developerBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.developer.example"));
                startActivity(it);

                MOAnalytics.sendEvent(getActivity(),
                        "Name Card",
                        "Button Press",
                        "Jordan Smith");
            }
        });

        designerBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://m.blog.example/designer");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);

                MOAnalytics.sendEvent(getActivity(),
                        "Name Card",
                        "Button Press",
                        "Casey Jones");
            }
        });

        marketerBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri;
                // Picks the page by the default locale's language. "ko" gives /1, "ja" gives /2,
                // and any other language, for example "en", gives /3. Calling equals on the
                // literal avoids a null receiver.
                if("ko".equals(Locale.getDefault().getLanguage())) {
                    uri = Uri.parse("http://m.blog.example/marketer/1");
                } else if("ja".equals(Locale.getDefault().getLanguage())) {
                    uri = Uri.parse("http://m.blog.example/marketer/2");
                } else  {
                    uri = Uri.parse("http://m.blog.example/marketer/3");
                }

                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);

                MOAnalytics.sendEvent(getActivity(),
                        "Name Card",
                        "Button Press",
                        "Riley Brown");
            }
        });

        facebookBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the page in the Facebook app if it is installed, otherwise in the browser
                try {
                    // getPackageInfo throws when the Facebook app is not installed, which sends
                    // control to the catch and the web page. Its return value is not used.
                    getActivity().getApplicationContext().getPackageManager()
                            .getPackageInfo("com.facebook.katana", 0);
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
                    startActivity(it);

                } catch (Exception e) {
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.facebook.example/musicapp"));
                    startActivity(it);
                }

                // Sent after either branch, whichever intent was started.
                MOAnalytics.sendEvent(getActivity(),
                        "Name Card",
                        "Button Press",
                        "Facebook Home");
            }
        });

        // Casts the host, so this fragment must sit in a MainActivity, or the click throws
        // ClassCastException.
        gmailHelpBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).sendSupportMail();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        // MOFragment's onStart registers this fragment with the MOBus instance.
        super.onStart();
        MOAnalytics.sendScreen(getActivity(), "Home");

        homeScrollY = MOPreference.getHomeScrollY(getActivity());
        // Posted, so that a new view scrolls once it is laid out; before that the offset clamps to 0.
        homeScrollView.post(new Runnable() {
            @Override
            public void run() {
                homeScrollView.scrollTo(0, homeScrollY);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the current offset at every stop, so the next onStart resumes at this position.
        // homeScrollView must still be bound here.
        MOPreference.setHomeScrollY(getActivity(), homeScrollView.getScrollY());
    }
}
