/*
 * Hosts the app's three screens in a ViewPager and opens on the page the user last selected, which
 * it reads from MOPreference once at creation and writes back on every page change. While the
 * activity is resumed it sets the music-off flag in VideoOffUtil, and it clears the flag on pause,
 * so the flag follows whether the app is in front. It also offers a public sendSupportMail and
 * takes the purchase flow from BaseBillingActivity.
 */
package com.zallenex.musicoff;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zallenex.musicoff.activities.BaseBillingActivity;
import com.zallenex.musicoff.fragments.HomeFragment;
import com.zallenex.musicoff.fragments.MusicOffFragment;
import com.zallenex.musicoff.fragments.SettingFragment;
import com.zallenex.musicoff.models.MOPreference;
import com.zallenex.musicoff.services.utils.VideoOffUtil;

/**
 * The three screens in a pager: Home (0), Setting (1) and Music Off (2). It opens on the page the
 * user was last on.
 */
public class MainActivity extends BaseBillingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // FragmentPagerAdapter keeps each fragment it creates in the fragment manager, so getItem
        // runs only for a page that has no fragment yet.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new HomeFragment();
                    case 1:
                        return new SettingFragment();
                    // Any position other than 0 or 1 gets the Music Off page; with getCount at 3,
                    // only position 2 reaches this case.
                    default:
                        return new MusicOffFragment();
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        // The stored page is applied before the listener is added, so restoring it does not write
        // the same value back.
        viewPager.setCurrentItem(MOPreference.getCurrentPage(this));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every change of page, by a swipe or by setCurrentItem, is stored at once, so the
                // next launch reopens on it.
                MOPreference.setCurrentPage(MainActivity.this, position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While this screen is in front, video off does not send the user to the home screen.
        VideoOffUtil.setMusicOffOn(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause, so once another app is in front the video-off step sends the user home
        // again.
        VideoOffUtil.setMusicOffOn(this, false);
    }

    public void sendSupportMail() {
        // ACTION_SENDTO with a mailto: URI is answered only by mail apps, and the app title goes
        // in as the subject.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_mail)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_title));
        startActivity(intent);
    }
}
