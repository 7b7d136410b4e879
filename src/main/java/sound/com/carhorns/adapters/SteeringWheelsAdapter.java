/*
 * Binds a list of Wheel entries to a grid of square cells, each showing the wheel's title, a
 * thumbnail loaded through Picasso, and a lock icon for wheels not yet unlocked. The lock icon's
 * picture is chosen by position, so what each index shows depends on the order in which the list
 * was filled. Like HornSoundAdapter, it needs an Activity as its context to measure the screen
 * width.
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

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import sound.com.carhorns.R;
import sound.com.carhorns.model.Wheel;

public class SteeringWheelsAdapter extends BaseAdapter {


    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<Wheel> wheels;
    private ImageView imageView;
    private ImageView lock;
    private TextView wheelTitle;


    public SteeringWheelsAdapter(Context c, ArrayList<Wheel> wheels) {

        this.wheels = wheels;
        mContext = c;
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        return wheels.size();
    }


    @Override
    public Object getItem(int position) {
        return wheels.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change if the list is
        // reordered.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        if (convertView == null) {
            // If it's not recycled, initialize some attributes
            convertView = inflater.inflate(R.layout.item, null);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                // This applies only to new cells: each side is a third of the display width, for
                // example 360 by 360 pixels on a 1080-pixel display; recycled cells keep the size
                // they were given.
                convertView.setLayoutParams(new ViewGroup.LayoutParams(getScreentWidth() / 3, getScreentWidth() / 3));
            } else {
                convertView.setLayoutParams(new AbsListView.LayoutParams(getScreentWidth() / 3, getScreentWidth() / 3));
            }
        }

        imageView = convertView.findViewById(R.id.ThumbnailId);
        lock = convertView.findViewById(R.id.lockIconId);
        wheelTitle = convertView.findViewById(R.id.wheelTitle);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(30, 30, 30, 30);

        wheelTitle.setText(wheels.get(position).getWheelTitle());
        Picasso.with(mContext).load(wheels.get(position).getWheelThumb()).into(imageView);

        if (wheels.get(position).isUnlocked()) {
            lock.setVisibility(View.INVISIBLE);
        } else {
            lock.setVisibility(View.VISIBLE);
        }
        // Locked wheels past index 34 (except 42) show a coin icon, the rest a watch icon
        if (position > 34 && position != 42) {
            lock.setImageResource(R.drawable.ic_coin);
        } else {
            lock.setImageResource(R.drawable.watch);
        }
        return convertView;
    }


    public int getScreentWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }
}
