/*
 * Hosts four forum pages in a ViewPager and keeps four tab buttons in step with it. A button click
 * moves the pager to the matching page. A swipe moves the button selection through onPageSelected.
 * currentBtnIndex remembers the selected button so that only one stays selected. Button index i
 * always stands for page i.
 */
package com.briralin.carspiner.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.briralin.carspiner.R;

import java.util.ArrayList;

public class ForumForumFragment extends Fragment {

    private View view;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private MyPagerAdapter adapter;
    /**
     * Tabs in page order: button0 through button3 match pages 0 through 3.
     */
    private Button[] btnArray = new Button[4];
    /**
     * Index of the button currently shown as selected. Both listeners deselect it before selecting
     * the new one.
     */
    private int currentBtnIndex = 0;
    /**
     * Target index worked out by a click or a page change, then copied into currentBtnIndex.
     */
    private int selectedBtnIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_forum_forum, null);
        initViews();
        setListener();
        return view;
    }

    /**
     * Reports six rows, each a freshly inflated forum row with no data bound. getItem returns null
     * and every id is 0.
     */
    class MyListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return 6;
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
            return View.inflate(getActivity(), R.layout.adapter_listview_forum_forum, null);
        }
    }







    private void initViews() {

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        // The order added here fixes each page's index, which must match the button order.
        fragments = new ArrayList<Fragment>();
        fragments.add(new ForumForumFirstFragment());
        fragments.add(new ForumForumCarFragment());
        fragments.add(new ForumForumAreaFragment());
        fragments.add(new ForumForumReplyFrament());
        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);

        btnArray[0] = (Button) view.findViewById(R.id.button0);
        btnArray[1] = (Button) view.findViewById(R.id.button1);
        btnArray[2] = (Button) view.findViewById(R.id.button2);
        btnArray[3] = (Button) view.findViewById(R.id.button3);
        // Page 0 shows first, so button 0 starts selected.
        btnArray[currentBtnIndex].setSelected(true);
    }

    private void setListener() {

        for (Button btn : btnArray) {
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Maps the clicked button's id to its index. Any other id keeps the previous
                    // selectedBtnIndex.
                    switch (v.getId()) {
                        case R.id.button1:
                            selectedBtnIndex = 1;
                            break;
                        case R.id.button0:
                            selectedBtnIndex = 0;
                            break;
                        case R.id.button2:
                            selectedBtnIndex = 2;
                            break;
                        case R.id.button3:
                            selectedBtnIndex = 3;
                            break;
                        default:
                            break;
                    }

                    // Moving the pager can also fire onPageSelected, which repeats the same
                    // deselect and select. The end state is unchanged.
                    viewPager.setCurrentItem(selectedBtnIndex);
                    // Deselect first, then select. When the same button is clicked again, it ends
                    // up selected.
                    btnArray[currentBtnIndex].setSelected(false);
                    btnArray[selectedBtnIndex].setSelected(true);
                    currentBtnIndex = selectedBtnIndex;

                }
            });
        }


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Page position and button index are the same number. The default case keeps the
                // previous index.
                switch (position) {
                    case 0:
                        selectedBtnIndex = 0;
                        break;
                    case 1:
                        selectedBtnIndex = 1;
                        break;
                    case 2:
                        selectedBtnIndex = 2;
                        break;
                    case 3:
                        selectedBtnIndex = 3;
                        break;
                    default:
                        break;
                }

                btnArray[currentBtnIndex].setSelected(false);
                btnArray[selectedBtnIndex].setSelected(true);
                currentBtnIndex = selectedBtnIndex;

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Serves the fragments from the list by position, so getCount is the list size, four.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
