package com.evsalin.sdk.lib.and.adapters;

/**
 * Shows the adapter's rewarded video when run, so rewardedAd must be set by then.
 */
class ShowAdTask implements Runnable {
                final CustomAdapteradmobi adapter;
                ShowAdTask(CustomAdapteradmobi baseadapter) {
                    this.adapter=baseadapter;
                }

                @Override
                public void run() {
                    adapter.rewardedAd.show();
                }
            }
