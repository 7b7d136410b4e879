/*
 * Checks the main screen, page 0, through its views and sounds: the horn zone and coin counter on
 * the wheel, the engine and pedals, the torch, the crash, the siren, the blinkers, the key and the
 * speedometer, and what stops when the user leaves the page. Each test starts the app, touches or
 * clicks views, and then reads the newest MediaPlayer, the drawables shown and the coins in
 * storage. Work that runs on timers is driven by hold, which sleeps real time and runs the due
 * tasks, or by waitUntil, which polls while moving the looper clock on.
 */
package sound.com.carhorns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.anastr.speedviewlib.AwesomeSpeedometer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import sound.com.carhorns.utils.Utilities;

public class MainScreenTest extends CarHornsTestBase {

    private Button wheel() {
        return onMain(R.id.button);
    }

    private String coins() {
        return ((TextView) onMain(R.id.coins_collected)).getText().toString();
    }

    private int storedCoins() {
        // Reads the saved count, not the shown one, so a test can tell what was stored from what
        // is on screen.
        return new Utilities(activity).getCoins();
    }

    /** Half the horn zone's side, as MainFragment works it out from the screen width. */
    private int zone() {
        // For example, a screen 1080 pixels wide gives 270, so the zone reaches 270 pixels each
        // way from the wheel's centre.
        return activity.getResources().getDisplayMetrics().widthPixels / 4;
    }

    /** Touches the wheel at an offset from its centre. */
    private void touchWheel(int action, float dx, float dy) {
        // Offsets follow screen directions: a positive dx is to the right and a positive dy is
        // down, so a negative dy is above the centre.
        touch(wheel(), action, wheel().getMeasuredWidth() / 2f + dx, wheel().getMeasuredHeight() / 2f + dy);
    }

    /**
     * Lets real time pass, which the coin counter measures, then runs the due tasks one by one,
     * since idling would never end while the counter re-posts itself.
     */
    private void hold(long millis) throws InterruptedException {
        Thread.sleep(millis);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The cap of 50 tasks ends the loop even if the counter keeps posting work that is due at
        // once.
        for (int i = 0; i < 50 && !looper.isIdle(); i++)
            looper.runOneTask();
    }

