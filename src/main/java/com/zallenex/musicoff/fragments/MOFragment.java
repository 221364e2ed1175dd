/*
 * Registers each subclass instance with the shared MOBus in onStart and unregisters it in onStop,
 * so it is on the bus only while started.
 */
package com.zallenex.musicoff.fragments;

import android.support.v4.app.Fragment;

import com.zallenex.musicoff.events.MOBus;

public class MOFragment extends Fragment {

    @Override
    public void onStart() {
        super.onStart();
        MOBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MOBus.getInstance().unregister(this);
    }
}
