/*
 * Builds one ColorGroupLayout per row of the color table and wires each to a ColorSelectListener.
 * All listeners share this adapter's selection state (selectedPage, selectedGroup, lastLayout) and
 * the zoom-hint flag. Each page is also shown locked or unlocked, from the activity's VIP and
 * mission-lock settings and a stored lock for that group.
 */
package com.ixtafen.colorfit;

import android.view.ViewGroup;

import com.ixtafen.colorfit.data.SettingsStore;
import com.ixtafen.common.widget.GroupPagerAdapter;

class ColorPagerAdapter extends GroupPagerAdapter {
    final MainActivity activity;
    final int[][] colors;
    /**
     * -1000 means nothing is selected yet. It is far from every page index, so the listener's
     * distance check (greater than 1) treats the first tap as a far page.
     */
    int selectedGroup = -1000;
    int selectedPage = -1000;
    /**
     * Starts from the stored flag, so the zoom hint is shown at most once across launches.
     */
    boolean zoomHintShown;
    ColorGroupLayout lastLayout;

    ColorPagerAdapter(MainActivity mainActivity, int[][] colors) {
        super();
        this.activity = mainActivity;
        this.colors = colors;
        zoomHintShown = SettingsStore.getFlag(mainActivity.getApplicationContext(), GestureHelp.ZOOM);
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int page) {
        ColorGroupLayout layout = new ColorGroupLayout(container.getContext());
        layout.setPageIndex(page);
        layout.setColors(colors[page]);
        layout.setOnColorSelectListener(new ColorSelectListener(this, layout, page, container));
        // A page that is built again gets back the group it last had selected.
        if (page == selectedPage) {
            layout.restoreSelection(selectedGroup);
        }
        // The first two groups are always free.
        if (!this.activity.isVip
                && this.activity.missionLockEnabled
                && page > 1
                && SettingsStore.isGroupLocked(this.activity.getApplicationContext(), "colorGroup" + page)) {
            // A locked layout makes ColorSelectListener open the mission dialog instead of
            // selecting a color.
            layout.setLock(true);
        } else {
            layout.setLock(false);
        }
        container.addView(layout);
        return layout;
    }
}
