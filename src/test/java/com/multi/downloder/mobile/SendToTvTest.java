package com.multi.downloder.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.multi.downloder.mobile.common.CustomDialogs;
import com.multi.downloder.mobile.models.ConnectableDevice;
import com.multi.downloder.mobile.services.SenderService;
import com.multi.downloder.mobile.utils.UtilConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

@RunWith(AppRunner.class)
public class SendToTvTest {

    private static final String TV = System.getProperty("basedir") + "/stubs/tv/start.sh";

    @After
    public void stopTv() throws Exception {
        new ProcessBuilder(TV, "stop").start().waitFor();
    }

    @Test
    public void twoFilesFromTheFilesTabAreSentToTheTvInARow() throws Exception {
        File received = new File(System.getProperty("basedir"), "target/tv");
        Process start = new ProcessBuilder(TV, received.getPath()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String phoneIp = new BufferedReader(new InputStreamReader(start.getInputStream())).readLine();
        assertEquals(0, start.waitFor());
        connect(phoneIp, ConnectivityManager.TYPE_WIFI);
        UtilConstants.connectableDevice = null;

        File folder = new File(Environment.getExternalStorageDirectory(), MyApplication.getInstance().getString(R.string.app_name));
        folder.mkdirs();
        for (String name : new String[]{"movie.mp4", "song.mp3"}) {
            byte[] bytes = new byte[300_000];
            new Random(name.hashCode()).nextBytes(bytes);
            Files.write(new File(folder, name).toPath(), bytes);
            new File(received, name).delete();
        }

        ServiceController<SenderService> service = Robolectric.buildService(SenderService.class).create();
        shadowOf(MyApplication.getInstance()).setComponentNameAndServiceForBindService(
                new ComponentName(MyApplication.getInstance(), SenderService.class), service.get().onBind(null));

        MainActivity activity = MainScreensTest.start();
        activity.findViewById(R.id.text_files).performClick();
        AppRunner.until(() -> MainScreensTest.list(activity).getAdapter() != null);
        Dialog previous = null;
        for (int row = 0; row < 2; row++) {
            String name = ((TextView) MainScreensTest.row(activity, row).findViewById(R.id.text_1)).getText().toString();
            MainScreensTest.row(activity, row).performLongClick();
            MainScreensTest.pick("Send to TV");
            if (row == 0) {
                Dialog search = ShadowDialog.getLatestDialog();
                assertTrue(((TextView) search.findViewById(R.id.text_wifi_server)).getText().toString().endsWith("StandIn-WiFi\""));
                RecyclerView devices = search.findViewById(R.id.device_recycler);
                AppRunner.until(() -> devices.getAdapter().getItemCount() == 1);
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
                AppRunner.until(() -> devices.getChildCount() == 1);
                devices.getChildAt(0).performClick();

                AppRunner.until(() -> shadowOf(MyApplication.getInstance()).peekNextStartedService() != null);
                assertEquals("Living Room TVconnected successfully.", ShadowToast.getTextOfLatestToast());
                service.startCommand(0, 1);
            }
            AppRunner.until(() -> "Sent successfully.".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            assertArrayEquals(Files.readAllBytes(new File(folder, name).toPath()), Files.readAllBytes(new File(received, name).toPath()));
            Dialog progress = ShadowDialog.getLatestDialog();
            assertNotSame(previous, progress);
            previous = progress;
            assertEquals("Sending file to Living Room TV", ((TextView) progress.findViewById(R.id.dialog_title)).getText().toString());
            assertEquals("100%", ((TextView) progress.findViewById(R.id.text_progress_percentage)).getText().toString());
            Intent stopped = shadowOf(MyApplication.getInstance()).getNextStoppedService();
            assertEquals(SenderService.class.getName(), stopped.getComponent().getClassName());
        }
        service.destroy();
    }

    @Test
    public void sendButtonOffWifiShowsTheWifiDialogAndForgetsTheDevice() {
        UtilConstants.connectableDevice = new ConnectableDevice();
        connect("192.0.2.10", ConnectivityManager.TYPE_MOBILE);
        MainActivity activity = MainScreensTest.start();
        activity.customBaseview.btn_send.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_got_it).performClick();
        MainScreensTest.idle();
        Dialog wifi = ShadowDialog.getLatestDialog();
        assertTrue(wifi.isShowing());
        assertNull(UtilConstants.connectableDevice);
        wifi.findViewById(R.id.dialog_turn_on_wifi).performClick();
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void instructionAndNoDeviceDialogsShowTheirButtonsUprightAndInLandscape() {
        for (String orientation : new String[]{"port", "land"}) {
            RuntimeEnvironment.setQualifiers("+" + orientation);
            MainActivity activity = MainScreensTest.start();
            CustomDialogs.onInstructionDialog(activity, null);
            Dialog instruction = ShadowDialog.getLatestDialog();
            Dialog noDevice = CustomDialogs.onNoDeviceFound(activity, null);
            MainScreensTest.idle();
            for (View button : new View[]{instruction.findViewById(R.id.btn_got_it), instruction.findViewById(R.id.checkbox_never_ask),
                    noDevice.findViewById(R.id.dialog_skip_text), noDevice.findViewById(R.id.dialog_text_go_to_settings)}) {
                Rect shown = new Rect();
                assertTrue(orientation, button.getGlobalVisibleRect(shown));
                int height = button.getHeight();
                button.measure(View.MeasureSpec.makeMeasureSpec(button.getWidth(), View.MeasureSpec.EXACTLY), 0);
                assertEquals(orientation, button.getMeasuredHeight(), height);
                assertEquals(orientation, height, shown.height());
            }
        }
    }

    /**
     * The phone's network as the system reports it: the Wi-Fi address, the active network, and
     * the sticky connectivity broadcast.
     */
    private static void connect(String ip, int type) {
        Context app = MyApplication.getInstance();
        try {
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setInetAddress(InetAddress.getByName(ip));
            shadowOf(info).setSSID("StandIn-WiFi");
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
