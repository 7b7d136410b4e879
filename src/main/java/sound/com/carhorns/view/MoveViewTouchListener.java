/*
 * Handles touches on a power button by playing raw sounds. A press while idle starts the paljba
 * sound and switches the button to its on image; a press while playing swaps in the slow_down
 * sound. The static MediaPlayer mp, the isPlay flag and the button are shared by every instance
 * and by stopPlaying, which resets all three. Events that are not consumed go to a
 * GestureDetector, whose single-tap handler starts paljba again.
 */
package sound.com.carhorns.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import sound.com.carhorns.MainActivity;
import sound.com.carhorns.R;

public class MoveViewTouchListener implements View.OnTouchListener {

    /**
     * Starts as whatever MainActivity.mp holds when this class loads, and is replaced by each
     * create call below.
     */
    static MediaPlayer mp = MainActivity.mp;
    public static boolean isPlay = false;
    final Handler handler = new Handler();
    boolean blink = true;
    Context context;

    private GestureDetector mGestureDetector;
    /**
     * Static, so each new listener overwrites it, and stopPlaying updates the button of the most
     * recently built listener.
     */
    static AppCompatImageButton button;
    int count;

    public MoveViewTouchListener(View view, Context context, AppCompatImageButton button) {
        mGestureDetector = new GestureDetector(view.getContext(), mGestureListener);
        this.context = context;
        MoveViewTouchListener.button = button;
        count = 0;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        int action = motionEvent.getAction();
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                // After the else branch isPlay is false, so the next press starts paljba again and
                // lets go of the slow_down player.
                if (!isPlay) {
                    // Releases the player currently held in mp, if there is one, before it is
                    // replaced.
                    stopPlaying();
                    mp = MediaPlayer.create(context, R.raw.paljba);
                    mp.start();
                    button.setImageResource(R.drawable.power_on2);
                    isPlay = true;
                } else {

                    // stopPlaying also sets the power_off image and clears isPlay, so the button
                    // shows off while slow_down plays.
                    stopPlaying();
                    mp = MediaPlayer.create(context, R.raw.slow_down);
                    mp.start();

                }

                break;
            case MotionEvent.ACTION_UP:
                // ACTION_UP is consumed here and never reaches the gesture detector.
                return true;
        }

        // Down events, after the branch above, and moves continue to the detector; onDown returns
        // true so the detector keeps following the gesture.
        return mGestureDetector.onTouchEvent(motionEvent);
    }

    private GestureDetector.OnGestureListener mGestureListener
            = new GestureDetector.SimpleOnGestureListener() {


        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }


        @Override
        public boolean onScroll(MotionEvent firstEvent, MotionEvent currentEvent, float dX, float dY) {
            return true;

        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            mp = MediaPlayer.create(context, R.raw.paljba);
            mp.start();

            return super.onSingleTapConfirmed(e);
        }

    };

    /**
     * Does nothing when mp is null; otherwise it sets the off image, clears isPlay, then stops and
     * releases the player and nulls mp, so a second call has no effect. button must already have
     * been set by a constructor.
     */
    public static void stopPlaying() {

        if (mp != null) {
            button.setImageResource(R.drawable.power_off);
            isPlay = false;
            mp.stop();
            mp.release();
            mp = null;
        }
    }


}
