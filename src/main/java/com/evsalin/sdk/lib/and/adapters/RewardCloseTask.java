/*
 * AdmobRewardListener posts this Runnable to the Activity UI thread when a rewarded video closes,
 * and running it reports completion to that listener's adapter there.
 */
package com.evsalin.sdk.lib.and.adapters;

class RewardCloseTask implements Runnable {
                        final AdmobRewardListener listener;
                        RewardCloseTask(AdmobRewardListener sublistener) {
                            this.listener = sublistener;
                        }

                        @Override
                        public void run() {
                            listener.adapter.adEventCompleted();
                        }
                    }
