/*
 * Runs a background listener that takes one JSON message per TCP connection on Config.DEFAULT_PORT
 * and relays its action and extra to a bound client through a Messenger, while also sending files
 * and control actions to the peer at UtilConstants.connectableDevice. A client binds through
 * LocalBinder, registers its reply Messenger with setData and posts SEND_FILES or MSG_ON_CANCEL to
 * the Messenger from getActivityToServiceMessenger. Outgoing requests are JSON strings built by
 * requestedParamForMedia or requestedParamForController and handed to SocketServer with the peer's
 * IP. The listener thread and the service share serverSocket, which onDestroy closes to end the
 * thread.
 */
package com.multi.downloder.mobile.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.multi.downloder.mobile.common.CommonMethods;
import com.multi.downloder.mobile.common.NetUtils;
import com.multi.downloder.mobile.common.SocketServer;
import com.multi.downloder.mobile.models.FilesModel;
import com.multi.downloder.mobile.utils.Config;
import com.multi.downloder.mobile.utils.UtilConstants;
import com.multi.downloder.mobile.utils.UtilMethods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class SenderService extends Service {

    private final String TAG = "server1234_";
    private Context mContext;
    /**
     * Bound in SocketServerThread's constructor and closed in onDestroy; while it is null, run
     * returns at once.
     */
    private ServerSocket serverSocket;
    private SocketServerThread socketServerThread;
    /**
     * Null until a client calls setData; until then sendMsgToActivity drops every message.
     */
    private Messenger mMessengerServiceToActivity;
    private final Messenger mMessengerActivityToService;
    /**
     * Holds the last FilesModel received with SEND_FILES, so a later SEND_FILES without a
     * FilesModel extra sends that one again.
     */
    private FilesModel filesModel;

    public SenderService() {
        // The no-argument Handler uses the looper of the constructing thread, and the framework
        // builds services on the main thread, so activity messages are handled there.
        this.mMessengerActivityToService = new Messenger(new MessagesFromActivityHandler());
    }

    // IBinder object that receives interactions from clients
    public final IBinder binder = new LocalBinder();

    /**
     * Class for clients to access
     */
    public class LocalBinder extends Binder {
        public SenderService getService() {
            // Return this instance of SenderService so clients can call public methods
            return SenderService.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same LocalBinder, through which the client reaches this instance and
        // its public methods directly.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UtilMethods.LogMethod("service12345_", "onCreate");
        // Set in onCreate, which the framework runs before onBind and onStartCommand, so the
        // listener and the SocketServer calls get a non-null context.
        mContext = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UtilMethods.LogMethod(TAG, "onStartCommand");
        // One listener a service: a repeated start keeps the one that runs.
        if (socketServerThread == null || !socketServerThread.isAlive()) {
            socketServerThread = new SocketServerThread();
            socketServerThread.start();
        }
        // START_STICKY asks the system to recreate the service after it is killed; the intent,
        // null in that case, is not read here.
        return START_STICKY;
    }

    public Messenger getActivityToServiceMessenger() {

        return mMessengerActivityToService;
    }

    public void setData(Messenger messenger) {

        // Registers the client's Messenger; messages from the peer reach the client only after
        // this call.
        this.mMessengerServiceToActivity = messenger;
    }


    @SuppressLint("HandlerLeak")
    private class MessagesFromActivityHandler extends Handler {

        @Override
        public void handleMessage(final Message msg) {
            // Read before the switch so both cases see the same extra; it is null when the message
            // carries no such bundle entry.
            Serializable extra = msg.getData().getSerializable("extra");
            switch (msg.what) {
                case Config.SEND_FILES:
                    UtilMethods.LogMethod("service123_msg", "SEND_FILES");
                    if (extra instanceof FilesModel) {
                        filesModel = (FilesModel) extra;
                    }
                    UtilMethods.LogMethod("service123_filesModel", String.valueOf(filesModel));
                    // Runs even when the extra was not a FilesModel; with no earlier FilesModel,
                    // sendFile gets null and does nothing.
                    sendFile(filesModel);
                    break;
                case Config.MSG_ON_CANCEL:
                    UtilMethods.LogMethod("serviceStatus1234_", "MSG_ON_CANCEL");
                    // stopSelf only asks for the stop and onDestroy runs later on this same
                    // thread, so the cancel notice below still goes to the peer.
                    selfDestroyService();
                    sendMsgToReceiver(Config.MSG_ON_CANCEL, null);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }

    }

    private void selfDestroyService() {
        stopSelf();
    }

    public void sendFile(FilesModel filesModel) {
        // Both a file and a chosen peer are required; otherwise nothing is sent and no error is
        // reported.
        if (filesModel != null && UtilConstants.connectableDevice != null) {
            String request = requestedParamForMedia(Config.SEND_FILE, filesModel);
            new SocketServer(mContext, UtilConstants.connectableDevice.getDevice_ip(), request, new SocketServer.onResponseGet() {
                @Override
                public void onSuccess(String response, String ipAddress) {

                }

                @Override
                public void onError(String error) {
                    // On failure the user sees a toast and the service stops itself, which also
                    // closes the listener; success needs no action here.
                    CommonMethods.toastMsg(mContext, "Something went wrong...\n Try again later.");
                    selfDestroyService();
                }
            });
        }
    }

    public String requestedParamForMedia(String request_type, FilesModel filesModel) {
        // Only the URL that NetUtils returns for the file path travels in the request, giving
        // {"request_type":"send_file","media_url":<url>}; a null URL leaves the media_url key out.
        String url = NetUtils.startServerAndGetUrl(mContext, filesModel.getFilePath());
        UtilMethods.LogMethod("server1234__url123321_media_url", String.valueOf(url));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("request_type", request_type);
            jsonObject.put("media_url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void onResponseFromServer(String messageFromClient) {
        UtilMethods.LogMethod("server1234__response", String.valueOf(messageFromClient));
        try {
            // Expects action as an int and extra as a string; a message missing either key throws
            // JSONException, is logged and never reaches the client. For example
            // {"action":14,"extra":"done"} becomes a Message with what 14 and "done" in its extra
            // bundle.
            JSONObject jsonObject = new JSONObject(messageFromClient);
            String request_type = jsonObject.getString("request_type");
            sendMsgToActivity(jsonObject.getInt("action"), jsonObject.getString("extra"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendMsgToReceiver(int action, String extra) {
        UtilMethods.LogMethod("SocketServer123_sendToDoControl", String.valueOf(UtilConstants.connectableDevice));
        if (UtilConstants.connectableDevice != null) {
            String request = requestedParamForController(Config.REQUEST_DIFFERENT_ACTIONS, action, extra);
            // A null callback means the outcome of the control request is not handled.
            new SocketServer(mContext, UtilConstants.connectableDevice.getDevice_ip(), request, null);
        }
    }

    public String requestedParamForController(String request_type, int action, String extra) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("request_type", request_type);
            jsonObject.put("action", action);
            // org.json drops a key put with a null value, so action 16 with no extra gives
            // {"request_type":"different_actions","action":16}.
            jsonObject.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void sendMsgToActivity(int msgType, Object extra) {
        // Message.obtain reuses a pooled message; the Messenger sets its target when sending.
        Message message = Message.obtain(null, msgType);
        if (extra != null) {
            Bundle bundle = new Bundle();
            // The cast throws ClassCastException for a non-Serializable extra; the callers here
            // pass strings or null.
            bundle.putSerializable("extra", (Serializable) extra);
            message.setData(bundle);
        }
        if (mMessengerServiceToActivity != null) {
            try {
                UtilMethods.LogMethod("server1234__sendMsgToActivity", "tryy");
                mMessengerServiceToActivity.send(message);
            } catch (RemoteException e) {
                UtilMethods.LogMethod("server1234__sendMsgToActivity", String.valueOf(e));
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UtilMethods.LogMethod("serviceStatus1234_", "onDestroy");
        // Interrupting alone does not unblock accept(); closing serverSocket below makes accept
        // throw, and the interrupt flag then stops the outer loop.
        if (socketServerThread != null)
            socketServerThread.interrupt();
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private class SocketServerThread extends Thread {

        /**
         * State of the current connection, reused for each accepted client so finally can close
         * whatever the last one left open.
         */
        Socket socket = null;
        DataInputStream dataInputStream = null;
        DataOutputStream dataOutputStream = null;
        String messageFromClient;
        String messageToClient;
        String request;

        public SocketServerThread() {
            try {
                // Runs on the thread that constructs this object, the main thread when called from
                // onStartCommand; on failure the exception is only printed and serverSocket is not
                // assigned.
                serverSocket = new ServerSocket(Config.DEFAULT_PORT);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            // Without a bound server socket (the port was taken) there is nothing to listen on.
            while (serverSocket != null && !isInterrupted()) {
                try {
                    UtilMethods.LogMethod(TAG, "Creating server socket");
                    // Each connection carries one readUTF string, a two-byte length followed by
                    // modified UTF-8, and gets no reply; the socket is closed before the next
                    // accept.
                    while (true) {
                        socket = serverSocket.accept();
                        dataInputStream = new DataInputStream(socket.getInputStream());
                        dataOutputStream = new DataOutputStream(socket.getOutputStream());
                        messageFromClient = dataInputStream.readUTF();
                        UtilMethods.LogMethod("server1234_messageFromClient", String.valueOf(messageFromClient));
                        onResponseFromServer(messageFromClient);
                        socket.close();
                    }
                } catch (IOException e) {
                    UtilMethods.LogMethod(TAG, String.valueOf(e));
                    e.printStackTrace();
                    UtilMethods.LogMethod(TAG, "Unable to get request");
                } finally {
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            UtilMethods.LogMethod("server1234__eeee", String.valueOf(e));
                            e.printStackTrace();
                        }
                    }
                    if (dataInputStream != null) {
                        try {
                            dataInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (dataOutputStream != null) {
                        try {
                            dataOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

}
