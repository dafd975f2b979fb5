// Stand-in for Merlin's MerlinsBeard (not served by any registry); the app only obtains it.
package com.novoda.merlin;

import android.content.Context;

public class MerlinsBeard {
    /**
     * Has no isConnected() or other queries, unlike Merlin's.
     */
    public static MerlinsBeard from(Context context) {
        return new MerlinsBeard();
    }
}
