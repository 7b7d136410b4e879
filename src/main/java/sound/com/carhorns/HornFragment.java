/*
 * Shows sixteen horn sounds as a grid of tiles, and a tap either makes the chosen horn the active
 * sound or offers the premium purchase. The constructor builds the horns list once and reads
 * MainActivity.bp for PURCHASE_ID to decide which entries start unlocked. ImageAdapter draws every
 * tile from that same list, with its title and a lock icon, and the click listener indexes the
 * list by grid position. A selection is handed on through static fields of MainActivity rather
 * than returned, and tiles are square at one third of the screen width.
 */
package sound.com.carhorns;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class HornFragment extends Fragment {

    /**
     * Grid positions map one to one onto indexes here, so this order is both the display order and
     * the index the click listener uses.
     */
    ArrayList<Horn> horns = new ArrayList<Horn>();

    public HornFragment() {

        // The purchase state is read once, when the fragment is built, and stays false if
        // MainActivity.bp is still null at that moment; the lock icons show this snapshot, while
        // loadHorn checks the purchase again on each tap.
        boolean isPurchased=false;
        if ( MainActivity.bp!=null)
            isPurchased=  MainActivity.bp.isPurchased(MainActivity.PURCHASE_ID);

        // The first four horns are passed true, so they are unlocked whatever the purchase state;
        // every horn shares one thumbnail drawable and differs only in its raw sound and title.
        horns.add(new Horn(R.drawable.horn, R.raw.horn1, "Horn 1",true));
        horns.add(new Horn(R.drawable.horn, R.raw.horn2, "Horn 2",true));
        horns.add(new Horn(R.drawable.horn, R.raw.horn3, "Horn 3",true));
        horns.add(new Horn(R.drawable.horn, R.raw.horn4, "Horn 4",true));
        // From here to the end of the list, each entry's lock follows the purchase snapshot taken
        // above.
        horns.add(new Horn(R.drawable.horn, R.raw.horn5, "Horn 5",isPurchased));
        horns.add(new Horn(R.drawable.horn, R.raw.horn6, "Horn 6",isPurchased));
        horns.add(new Horn(R.drawable.horn, R.raw.horn7, "Horn 7",isPurchased));
        horns.add(new Horn(R.drawable.horn, R.raw.horn8, "Horn 8",isPurchased));
        horns.add(new Horn(R.drawable.horn, R.raw.horn9, "Horn 9",isPurchased));
        horns.add(new Horn(R.drawable.horn, R.raw.horn10, "Horn 10",isPurchased));
        horns.add(new Horn(R.drawable.horn, R.raw.horn11, "Horn 11",isPurchased));
        horns.add(new Horn(R.drawable.horn, R.raw.horn12, "Horn 12",isPurchased));
        horns.add(new Horn(R.drawable.horn, R.raw.horn13, "Horn 13",isPurchased));
        horns.add(new Horn(R.drawable.horn, R.raw.horn14, "Horn 14",isPurchased));
        horns.add(new Horn(R.drawable.horn, R.raw.horn15, "Horn 15",isPurchased));
        horns.add(new Horn(R.drawable.horn, R.raw.horn16, "Horn 16",isPurchased));


    }

    /**
     * Pairs a thumbnail drawable id, a raw sound id and a title with the entry's own unlock flag;
     * it is an inner class so loadHorn can reach the enclosing fragment's getActivity().
     */
    public class Horn {

        private int hornThumb;
        private int hornRawSound;
        private String hornTitle;
        private boolean isPurchased;

        public Horn(int hornThumb, int hornRawSound, String hornTitle, boolean isPurchased) {
            this.hornThumb = hornThumb;
            this.hornRawSound = hornRawSound;
            this.hornTitle = hornTitle;
            this.isPurchased = isPurchased;
        }

        public int getHornThumb() {
            return hornThumb;
        }

        public int getHornRawSound() {
            return hornRawSound;
        }

        public String getHornTitle() {
            return hornTitle;
        }

        /**
         * A horn is usable when the live purchase check or its own flag is true; it then stores
         * the raw id in MainActivity.selected_horn and switches the pager to page 0, and otherwise
         * it shows the premium dialog.
         */
        public void loadHorn() {

            // Checking bp again on each tap lets a purchase made after this fragment was built
            // take effect, even though the entry's flag was captured earlier.
            if (MainActivity.bp.isPurchased(MainActivity.PURCHASE_ID) || isPurchased()) {
                MainActivity.selected_horn = hornRawSound;
                MainActivity.viewPager.setCurrentItem(0);
            } else
                PurchaseUtilities.askForPremium(getActivity(), getActivity());

        }

        public boolean isPurchased() {
            return isPurchased;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.horn_fragment, container, false);
        GridView gridView = view.findViewById(R.id.gridview);

        gridView.setAdapter(new ImageAdapter(getActivity()));


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The grid has horns.size() items through getCount, so position is always a valid
                // index into horns.
                horns.get(position).loadHorn();


            }
        });
        return view;
    }

    public class ImageAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater inflater;
        private ImageView imageView;
        private ImageView lock;
        private TextView wheelTitle;


        public ImageAdapter(Context context) {
            mContext = context;
            inflater = LayoutInflater.from(getActivity());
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

            LayoutInflater layoutInflater = (LayoutInflater)
                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // if it's not recycled, initialize some attributes
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item, null);
                // API levels above KitKat get a plain ViewGroup.LayoutParams and older ones get
                // AbsListView.LayoutParams; either way the tile is square at a third of the width,
                // so a 1080 px screen gives 360 by 360 px. The size is set only for freshly
                // inflated views, and recycled views keep theirs.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
                    convertView.setLayoutParams(new ViewGroup.LayoutParams(getScreentWidth() / 3, getScreentWidth() / 3));
                else
                    convertView.setLayoutParams(new AbsListView.LayoutParams(getScreentWidth() / 3, getScreentWidth() / 3));

            }


            // The lookups and bindings below run on every call, recycled views included, so each
            // tile shows the data of its current position.
            imageView = convertView.findViewById(R.id.ThumbnailId);
            lock = convertView.findViewById(R.id.lockIconId);

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // setPadding takes raw pixels, not dp, so this 60 px inset looks smaller on denser
            // screens.
            imageView.setPadding(60, 60, 60, 60);

            wheelTitle = convertView.findViewById(R.id.wheelTitle);
            wheelTitle.setText(horns.get(position).getHornTitle());


            imageView.setImageResource(horns.get(position).getHornThumb());
            // Both branches are needed because a recycled view may still hold the other lock
            // state; INVISIBLE keeps the icon's space, so tiles do not shift.
            if (horns.get(position).isPurchased())
                lock.setVisibility(View.INVISIBLE);

            else
                lock.setVisibility(View.VISIBLE);
            return convertView;
        }

    }

    /**
     * Reads the display width in pixels through the activity's window manager, so the fragment
     * must be attached when it is called.
     */
    public int getScreentWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

}
