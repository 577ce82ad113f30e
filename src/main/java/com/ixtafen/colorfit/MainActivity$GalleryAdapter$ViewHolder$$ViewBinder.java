/*
 * Binds a gallery row holder. Only im is stored in a field. Each of the five ids (im, print, save,
 * delete, share) is looked up as optional and gets a debounced click listener that calls the
 * holder's onClick. A row lacking any of these views still binds, and those views simply get no
 * listener.
 */
package com.ixtafen.colorfit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$GalleryAdapter$ViewHolder$$ViewBinder<T extends com.ixtafen.colorfit.MainActivity.GalleryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.im, null);
    target.im = finder.castView(view, R.id.im, "field 'im'");
    if (view != null) {
      // The debouncing listener drops a click that arrives before the previous click's re-enable
      // has run.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.print, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.save, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.delete, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.share, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }
  }

  /**
   * Only im is held in a field. The other views are reached only through their listeners.
   */
  @Override public void unbind(T target) {
    target.im = null;
  }
}
