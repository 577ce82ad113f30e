/*
 * Binds a play-list row holder. im, video, vip and bg are required; title is optional and is null
 * when the row has no title view. Only im gets a click listener, which is debounced and calls the
 * holder's onClick.
 */
package com.ixtafen.colorfit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$PlayAdapter$ViewHolder$$ViewBinder<T extends com.ixtafen.colorfit.MainActivity.PlayAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im, "field 'im' and method 'onClick'");
    target.im = finder.castView(view, R.id.im, "field 'im'");
    // No null check is needed because findRequiredView fails rather than returning null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.video = finder.findRequiredView(source, R.id.video, "field 'video'");
    target.vip = finder.findRequiredView(source, R.id.vip, "field 'vip'");
    target.title = finder.findOptionalView(source, R.id.title, null);
    target.bg = finder.findRequiredView(source, R.id.bg, "field 'bg'");
  }

  @Override public void unbind(T target) {
    target.im = null;
    target.video = null;
    target.vip = null;
    target.title = null;
    target.bg = null;
  }
}
