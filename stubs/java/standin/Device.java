package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * Stand-in for the Android device around the app, under Robolectric (its host here). Robolectric
 * creates MobilIkApplication and records what the app asks of Android; this does the rest a device
 * would: starts the launcher activity, runs each started IntentService off the main thread, lets the
 * main looper deliver the results, and opens the activities the app starts.
 */
public final class Device {

    private Device() {
    }

    /** Starts the stand-in servers with fresh data, then the manifest's launcher activity. */
    public static Activity start() throws Exception {
        StandIns.start();
        StandIns.reset();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(launch);
    }

    /** Creates, starts and resumes the activity the intent names, then settles. */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the activity the app started last, as the device would; null when it started none. */
    public static Activity next() throws Exception {
        Intent intent = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null; ) {
            intent = i;
        }
        return intent == null ? null : open(intent);
    }

    /**
     * Runs every IntentService the app started (on the test's thread: Robolectric's ResultReceiver
     * answers on the sender's thread) and lets the main looper do what they leave, until nothing is
     * left to do.
     */
    public static void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends IntentService> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(IntentService.class);
            IntentService service = Robolectric.buildIntentService(cls, intent).create().get();
            Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, intent);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Writes a PNG of the activity's window (needs Robolectric's NATIVE graphics mode). */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
