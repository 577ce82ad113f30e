/*
 * Handles a color tap on one page. If the page is locked, the mission dialog opens. Otherwise the
 * adapter's shared selection moves to this page, and the previous page's selection is cleared when
 * that page is a neighbour. The activity's tint view then takes the color. On the first selection
 * ever, the zoom gesture hint is shown and its stored flag is set.
 */
package com.ixtafen.colorfit;

import android.view.View;
import android.view.ViewGroup;

import com.ixtafen.colorfit.data.SettingsStore;

class ColorSelectListener implements ColorGroupLayout.OnColorSelectListener {
    final ColorPagerAdapter adapter;
    final ColorGroupLayout layout;
    final int page;
    final ViewGroup container;

    ColorSelectListener(ColorPagerAdapter adapter, ColorGroupLayout layout, int page, ViewGroup container) {
        this.adapter = adapter;
        this.layout = layout;
        this.page = page;
        this.container = container;

    }

    @Override
    public void onColorSelected(int color, int position) {
        if (this.layout.isLocked()) {
            this.adapter.activity.showMissionDialog(this.page, "colorGroup" + this.page);
            return;
        }
        // Pages more than one apart drop the old layout without clearing it. For example, on the
        // first tap selectedPage is -1000; or page 0 was selected and now page 3 is tapped, a
        // distance of 3.
        if (Math.abs(this.adapter.selectedPage - this.page) > 1) {
            this.adapter.lastLayout = null;
        } else if (!(this.adapter.lastLayout == null || this.adapter.selectedPage == this.page)) {
            this.adapter.lastLayout.clearSelection();
        }
        this.adapter.lastLayout = this.layout;
        this.adapter.selectedPage = this.page;
        this.adapter.selectedGroup = position;
        this.adapter.activity.tintView.setColor(color);
        if (!this.adapter.zoomHintShown) {
            // Reads the stored flag again, so a flag set elsewhere since the adapter was built
            // still stops the hint.
            this.adapter.zoomHintShown = SettingsStore.getFlag(this.container.getContext(), GestureHelp.ZOOM);
            if (!this.adapter.zoomHintShown) {
                // The flag is set in memory and in storage before the hint is shown, so the hint
                // appears once.
                this.adapter.zoomHintShown = true;
                SettingsStore.setFlag(this.container.getContext(), GestureHelp.ZOOM, true);
                this.adapter.activity.bottomHelpContainer.setVisibility(View.VISIBLE);
                this.adapter.activity.gestureIndicator.setImageLevel(1);
                this.adapter.activity.swipeHelp.setText(R.string.zoom_description);
                this.adapter.activity.help.setVisibility(View.INVISIBLE);
            }
        }
    }
}
