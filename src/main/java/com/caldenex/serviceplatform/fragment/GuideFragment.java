/*
 * Introductory slideshow. A ViewPager shows one full-screen image per guideImages entry, a page
 * indicator follows the selected page, and a button that ends the guide appears on the last page.
 * onCreateView must call initViews before initPager, because initViews creates the page list,
 * pager, adapter and indicator that initPager fills and wires up.
 */
package com.caldenex.serviceplatform.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldenex.healthhandan.R;
import com.caldenex.serviceplatform.message.MessagePagerAdapter;
import com.caldenex.serviceplatform.views.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * Array order sets page order, and the array length drives the page count, the indicator count
     * and which page shows the button.
     */
    private static final int guideImages[] = {
            R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4
    };

    private List pages;

    private ViewPager pager;

    private MessagePagerAdapter pagerAdapter;

    private Button guideButton;

    private PageIndicatorView indicator;

    private void initPager() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < guideImages.length; i++) {
            ImageView img = new ImageView(getActivity());
            img.setLayoutParams(layoutParams);
            img.setImageResource(guideImages[i]);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Adds to the same list the adapter was built on in initViews, before setAdapter, so
            // the pager has all pages when it first lays out.
            pages.add(img);
        }

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        indicator.setIndicatorsCount(guideImages.length);
        indicator.setSelectedIndex(0);
    }

    private void initViews(View pRoot) {
        pages = new ArrayList();
        pager = (ViewPager) pRoot.findViewById(R.id.vpSlideWelcome);
        pagerAdapter = new MessagePagerAdapter(pages);
        guideButton = (Button) pRoot.findViewById(R.id.guide_btn);
        guideButton.setOnClickListener(new GuideButtonClickListener(this));
        indicator = (PageIndicatorView) pRoot.findViewById(R.id.guide_indicator);
    }

    // Page selected: the button shows only on the last page
    public void onPageSelected(int pPosition) {
        indicator.setSelectedIndex(pPosition);
        // With four images the last index is 3: selecting page 3 shows the button, and pages 0 to
        // 2 hide it again.
        if (pPosition == guideImages.length - 1) {
            guideButton.setVisibility(View.VISIBLE);
        } else {
            guideButton.setVisibility(View.GONE);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }

    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pBundle) {
        View root = pInflater.inflate(R.layout.fragment_slide_pages_welcome, pContainer, false);
        initViews(root);
        initPager();
        return root;
    }

    public void onResume() {
        super.onResume();
    }
}
