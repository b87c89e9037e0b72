/*
 * Serves files under rootDir over plain HTTP/1.1 on the given host and port. start binds a
 * ServerSocket and runs an accept loop on a daemon thread, which hands each connection to a new
 * thread running handle. handle reads only the request line, maps its path to a file, writes one
 * response through respond, then closes the socket. stop closes the server socket, which ends the
 * accept loop, then waits briefly for the listener thread. When quiet is true, nothing is logged.
 */
package co.rentenor.shell.jsbridge.webapp.server;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;

/**
 * Small static-file HTTP server for the unpacked web app. GET only; a directory serves
 * its index.html; paths outside the root are refused.
 */
public class SmartHttpServer {

    private static final String TAG = "SmartHttpServer";

    private final String hostname;
    private final int port;
    private final File rootDir;
    private final boolean quiet;
    /**
     * Assigned only after a successful bind, so isAlive stays false when start fails.
     */
    private ServerSocket serverSocket;
    private Thread listenThread;

    public SmartHttpServer(String host, int port, File wwwroot, boolean quiet) {
        this.hostname = host;
        this.port = port;
        this.rootDir = wwwroot;
        this.quiet = quiet;
    }

    /**
     * Binds the port, throwing IOException when it is taken, then accepts connections on a
     * background thread.
     */
    public void start() throws IOException {
        final ServerSocket socket = new ServerSocket();
        try {
            socket.bind(new InetSocketAddress(InetAddress.getByName(hostname), port));
        } catch (IOException e) {
            // Closing before rethrowing means a failed bind leaves no open socket behind.
            socket.close();
            throw e;
        }
        serverSocket = socket;
        listenThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // After stop closes the socket, accept throws, the error is logged, and this check
                // ends the loop.
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        // One thread per connection, so a slow client never blocks accept for the
                        // others.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handle(client);
                            }
                        }).start();
                    } catch (IOException e) {
                        log("accept: " + e.getMessage());
                    }
                }
            }
        }, TAG);
        // Daemon, so the accept loop alone never keeps the process alive.
        listenThread.setDaemon(true);
        listenThread.start();
    }

    public void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
            if (listenThread != null) {
                // Waits at most one second; stop returns even if the thread is still running.
                listenThread.join(1000);
            }
        } catch (Exception e) {
            log("stop: " + e.getMessage());
        }
    }

    public boolean isAlive() {
        return serverSocket != null && !serverSocket.isClosed() && listenThread != null && listenThread.isAlive();
    }

    private void handle(Socket client) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
            String line = reader.readLine();
            // A request line such as "GET /app/?v=2 HTTP/1.1" splits into method, path and
            // version. A connection closed before sending a line (null) gives no parts and
            // therefore a 405.
            String[] parts = line == null ? new String[0] : line.split(" ");
            OutputStream out = client.getOutputStream();
            if (parts.length < 2 || !"GET".equals(parts[0])) {
                respond(out, "405 Method Not Allowed", "text/plain", null);
            } else {
                String path = parts[1];
                int query = path.indexOf('?');
                if (query >= 0) {
                    path = path.substring(0, query);
                }
                // Decoded after the query is dropped, so %20 becomes a space, and so does a '+'.
                File file = new File(rootDir, URLDecoder.decode(path, "UTF-8"));
                if (file.isDirectory()) {
                    // In the example above, /app/ maps to rootDir/app/index.html.
                    file = new File(file, "index.html");
                }
                String root = rootDir.getCanonicalPath();
                String target = file.getCanonicalPath();
                // Canonical paths resolve .. and symbolic links, so /../secret.txt lands outside
                // root and gets a 404, the same answer as a missing file.
                if (!file.isFile() || !(target.equals(root) || target.startsWith(root + File.separator))) {
                    respond(out, "404 Not Found", "text/plain", null);
                } else {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    if (type == null) {
                        // Fallback for .js and .css names, which guessContentTypeFromName can
                        // leave unmapped.
                        type = file.getName().endsWith(".js") ? "application/javascript"
                                : file.getName().endsWith(".css") ? "text/css" : "application/octet-stream";
                    }
                    respond(out, "200 OK", type, file);
                }
            }
        } catch (IOException e) {
            log("request: " + e.getMessage());
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void respond(OutputStream out, String status, String type, File file) throws IOException {
        // Error responses carry the status text as their body; for example, "404 Not Found" is
        // sent as 13 bytes.
        byte[] message = file == null ? status.getBytes("UTF-8") : null;
        long length = file == null ? message.length : file.length();
        // Content-Length comes from the file size or the message bytes. Connection: close tells
        // the client that the socket ends with this response, and handle's finally block then
        // closes it.
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + length
                + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        if (file == null) {
            out.write(message);
        } else {
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
        }
        out.flush();
    }

    private void log(String message) {
        if (!quiet) {
            Log.i(TAG, message);
        }
    }
}
