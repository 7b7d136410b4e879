/*
 * Shows twenty steering-wheel styles as a grid, and a tap either makes the chosen style the wheel
 * used by the main screen or offers the premium purchase. The constructor builds the wheels list
 * once and reads the purchase state of PURCHASE_ID from MainActivity.bp to set which entries start
 * unlocked. ImageAdapter draws each tile from that list through Picasso, with a title and a lock
 * icon, and the click listener indexes the list by grid position. A selection goes out through
 * static fields of MainActivity and a static UserMainFragment.setBackground call, and then the
 * pager moves to page 0.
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

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SteeringWheelFragment extends Fragment {

    /**
     * The list order is the display order and also the index the click listener uses.
     */
    ArrayList<Wheel> wheels = new ArrayList<Wheel>();

    public SteeringWheelFragment() {

        // The purchase state is read once, when the fragment is built, and stays false while
        // MainActivity.bp is null; the lock icons reflect this snapshot, and loadWheel checks the
        // purchase again on each tap.
        boolean isPurchased=false;
        if ( MainActivity.bp!=null)
            isPurchased=  MainActivity.bp.isPurchased(MainActivity.PURCHASE_ID);

        // Each entry carries a normal drawable, a pressed drawable and a title; the first three
        // are passed true, so they are unlocked whatever the purchase state.
        wheels.add(new Wheel(R.drawable.volan_normal1, R.drawable.volan_pressed1, "BMW",true));

        wheels.add(new Wheel(R.drawable.volan_normal_porsche, R.drawable.volan_pressed_porsche, "Porsche",true));

        wheels.add(new Wheel(R.drawable.volan_normal_renault, R.drawable.volan_pressed_renault, "Renault",true));

        // From here on, each entry's lock follows the purchase snapshot, up to the final entry.
        wheels.add(new Wheel(R.drawable.volan_normal_mercedes, R.drawable.volan_pressed_mercedes, "Mercedes",isPurchased));

        wheels.add(new Wheel(R.drawable.volan_normal_audi, R.drawable.volan_pressed_audi, "Audi",isPurchased));

        wheels.add(new Wheel(R.drawable.volan_normal_fiat, R.drawable.volan_pressed_fiat, "Fiat",isPurchased));

        wheels.add(new Wheel(R.drawable.volan_ferrari_normal, R.drawable.volan_ferrari_pressed, "Ferrari",isPurchased));

        wheels.add(new Wheel(R.drawable.volan_normal_toyota, R.drawable.toyota_pressed, "Toyota",isPurchased));

        wheels.add(new Wheel(R.drawable.volan_normal_vw, R.drawable.volan_pressed_vw, "Golf",isPurchased));

        wheels.add(new Wheel(R.drawable.volan_normal1_ford, R.drawable.volan_pressed_ford, "Ford",isPurchased));

        wheels.add(new Wheel(R.drawable.volan_normal_mazda, R.drawable.mazda_pressed, "Mazda",isPurchased));

        wheels.add(new Wheel(R.drawable.volan_normal_peugeot, R.drawable.volan_presssed_peugeot, "Peugeot",isPurchased));

        wheels.add(new Wheel(R.drawable.volan_normal_skoda, R.drawable.volan_pressed_skoda, "Skoda",isPurchased));

        wheels.add(new Wheel(R.drawable.volan_normal_alfaromeo, R.drawable.volan_pressed_alfaromeo, "Alfa Romeo",isPurchased));

        wheels.add(new Wheel(R.drawable.volan_normal_opel, R.drawable.volan_pressed_opel, "Opel",isPurchased));

        wheels.add(new Wheel(R.drawable.volan_normal_kia, R.drawable.volan_pressed_kia, "KIA",isPurchased));

        wheels.add(new Wheel(R.drawable.volan_normal_jaguar, R.drawable.volan_pressedl_jaguar, "Jaguar",isPurchased));

        wheels.add(new Wheel(R.drawable.volan_normal_tesla, R.drawable.volan_pressed_tesla, "Tesla",isPurchased));

        wheels.add(new Wheel(R.drawable.volan_mitsubishi_normal, R.drawable.volan_mitsubishi_pressed, "Mitsubishi",isPurchased));

        // The last entry is passed true, so, like the first three, it stays unlocked without a
        // purchase.
        wheels.add(new Wheel(R.drawable.volan_normal_chevrolet__, R.drawable.volan_pressedl_chevrolet__, "Chevrolet",true));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.wheel_fragment, container, false);
        GridView gridView = view.findViewById(R.id.gridview);

        gridView.setAdapter(new ImageAdapter(getActivity()));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The grid has wheels.size() items through getCount, so position always indexes a
                // real entry.
                wheels.get(position).loadWheel();

            }
        });
        return view;
    }

    /**
     * Holds the normal and pressed drawable ids, a title and the entry's own unlock flag; it is an
     * inner class so loadWheel can use the fragment's getActivity().
     */
    public class Wheel {
        private int wheelThumb;
        private String wheelTitle;
        private int wheelThumPressed;
        private boolean isPurchased;

        public Wheel(int wheelThumb, int wheelThumPressed, String wheelTitle,boolean isPurchased) {
            this.wheelThumb = wheelThumb;
            this.wheelTitle = wheelTitle;
            this.wheelThumPressed = wheelThumPressed;
            this.isPurchased = isPurchased;
        }

        public int getWheelThumb() {
            return wheelThumb;
        }

        public String getWheelTitle() {
            return wheelTitle;
        }


        /**
         * Uses the same unlock rule as the horn grid: the live purchase check or the entry's own
         * flag must be true, and otherwise the premium dialog is shown.
         */
        public void loadWheel() {
            if (MainActivity.bp.isPurchased(MainActivity.PURCHASE_ID) || isPurchased()) {
                // Both drawables are stored in static MainActivity fields, where the rest of the
                // app reads the chosen wheel's normal and pressed images.
                MainActivity.wheelPressed = wheelThumPressed;
                MainActivity.wheelNormal = wheelThumb;
                new UserMainFragment();
                // setBackground is a static method and receives the normal-state drawable id of
                // the chosen wheel.
                UserMainFragment.setBackground(wheelThumb);
                // Switching to page 0 shows the main screen right after the wheel is chosen, as
                // the horn grid does.
                MainActivity.viewPager.setCurrentItem(0);
            } else
                PurchaseUtilities.askForPremium(getActivity(), getActivity());

        }

        public boolean isPurchased() {
            return isPurchased;
        }

    }

    /**
     * Backs the grid with the wheels list, using the same square tile layout as the horn grid but
     * loading the images through Picasso.
     */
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
            return wheels.size();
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
                // Tiles are square at a third of the screen width, so a 720 px screen gives 240 by
                // 240 px; the size is set only when a view is first inflated.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
                    convertView.setLayoutParams(new ViewGroup.LayoutParams(getScreentWidth() / 3, getScreentWidth() / 3));
                else
                    convertView.setLayoutParams(new AbsListView.LayoutParams(getScreentWidth() / 3, getScreentWidth() / 3));

            }


            imageView = convertView.findViewById(R.id.ThumbnailId);
            lock=convertView.findViewById(R.id.lockIconId);

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The inset is 30 raw pixels on each side, which is half the horn grid's, so wheel
            // images fill more of each tile.
            imageView.setPadding(30, 30, 30, 30);

            wheelTitle = convertView.findViewById(R.id.wheelTitle);
            wheelTitle.setText(wheels.get(position).getWheelTitle());



            // Picasso loads the drawable away from the adapter call, and into() on a recycled
            // ImageView replaces that view's earlier pending load, so a tile ends up with the
            // image of its current position.
            Picasso.with(getActivity()).load(wheels.get(position).getWheelThumb()).into(imageView);
         // Both visibility branches are set because a recycled tile may still show the lock state
         // of a different entry.
         if (wheels.get(position).isPurchased())
             lock.setVisibility(View.INVISIBLE);

         else
             lock.setVisibility(View.VISIBLE);


            return convertView;
        }
    }

    /**
     * Returns the display width in pixels from the activity's window manager, so it needs the
     * fragment to be attached.
     */
    public int getScreentWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }
}
