/*
 * Runs the app end to end against a local RobotStandIn and saves a PNG of each screen it reaches.
 * The robot's command socket and FTP server live only inside the try block and are closed when it
 * ends. The splash is captured first. Once it is finishing, the intent it started opens the
 * program list, which is captured after its adapter has items. The native graphics mode makes
 * drawing produce real pixels.
 */
package com.melmerix.programtool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melmerix.programtool.domain.device.FTPUploadScript;
import com.melmerix.programtool.module.ProgramManage.ProgramManageActivity;
import com.melmerix.programtool.module.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import robot.RobotStandIn;

/**
 * The start (README): the robot stand-in on this machine, the Wi-Fi on its network, then the app
 * from its launcher screen on; each screen reached goes to target/screens/. Not part of the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // Points the address property at loopback, where RobotStandIn listens for commands on port
        // 8000.
        System.setProperty("hiibot.address", "127.0.0.1");
        // The module names, including "None" and a second "motor", are returned unchanged whenever
        // the app sends a recognise command.
        try (RobotStandIn robot = new RobotStandIn(Arrays.asList("motor", "color", "crash", "light",
                "steering", "ultrasonic", "None", "motor"), FTPUploadScript.Config.USER_NAME, FTPUploadScript.Config.PASSWORD)) {
            joinWifi(app, "HiiBot_standin");
            final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            screen(start, "start");
            waitFor(start::isFinishing);
            final ProgramManageActivity list = Robolectric.buildActivity(ProgramManageActivity.class,
                    shadowOf(start).getNextStartedActivity()).setup().get();
            // Capturing too early would save an empty list, so this waits until at least one tile
            // is bound.
            waitFor(() -> recycler(list).getAdapter().getItemCount() > 0);
            screen(list, "program-list");
        }
    }

    private static void screen(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor must already have been laid out, since a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
