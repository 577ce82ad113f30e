package com.ixtafen.colorfit;

import android.view.View;
import android.view.ViewGroup;

import com.ixtafen.colorfit.data.SettingsStore;

/**
 * Shared by the layouts of all pages. The adapter holds a single selection across pages, with
 * lastLayout being the layout that last picked a color.
 */
class MainActivity$2$1 implements ColorGroupLayout.OnColorSelectListener {
    final  MainActivity$2 adapter;
    final ColorGroupLayout val$layout;
    final int val$page;
    final ViewGroup val$container;

    MainActivity$2$1(MainActivity$2 adapter, ColorGroupLayout colorGroupLayout, int i, ViewGroup viewGroup) {
        this.adapter = adapter;
        this.val$layout = colorGroupLayout;
        this.val$page = i;
        this.val$container = viewGroup;

    }

    @Override
    public void onColorSelected(int color, int position) {
        // A locked group opens the mission dialog instead of selecting, leaving the current
        // selection untouched.
        if (this.val$layout.isLocked()) {
            this.adapter.activity.showMissionDialog(this.val$page, "colorGroup" + this.val$page);
            return;
        }
        // A previous page more than one away is dropped without clearing. An adjacent different
        // page has its selection cleared. The -1000 start values fall under the first case.
        if (Math.abs(this.adapter.selectedPage - this.val$page) > 1) {
            this.adapter.lastLayout = null;
        } else if (!(this.adapter.lastLayout == null || this.adapter.selectedPage == this.val$page)) {
            this.adapter.lastLayout.clearSelection();
        }
        this.adapter.lastLayout = this.val$layout;
        this.adapter.selectedPage = this.val$page;
        this.adapter.selectedGroup = position;
        this.adapter.activity.tintView.setColor(color);
        // The stored flag is read again before the hint is shown, then set, so the zoom hint
        // appears at most once per install.
        if (!this.adapter.zoomHintShown) {
            this.adapter.zoomHintShown = SettingsStore.getFlag(this.val$container.getContext(), GestureHelp.ZOOM);
            if (!this.adapter.zoomHintShown) {
                this.adapter.zoomHintShown = true;
                SettingsStore.setFlag(this.val$container.getContext(), GestureHelp.ZOOM, true);
                this.adapter.activity.bottomHelpContainer.setVisibility(View.VISIBLE);
                this.adapter.activity.gestureIndicator.setImageLevel(1);
                this.adapter.activity.swipeHelp.setText(R.string.zoom_description);
                this.adapter.activity.help.setVisibility(View.INVISIBLE);
            }
        }
    }
}
