/*
 * Runs a Looper-backed worker thread that hands every message to the subclass's receiveEvent.
 * startAndWaitReady starts the thread and polls until run() has prepared the Looper and built
 * mWorkerHandler, which sendMessage and exit both need. Called from another thread, exit() only
 * posts a quit code, which reaches receiveEvent like any other message; on the worker thread it
 * stops the Looper and detaches the handler.
 */
package com.bribetix.library;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bribetix.api.LogWorkerThread;
import com.bribetix.utils.PviewLog;

public abstract class BaseThread extends Thread {
    /**
     * Static, so one value is shared by all instances and each constructor overwrites it with that
     * thread's name.
     */
    private static String TAG;
    private static final int ACTION_WORKER_LOG_STATUS = 1;

    private static final int ACTION_WORKER_THREAD_QUIT = 4112;

    public static final class WorkerThreadHandler extends Handler {

        private BaseThread mWorkerThread;

        public WorkerThreadHandler(BaseThread worker) {
            mWorkerThread = worker;
        }

        @Override
        public void handleMessage(Message message) {
            if (mWorkerThread == null) {
                PviewLog.w(TAG, "LogWorkerThread handler is already released! " + message.what);
                return;
            }

            mWorkerThread.receiveEvent(message);
        }

        public void release() {
            mWorkerThread = null;
        }
    }

    /**
     * Volatile so the caller polling in waitForReady sees the write made in run().
     */
    private volatile boolean mReady;

    public WorkerThreadHandler mWorkerHandler;

    public BaseThread() {
        TAG = getName();
    }

    public abstract void receiveEvent(Message message);

    private void waitForReady() {
        // Checks every 20 ms; an interrupt is only printed, so this returns only once run() sets
        // mReady.
        while (!mReady) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            PviewLog.i(TAG, "wait for " + LogWorkerThread.class.getSimpleName());
        }
    }

    public final void exit() {
        if (Thread.currentThread() != this) {
            PviewLog.w(TAG, "exit() - exit app thread asynchronously");
            mWorkerHandler.sendEmptyMessage(ACTION_WORKER_THREAD_QUIT);
            return;
        }

        mReady = false;
        PviewLog.i(TAG, "exit() > start");
        // Drops pending status messages before the Looper stops.
        mWorkerHandler.removeMessages(ACTION_WORKER_LOG_STATUS);

        // exit thread looper
        Looper myLooper = Looper.myLooper();
        if (myLooper != null) {
            Looper.myLooper().quit();
        }
        // Afterwards, messages still delivered hit the null check in handleMessage and are logged,
        // not dispatched.
        mWorkerHandler.release();

        PviewLog.i(TAG, "exit() > end");
    }

    @Override
    public void run() {
        PviewLog.i(TAG, "LogWorkerThread start to run");
        Looper.prepare();
        mWorkerHandler = new WorkerThreadHandler(this);
        // Set only after the handler exists, so callers released by waitForReady never see a null
        // mWorkerHandler.
        mReady = true;
        Looper.loop();
    }

    public void sendMessage(int what, Object[] obs) {
        Message getLogMsg = new Message();
        getLogMsg.what = what;
        getLogMsg.obj = obs;
        // arg1 carries the same code as what.
        getLogMsg.arg1 = what;
        getLogMsg.setTarget(mWorkerHandler);
        getLogMsg.sendToTarget();
    }

    public void startAndWaitReady() {
        start();
        waitForReady();
    }
}
