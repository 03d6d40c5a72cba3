// Stand-in for the firebase_messaging plugin's JobIntentService: job engine, compat work queue and the current
// processor, which processorFinished clears.
package io.flutter.plugins.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

import jobservice.JobServiceEngine;

public abstract class JobIntentService extends Service {
    public JobServiceEngine mJobImpl;
    public final ArrayList<Object> mCompatQueue = new ArrayList<>();
    public Object mCurProcessor;

    /**
     * This only clears the processor. The real JobIntentService also restarts processing of queued
     * compat work.
     */
    public void processorFinished() {
        synchronized (mCompatQueue) {
            mCurProcessor = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
