package at.calnoren.merkur;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.List;

import at.calnoren.merkur.gui.activities.MainActivity_;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * README's start: the app under Robolectric against the stub backend. Prints the texts of the
 * start screen and writes it to app/target/start-screen.png. Surefire's default includes skip it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // the 1080 x 1920 px screen that writePng draws
public class Start {

    /**
     * Called once per class so the stub backend's URL is printed before the app starts talking to
     * it.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        System.out.println("Stub backend: " + AppHarness.backend().url());
    }

    @Test
    public void start() throws Exception {
        AppHarness.startProcess();
        MainActivity_ activity = AppHarness.launch(MainActivity_.class).get();
        // More than eight texts is the sign that the start screen has filled. The wait gives up
        // after 20 s.
        AppHarness.waitFor(() -> AppHarness.texts(activity).size() > 8, 20000);
        // the loading dialog stays at least a second (MerkurProgressHandler); the looper's clock is moved on
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Read after the clock moved on, so the list shows the start screen without the loading
        // dialog.
        List<String> texts = AppHarness.texts(activity);
        System.out.println("The screen shows:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // A relative path resolves against the working directory, so it lands in the module's
        // target folder.
        File png = new File("target/start-screen.png");
        AppHarness.writePng(activity, png);
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
