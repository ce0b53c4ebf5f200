/*
 * Stand-in for the TV (a device): the receiving end of "send to TV". It listens on TCP 3666 with
 * the app's framing (DataOutputStream writeUTF / readUTF, one request and one answer a connection):
 * device_info is answered with this TV's details, sender_device_info with a greeting (the sender's
 * ip_address is kept), send_file is answered and then media_url is downloaded into the folder given
 * as the first argument, while the TV reports to the phone's port 3666 as
 * {"request_type":"different_actions","action":N,"extra":..}: 12 on start, 13 with whole
 * percentages, 14 on success, 15 on failure. different_actions with action 16 cancels it.
 * Run: java stubs/tv/Tv.java <folder>   (stubs/tv/start.sh runs it in a network namespace of its own)
 */

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tv {

    static final int PORT = 3666;
    static volatile String senderIp;
    static volatile boolean cancelled;

    public static void main(String[] args) throws IOException {
        File folder = new File(args[0]);
        folder.mkdirs();
        try (ServerSocket server = new ServerSocket(PORT)) {
            System.out.println("TV listening on " + PORT);
            while (true) {
                try (Socket socket = server.accept()) {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                    String request = in.readUTF();
                    String type = field(request, "request_type");
                    System.out.println("request " + type);
                    if ("device_info".equals(type)) {
                        out.writeUTF("{\"error\":\"false\",\"device_name\":\"Living Room TV\","
                                + "\"device_model\":\"Stand-in TV\",\"device_manufacture\":\"Stand-in\"}");
                    } else if ("sender_device_info".equals(type)) {
                        senderIp = field(request, "ip_address");
                        out.writeUTF("{\"error\":\"false\",\"message\":\"connected\"}");
                    } else if ("send_file".equals(type)) {
                        out.writeUTF("{\"error\":\"false\",\"message\":\"receiving\"}");
                        String phone = senderIp != null ? senderIp : socket.getInetAddress().getHostAddress();
                        String mediaUrl = field(request, "media_url");
                        cancelled = false;
                        new Thread(() -> receive(mediaUrl, folder, phone)).start();
                    } else {
                        cancelled |= "16".equals(number(request, "action"));
                        out.writeUTF("{\"error\":\"false\",\"message\":\"ok\"}");
                    }
                } catch (IOException e) {
                    System.out.println("connection failed: " + e);
                }
            }
        }
    }

    static void receive(String mediaUrl, File folder, String phone) {
        report(phone, 12, "started");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mediaUrl).openConnection();
            long total = connection.getContentLengthLong();
            String name = mediaUrl.substring(mediaUrl.lastIndexOf("%2F") + 3);
            File file = new File(folder, name);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int last = -1;
                for (int n; (n = in.read(buffer)) != -1 && !cancelled; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != last) {
                        report(phone, 13, String.valueOf(percent));
                        last = percent;
                    }
                }
            }
            if (cancelled) {
                file.delete();
                System.out.println("cancelled");
            } else {
                System.out.println("received " + file + " " + file.length());
                report(phone, 14, name);
            }
        } catch (IOException e) {
            System.out.println("download failed: " + e);
            report(phone, 15, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Sends one report; retries a while, as the phone's listener may still be starting.
     */
    static void report(String phone, int action, String extra) {
        String json = "{\"request_type\":\"different_actions\",\"action\":" + action
                + ",\"extra\":\"" + extra.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
        for (int attempt = 0; attempt < 50; attempt++) {
            try (Socket socket = new Socket(phone, PORT)) {
                new DataOutputStream(socket.getOutputStream()).writeUTF(json);
                return;
            } catch (IOException e) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    return;
                }
            }
        }
        System.out.println("report " + action + " not delivered");
    }

    /**
     * A string field of a flat JSON object, unescaped.
     */
    static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replace("\\/", "/").replace("\\\"", "\"").replace("\\\\", "\\") : null;
    }

    static String number(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(\\d+)").matcher(json);
        return m.find() ? m.group(1) : null;
    }
}
