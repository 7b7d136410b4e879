/*
 * Shows a grid of forty-three steering wheels and passes a tap on a cell to that wheel's
 * loadWheel, with the tapped position. The wheel list is filled once in the two-argument
 * constructor. Its order fixes each wheel's index, which SteeringWheelsAdapter uses to pick the
 * lock icon picture. Each onCreateView wraps the same list in a new adapter bound to the hosting
 * activity. Each time the page becomes visible, the adapter rebinds every cell so titles,
 * thumbnails and lock states are read again.
 */
package sound.com.carhorns.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import sound.com.carhorns.R;
import sound.com.carhorns.adapters.SteeringWheelsAdapter;
import sound.com.carhorns.model.Wheel;
import sound.com.carhorns.utils.Utilities;
import sound.com.carhorns.view.IView;

public class SteeringWheelsFragment extends Fragment {


    /**
     * Set only in onCreateView; setUserVisibleHint relies on a non-null view meaning this has been
     * assigned.
     */
    SteeringWheelsAdapter adapter;
    ArrayList<Wheel> wheels;
    IView iView;
    Utilities utilities;

    /**
     * The framework needs this constructor. MainActivity has its pages made anew rather than
     * restored, so the app never uses it; it would leave wheels, iView, utilities and adapter null.
     */
    public SteeringWheelsFragment() {
    }

    public SteeringWheelsFragment(Context c, IView iView) {
        // The order of the additions below is the grid order and the index each Wheel is handed on
        // a tap.
        wheels = new ArrayList<Wheel>();
        this.iView = iView;
        utilities = new Utilities(c);

        // Index 0. Indices count on from here in list order; the adapter shows the coin lock
        // picture for indices 35 to 41 and the watch picture for every other index, so inserting
        // or removing an entry shifts which wheels get which picture.
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal1, R.drawable.volan_pressed1, "BMW"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_porsche, R.drawable.volan_pressed_porsche, "Porsche"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_renault, R.drawable.volan_pressed_renault, "Renault"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_chevrolet__, R.drawable.volan_pressedl_chevrolet__, "Chevrolet"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_hyundai_normal, R.drawable.volan_hyundai_pressed, "Hyundai"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_lexus_normal, R.drawable.volan_lexus_pressed, "Lexus"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_kia, R.drawable.volan_pressed_kia, "KIA"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_mercedes, R.drawable.volan_pressed_mercedes, "Mercedes"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_audi, R.drawable.volan_pressed_audi, "Audi"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_fiat, R.drawable.volan_pressed_fiat, "Fiat"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_ferrari_normal, R.drawable.volan_ferrari_pressed, "Ferrari"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_toyota, R.drawable.toyota_pressed, "Toyota"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_vw, R.drawable.volan_pressed_vw, "Golf"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal1_ford, R.drawable.volan_pressed_ford, "Ford"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_mazda, R.drawable.mazda_pressed, "Mazda"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_peugeot, R.drawable.volan_presssed_peugeot, "Peugeot"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_skoda, R.drawable.volan_pressed_skoda, "Skoda"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_alfaromeo, R.drawable.volan_pressed_alfaromeo, "Alfa Romeo"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_opel, R.drawable.volan_pressed_opel, "Opel"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_jaguar, R.drawable.volan_pressedl_jaguar, "Jaguar"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_tesla, R.drawable.volan_pressed_tesla, "Tesla"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_mitsubishi_normal, R.drawable.volan_mitsubishi_pressed, "Mitsubishi"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_suzuki, R.drawable.volan_pressed_suzuki, "Suzuki"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_volvo, R.drawable.volan_pressed_volvo, "Volvo"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_crysler, R.drawable.volan_pressed_chrysler, "Chrysler"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_jeep, R.drawable.volan_pressed_jeep, "Jeep"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_yugo, R.drawable.volan_yugo_pressed, "Yugo"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_zastava, R.drawable.volan_presed_zastava, "Zastava"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_maseratti, R.drawable.volan_pressed_maseratti, "Maserati"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_gmc, R.drawable.volan_pressed_gmc, "GMC"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_mini_moris, R.drawable.volan_pressed_mini_moris, "Mini Fiat"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_acura, R.drawable.volan_pressed_acura, "Acura"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_honda, R.drawable.volan_pressed_honda, "Honda"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_lotus, R.drawable.volan_pressedl_lotus,"Lotus"));
        // Index 34, the last index below the coin range; entries after it, up to index 41, show
        // the coin lock picture when locked.
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_bentley, R.drawable.volan_pressed_bentley,"Bentley"));
        // Index 35, the first to show the coin lock picture; a newline in a title splits it over
        // two lines in the cell's TextView.
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_zastava_skala_55, R.drawable.volan_pressed_zastava_skala_55,"Zastava\nSkala 55"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_tiango, R.drawable.volan_pressed_tiango,"Tiango"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_fica, R.drawable.volan_pressed_fica,"Zastava 750"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_nissan, R.drawable.volan_pressed_nissan,"Nissan"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_mustang, R.drawable.volan_pressed_mustang,"Mustang"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_camaro, R.drawable.volan_pressed_camaro,"Camaro"));
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_daewoo, R.drawable.volan_pressed_daewoo,"Daewoo"));
        // Index 42, the last entry; the adapter exempts this index from the coin picture, so a
        // locked cell here shows the watch.
        wheels.add(new Wheel(c, iView, R.drawable.volan_normal_electric_scooter, R.drawable.volan_pressed_electric_scooter,"Electric\nScooter"));


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        View v = inflater.inflate(R.layout.wheel_fragment, container, false);
        GridView gridView = v.findViewById(R.id.gridview);

        // Made through the no-argument constructor, wheels is null. An empty list gives an empty
        // grid rather than a crash.
        if (wheels == null) {
            wheels = new ArrayList<>();
        }

        // Uses the activity as context because the adapter casts it to Activity to read the screen
        // width. The adapter keeps this same list reference, so changes to the Wheel objects show
        // after the next rebind.
        adapter = new SteeringWheelsAdapter(getActivity(), wheels);
        gridView.setAdapter(adapter);// set the adapter on the gridview

//"setOnItemClickListener" is an inbuilt method that is provided by the gridview
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                // Grid positions equal list indices, so the tapped cell's Wheel is told its own
                // index.
                wheels.get(position).loadWheel(position);

            }

        });
        return v;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        {
            super.setUserVisibleHint(isVisibleToUser);
            // getView() is null until onCreateView has run, and the pager can report visibility
            // before that, so the check keeps adapter from being used while still null.
            if (isVisibleToUser && getView() != null) {
                Log.d("MyFragment", "Fragment is visible.");
                // Rebinding every cell re-reads each Wheel's title, thumbnail and isUnlocked, so
                // locks changed while another page was shown are updated on return.
                adapter.notifyDataSetChanged();
            } else {
                Log.d("MyFragment", "Fragment is not visible.");
                getView();
            }
        }
    }
}
