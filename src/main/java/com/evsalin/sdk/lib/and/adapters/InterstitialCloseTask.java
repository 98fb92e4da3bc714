/*
 * AdmobInterstitialListener posts this Runnable to the Activity UI thread when an ad closes, and
 * running it reports completion to that listener's adapter on the UI thread.
 */
package com.evsalin.sdk.lib.and.adapters;

class InterstitialCloseTask implements Runnable {
                        final AdmobInterstitialListener listener;
                        InterstitialCloseTask(AdmobInterstitialListener listenerarg) {
                            listener = listenerarg;
                        }

                        @Override
                        public void run() {
                            listener.adapter.adEventCompleted();
                        }
                    }
