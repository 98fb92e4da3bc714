/*
 * Forwards offerwall callbacks from the campaign library to the adapter held in the static
 * offerwall field. Earned coins become reward events, campaign availability becomes a ready or
 * load-failed event, and closing becomes a completed event. Because the field is static, every
 * instance shares one adapter. While it is null, events are at most logged and otherwise dropped.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.content.Context;
import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.offers.EvsalinReward;
import com.app.pokktsdk.delegates.OfferwallCampaignDelegate;

public class OfferwallDelegate implements OfferwallCampaignDelegate {

    /**
     * Must be set before callbacks arrive; until then no event reaches an adapter.
     */
    public static CustomAdapterpokkti offerwall = null;

    @Override
    public void earnedCoins(int value) {

        if(offerwall != null) {

            // Only positive amounts are reported: earnedCoins(0) sends nothing, while
            // earnedCoins(50) sends a reward of 50.
            if(value > 0) {

                offerwall.adEventRewardSuccess(new EvsalinReward("Tellalin Points", value,
                        true, "Tellalin Reward Success"));

                EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Tellalin offerwall Event points earned :: " + value);
            }
        }

    }

    @Override
    public void earnedCoins(int value, String msg) {

        if(offerwall != null) {
            if(value > 0) {
                // msg is only logged; the reward sent is the same as in the one-argument form.
                EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Tellalin offerwall Event points earned :: " + value + "txn id : " + msg);

                offerwall.adEventRewardSuccess(new EvsalinReward("Tellalin Points", value,
                        true, "Tellalin Reward Success"));
            }
        }

    }

    @Override
    public void onOfferwallCampaignCheck(Context context, boolean available) {

        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Tellalin offerwall Event :: " + available);

        if(offerwall != null) {
            // An unavailable campaign is reported as a load failure with code 1.
            if(available) {
                offerwall.adEventReady(null);
            } else {
                offerwall.adEventLoadFailed(1);
            }
        }

    }

    @Override
    public void onOfferwallClosed(Context context) {

        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Tellalin offerwall completed");

        if(offerwall != null) {
            offerwall.adEventCompleted();
        }

    }

    @Override
    public void requestFailed(String message) {

        // Only logged; no adapter event is raised.
        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Tellalin offerwall Event requestFailed :: " + " " + message);

    }

}
