/*
 * Supplies the pages of a ViewPager by creating a new page fragment for each of four positions. It
 * passes the shared IView, and the ViewPager or Context, to the pages that take them. The page
 * count is whatever totalTabs the caller passes.
 */
package sound.com.carhorns.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import sound.com.carhorns.fragments.HornSoundsFragment;
import sound.com.carhorns.fragments.MainFragment;
import sound.com.carhorns.fragments.SettingsFragment;
import sound.com.carhorns.fragments.SteeringWheelsFragment;
import sound.com.carhorns.view.IView;

public class MyAdapter extends FragmentPagerAdapter {
    Context myContext;
    ViewPager viewPager;
    int totalTabs;
    IView iView;

    public MyAdapter(IView iView, Context context, FragmentManager fm, int totalTabs, ViewPager viewPager) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
        this.iView = iView;
        this.viewPager = viewPager;
    }

    @Override
    public Fragment getItem(int position) {

        // Only positions 0 to 3 have a page, so a totalTabs above 4 would make this return null
        // for the extra positions.
        switch (position) {
            case 0:
                return new MainFragment(iView, viewPager);
            case 1:
                return new SteeringWheelsFragment(myContext, iView);
            case 2:
                return new HornSoundsFragment(myContext, iView);
             case 3:
                 return new SettingsFragment();
            default:
                return null;
        }
    }
    @Override
    public int getCount() {
        return totalTabs;
    }
}
