/*
 * Fills MainActivity's view fields from its layout through ButterKnife's Finder, and sets them
 * back to null on unbind. bind looks up every id as required, so a missing view makes binding fail
 * with the quoted field description. Fields declared with a specific view type go through
 * castView, while plain View fields take the found view directly. The three lock views are
 * gathered into one array. unbind clears every field set here, so the activity holds no views
 * afterwards.
 */
package com.ixtafen.colorfit;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends com.ixtafen.colorfit.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views, and target is the activity whose fields receive them.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails instead of returning null when the id is absent, naming the field in its error.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    // Casts to the field's declared type and fails with the description if the found view has
    // another type.
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.play_home, "field 'playHome'");
    // Declared as a plain View, so no cast is needed.
    target.playHome = view;
    view = finder.findRequiredView(source, R.id.more_app, "field 'moreApp'");
    target.moreApp = view;
    view = finder.findRequiredView(source, R.id.rate, "field 'rate'");
    target.rate = view;
    view = finder.findRequiredView(source, R.id.no_ads, "field 'noAds'");
    target.noAds = view;
    view = finder.findRequiredView(source, R.id.play, "field 'play'");
    target.play = view;
    view = finder.findRequiredView(source, R.id.gallery, "field 'gallery'");
    target.gallery = view;
    view = finder.findRequiredView(source, R.id.workBench, "field 'workBench'");
    target.workBench = finder.castView(view, R.id.workBench, "field 'workBench'");
    view = finder.findRequiredView(source, R.id.colorPreHolder, "field 'colorPreHolder'");
    target.colorPreHolder = finder.castView(view, R.id.colorPreHolder, "field 'colorPreHolder'");
    view = finder.findRequiredView(source, R.id.grid, "field 'grid'");
    target.grid = view;
    view = finder.findRequiredView(source, R.id.seekbar, "field 'seekbar'");
    target.seekbar = finder.castView(view, R.id.seekbar, "field 'seekbar'");
    view = finder.findRequiredView(source, R.id.seekbarContainer, "field 'seekbarContainer'");
    target.seekbarContainer = view;
    view = finder.findRequiredView(source, R.id.bg_scrollbar, "field 'bgScrollbar'");
    target.bgScrollbar = view;
    view = finder.findRequiredView(source, R.id.galley_home, "field 'galleryHome'");
    target.galleryHome = view;
    view = finder.findRequiredView(source, R.id.viewStub, "field 'viewStub'");
    target.viewStub = view;
    view = finder.findRequiredView(source, R.id.backward, "field 'backward'");
    target.backward = view;
    view = finder.findRequiredView(source, R.id.forward, "field 'forward'");
    target.forward = view;
    view = finder.findRequiredView(source, R.id.reset, "field 'reset'");
    target.reset = view;
    view = finder.findRequiredView(source, R.id.brushContainer, "field 'brushContainer'");
    target.brushContainer = finder.castView(view, R.id.brushContainer, "field 'brushContainer'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    // Descriptions name the field, not the id: the view with id container goes to rootView.
    view = finder.findRequiredView(source, R.id.container, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.container, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = view;
    view = finder.findRequiredView(source, R.id.penContainer, "field 'penContainer'");
    target.penContainer = finder.castView(view, R.id.penContainer, "field 'penContainer'");
    view = finder.findRequiredView(source, R.id.gradientColorStrip, "field 'gradientColorStrip'");
    target.gradientColorStrip = finder.castView(view, R.id.gradientColorStrip, "field 'gradientColorStrip'");
    view = finder.findRequiredView(source, R.id.endlessFrameLayout, "field 'endlessScrollFrameLayout'");
    target.endlessScrollFrameLayout = finder.castView(view, R.id.endlessFrameLayout, "field 'endlessScrollFrameLayout'");
    view = finder.findRequiredView(source, R.id.gift, "field 'gift'");
    target.gift = view;
    view = finder.findRequiredView(source, R.id.colorPager, "field 'colorPager'");
    target.colorPager = finder.castView(view, R.id.colorPager, "field 'colorPager'");
    view = finder.findRequiredView(source, R.id.indicator_left_bottom, "field 'indicatorLeftBottom'");
    target.indicatorLeftBottom = finder.castView(view, R.id.indicator_left_bottom, "field 'indicatorLeftBottom'");
    view = finder.findRequiredView(source, R.id.indicator_right_bottom, "field 'indicatorRightBottom'");
    target.indicatorRightBottom = finder.castView(view, R.id.indicator_right_bottom, "field 'indicatorRightBottom'");
    view = finder.findRequiredView(source, R.id.giftIcon, "field 'giftIcon'");
    target.giftIcon = finder.castView(view, R.id.giftIcon, "field 'giftIcon'");
    // help, bottomHelpContainer, gestureIndicator and swipeHelp are the views ColorSelectListener
    // changes to show the zoom hint.
    view = finder.findRequiredView(source, R.id.help, "field 'help'");
    target.help = view;
    view = finder.findRequiredView(source, R.id.bottom_help_container, "field 'bottomHelpContainer'");
    target.bottomHelpContainer = view;
    view = finder.findRequiredView(source, R.id.end_padder, "field 'endPadder'");
    target.endPadder = view;
    view = finder.findRequiredView(source, R.id.gesture_indicator, "field 'gestureIndicator'");
    target.gestureIndicator = finder.castView(view, R.id.gesture_indicator, "field 'gestureIndicator'");
    view = finder.findRequiredView(source, R.id.slide_help, "field 'swipeHelp'");
    target.swipeHelp = finder.castView(view, R.id.slide_help, "field 'swipeHelp'");
    // Index 0 is lock3, 1 is lock4 and 2 is lock5. Each is required.
    target.locks = ButterKnife.Finder.arrayOf(
        finder.<View>findRequiredView(source, R.id.lock3, "field 'locks'"), 
        finder.<View>findRequiredView(source, R.id.lock4, "field 'locks'"), 
        finder.<View>findRequiredView(source, R.id.lock5, "field 'locks'"));
  }

  /**
   * Clears every field bound above. The locks array is dropped as a whole.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.viewPager = null;
    target.playHome = null;
    target.moreApp = null;
    target.rate = null;
    target.noAds = null;
    target.play = null;
    target.gallery = null;
    target.workBench = null;
    target.colorPreHolder = null;
    target.grid = null;
    target.seekbar = null;
    target.seekbarContainer = null;
    target.bgScrollbar = null;
    target.galleryHome = null;
    target.viewStub = null;
    target.backward = null;
    target.forward = null;
    target.reset = null;
    target.brushContainer = null;
    target.radioGroup = null;
    target.rootView = null;
    target.loading = null;
    target.penContainer = null;
    target.gradientColorStrip = null;
    target.endlessScrollFrameLayout = null;
    target.gift = null;
    target.colorPager = null;
    target.indicatorLeftBottom = null;
    target.indicatorRightBottom = null;
    target.giftIcon = null;
    target.help = null;
    target.bottomHelpContainer = null;
    target.endPadder = null;
    target.gestureIndicator = null;
    target.swipeHelp = null;
    target.locks = null;
  }
}
