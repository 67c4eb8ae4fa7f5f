package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.activities.SplashActivity;
import com.drarovel.demotaxiapp.utils.ApiManagerNew;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the rider backend replacement and the app at its launcher activity under Robolectric (the
 * host that stands in for a phone here), then follows it: splash, login, sign-up. Each screen
 * reached is printed and saved as a PNG under target/screens/. Run: mvn -B -q test-compile exec:java
 */
public class Launcher {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(App.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The app's run on the host; JUnit only starts it. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class App {

        @Test
        public void run() throws Exception {
            RiderServer server = new RiderServer();
            System.setProperty(ApiManagerNew.BASE_URL_PROPERTY, server.baseUrl());
            System.out.println("Rider backend on " + server.baseUrl());
            Activity splash = show(Robolectric.buildActivity(SplashActivity.class).setup().get());
            Activity login = show(open(next(splash)));
            login.findViewById(R.id.btn_sign_up).performClick();
            show(open(next(login)));
            server.stop();
        }

        /** Waits up to ten seconds for the activity to start another, and gives that one's intent. */
        private static Intent next(Activity activity) throws InterruptedException {
            for (int i = 0; i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent started = shadowOf(activity).getNextStartedActivity();
                if (started != null) {
                    return started;
                }
                Thread.sleep(10);
            }
            throw new IllegalStateException(activity.getClass().getSimpleName() + " opened no screen");
        }

        private static Activity open(Intent intent) throws ClassNotFoundException {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        }

        private static Activity show(Activity activity) throws IOException {
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File file = new File("target/screens", activity.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + activity.getClass().getName() + " (" + file.getPath() + ")");
            return activity;
        }
    }
}
