/*
 * Runs a send flow behind one button: it checks the network, finds peers on the local Wi-Fi
 * subnet, pairs with one, then passes a chosen file to SenderService. A tap registers a
 * connectivity receiver. On Wi-Fi, a device that is already paired goes straight to the send
 * options; otherwise a background task probes the subnet and asks each host that answers for its
 * device info over a socket, and the replies fill a search dialog. Picking a device pairs it by
 * storing it in the static UtilConstants.connectableDevice. The file then goes to the bound
 * service by Messenger, and the service's replies drive a progress dialog and toasts.
 */
package com.multi.downloder.mobile.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.multi.downloder.mobile.MyApplication;
import com.multi.downloder.mobile.R;
import com.multi.downloder.mobile.adapters.DeviceAdapter;
import com.multi.downloder.mobile.common.CommonMethods;
import com.multi.downloder.mobile.common.CustomDialogs;
import com.multi.downloder.mobile.common.CustomInterface;
import com.multi.downloder.mobile.common.FileUtil;
import com.multi.downloder.mobile.common.RuntimePermissionClass;
import com.multi.downloder.mobile.common.SocketServer;
import com.multi.downloder.mobile.fragments.FilesFragment;
import com.multi.downloder.mobile.models.ConnectableDevice;
import com.multi.downloder.mobile.models.FilesModel;
import com.multi.downloder.mobile.services.SenderService;
import com.multi.downloder.mobile.utils.Config;
import com.multi.downloder.mobile.utils.UtilConstants;
import com.multi.downloder.mobile.utils.UtilMethods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomBaseView implements View.OnClickListener
{
    /**
     * Cast to Activity for startActivityForResult and the permission helper, so callers must pass
     * an Activity. This context also owns the receiver registration and the service binding.
     */
    private final Context mContext;
    /**
     * Request code for the system Wi-Fi picker. onActivityResult has no case for it, because the
     * connectivity receiver is still registered and picks up the new network on its own.
     */
    private static final int WIFI_REQUEST = 1101;
    /**
     * Request code for the file picker. onActivityResult matches it to take the chosen file.
     */
    private static final int OPEN_EXTERNAL_STORAGE = 13011 ;
    public ImageView btn_send;
    public ConnectableDevice connectableDevice;
    private NetworkReceiver networkReceiver;
    private CustomInterface.customBaseViewListener baseListener;
    /**
     * mDialog holds the current flow dialog: search, no-device retry or Wi-Fi-off. Each new one
     * dismisses the one before. progressDialog belongs to the transfer and stays null until the
     * first percent update arrives.
     */
    private Dialog mDialog , progressDialog;
    private ProgressBar dialogProgressBar ;
    private TextView dialogTextView;
    /**
     * The running subnet scan. The scan loop and the 15 s timeout runnable both read this field to
     * see whether it was cancelled. Closing the search dialog also cancels it.
     */
    private PingTask mPingTask;
    String ipAddress;
    Message message;


    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected, together with the messenger
     * below. sendMsgToService sends only while both are set, and mBound tells sendFile whether the
     * service must be started and bound first.
     */
    private SenderService mService;
    public boolean mBound = false;
    private Messenger mMessengerActivityToService;


    /**
     * baseListener may be null. It is used only to switch to the files screen from the option
     * dialog.
     */
    public CustomBaseView(Context mContext , CustomInterface.customBaseViewListener baseListener)
    {
        this.mContext = mContext;
        this.baseListener = baseListener;
    }

    /**
     * Inflates activity_base with no parent and wires the send button to this listener. The caller
     * must attach the returned view itself.
     */
    public View getView() {
        View view = View.inflate(mContext, R.layout.activity_base, null);
        bindView(view);
        return view;
    }

    private void bindView(View view)
    {
        btn_send = view.findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id)
        {
            case R.id.btn_send:
                // While the instruction preference is set, the instruction dialog comes first, and
                // its "got it" callback continues into the same send step.
                if (MyApplication.getInstance().getPrefManager().getShowInstructionDialog())
                {
                    onInstructionDialog();
                }
                else
                {
                    onBtnSendClick();
                }
                break;
        }
    }

    private void onBtnSendClick()
    {
        UtilMethods.LogMethod("unregister123_tryy", "Click");
        // Forgetting the previous dialog reference lets showDeviceSearchDialog build a new search
        // dialog, because it builds only while mDialog is null.
        mDialog = null;
        // A receiver left from an earlier tap is replaced, not kept beside the new one.
        unRegisterReceiver();
        networkReceiver = new NetworkReceiver();
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current network
        // state at once and starts checkNetworkStatus without waiting for a change. Each later
        // change runs the check again until the receiver is unregistered.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(networkReceiver, intentFilter);

    }

    /**
     * Public because this class is not an Activity, so the host activity has to forward its
     * permission results here. Each granted entry opens the file picker, and a request where every
     * entry is denied opens nothing.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {
        UtilMethods.LogMethod("permission123_", "onRequestPermissionsResult11111");
        switch (requestCode)
        {
            case RuntimePermissionClass.REQUEST_CODE:
                for (int i = 0; i < grantResults.length; i++)
                {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    {
                        openExternalStorage();
                    }
                }
                break;
        }
    }

    /**
     * The picked content Uri is resolved to a file system path by FileUtil. A missing intent, a
     * missing Uri or a null path ends the pick without a message. Otherwise the path is wrapped in
     * a FilesModel and goes through sendFile like any other file.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode)
        {
            case OPEN_EXTERNAL_STORAGE:
                if (data != null)
                {
                    Uri uri = data.getData();
                    if(uri != null)
                    {
                        String real = FileUtil.getPath(mContext , uri);
                        UtilMethods.LogMethod("real12123_", String.valueOf(real));
                        if (real != null)
                        {
                            FilesModel filesModel = new FilesModel();
                            filesModel.setFilePath(real);
                            sendFile(filesModel);
                        }
                    }
                }
                break;
        }
    }

    /**
     * The framework throws when asked to unregister a receiver that is not registered, or a null
     * one. Catching every Exception lets each exit of the flow call this any number of times.
     */
    private void unRegisterReceiver()
    {
        try
        {
            UtilMethods.LogMethod("unregister123_tryy", "tryyyy");
            mContext.unregisterReceiver(networkReceiver);
        }

        catch (Exception e)
        {
            UtilMethods.LogMethod("unregister123_eee", String.valueOf(e));
        }

    }

    private class NetworkReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            UtilMethods.LogMethod("unregister123_onReceive", "onReceive");
            // Acts only on the connectivity action, so any other intent that reaches this receiver
            // is ignored.
            if (intent != null && intent.getAction() != null &&
                    intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
                checkNetworkStatus();
            }
        }
    }

    private void checkNetworkStatus() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) {
                // On Wi-Fi, an already paired device goes straight to the send options, which
                // end this flow's listening, and otherwise discovery starts. With no active
                // network nothing happens.
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    if (UtilConstants.connectableDevice != null)
                    {
                        unRegisterReceiver();
                        openOptionDialogToSendFile();
                    }
                    else
                        {
                            showDeviceSearchDialog(mContext);
                    }
                } else {
                    // Losing Wi-Fi also drops the pairing. After the user returns to Wi-Fi, the
                    // device search runs again instead of the send options.
                    UtilConstants.connectableDevice = null;
                    showWifiDisconnectedDialog();
                }
            }
        }
    }

    private void showWifiDisconnectedDialog()
    {
        // Any current dialog is dismissed and its reference dropped, so the null check that
        // follows always holds and a new Wi-Fi-off dialog takes its place.
        if(mDialog != null && mDialog.isShowing())mDialog.dismiss();
        mDialog = null;

        if (mDialog == null)
        {
            mDialog = CustomDialogs.onWifiDisConnectedDialog(mContext, new CustomInterface.onWifiDisconnectedListener() {
                @Override
                public void onWifiTurnOn(Dialog currentDialog)
                {
                    mDialog = null;
                    // The receiver stays registered while the user picks a network, so joining
                    // Wi-Fi runs checkNetworkStatus again and moves on to the search. Cancelling
                    // instead unregisters it and ends the flow.
                    Intent intent = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
                    ((Activity)mContext).startActivityForResult(intent,WIFI_REQUEST);
                }

                @Override
                public void onCancel(Dialog currentDialog)
                {
                    unRegisterReceiver();
                    mDialog = null;
                }
            });
        }
    }

    private void showDeviceSearchDialog(Context context)
    {
        if(mDialog != null && mDialog.isShowing())mDialog.dismiss();
        UtilMethods.LogMethod("unregister123_mDialog", String.valueOf(mDialog));

        if (mDialog == null)
        {
                // A full-screen dialog that cannot be cancelled. Back does not close it, so the
                // user leaves through the cancel link or by choosing a device.
                mDialog  = new Dialog(context,R.style.ThemeDialog);
                mDialog.setContentView(R.layout.dialog_search_devices);
                mDialog.setCancelable(false);

                RecyclerView device_recycler = mDialog.findViewById(R.id.device_recycler);
                TextView text_wifi_server = mDialog.findViewById(R.id.text_wifi_server);
                TextView cancel_search = mDialog.findViewById(R.id.cancel_search);

                text_wifi_server.append("Connected to : "+ CommonMethods.getCurrentWifiInfo(context).getSsid());

                // Kept in a field because requestedDeviceParam also sends it to the chosen peer.
                ipAddress = String.valueOf(CommonMethods.getCurrentWifiInfo(context).getIpAddress());
                // The adapter shares this list. PingTask appends found devices to it on the main
                // thread, so rows appear while the scan is still running.
                final ArrayList<ConnectableDevice> list = new ArrayList<>();
                device_recycler.setLayoutManager(new LinearLayoutManager(context));
                final DeviceAdapter adapter = new DeviceAdapter(context, list, new DeviceAdapter.OnDeviceClicked()
                {
                   @Override
                   public void onClick(ConnectableDevice model, int position)
                   {
                       // Choosing a device stops listening for network changes and starts the
                       // pairing handshake. The search dialog stays open until the peer answers
                       // successfully.
                       unRegisterReceiver();
                       sendRequestedDeviceToServer(list.get(position));
                   }
               });
                device_recycler.setAdapter(adapter);

                mPingTask = new PingTask(ipAddress, list , adapter);
                mPingTask.execute();

                cancel_search.setOnClickListener(new View.OnClickListener()
                {
                   @Override
                   public void onClick(View view)
                   {
                       unRegisterReceiver();
                       mDialog.dismiss();
                   }
               }
            );

                // However the dialog closes, this clears mDialog and cancels a scan that is still
                // running. onCancelled then sees a null mDialog and skips the outcome handling.
                mDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface)
                    {
                        mDialog = null;
                        if(mPingTask != null && mPingTask.getStatus() == AsyncTask.Status.RUNNING)
                        {
                            mPingTask.cancel(true);
                        }
                    }
                });

               mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
               mDialog.show();

        }
    }

    /**
     * Scans the subnet on a worker thread. doInBackground probes the hosts and queries each one
     * that answers, then onPostExecute or onCancelled decides whether to keep the list or offer a
     * retry. Found devices are posted to the main thread through handler, and a posted runnable
     * cancels the scan after 15 s.
     */
    private class PingTask extends AsyncTask<Void,Void,Void>
    {
        ArrayList<String> pingList;
        boolean isSuccess = false;
        Socket socket = null;
        int first_ip = 100;

        String ipAddress;
        ArrayList<ConnectableDevice> list;
        DeviceAdapter adapter;
        Handler handler;
        public PingTask(String ipAddress , ArrayList<ConnectableDevice> list, DeviceAdapter adapter)
        {
            this.ipAddress = ipAddress;
            this.list = list;
            this.adapter = adapter;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The handler is created in onPreExecute, on the thread that called execute. That
            // makes both the timeout and the device-list updates posted from doInBackground run on
            // that thread.
            handler = new Handler();
            handler.postDelayed(runnable,15000);

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // isSuccess is false only when the scan threw. A scan that finds nobody still returns
            // true and is treated as empty later.
            isSuccess = getConnectedDevices(ipAddress);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            UtilMethods.LogMethod("discovery123_", "onPostExecute");
            // Runs only for a scan that was not cancelled. Cancelled scans, including those ended
            // by the timeout, arrive through onCancelled instead.
            onTaskCompleteOrCancel();
        }

        /**
         * The timeout cancels whatever task mPingTask holds at that moment, with interruption. The
         * loop's isCancelled check then stops the scan before the next host.
         */
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if(mPingTask != null && mPingTask.getStatus() == AsyncTask.Status.RUNNING)
                    mPingTask.cancel(true);
            }
        };

        /**
         * A scan that succeeded with at least one device keeps the search dialog and refreshes the
         * list. A failed scan, or one that found nothing, swaps in the retry dialog. In every case
         * the pending timeout is removed so it cannot cancel a later scan held in mPingTask.
         */
        private void onTaskCompleteOrCancel() {
            UtilMethods.LogMethod("discovery123_", String.valueOf(isSuccess));
            UtilMethods.LogMethod("discovery123_", String.valueOf(list.size()));

            if (isSuccess)
            {
                UtilMethods.LogMethod("discovery123_adapter", String.valueOf(adapter));
                if (list != null && adapter != null && list.size() > 0)
                {
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    showRetryDialog();
                }
            }
            else
                {
                    showRetryDialog();
            }
            if(handler != null)handler.removeCallbacks(runnable);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            UtilMethods.LogMethod("discovery123_", "onCancelled");
            // A scan whose dialog was closed ends quietly. A timeout leaves the dialog open and
            // completes as usual.
            if (mDialog != null) {
                onTaskCompleteOrCancel();
            } else if (handler != null) {
                handler.removeCallbacks(runnable);
            }
        }


        // Pings the subnet from first_ip to .255 and asks every reachable host for its device info
        private boolean getConnectedDevices(String ipAddress)
        {
            pingList = new ArrayList<>();
            boolean flag = true;
            NetworkInterface networkInterface;
            try {
                UtilMethods.LogMethod("dev123456_onError", "tryyy");
                // Probes leave through the interface that holds this phone's own address.
                // getByName parses a literal address without a lookup. The code expects a dotted
                // address, because the host part is cut at the last dot.
                networkInterface = NetworkInterface.getByInetAddress(InetAddress.getByName(ipAddress));
                // Probes host numbers first_ip through 255 inclusive, which is 156 addresses with
                // first_ip at 100. At up to 200 ms per probe that is about 31 s before any device
                // replies are counted, so the 15 s timeout posted in onPreExecute usually ends the
                // scan first.
                for (int i = first_ip; i <= 255; i++) {

                    if(mPingTask != null && mPingTask.isCancelled()) break;

                    InetAddress pingCheckAddress;
                    // Keeps everything up to and including the last dot and appends the loop
                    // number. An address w.x.y.z therefore yields w.x.y.100, w.x.y.101 and so on
                    // up to w.x.y.255.
                    String hostAddress = ipAddress.substring(0, ipAddress.lastIndexOf('.') + 1) + i;
                    pingCheckAddress = InetAddress.getByName(hostAddress);
                    UtilMethods.LogMethod("discovery123_reacheable", String.valueOf(pingCheckAddress));
                    // The arguments are the interface, a hop limit of 200 and a 200 ms timeout. A
                    // host that does not answer within that time is skipped without any query.
                    boolean reachable = pingCheckAddress.isReachable(networkInterface, 200, 200);

                    if (reachable)
                    {
                        UtilMethods.LogMethod("discovery123_reacheable", String.valueOf(pingCheckAddress.getHostAddress()));
                        UtilMethods.LogMethod("discovery123_YourPhoneIPAddress", String.valueOf(ipAddress));
                        UtilMethods.LogMethod("discovery123_reacheabl111111", String.valueOf(hostAddress.substring(0, hostAddress.lastIndexOf('.') + 1) + "1"));

                        //for my phone
                        //for hotspot
                        if(!(pingCheckAddress.getHostAddress().equalsIgnoreCase(ipAddress)) && !(pingCheckAddress.getHostAddress().equalsIgnoreCase(hostAddress.substring(0, hostAddress.lastIndexOf('.') + 1) + "1" )))
                        {
                            // Each reachable host other than this phone is queried synchronously
                            // inside the loop. A slow peer delays the rest of the scan by up to
                            // the socket read timeout.
                            pingList.add(pingCheckAddress.getHostAddress());
                            getDeviceDetail(pingCheckAddress.getHostAddress(), requestedParam());
                            UtilMethods.LogMethod("discovery123_PING", String.valueOf(pingCheckAddress.getHostAddress()));
                        }
                    }
                }
            } catch (UnknownHostException e) {
                flag = false;
                UtilMethods.LogMethod("dev123456_onError", "catchh");
                UtilMethods.LogMethod("dev123456_" + "discovery123_exception", String.valueOf(e));

            } catch (IOException e) {
                flag = false;
                UtilMethods.LogMethod("dev123456_onError", "catchh");
                UtilMethods.LogMethod("dev123456_" + "discovery123_exception", String.valueOf(e));
            }
            return flag;
        }

        private void getDeviceDetail(String ipAddress, String param)
        {
            DataOutputStream dataOutputStream = null;
            DataInputStream dataInputStream = null;

            try
            {
                // Talks to Config.DEFAULT_PORT. writeUTF and readUTF use a 2-byte length prefix with
                // modified UTF-8, so the peer must use the same framing and each message is
                // limited to 65535 encoded bytes.
                socket = new Socket(ipAddress, Config.DEFAULT_PORT);
                // Bounds the wait in readUTF, so a host that accepts the connection but never
                // answers costs at most Config.SOCKET_READ_TIMEOUT.
                socket.setSoTimeout(Config.SOCKET_READ_TIMEOUT);
                dataOutputStream = new DataOutputStream(socket.getOutputStream());
                dataInputStream = new DataInputStream(socket.getInputStream());

                dataOutputStream.writeUTF(param);
                String response = dataInputStream.readUTF();

                UtilMethods.LogMethod("discovery123_", "ajsjadajkdak");
                UtilMethods.LogMethod("discovery123_",String.valueOf(response));
                try
                {
                    JSONObject jsonObject = new JSONObject(response);

                    // A reply counts only if it is JSON whose "error" value reads as false and
                    // that has device_name, device_model and device_manufacture. A missing key
                    // throws JSONException, which leaves the host out.
                    if (jsonObject.getString("error").equalsIgnoreCase("false"))
                    {
                        final ConnectableDevice connectableDevice = new ConnectableDevice();
                        connectableDevice.setDevice_name(jsonObject.getString("device_name"));
                        connectableDevice.setDevice_model(jsonObject.getString("device_model"));
                        connectableDevice.setDevice_manufacture(jsonObject.getString("device_manufacture"));
                        // The address comes from the probe, not from the reply, so the peer cannot
                        // point pairing at another host.
                        connectableDevice.setDevice_ip(ipAddress);
                        if (list != null && adapter != null)
                        {
                            // The shown list changes only on the main thread, and tells its adapter.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    list.add(connectableDevice);
                                    adapter.notifyItemInserted(list.size() - 1);
                                }
                            });
                        }
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            catch (IOException e)
            {
                // A refused connection, a read timeout or a closed stream drops only this host,
                // and the scan moves on to the next address.
                UtilMethods.LogMethod("discovery123_", String.valueOf(e));
                e.printStackTrace();
            }
            finally
                {
                // Runs on every outcome, so no connection stays open between probes. Closing the
                // socket first also closes both of its streams.
                if (socket != null)
                {
                    try {
                        UtilMethods.LogMethod("discovery123_", "closing the socket");
                        socket.close();
                    } catch (IOException e) {
                        UtilMethods.LogMethod("discovery123_", String.valueOf(e));
                        e.printStackTrace();
                    }
                }

                if (dataInputStream != null)
                {
                    try {
                        dataInputStream.close();
                    } catch (IOException e) {
                        UtilMethods.LogMethod("discovery123_", String.valueOf(e));
                        e.printStackTrace();
                    }
                }

                if (dataOutputStream != null)
                {
                    try {
                        dataOutputStream.close();
                    } catch (IOException e) {
                        UtilMethods.LogMethod("discovery123_", String.valueOf(e));
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Replaces the current dialog with the no-device dialog. Retry goes back through
         * showDeviceSearchDialog for a new scan. Cancel unregisters the receiver and ends the
         * flow.
         */
        private void showRetryDialog()
        {
            if(mDialog != null && mDialog.isShowing())mDialog.dismiss();
            mDialog = CustomDialogs.onNoDeviceFound(mContext, new CustomInterface.onNoDeviceFoundListener()
            {
                @Override
                public void onRetry(Dialog currentDialog) {
                    showDeviceSearchDialog(mContext);
                }

                @Override
                public void onCancel(Dialog currentDialog) {
                    unRegisterReceiver();
                    mDialog = null;
                }
            });
        }

        /**
         * The query sent to each reachable host: a JSON object whose only key is request_type, set
         * to Config.REQUEST_DEVICE_INFO.
         */
        public String requestedParam()
        {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("request_type", Config.REQUEST_DEVICE_INFO);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject.toString();
        }
    }

    /**
     * Pairing handshake: this phone's details go to the chosen peer through SocketServer. On
     * success the device becomes the app-wide pairing, the search dialog closes and a toast names
     * the device. A file that sendFile left waiting while unpaired is sent at once; otherwise the
     * option dialog asks where the file should come from. On error nothing is paired and the
     * search dialog stays.
     */
    private void sendRequestedDeviceToServer(final ConnectableDevice device)
    {
        new SocketServer(mContext, device.getDevice_ip(), requestedDeviceParam(), new SocketServer.onResponseGet() {
            @Override
            public void onSuccess(String response, String ipAddress)
            {
                if(mDialog != null && mDialog.isShowing())mDialog.dismiss();
                UtilConstants.connectableDevice = device;
                String result = String.valueOf(Html.fromHtml("<b>"+device.getDevice_name()+"</b>connected successfully."));
                Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();

                if (fileModel != null)
                {
                    sendFile(fileModel);
                }
                else
                {
                    openOptionDialogToSendFile();
                }
            }

            @Override
            public void onError(String message)
            {
            }
        });
    }

    /**
     * Builds the JSON that describes this phone to the chosen peer: success markers,
     * Config.SENDER_DEVICE_INFO, the Wi-Fi address stored by showDeviceSearchDialog, a name, the
     * model and the manufacturer. The name is the Bluetooth adapter name, or Build.MODEL when
     * there is no adapter or it returns null. If a JSONException occurs, an empty string is
     * returned.
     */
    private String requestedDeviceParam() {

        JSONObject jsonObject = new JSONObject();
        String result = "";

        String deviceName = "";


        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter != null) {
            deviceName = bluetoothAdapter.getName();
        }

        if (deviceName == null) {
            deviceName = Build.MODEL;
        }

        UtilMethods.LogMethod("device1234_myDevice", String.valueOf(bluetoothAdapter != null ? bluetoothAdapter.getName() : null));
        UtilMethods.LogMethod("device1234_model", String.valueOf(Build.MODEL));
        UtilMethods.LogMethod("device1234_manu", String.valueOf(Build.MANUFACTURER));

        try {
            jsonObject.put("error", "false");
            jsonObject.put("message", "success");
            jsonObject.put("request_type", Config.SENDER_DEVICE_INFO);
            jsonObject.put("ip_address", ipAddress);
            jsonObject.put("device_name", deviceName);
            jsonObject.put("device_model", Build.MODEL);
            jsonObject.put("device_manufacture", Build.MANUFACTURER);
            result = jsonObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The file waiting to be sent. It survives the pairing step and the service bind, and is
     * cleared when a transfer ends or the service disconnects.
     */
    FilesModel fileModel;

    /**
     * Public entry point, also used after the file picker. When a device is paired and a file is
     * given, an unbound service is started and bound, and onServiceConnected sends the stored
     * file; a bound one gets the file right away. With no pairing the search opens, and a
     * successful pairing sends the stored file. A paired call with a null file does nothing.
     */
    public void sendFile(FilesModel fileModel )
    {
        this.fileModel = fileModel;

        if (UtilConstants.connectableDevice != null)
        {
            UtilMethods.LogMethod("serviceStatus1234_fileModel", String.valueOf(fileModel));
            if (fileModel != null)
            {

                if (!mBound)
                {
                    startSenderService();
                }
                else
                {
                    sendMsgToService(Config.SEND_FILES, fileModel);
                }
            }
        }
        else
        {
            showDeviceSearchDialog(mContext);
        }
    }

    /**
     * The cast to SenderService.LocalBinder requires the service to run in this process. After
     * binding, the service receives mServiceToActivityMessenger for its replies, and a file stored
     * before the bind finished is sent.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder)
        {
            UtilMethods.LogMethod("serviceStatus1234_service_connection", "service_connection");
            SenderService.LocalBinder binder = (SenderService.LocalBinder) iBinder;
            mService = binder.getService();
            mMessengerActivityToService = mService.getActivityToServiceMessenger();
            mBound = true;
            mService.setData(mServiceToActivityMessenger);

            if (fileModel != null)
    {
        sendMsgToService(Config.SEND_FILES, fileModel);
    }
    }

        // Clears the binder state and the pending file, so the next sendFile starts and binds the
        // service again.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {

            UtilMethods.LogMethod("serviceStatus1234_onServiceDisconnected", "onServiceDisconnected");
            mService = null;
            mBound = false;
            fileModel = null;
            mMessengerActivityToService = null;
        }
    };

    /**
     * startService keeps the service alive apart from the binding. bindService with flags 0 (no
     * BIND_AUTO_CREATE) only attaches to a service that exists, which the startService call has
     * just requested. endTransfer stops it again with stopService.
     */
    private void startSenderService()
    {
        Intent intent = new Intent(mContext, SenderService.class);
        mContext.startService(intent);

        if (!mBound)
        {
            mContext.bindService(intent, serviceConnection, 0);
        }
    }

    /**
     * Created together with this object, so its handler uses the creating thread's Looper, which
     * must exist. The service's replies are handled on that thread, where the dialogs are touched.
     */
    final Messenger mServiceToActivityMessenger = new Messenger(new MessagesFromServiceHandler());

    @SuppressLint("HandlerLeak")
    private class MessagesFromServiceHandler extends Handler
    {

        @Override
        public void handleMessage(Message msg)
        {
            // Codes from the service: 12 means sending started, 13 is progress carrying a String
            // under "extra", 14 is success, 15 is failure and 16 is a user cancel. Each of 14 to
            // 16 closes the progress dialog, so that the next transfer opens a new one, forgets
            // the sent file, so that a later pairing offers the options, and stops the service.
            int response = msg.what;
            UtilMethods.LogMethod("res121211_", String.valueOf(response));

            switch (response)
            {
                case Config.MSG_ON_DOWNLOAD_STARTED:
                    CommonMethods.toastMsg(mContext,"Sending...");
                    break;
                // The first update builds the progress dialog with its value, and later ones
                // change the saved bar and label. For example, "42" shows "42%" and sets the bar
                // to 42.
                case Config.MSG_ON_PERCENTAGE_UPDATE:
                    Bundle bundle = msg.getData();
                    Serializable serializableExtra = bundle.getSerializable("extra");
                    if (serializableExtra instanceof String) {
                        String percentage = String.valueOf(serializableExtra);

                        if (progressDialog == null)
                        {
                            customProgressDialog(percentage);
                        }
                        else
                        {

                            if (dialogProgressBar != null && dialogTextView != null)
                            {
                                dialogTextView.setText(Integer.parseInt(percentage) + "%");
                                dialogProgressBar.setProgress(Integer.parseInt(percentage));
                            }
                        }
                    }
                    break;
                case Config.MSG_ON_SUCCESS:
                    endTransfer("Sent successfully.");
                    break;
                case Config.MSG_ON_FAILURE:
                    endTransfer("Sending failed...");
                    break;
                case Config.MSG_ON_CANCEL:
                    endTransfer("Canceled by user.");
                    break;
            }
        }

        private void endTransfer(String toast)
        {
            if(progressDialog != null && progressDialog.isShowing())progressDialog.dismiss();
            progressDialog = null;
            fileModel = null;
            mContext.stopService(new Intent(mContext,SenderService.class));
            CommonMethods.toastMsg(mContext,toast);
        }
    }

    /**
     * Builds a message whose what is the request and whose optional payload is stored as
     * Serializable under "extra"; a payload that is not Serializable fails the cast. replyTo gets
     * another MessagesFromServiceHandler, so replies to this message are handled the same way.
     * Nothing is sent while unbound, and a RemoteException is only printed.
     */
    private void sendMsgToService(int request, Object object)
    {
        message = Message.obtain(null, request);
        message.replyTo = new Messenger(new MessagesFromServiceHandler());

        if (object != null)
        {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra", (Serializable) object);
            message.setData(bundle);
        }

        if (mService != null && mMessengerActivityToService != null )
        {
            try
            {
                mMessengerActivityToService.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The title names the paired device when there is one. onDialogShown keeps the bar and label
     * for later updates. A null or empty value makes the bar indeterminate, and a number makes it
     * determinate; a value that does not parse leaves the bar unset.
     */
    private void customProgressDialog(final String progress)
    {
        String title = "Sending file to";
        if (UtilConstants.connectableDevice != null) {
            String name = UtilConstants.connectableDevice.getDevice_name();
             title = "Sending file to "+ name;
        }

       progressDialog = CustomDialogs.percentageProgressDialog(mContext, title, new CustomInterface.percentageProgressBarListener() {
            @Override
            public void onDialogShown(Dialog dialog, ProgressBar progressBar, TextView percentage)
            {
                dialogProgressBar = progressBar;
                dialogTextView = percentage;

                if (progress != null && !progress.equals(""))
                {
                    progressBar.setIndeterminate(false);
                    percentage.setVisibility(View.VISIBLE);

                    try {
                        percentage.setText(Integer.parseInt(progress) + "%");
                        progressBar.setProgress(Integer.parseInt(progress));
                    } catch (Exception e) {

                    }
                }

                else
                {
                    progressBar.setIndeterminate(true);
                    percentage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancel(Dialog dialog)
            {
                // Asks the service to stop, with no payload. Clearing progressDialog means a later
                // percent update would build a new dialog.
                sendMsgToService(Config.MSG_ON_CANCEL, null);
                progressDialog = null;
            }
        });
    }

    /**
     * Only the "got it" callback continues the flow. Closing the dialog any other way starts
     * nothing.
     */
    private void onInstructionDialog()
    {
        CustomDialogs.onInstructionDialog(mContext, new CustomInterface.instructionListener() {
            @Override
            public void onGotIt(Dialog currentDialog) {
                onBtnSendClick();
            }
        });
    }

    /**
     * Offers three routes for a paired device. Downloaded files shows a long-press hint and
     * switches to FilesFragment through baseListener. Storage opens the picker if
     * Config.PERMISSION_LIST is granted; otherwise the picker opens from
     * onRequestPermissionsResult once the host forwards a grant. Disconnect clears the app-wide
     * pairing, and cancel changes nothing.
     */
    private void openOptionDialogToSendFile()
    {
        CustomDialogs.onOptionDialogToSendFile(mContext, "Send File From", new CustomInterface.optionToSendListener() {
            @Override
            public void onFromDownloadedFile(Dialog currentDialog)
            {
                CommonMethods.toastMsg(mContext,mContext.getString(R.string.str_longpress));
                if (baseListener != null)
                {
                    baseListener.goToSelectedFragment(FilesFragment.class.getName());
                }
            }

            @Override
            public void onFromStorage(Dialog currentDialog)
            {
                if (RuntimePermissionClass.getInstance((Activity) mContext).isPermissionsGranted(Config.PERMISSION_LIST))
                {
                    openExternalStorage();
                }
            }

            @Override
            public void onDisconnect(Dialog currentDialog) {
                UtilConstants.connectableDevice = null;
            }

            @Override
            public void onCancel(Dialog currentDialog) {
            }
        });
    }

    /**
     * Asks any app that handles ACTION_GET_CONTENT for a file of any type. The result returns to
     * the host activity under OPEN_EXTERNAL_STORAGE and must be forwarded to onActivityResult.
     */
    private void openExternalStorage()
    {
        Intent intent = new Intent();
        Uri uri = Uri.parse(Environment.getExternalStorageDirectory().getPath());
        intent.setDataAndType(uri,"*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        ((Activity)mContext).startActivityForResult(intent,OPEN_EXTERNAL_STORAGE);
    }
}
