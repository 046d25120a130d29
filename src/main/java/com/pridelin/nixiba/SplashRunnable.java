/*
 * Starts a SplashWaitTask on a new background thread, so the splash wait never blocks the thread
 * that calls run.
 */
package com.pridelin.nixiba;

final class SplashRunnable implements Runnable {
    final WelcomeActivity activity;
    
    
    SplashRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        Thread thread = new Thread(new SplashWaitTask(this));
        thread.start();
    }
}
