// Stand-in for Merlin (not served by any registry).
package com.novoda.merlin;

public interface Disconnectable {
    void onDisconnect();
}
