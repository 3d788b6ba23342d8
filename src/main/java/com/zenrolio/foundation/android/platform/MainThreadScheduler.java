package com.zenrolio.foundation.android.platform;

import android.os.Looper;

public class MainThreadScheduler extends HandlerScheduler {

    public MainThreadScheduler() {
        // Built from the calling thread's looper first; the check below rejects any thread other
        // than main.
        super(Looper.myLooper(), Looper.myQueue());
        //Ensure that constructed on the main UI Thread
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new UnsupportedOperationException("Must be constructed on main thread!");
    }
}
