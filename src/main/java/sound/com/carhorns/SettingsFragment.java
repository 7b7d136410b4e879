/*
 * Shows a settings page with a fixed build label and a seek bar tied to the media stream's volume.
 * VolumeDialog reads the stream's maximum and current volume from AudioManager into the bar and
 * shows the level as a percentage. From then on, every change of the bar is written straight back
 * to the stream and the percentage label is refreshed.
 */
package sound.com.carhorns;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class SettingsFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.settings_fragment, container, false);

        TextView buildVesionView = view.findViewById(R.id.buildVersion);
        // The version text is fixed in code, not read from the installed package.
        buildVesionView.setText("Build Version\n25.0");

        VolumeDialog(view);

        return view;
    }

    /**
     * getActivity() must be non-null here, because the audio service comes from the activity; any
     * exception during setup is only printed, and the bar is left as it was.
     */
    public void VolumeDialog(View view) {
        final SeekBar volumeControl = view.findViewById(R.id.volume);

        try {
            final TextView volumeText = view.findViewById(R.id.volume_percent);

            final AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            // The bar takes the stream's own range, 0 to its maximum, so a progress value is a
            // volume index and needs no conversion when written back.
            volumeControl.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeControl.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            // Percent of the stream's maximum, truncated. With a maximum of 15, progress 15 shows 100
            // and progress 7 shows 46.
            volumeText.setText("Volume: " + String.valueOf((int) (volumeControl.getProgress() * 100.0 / volumeControl.getMax())) + " %");

            volumeControl.setOnSeekBarChangeListener(

                    new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                            // Flag 0 changes the volume without showing the system volume panel or
                            // playing a sound; this runs for user drags and for programmatic
                            // changes alike.
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
                            // Same truncated percentage as the initial label: i = 10 with a
                            // maximum of 15 shows 66.
                            volumeText.setText("Volume: " + String.valueOf((int) (i * 100.0 / seekBar.getMax())) + " %");

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {


                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
