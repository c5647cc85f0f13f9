// Stand-in for Play services' GoogleApiClient (Play services base, not served here; a host program
// that these machines lack): a connection that always succeeds, on the main thread. An auto-managed
// client connects when its activity starts and disconnects when it stops.
package com.google.android.gms.common.api;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ConnectionCallbacks> callbacks;
    private boolean connected;

    private GoogleApiClient(List<ConnectionCallbacks> callbacks) {
        this.callbacks = callbacks;
    }

    public void connect() {
        if (connected)
            return;
        // isConnected() turns true at once, before onConnected runs, where Play services reports
        // false until the connection completes.
        connected = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionCallbacks callback : callbacks)
                    if (connected)
                        callback.onConnected(null);
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** No account is kept, so the client stays connected and the callbacks are not called again. */
    public PendingResult<Status> clearDefaultAccountAndReconnect() {
        return new PendingResult<Status>() {
            @Override
            public void setResultCallback(final ResultCallback<? super Status> callback) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(Status.RESULT_SUCCESS);
                    }
                });
            }
        };
    }

    public static final class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private FragmentActivity autoManageActivity;

        public Builder(Context context) {
        }

        /**
         * The api is not kept, so build() works with none added, where Play services throws.
         */
        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks.add(callbacks);
            return this;
        }

        /** The listener is never called: the connection does not fail. */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            autoManageActivity = activity;
            return this;
        }

        public GoogleApiClient build() {
            final GoogleApiClient client = new GoogleApiClient(callbacks);
            if (autoManageActivity != null) {
                autoManageActivity.getLifecycle().addObserver(new GenericLifecycleObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_START)
                            client.connect();
                        else if (event == Lifecycle.Event.ON_STOP)
                            client.disconnect();
                    }
                });
            }
            return client;
        }
    }
}
