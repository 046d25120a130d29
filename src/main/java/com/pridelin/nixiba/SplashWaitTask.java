/*
 * Runs in the background: it polls the welcome activity's update flag, then either finishes the
 * activity or opens MainActivity once the update check is over.
 */
package com.pridelin.nixiba;

import android.content.Intent;

final class SplashWaitTask implements Runnable {
    final SplashRunnable splashRunnable;
    
    
    SplashWaitTask(SplashRunnable runnable) {
        splashRunnable = runnable;
    }
    
    @Override
    public final void run() {
        // Polls every 500 ms. An interrupt is only printed, so the loop keeps waiting until
        // updateCheckDone is set.
        while (!splashRunnable.activity.updateCheckDone) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (splashRunnable.activity.forcedUpdate) {
            splashRunnable.activity.finish();
        } else {
            Intent intent = new Intent(splashRunnable.activity,MainActivity.class);
            splashRunnable.activity.startActivity(intent);
            splashRunnable.activity.finish();
        }
    }
}
