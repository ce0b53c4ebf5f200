/*
 * Runs the send-to-TV flow end to end: the TV script is started with the target/tv folder, its
 * first output line is taken as the phone's Wi-Fi address, and connect() makes the simulated
 * system report that network. The main test writes two files into the app's folder, binds a
 * SenderService built by Robolectric, sends each file from the Files tab and compares the received
 * copy byte for byte. The other tests cover a TV that never answers, the service's listener thread
 * on a taken or repeated start, the off-Wi-Fi dialog, and button layout in both orientations.
 * UtilConstants.connectableDevice is static and shared across tests, so each test sets it first.
 */
package com.multi.downloder.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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
import com.multi.downloder.mobile.models.FilesModel;
import com.multi.downloder.mobile.services.SenderService;
import com.multi.downloder.mobile.utils.Config;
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
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(AppRunner.class)
public class SendToTvTest {

    /**
     * Built from the basedir property by string concatenation, so an unset property yields a path
     * starting with "null/" and the process fails to start.
     */
    private static final String TV = System.getProperty("basedir") + "/stubs/tv/start.sh";

    /**
     * Runs after every test, including those that never started the TV, so the script's stop
     * command must cope with nothing running.
     */
    @After
    public void stopTv() throws Exception {
        new ProcessBuilder(TV, "stop").start().waitFor();
    }

