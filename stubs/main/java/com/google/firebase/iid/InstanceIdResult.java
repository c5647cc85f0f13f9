// Stand-in for Firebase Instance ID's InstanceIdResult (not served here): this install's messaging token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
