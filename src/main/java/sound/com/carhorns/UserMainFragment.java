/*
 * Runs a car-controls screen whose wheel, gas, brake, light and crash buttons play short clips or
 * toggle the flash through touch and click listeners set up in onCreateView. Clips of this class
 * all go through the static MediaPlayer mp, and stopPlaying releases it before each new clip, so
 * this class holds at most one player at a time. Gas and brake sounds depend on the static
 * MoveViewTouchListener.isPlay flag, while the horn clip and wheel images come from static fields
 * on MainActivity. setBackground and setUserVisibleHint use wheel, so they rely on onCreateView
 * having run.
 */
package sound.com.carhorns;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import sound.com.carhorns.view.MoveViewTouchListener;

public class UserMainFragment extends Fragment {
    /**
     * Static so the static stopPlaying can reach it from any instance; it is null whenever no clip
     * of this class is loaded.
     */
    static MediaPlayer mp;
    /**
     * Static so setBackground can change the wheel image from outside the fragment.
     */
    static Button wheel;

    public UserMainFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.sound_fragment, container, false);

        LinearLayoutCompat parentLayout = view.findViewById(R.id.bottom_navigation);
        // The bar's weight sum drops from 5 to 4 on older devices to match hiding the light
        // container there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            parentLayout.setWeightSum(5);
        }else{
            parentLayout.setWeightSum(4);
            view.findViewById(R.id.lightContainer).setVisibility(View.GONE);

        }

        wheel = view.findViewById(R.id.button);
        wheel.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // ACTION_DOWN and ACTION_MOVE fall through to return false, which lets the
                // Button's own touch handling run as well. Only ACTION_UP returns true.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // PRESSED
                        stopPlaying();
                        // A fresh player is created on every press after the old one is released,
                        // so a repeated press restarts the horn instead of layering a second copy.
                        mp = MediaPlayer.create(getActivity(), MainActivity.selected_horn);
                        mp.start();
                        wheel.setBackgroundResource(MainActivity.wheelPressed);
                        break;
                    case MotionEvent.ACTION_UP:
                        // RELEASED
                        wheel.setBackgroundResource(MainActivity.wheelNormal);
                        // Releasing the wheel cuts the horn, so it sounds only while held.
                        stopPlaying();

                        return true; // if you want to handle the touch event
                    // Each move event reapplies the pressed image, keeping the wheel drawn as
                    // pressed during the whole drag.
                    case MotionEvent.ACTION_MOVE:
                        wheel.setBackgroundResource(MainActivity.wheelPressed);

                        break;
                }
                return false;
            }

        });
        AppCompatImageButton powerButton = view.findViewById(R.id.powerButton);
        powerButton.setOnTouchListener(new MoveViewTouchListener(view, getActivity(), powerButton));

        final AppCompatImageButton b_gas = view.findViewById(R.id.gas);
        b_gas.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // PRESSED
                        b_gas.setImageResource(R.drawable.gas_push);
                        // The gas image changes on every press, but the revving clip plays only
                        // when the isPlay flag is true. Otherwise a toast asks the user to start
                        // the engine, and releasing the pedal does not stop a clip already
                        // playing.
                        if (MoveViewTouchListener.isPlay) {
                            stopPlaying();
                            mp = MediaPlayer.create(getActivity(), R.raw.turiranje);
                            mp.start();
                        } else {
                            Toast.makeText(getActivity(), "Start the engine first",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // RELEASED
                        b_gas.setImageResource(R.drawable.gas_normal);
                        return true; // if you want to handle the touch event
                    case MotionEvent.ACTION_MOVE:
                        b_gas.setImageResource(R.drawable.gas_push);

                        break;
                }
                return false;
            }
        });

        final AppCompatImageButton breaks = view.findViewById(R.id.breaks);
        breaks.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // PRESSED
                        if (MoveViewTouchListener.isPlay) {
                            stopPlaying();
                            mp = MediaPlayer.create(getActivity(), R.raw.car_breaks);
                            mp.start();
                            breaks.setImageResource(R.drawable.break_push);
                        } else {
                            Toast.makeText(getActivity(), "Start the engine first",
                                    Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        // RELEASED
                        breaks.setImageResource(R.drawable.break_normal);

                        return true;
                    case MotionEvent.ACTION_MOVE:
                        breaks.setImageResource(R.drawable.break_push);
                        break;
                }
                return false;
            }
        });

        AppCompatImageButton carLights = view.findViewById(R.id.carLights);
        carLights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passing the negation of the current flash state makes each click toggle the
                // light.
                MainActivity.turnOnFlashLight(!MainActivity.isFlashOn);
            }
        });

        AppCompatImageButton crash = view.findViewById(R.id.crash);
        crash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both MoveViewTouchListener's player and this class's player are stopped before
                // the glass clip starts.
                MoveViewTouchListener.stopPlaying();
                stopPlaying();
                mp = MediaPlayer.create(getActivity(), R.raw.breakglass3);
                mp.start();
            }
        });

        return view;
    }


    /**
     * Only valid after onCreateView() has set wheel.
     */
    public static void setBackground(int background) {
        wheel.setBackgroundResource(background);
    }

    /**
     * The null check makes repeated calls harmless. Setting mp to null after release keeps later
     * calls from stopping a released player.
     */
    public static void stopPlaying() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint can arrive before the view exists, when wheel may still be null, so the view is
        // checked first.
        if (isVisibleToUser && getView() != null) {
            Log.d("MyFragment", "Fragment is visible.");
        } else {
            Log.d("MyFragment", "Fragment is not visible.");
            // When hidden with a view present, sound stops and the wheel returns to its normal
            // image, so a held horn does not keep playing off screen.
            if (getView() != null) {

                stopPlaying();
                wheel.setBackgroundResource(MainActivity.wheelNormal);
            }
        }
    }
}
