/*
 * Supplies the five pages of a walkthrough pager. getItem makes a new page fragment for positions
 * 0 to 4 through that page class's newInstance(position), keeps it in the matching public field so
 * outside code can reach the current page, and returns it. getCount fixes the count at 5.
 * getItemPosition answers POSITION_NONE, so notifyDataSetChanged makes the pager drop and rebuild
 * its pages.
 */
package com.pelleria.gettweak.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelleria.gettweak.fragment.WalkthroughFive;
import com.pelleria.gettweak.fragment.WalkthroughFour;
import com.pelleria.gettweak.fragment.WalkthroughOne;
import com.pelleria.gettweak.fragment.WalkthroughThree;
import com.pelleria.gettweak.fragment.WalkthroughTwo;

public class WalkthroughFragmentAdapter extends FragmentPagerAdapter {


    /**
     * Each field is null until getItem first builds its page, and is replaced each time that page
     * is built again.
     */
    public WalkthroughOne walkthroughOne = null;
    public WalkthroughTwo walkthroughTwo = null;
    public WalkthroughThree walkthroughThree = null;
    public WalkthroughFour walkthroughFour = null;
    public WalkthroughFive walkthroughFive = null;




    public WalkthroughFragmentAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes it possible to reload the PagerAdapter
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {

        Fragment curr = null;

        // Positions outside 0 to 4 return null; the pager only asks for positions below getCount.
        if (position == 0) {
            walkthroughOne = new WalkthroughOne().newInstance(position);
            curr = walkthroughOne;
        } else if (position == 1) {
            walkthroughTwo = new WalkthroughTwo().newInstance(position);
            curr = walkthroughTwo;
        } else if (position == 2) {
            walkthroughThree = new WalkthroughThree().newInstance(position);
            curr = walkthroughThree;
        } else if (position == 3) {
            walkthroughFour = new WalkthroughFour().newInstance(position);
            curr = walkthroughFour;
        } else if (position == 4) {
            walkthroughFive = new WalkthroughFive().newInstance(position);
            curr = walkthroughFive;
        }

        return curr;
    }

    @Override
    public int getCount() {
        // Must match the number of positions getItem handles.
        return 5;
    }


}
