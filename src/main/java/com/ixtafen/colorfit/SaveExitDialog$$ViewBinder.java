/*
 * Binds a SaveExitDialog's views from its inflated layout. The ad holder is cast into
 * adViewHolder, and both the ok and no buttons forward clicks to target.onClick through debounced
 * listeners. findRequiredView throws if an id is missing from the layout. unbind clears only the
 * field; the click listeners stay on the views.
 */
package com.ixtafen.colorfit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SaveExitDialog$$ViewBinder<T extends SaveExitDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ad_view_holder, "field 'adViewHolder'");
    target.adViewHolder = finder.castView(view, R.id.ad_view_holder, "field 'adViewHolder'");
    view = finder.findRequiredView(source, R.id.ok, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.no, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.adViewHolder = null;
  }
}
