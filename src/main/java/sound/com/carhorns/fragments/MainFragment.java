/*
 * Runs a car simulator page: a steering wheel that sounds a horn when pressed near its centre and
 * turns to follow the finger when dragged farther out, plus gas, brake, lock and crash buttons, a
 * siren and left, right and hazard blinkers. Every sound this class starts is held in the one
 * MediaPlayer field mp, and each new sound first calls stopPlaying, so starting any sound ends the
 * one before. The light effects run on background threads kept in the single field t; they sleep
 * between ticks and post view changes to the UI thread, and starting a new effect interrupts and
 * replaces the thread in t. While the horn is held, a Handler runnable shows a coin total that
 * grows with the press time, plus the level derived from it, and letting go or leaving the centre
 * saves the shown total through Utilities. onStop, a pager scroll and setUserVisibleHint(false)
 * each stop the sound and end some of the ticker and effects.
 */
package sound.com.carhorns.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.anastr.speedviewlib.AwesomeSpeedometer;
import com.google.android.material.snackbar.Snackbar;

import sound.com.carhorns.R;
import sound.com.carhorns.utils.GpsUtilities;
import sound.com.carhorns.utils.Speedometer;
import sound.com.carhorns.utils.Utilities;
import sound.com.carhorns.view.IView;
import sound.com.carhorns.view.MoveViewTouchListener;

public class MainFragment extends Fragment {

    String TAG = "UserMainFragment";
    ViewPager viewPager;
    Activity context;
    Utilities utilities;
    Speedometer speedometer;
    AwesomeSpeedometer speedV;
    LinearLayout siren_layout;
    AppCompatImageButton siren_button, b_crash, key_locker,hazard, left_blink_light, right_blink_light, blink_led_left,
            blink_led_right, left_blink_button, right_blink_button;
    /**
     * Holds the one running or ready effect thread: the siren flasher from naizmenicno, or a left,
     * right or hazard blinker. The click handlers call t.isAlive() without a null check, so
     * onCreateView fills t with an unstarted blinker before any listener can run.
     */
    Thread t;
    /**
     * Static, so every MainFragment instance shares this button and the one from the latest
     * onCreateView replaces any earlier one; airbag below works the same way.
     */
    static Button wheel;
    static Button airbag;
    ImageView glass;
    RelativeLayout wheelLayout;

    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Finger angles in degrees from atan2, in the range -180 to 180, with 0 straight above the
     * wheel centre and positive values clockwise.
     */
    private double mCurrAngle = 0;
    private double mPrevAngle = 0;

    LinearLayoutCompat lightsContainer;

    /**
     * These resources are used wherever iView is null, which is the case when the fragment was
     * made through the no-argument constructor.
     */
    public int wheelPressedDefault = R.drawable.volan_pressed1;
    public int wheelNormalDefault = R.drawable.volan_normal1;
    public int hornDefault = R.raw.horn1;
    AppCompatImageButton b_power, b_GAS, b_BREAK, b_car_lights;
    /**
     * Toggles between 0 and 1. The siren flasher uses it to pick red or blue, and the blinker
     * ticks use it to pick which of the two tick sounds to play.
     */
    int count = 0;
    IView iView;
    GpsUtilities gpsUtilities;
    LocationManager lm;
    MediaPlayer mp;
    TextView coins_collected, level_tv;
    /**
     * Start of the current horn press in milliseconds, set on ACTION_DOWN; the coin ticker
     * measures elapsed time from it.
     */
    long time;
    private final int interval = 1000; // 1 second
    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so runnable runs
     * on that thread and can touch the views.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The (int) cast applies to the millisecond difference before the division. With 500
            // coins saved and the horn held for 2,500 ms, this shows 500 + 250 = 750 and level
            // 750/1000 + 1 = 1. At 1,250 coins the level becomes 2.
            int currentCoins = utilities.getCoins() + (int) (System.currentTimeMillis()-time)/10;
            coins_collected.setText(""+currentCoins);
            level_tv.setText("Level: "+ ((currentCoins/1000)+1));

