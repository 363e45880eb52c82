/*
 * Contract for a page source: pages by index, item positions, page count and a callback after a
 * page update finishes.
 */
package com.cyvera.corelib.control.common;

import android.view.View;

public interface ICtlViewPager {
    View getPage(int index);
    int getItemPosition(Object object);
    int getPageCount();
    void onFinishPageUpdate(View view);
}
