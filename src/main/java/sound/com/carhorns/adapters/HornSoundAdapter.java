/*
 * Feeds a grid with one square cell per Horn in the list it is given, showing the horn's title,
 * thumbnail and a lock icon when the horn is not unlocked. New cells are inflated from the item
 * layout and sized to a third of the screen width. Recycled cells keep that size and only have
 * their contents rebound. The context passed in must be an Activity, because getScreentWidth casts
 * it to reach the window manager.
 */
package sound.com.carhorns.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import sound.com.carhorns.R;
import sound.com.carhorns.model.Horn;
import sound.com.carhorns.view.IView;

public class HornSoundAdapter extends BaseAdapter {


    private Context mContext;
    private ArrayList<Horn> horns;
    private IView iView;
    private LayoutInflater inflater;
    /**
     * Rebound on every getView call, so these three hold the views of whichever cell was bound
     * last.
     */
    private ImageView imageView;
    private ImageView lock;
    private TextView wheelTitle;


    public HornSoundAdapter(Context c, ArrayList<Horn> horns, IView iView) {
        mContext = c;
        inflater = LayoutInflater.from(mContext);
        this.iView = iView;
        this.horns = horns;
    }


    @Override
    public int getCount() {
        return horns.size();
    }


    @Override
    public Object getItem(int position) {
        return null;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        if (convertView == null) {
            // If it's not recycled, initialize some attributes
            convertView = inflater.inflate(R.layout.item, null);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                // Cells are square at a third of the display width, so three fit across; on a
                // 1080-pixel-wide screen each is 360 by 360.
                convertView.setLayoutParams(new ViewGroup.LayoutParams(getScreentWidth() / 3, getScreentWidth() / 3));
            } else {
                convertView.setLayoutParams(new AbsListView.LayoutParams(getScreentWidth() / 3, getScreentWidth() / 3));
            }
        }

        imageView = convertView.findViewById(R.id.ThumbnailId);
        lock = convertView.findViewById(R.id.lockIconId);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(60, 60, 60, 60);

        wheelTitle = convertView.findViewById(R.id.wheelTitle);
        wheelTitle.setText(horns.get(position).getHornTitle());
        imageView.setImageResource(horns.get(position).getHornThumb());

        // Both branches set the visibility because a recycled cell still carries the lock state of
        // the horn it showed before; INVISIBLE keeps the icon's space in the layout.
        if (horns.get(position).isUnlocked()) {
            lock.setVisibility(View.INVISIBLE);
        } else {
            lock.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    public int getScreentWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;

    }
}
