/*
 * Gives each test a MainActivity started under Robolectric, plus small helpers that act and look
 * as a user would. freshProcess resets the shared statics and records every MediaPlayer the app
 * creates. start builds the activity and idles it, and closeApp destroys it after each test. Pages
 * are found by the tag the pager gives its fragments, and page 0 is the main screen.
 */
package sound.com.carhorns;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sound.com.carhorns.view.MoveViewTouchListener;

/**
 * Starts the app as the launcher does and reads what the user sees and hears. The shared statics
 * are put back first, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CarHornsTestBase {

    /**
     * Every player the app creates, oldest first, so the last entry is the newest sound. Each test
     * instance gets a new list.
     */
    protected final List<MediaPlayer> players = new ArrayList<>();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void freshProcess() {
        // Statics keep their values from one test to the next, so a wheel or horn picked earlier
        // would otherwise carry into this test.
        MainActivity.wheelNormal = R.drawable.volan_normal1;
        MainActivity.wheelPressed = R.drawable.volan_pressed1;
        MainActivity.selected_horn = R.raw.horn1;
        MainActivity.isFlashOn = false;
        MoveViewTouchListener.isPlay = false;
        // Gives every source a 300 ms length and no preparation delay, so the shadow player can
        // prepare and start any raw sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void closeApp() {
        // Tests that never call start leave controller null. destroy runs MainActivity.onDestroy,
        // which releases the billing processor.
        if (controller != null)
            controller.pause().stop().destroy();
    }

    protected void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    protected void restart() {
        // Statics and stored data stay as they are, so a test can check that what was saved
        // survives.
        closeApp();
        start();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a second pass, so that a page change or an animation can finish. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Moves the pager as a swipe does. */
    protected static void showPage(int page) {
        MainActivity.viewPager.setCurrentItem(page);
        settle();
    }

    protected View page(int page) {
        // Throws NullPointerException if the pager has not yet created that page.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page).getView();
    }

    protected <T extends View> T onMain(int id) {
        return page(0).findViewById(id);
    }

    /** The raw sound of the newest player, and whether it is playing now. */
    protected int lastSound() {
        return shadowOf(players.get(players.size() - 1)).getSourceResId();
    }

    protected boolean lastSoundPlays() {
        return shadowOf(players.get(players.size() - 1)).getState() == ShadowMediaPlayer.State.STARTED;
    }

    protected static int image(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    protected static void press(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        touch(view, MotionEvent.ACTION_UP, 1, 1);
    }
}
