// Stand-in for the web app's own server: serves SmartAPP.ini, the web-app zip, image upload/download and an APK from this machine.
package webappserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Usage: WebAppServer [port=8080] [webappDir] [apkFile apkVersion]
 * GET /SmartAPP.ini  config naming the zip, the upload URL and (if given) the APK
 * GET /html.zip      webappDir zipped at start (a one-page app when no dir is given)
 * POST /upload       multipart body stored under uploads/, reply {"code":0,"msg":"ok","uuid":..}
 * GET /files/NAME    a stored upload;  GET /app.apk  the APK
 */
public class WebAppServer {

    public static void main(String[] args) throws Exception {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        final byte[] zip = zip(args.length > 1 ? new File(args[1]) : null);
        final File apk = args.length > 3 ? new File(args[2]) : null;
        final String base = "http://localhost:" + port + "/";
        final File uploads = Files.createTempDirectory("uploads").toFile();
        StringBuilder ini = new StringBuilder("{\"ContentURL\":\"" + base + "html.zip\",\"ContentZIP\":\"" + md5(zip)
                + "\",\"UploadURL\":\"" + base + "upload\"");
        if (apk != null) {
            ini.append(",\"APK\":\"").append(args[3]).append("\",\"APKURL\":\"").append(base).append("app.apk\",\"APKSIZE\":\"")
                    .append(apk.length() / 1024).append(" KB\"");
        }
        final byte[] config = ini.append("}").toString().getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith(".ini")) {
                send(exchange, 200, config);
            } else if (path.equals("/html.zip")) {
                send(exchange, 200, zip);
            } else if (path.equals("/app.apk") && apk != null) {
                send(exchange, 200, Files.readAllBytes(apk.toPath()));
            } else if (path.equals("/upload") && "POST".equals(exchange.getRequestMethod())) {
                String uuid = UUID.randomUUID().toString();
                Files.write(new File(uploads, uuid).toPath(), filePart(readAll(exchange.getRequestBody())));
                send(exchange, 200, ("{\"code\":0,\"msg\":\"ok\",\"uuid\":\"" + uuid + "\"}").getBytes("UTF-8"));
            } else if (path.startsWith("/files/") && new File(uploads, new File(path).getName()).isFile()) {
                send(exchange, 200, Files.readAllBytes(new File(uploads, new File(path).getName()).toPath()));
            } else {
                send(exchange, 404, "not found".getBytes("UTF-8"));
            }
        });
        server.start();
        System.out.println("Config URL: " + base + "SmartAPP.ini");
    }

    static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The content of the first part of a multipart body (between its headers and the next boundary). */
    static byte[] filePart(byte[] body) throws IOException {
        String text = new String(body, "ISO-8859-1");
        String boundary = "\r\n" + text.substring(0, text.indexOf("\r\n"));
        int start = text.indexOf("\r\n\r\n") + 4;
        return text.substring(start, text.indexOf(boundary, start)).getBytes("ISO-8859-1");
    }

    static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        if (dir == null) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write("<html><body><h1>Web app</h1></body></html>".getBytes("UTF-8"));
        } else {
            add(zip, dir, "");
        }
        zip.close();
        return bytes.toByteArray();
    }

    static void add(ZipOutputStream zip, File dir, String prefix) throws IOException {
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                zip.putNextEntry(new ZipEntry(prefix + file.getName() + "/"));
                add(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
            }
        }
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
