/*
 * Sends a single text message, optionally followed by an image, to another device over TCP and
 * reports that device's one-string reply. Each constructor immediately launches an AsyncTask. Its
 * doInBackground connects to hostAddress on Config.DEFAULT_PORT, writes the data, blocks for one
 * UTF reply within Config.SOCKET_READ_TIMEOUT, closes the socket and records the outcome in task
 * fields. onPostExecute then runs on the main thread and calls the outer object's listener, with
 * onSuccess and the reply or onError and the exception text. A SocketServer keeps no reference to
 * its task, so it cannot cancel or resend.
 */
package com.multi.downloder.mobile.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.multi.downloder.mobile.utils.Config;
import com.multi.downloder.mobile.utils.UtilMethods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class SocketServer {
    private Socket socket;
    onResponseGet listener;
    Context mContext;
    private static final String TAG = "SocketServer123_";

    /**
     * Callbacks arrive on the main thread; onSuccess also gets the host that answered, so one
     * listener can serve several targets.
     */
    public interface onResponseGet {
        void onSuccess(String response, String ipAddress);
        void onError(String error);

    }
    /**
     * Sends data alone; the receiving side must answer with a writeUTF-style string, or readUTF
     * fails and onError fires.
     */
    public SocketServer(Context context, String hostAddress, String data,onResponseGet listener) {
        mContext = context;
        this.listener = listener;

        SendSocketDataTask socketDataTask =  new SendSocketDataTask(hostAddress, data);
        socketDataTask.execute();

    }
    /**
     * Sends data followed by the image's length and bytes when imageByteArray is not null; a null
     * array makes the exchange the same as the text-only constructor.
     */
    public SocketServer(Context context, String hostAddress, String data, byte[] imageByteArray, onResponseGet listener) {
        mContext = context;
        this.listener = listener;

        SendSocketMirroringDataTask socketDataTask =  new SendSocketMirroringDataTask(hostAddress, data, imageByteArray);
        socketDataTask.execute();

    }


    @SuppressLint("StaticFieldLeak")
    public class SendSocketMirroringDataTask extends AsyncTask<Void, Void, Void> {

        Socket socket = null;
        DataInputStream dataInputStream = null;
        DataOutputStream dataOutputStream = null;
        String hostAddress;
        String data;
        byte[] imageByteArray;
        /**
         * Written on the worker thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground with its writes visible; 1 means a reply arrived, 0 means an IOException.
         */
        int result = 0;
        String response = "";
        String error = "";

        public SendSocketMirroringDataTask(final String hostAddress, final String data, final byte[] imageByteArray) {
            this.hostAddress = hostAddress;
            this.data = data;
            this.imageByteArray = imageByteArray;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                socket = new Socket(hostAddress, Config.DEFAULT_PORT);
                // Without the timeout, readUTF below could wait forever for a silent peer; on
                // expiry a SocketTimeoutException lands in the catch as an ordinary error.
                socket.setSoTimeout(Config.SOCKET_READ_TIMEOUT);
                dataOutputStream = new DataOutputStream(socket.getOutputStream());
                dataInputStream = new DataInputStream(socket.getInputStream());
                // writeUTF sends a two-byte length and then modified UTF-8, so the encoded data is
                // limited to 65535 bytes. Longer text throws UTFDataFormatException, an
                // IOException that ends in onError.
                dataOutputStream.writeUTF(data);
                if (imageByteArray!=null){
                    // The peer must read the string, then a four-byte big-endian length, then
                    // exactly that many bytes; for example a 2048-byte image goes out as the int
                    // 2048 followed by 2048 bytes.
                    dataOutputStream.writeInt(imageByteArray.length);
                    dataOutputStream.write(imageByteArray);
                }
                // Flushed before reading so the whole message has been handed to the socket before
                // this side blocks for the reply.
                dataOutputStream.flush();
                response = dataInputStream.readUTF();
                UtilMethods.LogMethod(TAG, "ajsjadajkdak");
                UtilMethods.LogMethod(TAG, String.valueOf(response));
                result = 1;

            } catch (IOException e) {
                result = 0;
                error = String.valueOf(e);
                UtilMethods.LogMethod(TAG, String.valueOf(e));
                e.printStackTrace();
            }
            finally {
                // Runs on both success and failure; closing the socket also closes the streams
                // obtained from it.
                if(socket != null){
                    try {
                        UtilMethods.LogMethod(TAG, "closing the socket");
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(dataInputStream != null){
                    try{
                        dataInputStream.close();
                    } catch (IOException e){
                        e.printStackTrace();
                    }
                }
                if(dataOutputStream != null){
                    try{
                        dataOutputStream.close();
                    } catch (IOException e){
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UtilMethods.LogMethod(TAG, "ajsjadajkdak1111");
            UtilMethods.LogMethod(TAG, String.valueOf(this.result));
            // Calls the listener given to the constructor, and exactly one of the two callbacks
            // fires per task.
            if (this.result == 1) {
                listener.onSuccess(response,hostAddress);
            } else {
                listener.onError(error);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class SendSocketDataTask extends AsyncTask<Void, Void, Void> {

        Socket socket = null;
        DataInputStream dataInputStream = null;
        DataOutputStream dataOutputStream = null;
        String hostAddress;
        String data;
        int result = 0;
        String response = "";
        String error = "";

        public SendSocketDataTask(final String hostAddress, final String data) {
            this.hostAddress = hostAddress;
            this.data = data;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                // Same exchange as the mirroring task without the image; readUTF blocks until the
                // peer's reply arrives or the read timeout expires.
                socket = new Socket(hostAddress, Config.DEFAULT_PORT);
                socket.setSoTimeout(Config.SOCKET_READ_TIMEOUT);
                dataOutputStream = new DataOutputStream(socket.getOutputStream());
                dataInputStream = new DataInputStream(socket.getInputStream());
                dataOutputStream.writeUTF(data);
                response = dataInputStream.readUTF();
                UtilMethods.LogMethod(TAG, "ajsjadajkdak");
                UtilMethods.LogMethod(TAG, String.valueOf(response));
                result = 1;

            } catch (IOException e) {
                result = 0;
                error = String.valueOf(e);
                UtilMethods.LogMethod(TAG, String.valueOf(e));
                e.printStackTrace();
            }
            finally {
                if(socket != null){
                    try {
                        UtilMethods.LogMethod(TAG, "closing the socket");
                        socket.close();
                    } catch (IOException e) {
                        UtilMethods.LogMethod(TAG, String.valueOf(e));
                        e.printStackTrace();
                    }
                }
                if(dataInputStream != null){
                    try{
                        dataInputStream.close();
                    } catch (IOException e){
                        UtilMethods.LogMethod(TAG, String.valueOf(e));
                        e.printStackTrace();
                    }
                }
                if(dataOutputStream != null){
                    try{
                        dataOutputStream.close();
                    } catch (IOException e){
                        UtilMethods.LogMethod(TAG, String.valueOf(e));
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UtilMethods.LogMethod(TAG, "ajsjada11111");
            UtilMethods.LogMethod(TAG, String.valueOf(this.result));
            // With a null listener the outcome is dropped and no callback fires.
            if(listener != null){
            if (this.result == 1) {
                listener.onSuccess(response,hostAddress);
            } else {
                listener.onError(error);
            }}
        }
    }
}