    /** Waits for a background thread's tick or an animation to reach the screen. */
    private void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 60 rounds of 50 ms of real sleep and 100 ms of looper time, about 3 s and 6 s in
        // all. The final assert fails the test if the condition never held.
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    private String snackbarText() {
        TextView text = activity.findViewById(R.id.snackbar_text);
        // Null while no snackbar is in the view hierarchy.
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void startShowsTheDefaultWheelAndTheStoredCoins() {
        // Saved before start, so the first screen already shows it.
        new Utilities(RuntimeEnvironment.getApplication()).saveCoins(2500);
        start();

        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        assertEquals(R.drawable.volan_normal1, image(wheel().getBackground()));
        assertEquals("2500", coins());
        // 2500 coins show as level 3, while the next test sees 1095 to 1999 coins as level 2.
        assertEquals("Level: 3", ((TextView) onMain(R.id.level)).getText().toString());
    }

    @Test
    public void hornPlaysCountsCoinsWhileHeldAndSavesThemOnRelease() throws InterruptedException {
        new Utilities(RuntimeEnvironment.getApplication()).saveCoins(995);
        start();

        touchWheel(MotionEvent.ACTION_DOWN, 0, 0);
        assertEquals(R.raw.horn1, lastSound());
        assertTrue(lastSoundPlays());
        assertEquals(R.drawable.volan_pressed1, image(wheel().getBackground()));

        // One coin for every 10 ms held, on top of the stored ones.
        hold(1000);
        // With 995 stored, at least 1000 ms / 10 ms = 100 coins are added, so the count is at
        // least 1095. The upper bound of 2000 leaves room for slow runs.
        int held = Integer.parseInt(coins());
        assertTrue(held >= 1095 && held < 2000);
        assertEquals("Level: 2", ((TextView) onMain(R.id.level)).getText().toString());

        touchWheel(MotionEvent.ACTION_UP, 0, 0);
        assertFalse(lastSoundPlays());
        assertEquals(R.drawable.volan_normal1, image(wheel().getBackground()));
        // Release saves exactly the count on screen, and after a restart the same count is read
        // back.
        assertEquals(held, storedCoins());

        restart();
        assertEquals(String.valueOf(held), coins());
    }

    @Test
    public void hornZoneEndsAQuarterOfTheScreenWidthFromTheCentre() {
        start();

        // The corner at (zone, -zone), up and to the right, still sounds the horn although it lies
        // about 1.41 zones from the centre. The zone is therefore a square, and its edges count as
        // inside.
        touchWheel(MotionEvent.ACTION_DOWN, zone(), -zone());
        assertEquals(R.raw.horn1, lastSound());
        assertTrue(lastSoundPlays());
        touchWheel(MotionEvent.ACTION_UP, zone(), -zone());

        int soundsBefore = players.size();
        // One pixel past the right edge, no new player is made and the wheel keeps its normal
        // image.
        touchWheel(MotionEvent.ACTION_DOWN, zone() + 1, 0);
        assertEquals(soundsBefore, players.size());
        assertEquals(R.drawable.volan_normal1, image(wheel().getBackground()));
        touchWheel(MotionEvent.ACTION_UP, zone() + 1, 0);
    }

    @Test
    public void draggingOutOfTheHornZoneTurnsTheWheelStopsTheHornAndSavesTheCoins() throws InterruptedException {
        start();
        touchWheel(MotionEvent.ACTION_DOWN, 0, 0);
        hold(300);
        int held = Integer.parseInt(coins());
        // 300 ms at one coin per 10 ms gives at least 30.
        assertTrue(held >= 30);

        // Moving 20 pixels past the edge while the wheel is held ends the horn and saves the count
        // at that moment.
        touchWheel(MotionEvent.ACTION_MOVE, zone() + 20, 0);
        assertFalse(lastSoundPlays());
        assertEquals(R.drawable.volan_normal1, image(wheel().getBackground()));
        assertEquals(held, storedCoins());
        hold(300);
        // Another 300 ms changes nothing on screen, so the counter has stopped.
        assertEquals(String.valueOf(held), coins());

        // A touch straight to the right of the centre turns the wheel by 90 degrees.
        RotateAnimation turn = (RotateAnimation) wheel().getAnimation();
        // A 100-pixel square inside a 100-pixel parent resolves the animation's pivot values.
        turn.initialize(100, 100, 100, 100);
        Transformation transformation = new Transformation();
        turn.getTransformation(turn.getStartTime() + 1, transformation);
        float[] corner = {0, 0};
        transformation.getMatrix().mapPoints(corner);
        // Turning 90 degrees clockwise about the centre (50, 50) sends the top-left corner (0, 0)
        // to (100, 0). Any other angle or pivot would move the corner somewhere else.
        assertEquals(100, corner[0], 0.01);
        assertEquals(0, corner[1], 0.01);
        touchWheel(MotionEvent.ACTION_UP, zone() + 20, 0);
    }

    @Test
    public void powerButtonStartsTheEngineAndStopsItWithTheSlowDownSound() {
        start();
        ImageView power = onMain(R.id.powerButton);

        press(power);
        // Starting the engine plays paljba and shows power_on2. A second press plays slow_down and
        // shows the off image.
        assertEquals(R.raw.paljba, lastSound());
        assertTrue(lastSoundPlays());
        assertEquals(R.drawable.power_on2, image(power.getDrawable()));

        press(power);
        assertEquals(R.raw.slow_down, lastSound());
        assertEquals(R.drawable.power_off, image(power.getDrawable()));

        // Starting again lets go of the slow-down player.
        MediaPlayer slowDown = players.get(players.size() - 1);
        press(power);
        assertEquals(R.raw.paljba, lastSound());
        // The shadow player reaches END only after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(slowDown).getState());
    }

    @Test
    public void pedalsNeedTheEngineAndEachPlaysItsOwnSound() {
        start();
        // Counted first, so the check below proves that the gas press without the engine made no
        // player.
        int soundsBefore = players.size();
        press(onMain(R.id.gas));
        // The snackbar is added through posted tasks, so the looper must run before its text can
        // be read.
        idle();
        assertEquals(soundsBefore, players.size());
        assertEquals("Start the engine first", snackbarText());

        press(onMain(R.id.powerButton));
        press(onMain(R.id.gas));
        assertEquals(R.raw.turiranje, lastSound());
        press(onMain(R.id.breaks));
        assertEquals(R.raw.car_breaks, lastSound());
        assertTrue(lastSoundPlays());
    }

    @Test
    public void lightsButtonTurnsTheTorchOnAndOff() {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // Registered before start, so turnOnFlashLight finds camera "0" as the first id.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        start();

        // With isFlashOn reset to false, the torch goes on at the first click and off at the
        // second.
        onMain(R.id.carLights).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        onMain(R.id.carLights).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void crashShowsTheAirbagAndGlassThenBringsTheWheelBack() throws InterruptedException {
        start();
        onMain(R.id.crash).performClick();

        assertEquals(R.raw.breakglass3, lastSound());
        assertTrue(lastSoundPlays());
        // The crash hides the wheel while the airbag and svetlost views show.
        assertEquals(View.GONE, onMain(R.id.wheelLayout).getVisibility());
        assertEquals(View.VISIBLE, onMain(R.id.airbag).getVisibility());
        assertEquals(View.VISIBLE, onMain(R.id.svetlost).getVisibility());

        // The wheel comes back on a timer, so the test polls until it is visible again.
        waitUntil(() -> onMain(R.id.wheelLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, onMain(R.id.airbag).getVisibility());
    }

    @Test
    public void sirenFlashesRedAndBlueWithItsSoundUntilPressedAgain() throws InterruptedException {
        start();
        View red = onMain(R.id.crveno);
        View blue = onMain(R.id.plavo);

        onMain(R.id.siren_button).performClick();
        assertEquals(View.VISIBLE, onMain(R.id.siren_layout).getVisibility());
        assertEquals(R.raw.siren, lastSound());
        assertTrue(lastSoundPlays());
        // The two waits prove that the lamps alternate: one is shown while the other is hidden,
        // and then the reverse.
        waitUntil(() -> red.getVisibility() == View.VISIBLE && blue.getVisibility() == View.INVISIBLE);
        waitUntil(() -> red.getVisibility() == View.INVISIBLE && blue.getVisibility() == View.VISIBLE);

        onMain(R.id.siren_button).performClick();
        assertEquals(View.GONE, onMain(R.id.siren_layout).getVisibility());
        assertFalse(lastSoundPlays());

        // With the siren off, the next blinker click blinks.
        onMain(R.id.left_blink_button).performClick();
        assertEquals(R.drawable.blinker_left_button_pressed, image(((ImageView) onMain(R.id.left_blink_button)).getDrawable()));
        waitUntil(() -> onMain(R.id.left_blink_light).getVisibility() == View.VISIBLE);
    }

    @Test
    public void keyPlaysTheLockSoundAndTheNextSoundLetsGoOfIt() {
        start();
        onMain(R.id.key).performClick();
        assertEquals(R.raw.car_lock_effect, lastSound());
        assertTrue(lastSoundPlays());

        // The second key click releases the first player, and the horn then releases the second.
        MediaPlayer first = players.get(players.size() - 1);
        onMain(R.id.key).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer second = players.get(players.size() - 1);
        touchWheel(MotionEvent.ACTION_DOWN, 0, 0);
        assertEquals(R.raw.horn1, lastSound());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        touchWheel(MotionEvent.ACTION_UP, 0, 0);
    }

    @Test
    public void blinkersAndHazardBlinkWithTicksUntilPressedAgain() throws InterruptedException {
        start();
        ImageView left = onMain(R.id.left_blink_button);
        ImageView right = onMain(R.id.right_blink_button);
        View leftLamp = onMain(R.id.left_blink_light);
        View rightLamp = onMain(R.id.right_blink_light);

        left.performClick();
        assertEquals(R.raw.blinkers, lastSound());
        assertEquals(R.drawable.blinker_left_button_pressed, image(left.getDrawable()));
        waitUntil(() -> leftLamp.getVisibility() == View.VISIBLE);
        // Once the lamp lights, the newest sound is the single_blink tick rather than the first
        // blinkers sound.
        assertEquals(R.raw.single_blink, lastSound());
        left.performClick();
        assertEquals(R.drawable.blinker_left_button, image(left.getDrawable()));
        assertEquals(View.INVISIBLE, leftLamp.getVisibility());

        right.performClick();
        assertEquals(R.drawable.blinker_right_button_pressed, image(right.getDrawable()));
        waitUntil(() -> rightLamp.getVisibility() == View.VISIBLE);
        // Only the side switched on blinks, so the left lamp stays off while the right one blinks.
        assertEquals(View.INVISIBLE, leftLamp.getVisibility());
        right.performClick();
        assertEquals(R.drawable.blinker_right_button, image(right.getDrawable()));

        onMain(R.id.hazard).performClick();
        waitUntil(() -> leftLamp.getVisibility() == View.VISIBLE && rightLamp.getVisibility() == View.VISIBLE);
        onMain(R.id.hazard).performClick();
        // A second hazard click turns both lamps off at once.
        assertEquals(View.INVISIBLE, leftLamp.getVisibility());
        assertEquals(View.INVISIBLE, rightLamp.getVisibility());
    }

    @Test
    public void speedometerShowsTheGpsSpeedInKilometresPerHour() {
        // Granted before start, because the Speedometer asks for GPS updates only in its
        // constructor and without the permission it never receives a fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setSpeed(10);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();

        // 10 m/s times 3.6 is 36 km/h.
        assertEquals(36, ((AwesomeSpeedometer) onMain(R.id.speedView)).getSpeed(), 0.01);
    }

    @Test
    public void leavingTheMainPageStopsTheHornBlinkersAndCoinCounter() throws InterruptedException {
        start();
        View leftLamp = onMain(R.id.left_blink_light);
        onMain(R.id.left_blink_button).performClick();
        touchWheel(MotionEvent.ACTION_DOWN, 0, 0);
        hold(300);
        // Kept so that the checks after the page change read the same views.
        Button wheel = wheel();
        TextView coins = onMain(R.id.coins_collected);
        String held = coins.getText().toString();

        showPage(1);
        // The horn may still be the newest sound, but it must not be playing.
        assertFalse(lastSound() == R.raw.horn1 && lastSoundPlays());
        assertEquals(R.drawable.volan_normal1, image(wheel.getBackground()));
        hold(300);
        assertEquals(held, coins.getText().toString());

        int soundsAfter = players.size();
        int lampAfter = leftLamp.getVisibility();
        // Over 700 ms no new player appears and the lamp does not change, so the blinker timer has
        // stopped too.
        Thread.sleep(700);
        idle();
        assertEquals(soundsAfter, players.size());
        assertEquals(lampAfter, leftLamp.getVisibility());
    }
}
