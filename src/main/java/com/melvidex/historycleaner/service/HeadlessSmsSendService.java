/*
 * Hands every binding client the same binder, which points back to this service, and stops the
 * service whenever it is started.
 */
package com.melvidex.historycleaner.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HeadlessSmsSendService extends Service {
    private final IBinder binder = new HeadlessSmsSendBinder(this);
    Intent intent;

    @Override
    public IBinder onBind(Intent intent) {
        // Overwritten on each bind, so only the latest bind intent is kept.
        this.intent = intent;
        return binder;
    }

    @Override // android.app.Service
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Nothing to do when started; stop right away.
        stopSelf();
    }
}
