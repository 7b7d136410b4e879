/*
 * Shows the app version and a seek bar that sets the music stream volume directly, with a
 * percentage label kept in step with it. The bar's range and starting point come from AudioManager
 * before the listener is attached. Every later change, whether by touch or not, is written back to
 * the stream.
 */
package sound.com.carhorns.fragments;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import sound.com.carhorns.R;

public class SettingsFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.settings_fragment, container, false);
        TextView build = v.findViewById(R.id.buildVersion);
        build.setText("App Version\n1.5.6");

        VolumeDialog(v);
        return v;
    }


    public void VolumeDialog(View v){

        SeekBar seekBar = v.findViewById(R.id.volume);

        try
        {
            final TextView seekBarValue = v.findViewById(R.id.volume_percent);

            final AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            // Range and position are set before the listener is attached, so this initial
            // setProgress does not write a volume back to the stream.
            seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            // Volume shown as a percentage of the stream's maximum
            int currentVolume = (int)(seekBar.getProgress() * 100.0 / seekBar.getMax());
            // For example, volume 7 of a maximum 15 gives 700.0 / 15 = 46.67, shown as 46 %.
            seekBarValue.setText("Volume: "+ String.valueOf(currentVolume) + " %");
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    // Flags 0 sets the level without showing the system volume panel or playing a
                    // sound.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    int p = (int) (progress * 100.0 / seekBar.getMax());
                    seekBarValue.setText("Volume: " + String.valueOf(p) + " %");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
