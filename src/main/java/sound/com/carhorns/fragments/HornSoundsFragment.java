/*
 * Shows a grid of sixteen horns and hands a tap on any cell to that horn's loadHorn, with the
 * tapped position. The list is built once in the two-argument constructor. The first four horns
 * are created unlocked, and the other twelve take the purchase state read from Utilities at that
 * moment. Each onCreateView wraps the same list in a fresh HornSoundAdapter. When the page is
 * hidden, the adapter is told to rebind, so cells re-read each horn's lock state the next time
 * they are drawn.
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
import sound.com.carhorns.adapters.HornSoundAdapter;
import sound.com.carhorns.model.Horn;
import sound.com.carhorns.utils.Utilities;
import sound.com.carhorns.view.IView;

public class HornSoundsFragment extends Fragment {


    ArrayList<Horn> horns;
    IView iView;
    HornSoundAdapter adapter;

    /**
     * The framework needs this constructor. MainActivity has its pages made anew rather than
     * restored, so the app never uses it; it would leave horns, iView and adapter null.
     */
    public HornSoundsFragment() {
    }


    public HornSoundsFragment(Context c, IView iView) {
        horns = new ArrayList<>();
        this.iView = iView;

        // Read once here and passed into each Horn from index 4 on; this constructor does not read
        // it again.
        boolean isPurchased = Utilities.isPurchased(c);


        horns.add(new Horn(c, iView, R.drawable.horn, R.raw.horn1, "Horn 1", true));
        horns.add(new Horn(c, iView, R.drawable.horn, R.raw.horn2, "Horn 2", true));
        horns.add(new Horn(c, iView, R.drawable.horn, R.raw.horn3, "Horn 3", true));
        horns.add(new Horn(c, iView, R.drawable.horn, R.raw.horn4, "Horn 4", true));
        horns.add(new Horn(c, iView, R.drawable.horn, R.raw.horn5, "Horn 5", isPurchased));
        horns.add(new Horn(c, iView, R.drawable.horn, R.raw.horn6, "Horn 6", isPurchased));
        horns.add(new Horn(c, iView, R.drawable.horn, R.raw.horn7, "Horn 7", isPurchased));
        horns.add(new Horn(c, iView, R.drawable.horn, R.raw.horn8, "Horn 8", isPurchased));
        horns.add(new Horn(c, iView, R.drawable.horn, R.raw.horn9, "Horn 9", isPurchased));
        horns.add(new Horn(c, iView, R.drawable.horn, R.raw.horn10, "Horn 10", isPurchased));
        horns.add(new Horn(c, iView, R.drawable.horn, R.raw.horn11, "Horn 11", isPurchased));
        horns.add(new Horn(c, iView, R.drawable.horn, R.raw.horn12, "Horn 12", isPurchased));
        horns.add(new Horn(c, iView, R.drawable.horn, R.raw.horn13, "Horn 13", isPurchased));
        horns.add(new Horn(c, iView, R.drawable.horn, R.raw.horn14, "Horn 14", isPurchased));
        horns.add(new Horn(c, iView, R.drawable.horn, R.raw.horn15, "Horn 15", isPurchased));
        horns.add(new Horn(c, iView, R.drawable.horn, R.raw.horn16, "Horn 16", isPurchased));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.horn_fragment, container, false);
        GridView gridView = v.findViewById(R.id.gridview);


        // Made through the no-argument constructor, horns is null. An empty list gives an empty
        // grid instead of a crash.
        if (horns == null) {
            horns = new ArrayList<>();
        }

        // Built against the activity rather than the constructor's context, since the adapter
        // casts its context to Activity to measure the screen.
        adapter = new HornSoundAdapter(getActivity(), horns, iView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // The grid position equals the list index, so the tapped cell's Horn receives its
                // own index.
                horns.get(position).loadHorn(position);

            }
        });
        return v;
    }



   @Override
   public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null until onCreateView has run, and the pager can report visibility before
        // then.
        if (isVisibleToUser && getView() != null) {
            Log.d("MyFragment", "Fragment is visible.");
        } else {
            Log.d("MyFragment", "Fragment is not visible.");
            // A non-null view means onCreateView has run, so adapter is set; rebinding here makes
            // every cell re-read isUnlocked.
            if (getView() != null && horns != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
