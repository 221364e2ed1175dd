package com.zallenex.musicoff.activities;

import android.support.v4.app.FragmentActivity;

import com.zallenex.musicoff.events.MOBus;
import com.zallenex.musicoff.events.UpdateNoMoreAdsEvent;
import com.zallenex.musicoff.models.MOPreference;

import billing.BillingService;

/**
 * Buys "no more ads" through the app store's billing, which stubs/ stands in for here.
 */
public class BaseBillingActivity extends FragmentActivity {
    public static final String SKU_NO_MORE_ADS = "no_more_ads";

    public void startPurchase() {
        BillingService.purchase(this, SKU_NO_MORE_ADS, new BillingService.PurchaseListener() {
            @Override
            public void onPurchaseFinished(String sku, boolean paid) {
                // Nothing is stored unless the store says the item is paid.
                if (paid && SKU_NO_MORE_ADS.equals(sku)) {
                    MOPreference.setNoMoreAds(BaseBillingActivity.this, true);
                    MOBus.getInstance().post(new UpdateNoMoreAdsEvent());
                }
            }
        });
    }
}
