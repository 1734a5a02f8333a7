/*
 * Dispatches process lifecycle events to an AppOpenManager. Only ON_START is forwarded, to
 * onStart, and calls flagged onAny are ignored. When a MethodCallsLogger is passed, onStart runs
 * only if the logger approves a call under that name.
 */
package com.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

    final AppOpenManager owner;

    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        owner = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                this.owner.onStart();
            }
            return;
        }
    }
}
