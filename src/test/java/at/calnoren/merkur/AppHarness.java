package at.calnoren.merkur;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import at.calnoren.merkur.business.DataManager_;
import at.calnoren.merkur.business.StoreFinder_;
import at.calnoren.merkur.gui.base.permissions.PermissionManager_;
import at.calnoren.merkur.legacy.interfaces.data.REDataManager_;
import at.calnoren.merkur.stubs.backend.StubBackend;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as Android does it: the stub backend on a free port, the base-URL setting, the
 * content providers the app needs, then the activity. Used by the start and by the tests.
 */
public final class AppHarness {

    /**
     * Static, so one backend serves every test loaded by the same class loader.
     */
    private static StubBackend backend;

    private AppHarness() {
    }

    /** Starts the stub backend once and points every Retrofit base URL at it. */
    public static synchronized StubBackend backend() throws IOException {
        // Started lazily, once per class load; later calls reuse it.
        if (backend == null) {
            backend = new StubBackend();
            backend.start();
        }
        // each Robolectric sandbox (e.g. another graphics mode) loads this class anew with a backend
        // of its own, so the setting is pointed at this one every time
        System.setProperty("merkur.api.url", backend.url());
        return backend;
    }

    /**
     * Creates the providers that Android creates at process start (ProcessLifecycleOwner's). Its
     * owner is a singleton of the JVM, so its activity counts are first put back to a new process's.
     */
    public static void startProcess() {
        try {
            // Counters go to 0 and the pause and stop flags to true, so the next activity start
            // counts as the first one of a new process.
            for (String name : new String[]{"mStartedCounter", "mResumedCounter", "mPauseSent", "mStopSent"}) {
                Field field = ProcessLifecycleOwner.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(ProcessLifecycleOwner.get(), name.endsWith("Counter") ? 0 : true);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed field in the lifecycle library fails the test at once rather than leaving
            // stale counts.
            throw new AssertionError(e);
        }
        // Runs after the reset so the provider attaches to the reset owner.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    /**
     * Forgets the app's process-wide singletons (the static instance_ of the AndroidAnnotations beans), which outlive a
     * test's Application in the JVM and would keep its database and repositories. Call it before
     * the next test's Application is created (@BeforeClass and @After), as a new process would.
     */
    public static void forgetSingletons() throws ReflectiveOperationException {
        for (Class<?> type : new Class<?>[]{REDataManager_.class, DataManager_.class, StoreFinder_.class,
                PermissionManager_.class}) {
            // Static fields take a null target; the next access builds a new instance for the new
            // Application.
            Field instance = type.getDeclaredField("instance_");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> activityClass) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        // setup() takes the activity through create, start and resume; idling then runs the work
        // those steps posted.
        idle();
        return controller;
    }

    /** Runs the main looper and waits for background work until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        // Wall-clock timeout; the condition is checked after each looper run and false is returned
        // on timeout, with no exception.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The 50 ms pause lets background threads make progress between looper runs.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // Restores the interrupt flag and stops waiting with false.
                return false;
            }
        }
        return false;
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> texts(Activity activity) {
        // Measured and laid out first so the views have their sizes; the dialog variant does no
        // layout.
        layOut(activity);
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The texts of a shown dialog's window, in layout order. */
    public static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The shown text view under root with exactly this text, or null. */
    public static View find(View root, String text) {
        // Views that are not VISIBLE hide their whole subtree, so hidden text is never matched.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The trimmed text must match exactly and case-sensitively; the first match in depth-first
        // order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the button, cell or list row that shows this text, as a finger would, and runs the looper. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("Not shown: " + text);
        }
        // Climbs to the first view with a click listener or to a direct child of a ListView,
        // whichever comes first.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof ListView) {
            ListView list = (ListView) view.getParent();
            // Rows go through performItemClick so the list's item listener runs; the id passed is
            // always 0.
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            view.performClick();
        }
        idle();
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts that are null, empty or only whitespace are skipped.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static View layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The same fixed 1080 x 1920 size as writePng, so texts and images see one layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** Lays the screen out at 1080 x 1920 and writes it as a PNG. */
    public static void writePng(Activity activity, File file) throws IOException {
        View root = layOut(activity);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Missing parent directories are created; an existing file is overwritten.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
