/*
 * The start: stands in for the device that launches the app. It serves the run's data (ConfigHost),
 * launches the launcher activity as a user would, ends the splash video (no video plays here), then
 * opens the main window directly (the owner check stops the launch) and shows each tab. It prints the
 * visible texts of each screen and writes a PNG of each to target/screens.
 * Run: mvn -q test -Dtest=AppStart
 */
package com.multi.downloder.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.multi.downloder.mobile.activities.SplashActivity_venture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final File SCREENS = new File(System.getProperty("basedir", "."), "target/screens");

    @Test
    public void start() throws Exception {
        try (ConfigHost host = new ConfigHost()) {
            SplashActivity_venture splash = Robolectric.buildActivity(SplashActivity_venture.class).setup().get();
            VideoView video = splash.findViewById(R.id.videoView);
            if (video.getVisibility() == View.VISIBLE) {
                shadowOf(video).getOnCompletionListener().onCompletion(null);
            }
            AppRunner.until(() -> ShadowToast.getLatestToast() != null);
            show("Launch", splash);
            System.out.println("Launch toast: " + ShadowToast.getTextOfLatestToast());
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] tabs = {"Home", "Browser", "Files", "Favourites", "Settings"};
        int[] ids = {R.id.text_home, R.id.text_browser, R.id.text_files, R.id.text_favourites, R.id.text_settings};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(ids[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View loading = main.findViewById(R.id.progressBar);
            AppRunner.until(() -> loading == null || !loading.isShown() || main.findViewById(R.id.webView) != null);
            show(tabs[i], main);
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println(name + ": " + String.join(" | ", texts));
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
