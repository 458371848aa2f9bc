/*
 * Base for the app's Robolectric tests. Before each test it starts the server the app talks to,
 * wipes the stored preferences and gives the shadow media player a 60-second duration with no
 * preparation delay for any source. After each test it tears down the activities it built, newest
 * first. Tests open screens through launch, launchMain or follow, which record each controller for
 * comeBack and teardown and then run the main looper. The static helpers read started intents,
 * toasts, text views, list rows and nested fragments, and call the server through the app's own
 * Retrofit service so screens can be compared with server data.
 */
package com.velmeria.boluo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.velmeria.boluo.activity.BeginActivity;
import com.velmeria.boluo.entity.Video;
import com.velmeria.boluo.netservice.VideoService;
import com.velmeria.boluo.utils.Retrofit2Utils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Starts the stand-in server, clears stored state and drives activities as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The first four arguments that video() and the tests pass to each VideoService call, in this
     * order.
     */
    static final String[] APP = {"AnZhi", "com.velmeria.ysdq", "20210419", "android"};
    /**
     * Holds the controllers of the activities built by launch, in build order. closeActivities
     * walks them reversed and comeBack searches them. JUnit makes a new instance for each test, so
     * each test starts with an empty list.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpApp() {
        StandInServer.start();
        // clear(true) commits at once, so playback history, user info and consent stored by an
        // earlier test can't reach this one.
        SPUtils.getInstance().clear(true);
        // The host's media player plays whatever source it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    @After
    public void closeActivities() {
        // Reversing tears down the newest activity first, before the one it was started from.
        Collections.reverse(controllers);
        for (ActivityController<?> controller : controllers) {
            try {
                // An activity that finished itself during the test may throw on these lifecycle
                // steps. The exception is swallowed so the remaining controllers still get closed.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
    }

    <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the activity is on screen
        // before settle() lets its posted work run.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        settle();
        return controller.get();
    }

    <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app(), type));
    }

    /** Starts the app from its launcher as a new user does: 同意 on the consent screen opens MainActivity. */
    MainActivity launchMain() {
        // Robolectric only records the intent the agree button starts, so it is taken from the
        // queue, checked and built by hand.
        launch(BeginActivity.class).findViewById(R.id.button2).performClick();
        Intent intent = nextStarted();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return launch(MainActivity.class, intent);
    }

    /** Builds the activity the app started last. */
    Activity follow() throws ClassNotFoundException {
        Intent intent = nextStarted();
        // Loading the component's class with the test's class loader and asSubclass turns the
        // recorded name into an activity type. If nothing was started, intent is null and this
        // throws NullPointerException.
        return launch(Class.forName(intent.getComponent().getClassName(), true, getClass().getClassLoader())
                .asSubclass(Activity.class), intent);
    }

    /** Pauses and resumes an activity, as when the user comes back to it. */
    void comeBack(Activity activity) {
        // Only the controller holding this exact instance is paused and resumed, so that
        // activity's onResume runs again and can re-read stored state.
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
        settle();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static Intent nextStarted() {
        // Each call takes one recorded intent off Robolectric's queue, so a test that checks the
        // same start twice must keep the intent in a variable.
        return shadowOf(app()).getNextStartedActivity();
    }

    static String startedName() {
        Intent intent = nextStarted();
        // Returns null when nothing was started, so tests can assert that no screen opened.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static Video startedVideo() {
        // Throws NullPointerException when no activity was started.
        return nextStarted().getParcelableExtra("data");
    }

    static void settle() {
        // Advances the paused main looper's clock by 300 ms, running each task that falls due in
        // that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Runs the main looper until the condition holds, e.g. until a server answer has arrived. */
    static void waitFor(BooleanSupplier condition) {
        // Sets a 20-second wall-clock budget. Server answers come back on other threads in real
        // time, so each pass advances the looper 50 ms and then sleeps 20 ms so they can post
        // back.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last settle runs the work posted by the answer that made the condition true, such as
        // adapter updates.
        settle();
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView());
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // Searches depth-first and returns the first TextView found. For a view that is neither a
        // TextView nor a ViewGroup the loop doesn't run, and null results.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    static String text(View parent, int id) {
        // Throws NullPointerException if no view has that id, and ClassCastException if the view
        // isn't a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null until the row at that position is laid out, which the waitFor conditions in the
        // tests rely on.
        return holder == null ? null : holder.itemView;
    }

    static int count(RecyclerView list) {
        // -1 tells a list that has no adapter yet apart from an empty one.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        F found = fragment(activity.getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    /** Looks among the fragments and, for pages nested in a fragment, among its children. */
    private static <F extends Fragment> F fragment(FragmentManager manager, Class<F> type) {
        for (Fragment fragment : manager.getFragments()) {
            // Depth-first: a fragment of the wanted type wins, otherwise its child fragments are
            // searched, so pages inside a fragment's own pager are found too.
            F found = type.isInstance(fragment) ? type.cast(fragment) : fragment(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static VideoService api() {
        return Retrofit2Utils.INSTANCE.createByGson(VideoService.class);
    }

    static Video video(int id) {
        // Blocks on the first emission of the detail request for that id and returns its data.
        return api().getVideoDetail(APP[0], APP[1], APP[2], APP[3], id, false).blockingFirst().getData();
    }

    static String newPhone() {
        // Builds 139 followed by eight zero-padded random digits; for example, nextInt giving 42
        // yields 13900000042. Runs are therefore unlikely to reuse a number.
        return String.format("139%08d", new Random().nextInt(100_000_000));
    }
}
