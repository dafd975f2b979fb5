package com.velderen.student;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;

// The Socket.IO channel of the canteen payment server.
public class EchoListener {
    public Socket init() {
        try {
            return IO.socket(Path.URLSocket);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }
}
