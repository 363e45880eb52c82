package com.cyvera.corelib.control.common;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter over an ICtlViewPager host: the host gives the page count, each page view by index
 * and the position of a page, and hears when an update of the pager has finished.
 */
public class CtlPagerAdapter extends PagerAdapter {
    private final ICtlViewPager m_oPagerHost;

    public CtlPagerAdapter(ICtlViewPager pagerHost) {
        m_oPagerHost = pagerHost;
    }

    @Override
    public int getCount() {
        return m_oPagerHost.getPageCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = m_oPagerHost.getPage(position);
        if (page != null) {
            // A page view moves to the pager from wherever it was shown before.
            if (page.getParent() instanceof ViewGroup)
                ((ViewGroup) page.getParent()).removeView(page);
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View)
            container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return m_oPagerHost.getItemPosition(object);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        super.finishUpdate(container);
        m_oPagerHost.onFinishPageUpdate(container);
    }
}
