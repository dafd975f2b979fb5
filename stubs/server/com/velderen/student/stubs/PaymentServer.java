// Stand-in for the canteen payment server (Path.URLSocket), which cannot be had here: a Socket.IO
// server on 127.0.0.1 that records each "versicheck" event a student's phone sends.
package com.velderen.student.stubs;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class PaymentServer {
    public final BlockingQueue<String> versichecks = new LinkedBlockingQueue<>();
    private final SocketIOServer server;

    public PaymentServer() throws IOException {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        try (ServerSocket free = new ServerSocket(0)) {
            config.setPort(free.getLocalPort());
        }
        server = new SocketIOServer(config);
        server.addEventListener("versicheck", String.class, (client, data, ack) -> versichecks.add(data));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getConfiguration().getPort();
    }

    public void stop() {
        server.stop();
    }
}
