package com.torsalio.mobile.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torsalio.mobile.free.database.TorsaLioDBHelper;
import com.torsalio.mobile.free.ui.TorsaLioApplication;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** Helpers shared by the tests: screens opened as the app opens them, and waits for its jobs. */
public final class TestSupport {

    /**
     * Static, so it outlives a single test. closeAll must run after each test to empty it.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Drops the helper's shared instance, so this test's Application gets a fresh database. */
    public static void freshDatabase() throws Exception {
        // Found by the field name "instance", so renaming that field in TorsaLioDBHelper breaks
        // every test.
        Field instance = TorsaLioDBHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the instance cleared, the next getInstance builds a new helper on the current
        // test's Application.
        instance.set(null, null);
    }

    public static TorsaLioDBHelper db() {
        return TorsaLioDBHelper.getInstance(TorsaLioApplication.getInstance());
    }

    /** Opens a screen; the screens that finished are destroyed first, as Android does. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Iterates over a copy, because removing from the list being iterated would throw
        // ConcurrentModificationException.
        for (ActivityController<?> finished : new ArrayList<>(opened)) {
            if (finished.get().isFinishing()) {
                finished.close();
                opened.remove(finished);
            }
        }
        // setup() takes the screen through create, start and resume, so its listeners are already
        // wired.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the screen that an intent names, with its extras. */
    public static Activity follow(Intent intent) throws Exception {
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Destroys every screen the test opened, so none stays on the EventBus. */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            controller.close();
        }
        opened.clear();
    }

    /** Waits up to ten seconds for the jobs' effect, running the main looper between looks. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // A wall-clock deadline is used because the jobs run on their own threads, not on the
        // paused main looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the background jobs");
            }
            Thread.sleep(20);
            // Idles the main looper, so events and runnables the jobs post to it get run.
            idle();
        }
        // One last idle, so work posted by the final step runs before the test reads the views.
        idle();
    }

    /** Records every event posted on the EventBus. */
    public static final class Recorder {
        /**
         * Copy-on-write, because job threads may add events while the test thread reads the list.
         */
        final List<Object> events = new CopyOnWriteArrayList<>();

        public void onEvent(Object event) {
            events.add(event);
        }
    }

    /**
     * Runs the action and waits for the completion event of the job that it queues, so the test
     * reads the database only after the job's work, never under it.
     */
    public static void awaitEvent(final Class<?> eventType, Runnable action) throws Exception {
        final Recorder recorder = new Recorder();
        // Registered before the action runs, so an event from a fast job cannot be missed.
        EventBus.getDefault().register(recorder);
        try {
            action.run();
            await(() -> recorder.events.stream().anyMatch(eventType::isInstance));
        } finally {
            // Unregistered in finally, so a timeout does not leave the recorder receiving events
            // in later tests.
            EventBus.getDefault().unregister(recorder);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void runClock(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** The next activity that the given one started, or null. */
    public static Intent started(Activity activity) {
        // This consumes the intent. A second call returns the next started activity, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for a job's completion event to make the activity open the next screen and close. */
    public static Intent awaitNext(final Activity activity) throws Exception {
        // Peeks without consuming, so started() below still returns this intent.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null && activity.isFinishing());
        return started(activity);
    }

    public static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles the looper after the click, so anything the click posted has run when the method
        // returns.
        idle();
    }

    public static String latestDialogMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