    @Test
    public void twoFilesFromTheFilesTabAreSentToTheTvInARow() throws Exception {
        File received = new File(System.getProperty("basedir"), "target/tv");
        // Errors from the script go to the test's own output; only its standard output is read,
        // for the address line.
        Process start = new ProcessBuilder(TV, received.getPath()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String phoneIp = new BufferedReader(new InputStreamReader(start.getInputStream())).readLine();
        // The script itself must return 0; whatever it leaves running is ended by stopTv.
        assertEquals(0, start.waitFor());
        connect(phoneIp, ConnectivityManager.TYPE_WIFI);
        // With no paired device, the first send opens the device search, which pickTheTv answers.
        UtilConstants.connectableDevice = null;

        File folder = new File(Environment.getExternalStorageDirectory(), MyApplication.getInstance().getString(R.string.app_name));
        folder.mkdirs();
        for (String name : new String[]{"movie.mp4", "song.mp3"}) {
            // 300,000 bytes from a Random seeded by the name's hash, so each file has fixed,
            // distinct content on every run.
            byte[] bytes = new byte[300_000];
            new Random(name.hashCode()).nextBytes(bytes);
            Files.write(new File(folder, name).toPath(), bytes);
            // Removes copies left by an earlier run, so the comparison below only passes if this
            // run sent the file.
            new File(received, name).delete();
        }

        ServiceController<SenderService> service = Robolectric.buildService(SenderService.class).create();
        // Robolectric does not run a real bind, so the app's bindService is given the binder of
        // this one created service instance.
        shadowOf(MyApplication.getInstance()).setComponentNameAndServiceForBindService(
                new ComponentName(MyApplication.getInstance(), SenderService.class), service.get().onBind(null));

        MainActivity activity = MainScreensTest.start();
        activity.findViewById(R.id.text_files).performClick();
        // The file list fills in asynchronously; rows can be read only once its adapter is set.
        AppRunner.until(() -> MainScreensTest.list(activity).getAdapter() != null);
        Dialog previous = null;
        // Row 0 pairs the TV through the search dialog; row 1 reuses that pairing, so no dialog or
        // extra startCommand is expected.
        for (int row = 0; row < 2; row++) {
            String name = ((TextView) MainScreensTest.row(activity, row).findViewById(R.id.text_1)).getText().toString();
            MainScreensTest.row(activity, row).performLongClick();
            MainScreensTest.pick("Send to TV");
            if (row == 0) {
                pickTheTv();
                // Waits until the app asks for the service to start, then delivers the start by
                // hand, since Robolectric does not call onStartCommand itself.
                AppRunner.until(() -> shadowOf(MyApplication.getInstance()).peekNextStartedService() != null);
                // The device name and the message are joined without a space, as the app builds
                // the toast.
                assertEquals("Living Room TVconnected successfully.", ShadowToast.getTextOfLatestToast());
                service.startCommand(0, 1);
            }
            AppRunner.until(() -> "Sent successfully.".equals(ShadowToast.getTextOfLatestToast()));
            // Clears the toast so the next row's wait cannot be met by this row's message.
            ShadowToast.reset();
            assertArrayEquals(Files.readAllBytes(new File(folder, name).toPath()), Files.readAllBytes(new File(received, name).toPath()));
            Dialog progress = ShadowDialog.getLatestDialog();
            // Each send must open its own progress dialog rather than reuse the previous one.
            assertNotSame(previous, progress);
            previous = progress;
            assertEquals("Sending file to Living Room TV", ((TextView) progress.findViewById(R.id.dialog_title)).getText().toString());
            assertEquals("100%", ((TextView) progress.findViewById(R.id.text_progress_percentage)).getText().toString());
            // Every finished send must stop the service, so one stop is consumed per row.
            Intent stopped = shadowOf(MyApplication.getInstance()).getNextStoppedService();
            assertEquals(SenderService.class.getName(), stopped.getComponent().getClassName());
        }
        // Waits until the phone has closed its side of every connection the TV has already closed.
        AppRunner.until(() -> heldOnTheServicePort() == 0);

        // Disconnected, then paired again: the options are offered and nothing is sent again.
        activity.customBaseview.btn_send.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_got_it).performClick();
        MainScreensTest.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disconnected).performClick();
        activity.customBaseview.btn_send.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_got_it).performClick();
        MainScreensTest.idle();
        // After pairing again, the options dialog is shown and no file is sent, since the folder
        // and received files are left as they were.
        pickTheTv();
        AppRunner.until(() -> ShadowToast.getTextOfLatestToast() != null);
        MainScreensTest.idle();
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options.isShowing());
        assertEquals("Send File From", ((TextView) options.findViewById(R.id.text_title)).getText().toString());

        // No receiver is left behind to reopen dialogs on a later network change.
        connect(phoneIp, ConnectivityManager.TYPE_WIFI);
        MainScreensTest.idle();
        assertSame(options, ShadowDialog.getLatestDialog());
        // Destroying the service ends its listener thread before the next test counts listeners.
        service.destroy();
    }

    @Test
    public void aTvThatNeverAnswersEndsTheSendWithAnError() throws Exception {
        // A socket bound on the TV port that is never accepted from: a connection can be queued in
        // its backlog, but nothing reads or replies.
        try (ServerSocket silent = new ServerSocket(Config.DEFAULT_PORT, 50, InetAddress.getLoopbackAddress())) {
            UtilConstants.connectableDevice = new ConnectableDevice();
            UtilConstants.connectableDevice.setDevice_ip("127.0.0.1");
            FilesModel file = new FilesModel();
            file.setFilePath(new File(Environment.getExternalStorageDirectory(), "clip.mp4").getPath());
            Robolectric.buildService(SenderService.class).create().get().sendFile(file);
            // The test passes only once the error toast appears within AppRunner.until's 20 s
            // limit.
            AppRunner.until(() -> "Something went wrong...\n Try again later.".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void serviceOnATakenPortOrStartedTwiceLeavesNoListenerBehind() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Background threads that throw land in this list instead of ending silently; the handler
        // is global to the JVM, so it is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ServiceController<SenderService> service = Robolectric.buildService(SenderService.class).create();
            try (ServerSocket taken = new ServerSocket(Config.DEFAULT_PORT)) {
                // With the port already bound, the service's listener thread must end instead of
                // staying alive.
                service.startCommand(0, 1);
                AppRunner.until(() -> listeners() == 0);
            }
            // Two further starts after the port is freed must leave exactly one listener, not one
            // per start.
            service.startCommand(0, 2).startCommand(0, 3);
            assertEquals(1, listeners());
            service.destroy();
            AppRunner.until(() -> listeners() == 0);
            // Any exception thrown on a background thread during the test fails it here.
            assertEquals(List.of(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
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
            // The leading plus adds the orientation to the current qualifiers rather than
            // replacing them all.
            RuntimeEnvironment.setQualifiers("+" + orientation);
            MainActivity activity = MainScreensTest.start();
            CustomDialogs.onInstructionDialog(activity, null);
            Dialog instruction = ShadowDialog.getLatestDialog();
            Dialog noDevice = CustomDialogs.onNoDeviceFound(activity, null);
            MainScreensTest.idle();
            for (View button : new View[]{instruction.findViewById(R.id.btn_got_it), instruction.findViewById(R.id.checkbox_never_ask),
                    noDevice.findViewById(R.id.dialog_skip_text), noDevice.findViewById(R.id.dialog_text_go_to_settings)}) {
                Rect shown = new Rect();
                // False when the button is entirely off screen or hidden.
                assertTrue(orientation, button.getGlobalVisibleRect(shown));
                int height = button.getHeight();
                // A zero spec is UNSPECIFIED, so this asks for the button's natural height at its
                // laid-out width; equal to the actual height means the layout did not squeeze it.
                button.measure(View.MeasureSpec.makeMeasureSpec(button.getWidth(), View.MeasureSpec.EXACTLY), 0);
                assertEquals(orientation, button.getMeasuredHeight(), height);
                // The visible part matches the full height only if no parent clips the button.
                assertEquals(orientation, height, shown.height());
            }
        }
    }

    /**
     * Waits for the search dialog to list the TV, lets the scan time out, and picks the TV.
     */
    private static void pickTheTv() {
        Dialog search = ShadowDialog.getLatestDialog();
        // The dialog text must end with the network name set by connect(), followed by a closing
        // quote.
        assertTrue(((TextView) search.findViewById(R.id.text_wifi_server)).getText().toString().endsWith("StandIn-WiFi\""));
        RecyclerView devices = search.findViewById(R.id.device_recycler);
        AppRunner.until(() -> devices.getAdapter().getItemCount() == 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // The adapter count rises before the row is laid out; the click needs the child view.
        AppRunner.until(() -> devices.getChildCount() == 1);
        // Cleared so that the wait after the click sees only the pairing toast.
        ShadowToast.reset();
        devices.getChildAt(0).performClick();
    }

    /**
     * Connections to the phone's port 3666 that the TV has closed and the phone still holds.
     */
    private static long heldOnTheServicePort() {
        long held = 0;
        // Reads the Linux kernel's TCP tables of the machine running the test; IPv4 and IPv6
        // connections are listed separately.
        for (String table : new String[]{"/proc/net/tcp", "/proc/net/tcp6"}) {
            try {
                // Field 1 is the local address and port in hex, field 3 the state; 0E52 is port
                // 3666 and 08 is CLOSE_WAIT, and the header line matches neither.
                held += Files.readAllLines(Paths.get(table)).stream().map(line -> line.trim().split("\\s+"))
                        .filter(fields -> fields[1].endsWith(":0E52") && fields[3].equals("08")).count();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return held;
    }

    /**
     * Counts live threads only, by class name, since the listener thread class cannot be
     * referenced from here.
     */
    private static long listeners() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getClass().getName().endsWith("SenderService$SocketServerThread")).count();
    }

    /**
     * The phone's network as the system reports it: the Wi-Fi address, the active network, and
     * the sticky connectivity broadcast.
     */
    private static void connect(String ip, int type) {
        Context app = MyApplication.getInstance();
        try {
            WifiInfo info = ShadowWifiInfo.newInstance();
            // getByName parses an IP literal without a lookup, so the wrap in AssertionError only
            // covers a malformed address.
            shadowOf(info).setInetAddress(InetAddress.getByName(ip));
            shadowOf(info).setSSID("StandIn-WiFi");
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        // Sticky, so receivers registered later also get the current connectivity state as soon as
        // they register.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