            // Re-queues itself at once with no delay, so it keeps running until some path calls
            // handler.removeCallbacks(runnable).
            handler.post(runnable);
        }
    };

    /**
     * The framework needs this no-argument constructor; MainActivity has its pages made anew
     * rather than restored. Made through it, iView and viewPager stay null, and the default wheel
     * images and horn are used.
     */
    public MainFragment() {
    }

    /**
     * iView supplies the wheel images, the horn sound and the flashlight. viewPager's scroll
     * events stop the horn, the ticker and the wheel's pressed image.
     */
    public MainFragment(IView iView, ViewPager viewPager) {
        this.viewPager = viewPager;
        this.iView = iView;
    }

    int countSiren = 0;

    /**
     * sound_case 0 plays the first siren clip. Case 1 plays the second clip once and then resets
     * to 0, so the next call plays the first clip again.
     */
    public void playSiren() {
        stopPlaying();
        if (sound_case == 0) {
            mp = MediaPlayer.create(getActivity(), R.raw.siren);
            mp.start();
        } else if (sound_case == 1) {
            mp = MediaPlayer.create(getActivity(), R.raw.siren2);
            sound_case = 0;
            mp.start();
        }
    }

    /**
     * Milliseconds between the siren's red and blue flashes.
     */
    int SLEEP = 105;
    int sound_case = 0;

    /**
     * Starts the siren flasher, which swaps the red and blue views every SLEEP ms. It shares t
     * with the blinkers, so it replaces any running blinker, and a later blinker or hazard click
     * finds t alive and stops the flashing.
     */
    public void naizmenicno(View parentLayout) {

        final View crveno = parentLayout.findViewById(R.id.crveno);
        final View plavo = parentLayout.findViewById(R.id.plavo);

        // Interrupting ends the old loop, either through InterruptedException during its sleep or
        // through the isInterrupted check, so only one flasher writes to the views at a time.
        if (t != null)
            t.interrupt();

        t = new Thread() {

            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(SLEEP);
                        // Views may only be changed on the UI thread. getActivity() is read on
                        // each tick, so the fragment must still be attached while the flasher
                        // runs.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (count == 0) {
                                    crveno.setVisibility(View.VISIBLE);
                                    plavo.setVisibility(View.INVISIBLE);
                                    count++;
                                } else {
                                    crveno.setVisibility(View.INVISIBLE);
                                    plavo.setVisibility(View.VISIBLE);
                                    count--;
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };

        t.start();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.main_fragment, container, false);
        LinearLayoutCompat bottom_navigation = view.findViewById(R.id.bottom_navigation);

        context = getActivity();

        utilities = new Utilities(getActivity());
        gpsUtilities = new GpsUtilities(context);

        speedV = view.findViewById(R.id.speedView);
        // Sizes scale with the screen width in pixels. For a 1080 px screen: padding 135, text 49,
        // speed text 31 and unit text 24, all rounded down by integer division.
        speedV.setPadding(getScreentWidth() / 8, getScreentWidth() / 8, getScreentWidth() / 8, getScreentWidth() / 8);
        speedV.setTextSize(getScreentWidth() / 22);
        speedV.setSpeedTextSize(getScreentWidth() / 34);
        speedV.setUnitTextSize(getScreentWidth() / 45);
        speedV.setUnitUnderSpeedText(false);
        speedV.setUnit(" km/h");

        siren_layout = view.findViewById(R.id.siren_layout);

        siren_button = view.findViewById(R.id.siren_button);
        siren_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (siren_layout.getVisibility() == View.GONE) {
                    siren_layout.setVisibility(View.VISIBLE);
                    naizmenicno(view);
                    playSiren();
                } else {
                    siren_layout.setVisibility(View.GONE);
                    stopPlaying();
                    // Ends the flashing and leaves an unstarted blinker in t, so the next blinker
                    // click starts it.
                    initializeThreadBlinkingLeft();
                }
            }
        });

        speedometer = new Speedometer(context, speedV);

        wheel = view.findViewById(R.id.button);
        airbag = view.findViewById(R.id.airbag);
        glass = view.findViewById(R.id.svetlost);

        wheelLayout = view.findViewById(R.id.wheelLayout);

        lightsContainer = view.findViewById(R.id.lightContainer);

        b_power = view.findViewById(R.id.powerButton);
        b_GAS = view.findViewById(R.id.gas);
        b_BREAK = view.findViewById(R.id.breaks);
        b_car_lights = view.findViewById(R.id.carLights);
        b_crash = view.findViewById(R.id.crash);

        left_blink_button = view.findViewById(R.id.left_blink_button);
        left_blink_light = view.findViewById(R.id.left_blink_light);
        right_blink_light = view.findViewById(R.id.right_blink_light);
        blink_led_right = view.findViewById(R.id.blink_led_right);
        blink_led_left = view.findViewById(R.id.blink_led_left);
        right_blink_button = view.findViewById(R.id.right_blink_button);

        coins_collected = view.findViewById(R.id.coins_collected);
        level_tv = view.findViewById(R.id.level);

        key_locker = view.findViewById(R.id.key);
        hazard = view.findViewById(R.id.hazard);

        coins_collected.setText(utilities.getCoins()+"");
        level_tv.setText("Level: "+ ((utilities.getCoins()/1000)+1));


        b_power.setOnTouchListener(new MoveViewTouchListener(view, getActivity(), b_power));

        // On Lollipop and later, five bottom items share the bar's weight. Below Lollipop the
        // lights item is hidden and four share it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bottom_navigation.setWeightSum(5);
        } else {
            bottom_navigation.setWeightSum(4);
            lightsContainer.setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // On screens above KitKat, the wheel is a square 150 px narrower than the screen (930
            // by 930 on a 1080 px screen), and the airbag is a full-width square.
            int width = getScreentWidth() - 150;
            int height = getScreentWidth() - 150;
            wheel.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            wheel.setGravity(Gravity.CENTER);

            airbag.setLayoutParams(new RelativeLayout.LayoutParams(getScreentWidth(), getScreentWidth()));
            airbag.setGravity(Gravity.CENTER);

        }

        // wheel and airbag are each centred in their own params.
        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) wheel.getLayoutParams();
        // The casts just above need both buttons to sit directly in a RelativeLayout. On KitKat
        // and lower, their params come from the layout file and not from the block above.
        l.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        wheel.setLayoutParams(l);
        RelativeLayout.LayoutParams a = (RelativeLayout.LayoutParams) airbag.getLayoutParams();
        a.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        airbag.setLayoutParams(a);

        // Two zones, split at dis from the centre: pressing inside sounds the horn and starts the
        // coin ticker, while any press or drag outside stops both, saves the coins and rotates the
        // wheel to the finger's angle.
        wheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Retrieve the values
                float x = wheel.getMeasuredWidth() / 2;
                float y = wheel.getMeasuredHeight() / 2;

                float x1 = event.getX();
                float y1 = event.getY();

                // Half-side of the central horn zone. It is a quarter of the screen width, for
                // example 270 px on a 1080 px screen.
                int dis = getScreentWidth() / 4;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        time = System.currentTimeMillis();
                        wheel.setBackgroundResource(iView == null ? wheelPressedDefault : iView.getWheelPressedState());
                        // Clears the fill-after rotation left by the last drag, so the wheel shows
                        // unrotated while pressed.
                        wheel.clearAnimation();

                        // y - y1 flips the screen's downward y axis. A touch straight above the
                        // centre gives atan2(0, +) = 0°, a touch to its right gives 90°, and a
                        // touch below gives ±180°.
                        mCurrAngle = Math.toDegrees(Math.atan2(x1 - x, y - y1));
                        mPrevAngle = mCurrAngle;

                        // the horn sounds only when the touch is near the centre of the wheel
                        if (!((x1 - x) > dis || ((x1 - x) < -dis) || ((y - y1) > dis) || ((y - y1) < -dis))) {
                            // The horn zone is a square, not a circle: with dis 270, a touch 200
                            // px right and 200 px up (about 283 px away) still sounds the horn.
                            wheel.setBackgroundResource(iView == null ? wheelPressedDefault : iView.getWheelPressedState());
                            stopPlaying();
                            mp = MediaPlayer.create(context, iView == null ? hornDefault : iView.getHornSoundRaw());
                            if (mp != null) {
                                mp.start();
                            }

                            // Starts the coin ticker, which counts from the time set above.
                            handler.post(runnable);

                            // Returning false passes the event on to the Button's own touch
                            // handling. The Button is clickable and consumes the press, so MOVE
                            // and UP events still reach this listener.
                            return false;
                        } else {

                            stopPlaying();
                            handler.removeCallbacks(runnable);
                            // Saves whatever the counter shows, so that text must stay a plain
                            // integer as written by runnable and setUserVisibleHint.
                            utilities.saveCoins(Integer.parseInt(coins_collected.getText().toString()));
                            wheel.setBackgroundResource(iView == null ? wheelNormalDefault : iView.getWheelNormalState());

                        }
                        break;

                    case MotionEvent.ACTION_UP:

                        wheel.setBackgroundResource(iView == null ? wheelNormalDefault : iView.getWheelNormalState());

                        // Resets the angles to 0, but the wheel keeps its last fill-after rotation
                        // until the next ACTION_DOWN clears it.
                        mPrevAngle = mCurrAngle = 0;

                        stopPlaying();

                        handler.removeCallbacks(runnable);
                        utilities.saveCoins(Integer.parseInt(coins_collected.getText().toString()));
                        return true;

                    case MotionEvent.ACTION_MOVE:

                        mPrevAngle = mCurrAngle;

                        // Drags inside the central square change nothing. Outside it, the wheel
                        // turns and any horn press ends.
                        if ((x1 - x) > dis || ((x1 - x) < -dis) || ((y - y1) > dis) || ((y - y1) < -dis)) {

                            mCurrAngle = Math.toDegrees(Math.atan2(x1 - x, y - y1));
                            // A zero duration makes the wheel jump from the previous angle to the
                            // finger's current angle, so the wheel follows the finger's absolute
                            // angle rather than accumulating a turn.
                            animate(mPrevAngle, mCurrAngle, 0);

                            stopPlaying();
                            handler.removeCallbacks(runnable);
                            utilities.saveCoins(Integer.parseInt(coins_collected.getText().toString()));
                            wheel.setBackgroundResource(iView == null ? wheelNormalDefault : iView.getWheelNormalState());
                        }

                        break;
                }

                return false;
            }

        });

        b_GAS.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        b_GAS.setImageResource(R.drawable.gas_push);
                        // isPlay is a static flag of MoveViewTouchListener, the listener attached
                        // to the power button b_power. This sound plays only while it is set.
                        if (MoveViewTouchListener.isPlay) {
                            stopPlaying();

                            mp = MediaPlayer.create(context, R.raw.turiranje);
                            if (mp != null) {
                                mp.start();
                            }
                        } else {
                            showSnackBar("Start the engine first");
                        }

                        break;

                    case MotionEvent.ACTION_UP:
                        b_GAS.setImageResource(R.drawable.gas_normal);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        b_GAS.setImageResource(R.drawable.gas_push);
                        break;
                }

                return false;
            }
        });

        b_BREAK.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        if (MoveViewTouchListener.isPlay) {
                            stopPlaying();

                            mp = MediaPlayer.create(context, R.raw.car_breaks);
                            mp.start();
                            // The pressed image appears on DOWN only when the engine is on, but a
                            // MOVE sets it either way.
                            b_BREAK.setImageResource(R.drawable.break_push);
                        } else {
                            showSnackBar("Start the engine first!");
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        b_BREAK.setImageResource(R.drawable.break_normal);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        b_BREAK.setImageResource(R.drawable.break_push);
                        break;
                }
                return false;
            }
        });

        if (viewPager != null) {
            // A new view brings a new listener; the one from the view before goes.
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    Log.d("MyFragment", "onPageScrollStateChanged");
                    // Any change of scroll state, including the start of a drag, releases the
                    // wheel, stops the sound and halts the coin ticker.
                    wheel.setBackgroundResource(iView == null ? wheelNormalDefault : iView.getWheelNormalState());
                    stopPlaying();
                    handler.removeCallbacks(runnable);
                }
            });
        }

        b_car_lights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fragments made without iView do nothing here.
                if (iView != null)
                    iView.turnOnTheFlashLight();
            }
        });

        b_crash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the airbag and broken-glass sequence.
                makeCrash();
            }
        });

        key_locker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the lock sound, ending any other sound first.
                stopPlaying();
                mp = MediaPlayer.create(context, R.raw.car_lock_effect);
                if (mp != null) {
                    mp.start();
                }
            }
        });

        // Puts an unstarted blinker in t so that the isAlive() checks below never see null.
        initializeThreadBlinkingLeft();

        left_blink_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // t may hold a left, right or hazard blinker or the siren flasher. Whichever is
                // alive is stopped, so a second click acts as an off switch.
                if (t.isAlive()) {

                    t.interrupt();
                    // Leaves a fresh unstarted thread in t and hides all four lights.
                    initializeThreadBlinkingLeft();
                    stopPlaying();
                    left_blink_button.setImageResource(R.drawable.blinker_left_button);
                    right_blink_button.setImageResource(R.drawable.blinker_right_button);
                } else {
                    // A Java Thread can be started only once, so a new thread is built before
                    // start() even when t has never run.
                    initializeThreadBlinkingLeft();
                    t.start();
                    stopPlaying();
                    // The first tick, 300 ms later, calls stopPlaying, so this sound plays only
                    // until the per-tick sounds take over.
                    mp = MediaPlayer.create(context, R.raw.blinkers);
                    if (mp != null) {
                        mp.start();
                    }
                    left_blink_button.setImageResource(R.drawable.blinker_left_button_pressed);
                    right_blink_button.setImageResource(R.drawable.blinker_right_button);
                }
            }
        });

        right_blink_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (t.isAlive()) {

                    t.interrupt();
                    initializeThreadBlinkingLeft();
                    stopPlaying();
                    right_blink_button.setImageResource(R.drawable.blinker_right_button);
                    left_blink_button.setImageResource(R.drawable.blinker_left_button);
                } else {

                    // Builds the right-side blinker and starts it in the same order as the left
                    // one above.
                    initializeThreadBlinkingRight();
                    t.start();
                    stopPlaying();
                    mp = MediaPlayer.create(context, R.raw.blinkers);
                    if (mp != null) {
                        mp.start();
                    }
                    right_blink_button.setImageResource(R.drawable.blinker_right_button_pressed);
                    left_blink_button.setImageResource(R.drawable.blinker_left_button);
                }
            }
        });


        hazard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops whatever effect is alive, just as the blinker buttons do.
                if (t.isAlive()) {
                    t.interrupt();
                    initializeThreadBlinkingLeft();
                    stopPlaying();
                    right_blink_button.setImageResource(R.drawable.blinker_right_button);
                    left_blink_button.setImageResource(R.drawable.blinker_left_button);
                } else {
                    // Unlike the blinker buttons, this starts no click sound and changes no button
                    // images; only the tick sounds play.
                    initializeThreadBlinkingHAZARD();
                    t.start();
                }
            }
        });

        return view;
    }

    /**
     * Replaces t with an unstarted left blinker; callers must call t.start() to run it. Every 300
     * ms it toggles the left lamp and LED on the UI thread and plays one of two tick sounds.
     */
    public void initializeThreadBlinkingLeft(){
        // interrupt a previous thread and initialize a new one.
        if (t != null) {
            t.interrupt();

            // Clears both sides so the new blinker starts from all lamps off, whichever effect ran
            // before.
            left_blink_light.setVisibility(View.INVISIBLE);
            right_blink_light.setVisibility(View.INVISIBLE);
            blink_led_left.setVisibility(View.INVISIBLE);
            blink_led_right.setVisibility(View.INVISIBLE);
        }

        t = new Thread() {

            @Override
            public void run() {
                try {
                    // An interrupt that lands between sleeps is caught by this check. A tick
                    // already posted to the UI thread can still run once after the interrupt.
                    while (!isInterrupted()) {
                        Thread.sleep(300);
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The lamp and the LED both flip each tick, so they stay in step.
                                left_blink_light.setVisibility(left_blink_light.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                                blink_led_left.setVisibility(blink_led_left.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
                                // Ends the previous tick sound, or the click's blinkers sound,
                                // before the next tick sound plays.
                                stopPlaying();

                                // Shares count with the siren flasher, so the first sound played
                                // depends on where that flasher left it.
                                if (count == 0) {
                                    mp = MediaPlayer.create(context, R.raw.single_blink);
                                    if (mp != null) {
                                        mp.start();
                                    }
                                    count++;
                                } else {
                                    mp = MediaPlayer.create(context, R.raw.single_blink_2);
                                    if (mp != null) {
                                        mp.start();
                                    }
                                    count--;
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };
    }
    /**
     * Same as the left blinker, but toggles only the right lamp and LED.
     */
    public void initializeThreadBlinkingRight(){

        // interrupt a previous thread and initialize a new one.
        if (t != null) {
            t.interrupt();

            left_blink_light.setVisibility(View.INVISIBLE);
            right_blink_light.setVisibility(View.INVISIBLE);
            blink_led_left.setVisibility(View.INVISIBLE);
            blink_led_right.setVisibility(View.INVISIBLE);
        }

        t = new Thread() {

            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(300);
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                right_blink_light.setVisibility(right_blink_light.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                                blink_led_right.setVisibility(blink_led_right.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
                                stopPlaying();

                                if (count == 0) {
                                    mp = MediaPlayer.create(context, R.raw.single_blink);
                                    if (mp != null) {
                                        mp.start();
                                    }
                                    count++;
                                } else {
                                    mp = MediaPlayer.create(context, R.raw.single_blink_2);
                                    if (mp != null) {
                                        mp.start();
                                    }
                                    count--;
                                }

                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };
    }

    /**
     * Replaces t with an unstarted blinker that flips both sides on every tick, so the left and
     * right lamps flash together.
     */
    public void initializeThreadBlinkingHAZARD(){
        if (t != null) {
            t.interrupt();

            left_blink_light.setVisibility(View.INVISIBLE);
            right_blink_light.setVisibility(View.INVISIBLE);
            blink_led_left.setVisibility(View.INVISIBLE);
            blink_led_right.setVisibility(View.INVISIBLE);
        }

        t = new Thread() {

            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(300);
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                right_blink_light.setVisibility(right_blink_light.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                                left_blink_light.setVisibility(left_blink_light.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);

                                blink_led_left.setVisibility(blink_led_left.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
                                blink_led_right.setVisibility(blink_led_right.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
                                stopPlaying();

                                if (count == 0) {
                                    mp = MediaPlayer.create(context, R.raw.single_blink);
                                    if (mp != null) {
                                        mp.start();
                                    }
                                    count++;
                                } else {
                                    mp = MediaPlayer.create(context, R.raw.single_blink_2);
                                    if (mp != null) {
                                        mp.start();
                                    }
                                    count--;
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };
    }

    /**
     * Hides the wheel, shows the airbag and glass, and plays the breaking-glass sound. It then
     * chains the animations: the zoom-in starts the glass fade, the end of the zoom starts the
     * airbag fade, and that fade's start schedules the wheel to come back.
     */
    public void makeCrash() {
        // Releases the current sound and hides the siren lights. The siren's flash thread in t
        // keeps running.
        stopSiren();
        airbag.setBackgroundResource(R.drawable.airbag);
        wheelLayout.setVisibility(View.GONE);

        airbag.setVisibility(View.VISIBLE);
        glass.setVisibility(View.VISIBLE);

        // Also silences the engine sound that the power button's listener owns.
        MoveViewTouchListener.stopPlaying();
        stopPlaying();

        mp = MediaPlayer.create(context, R.raw.breakglass3);
        if (mp != null) {
            mp.start();
        }

        final Animation airbag_fadeout;
        final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
        airbag_fadeout = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        // startAnimation only schedules the zoom. Its first frame runs after this method returns
        // on the UI thread, so the listeners attached below still get onAnimationStart.
        airbag.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The glass fade starts together with the airbag zoom.
                Animation glass_fadeout = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
                glass.startAnimation(glass_fadeout);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The airbag fade starts only once the zoom is finished.
                airbag.startAnimation(airbag_fadeout);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        airbag_fadeout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            // The wheel comes back 1,300 ms after the airbag fade starts, whatever
                            // the fade's own length.
                            sleep(700);
                            sleep(600);
                            // views may only be changed on the UI thread
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    wheelLayout.setVisibility(View.VISIBLE);
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                };

                thread.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the fade has ended, both views are removed from the layout.
                airbag.setVisibility(View.GONE);
                glass.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Same release as stopPlaying, plus hiding the siren lights. The null check lets it be called
     * before onCreateView.
     */
    public void stopSiren() {

        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }

        if (siren_layout != null) {
            siren_layout.setVisibility(View.GONE);
        }
    }

    /**
     * stop() and then release() free the player, and nulling mp makes a repeat call do nothing.
     * Every sound path calls this before it creates its player.
     */
    public void stopPlaying() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    @Override
    public void onStop() {
        // Ends any running blinker or siren flasher.
        if (t != null && t.isAlive())
            t.interrupt();

        MoveViewTouchListener.stopPlaying();
        stopPlaying();
        stopSiren();

        super.onStop();
    }

    /**
     * Reads context, so it works only after onCreateView has set it. It returns the default
     * display's width in pixels.
     */
    public int getScreentWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    /**
     * Same as getScreentWidth but returns the height in pixels. It also needs context to be set.
     */
    public int getScreentHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.heightPixels;
    }

    /**
     * A pager may call this before the view exists or after it is gone, so each step checks
     * getView() or its fields for null first.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // On showing, reloads the saved coin total and turns all blinker lamps off.
        if (isVisibleToUser && getView() != null) {
            Log.d("MyFragment", "Fragment is visible.");
            if(coins_collected !=null && utilities != null) {
                coins_collected.setText(utilities.getCoins()+"");
                left_blink_light.setVisibility(View.INVISIBLE);
                right_blink_light.setVisibility(View.INVISIBLE);
                blink_led_left.setVisibility(View.INVISIBLE);
                blink_led_right.setVisibility(View.INVISIBLE);
            }

        } else {
            Log.d("MyFragment", "Fragment is not visible.");
            // Runs even without a view. stopPlaying is safe when mp is null.
            this.stopPlaying();

            if (siren_layout != null) {
                siren_layout.setVisibility(View.GONE);
            }
            if (getView() != null && wheel != null) {
                this.stopPlaying();
                // t is not null here, because a view exists only after onCreateView has stored a
                // thread in t.
                t.interrupt();
                handler.removeCallbacks(runnable);
                wheel.setBackgroundResource(iView==null? wheelNormalDefault :iView.getWheelNormalState());
            }
        }
    }

    /**
     * Rotates the wheel about its own centre. The 0.5 relative pivots mark the midpoint on each
     * axis.
     */
    private void animate(double fromDegrees, double toDegrees, long durationmillis) {

        RotateAnimation rotate = new RotateAnimation((float) fromDegrees, (float) toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(durationmillis);
        rotate.setFillEnabled(true);
        // With fill-after on, the view keeps the end angle once the rotation finishes. With zero
        // duration, that is what holds the wheel at the finger's angle.
        rotate.setFillAfter(true);

        wheel.startAnimation(rotate);
        System.out.println(mCurrAngle);
    }


    /**
     * Anchors the Snackbar to the activity's content root, so it needs context to be set.
     */
    public void showSnackBar(String message){
        Snackbar.make(context.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

}
