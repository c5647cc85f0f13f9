// Stand-in for Play services' PendingResult (Play services base, not served here).
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    /** The callback runs on the main thread. */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
