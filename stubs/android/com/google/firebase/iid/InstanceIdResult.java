// Stand-in for Firebase Instance ID's result (not served by any registry).
package com.google.firebase.iid;

public interface InstanceIdResult {
    /**
     * Firebase's version also declares getId().
     */
    String getToken();
}
