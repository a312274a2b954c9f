/*
 * Runs the app under Robolectric as a plain program: main runs this class as a JUnit suite and
 * exits with 0 on success and 1 otherwise. launch and idle are shared with MainActivityTest, so
 * both start MainActivity the same way.
 */
package com.talvavel.ependininshortasozleri;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start here (README: mvn test-compile exec:exec): does what a device does, creating the
 * manifest's content providers and launching MainActivity, then saves a PNG of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    /** Creates the manifest's providers, launches MainActivity and lets the main looper settle. */
    static ActivityController<MainActivity> launch() {
        // Created under the authority it is registered with, and before the activity, so the
        // startup initializers have run when MainActivity is created.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.talvavel.ependininshortasozleri.androidx-startup");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    static void idle() {
        // Moves the paused main looper's clock two seconds forward, running every task that falls
        // due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> controller = launch();
        View screen = controller.get().getWindow().getDecorView();
        // Sized to the laid-out decor view, which fills the 360 by 640 dp screen of @Config, or
        // 720 by 1280 pixels at xhdpi's scale of 2.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory; the target directory must already exist, or opening
        // the stream fails.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png.getAbsolutePath());
    }
}
