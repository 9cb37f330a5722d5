/*
 * Binder carrying a reference to the HeadlessSmsSendService that created it.
 */
package com.melvidex.historycleaner.service;

import android.os.Binder;

public class HeadlessSmsSendBinder extends Binder {
    final HeadlessSmsSendService service;

    public HeadlessSmsSendBinder(HeadlessSmsSendService service) {
        this.service = service;
    }
}
