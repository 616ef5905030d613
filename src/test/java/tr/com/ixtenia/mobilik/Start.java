package tr.com.ixtenia.mobilik;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.Device;
import standin.ShadowFusedLocationProviderClient;

/**
 * The start (README): the app as Android starts it, under Robolectric, with the stand-ins up.
 * Writes a screenshot of the screen it shows to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowFusedLocationProviderClient.class)
public class Start {

    @Test
    public void start() throws Exception {
        Activity screen = Device.start();
        Device.screenshot(screen, new File(System.getProperty("start.screenshot", "target/start.png")));
    }
}
