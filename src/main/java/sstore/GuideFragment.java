/*
 * Shows the four guide pages in a ViewPager with a point indicator. onCreate builds the page views
 * once. onCreateView inflates the layout, finds the indicator and pager, and connects a
 * GuidePagerAdapter over that same list together with a GuideFragmentPageListener. The listener
 * reads the pointView and guideViews fields directly, so both must be set before the pager
 * scrolls.
 */
package sstore;

import android.support.v4.app.Fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braratec.action.ui.splash.view.GuidePointView;
import com.braratec.action.ui.splash.view.GuideView1;
import com.braratec.action.ui.splash.view.GuideView2;
import com.braratec.action.ui.splash.view.GuideView3;
import com.braratec.action.ui.splash.view.GuideView4;
import com.encore.actionnow.R;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends Fragment {
    private final String tag = "GuideFragment";
    private final boolean initialized = true;
    private ViewPager pager;
    GuidePointView pointView;
    List guideViews;
    private ViewPager.OnPageChangeListener pageListener = new GuideFragmentPageListener(this);

    public GuideFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pages take the hosting activity as context; it is available here because onCreate
        // follows the fragment's attachment.
        this.guideViews = new ArrayList();
        this.guideViews.add(new GuideView1(this.getActivity()));
        this.guideViews.add(new GuideView2(this.getActivity()));
        this.guideViews.add(new GuideView3(this.getActivity()));
        this.guideViews.add(new GuideView4(this.getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guide_fragment, container, false);
        this.pointView = (GuidePointView)view.findViewById(R.id.guide_point);
        this.pager = (ViewPager)view.findViewById(R.id.guide_pager);
        // The adapter and the page listener share this list, so its order is both the pager's page
        // order and the index the listener activates.
        GuidePagerAdapter adapter = new GuidePagerAdapter(this, this.guideViews);
        this.pager.setAdapter(adapter);
        this.pager.setOnPageChangeListener(this.pageListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
