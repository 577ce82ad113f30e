/*
 * Copies views from an inflated dialog tree into the fields of a CommonDialog by resource id, and
 * sends clicks on its buttons to that dialog's onClick. bind must run after the layout is inflated
 * and before any bound field is read. unbind later clears those fields. Most views are looked up
 * as optional, so a field stays null when the tree lacks its id. Only title and container are
 * required. The same loop of lookup, cast and listener repeats for each id, and many ids get a
 * listener without being stored in a field.
 */
package com.ixtafen.colorfit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Generic over T so that one binder serves CommonDialog and any subclass. Every listener captures
 * the same target and calls its single onClick, which then switches on the view id.
 */
public class CommonDialog$$ViewBinder<T extends CommonDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findOptionalView returns null instead of throwing when source has no view with this id.
        // The null passes straight into the field.
        view = finder.findOptionalView(source, R.id.progressBar, null);
        target.progressBar = view;
        view = finder.findOptionalView(source, R.id.close, null);
        target.close = view;
        // The listener is attached only when the view exists. Layouts without a close button
        // simply get no handler.
        if (view != null) {
            // ButterKnife's DebouncingOnClickListener sends the click to doClick. Taps that arrive
            // together collapse into one call, so onClick is not run twice for one double tap.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.purchase_all_pattern_price, null);
        // castView narrows the found view to the field's declared type. The quoted description
        // names the field in any cast error message.
        target.purchaseAllPatternPrice = finder.castView(view, R.id.purchase_all_pattern_price, "field 'purchaseAllPatternPrice'");
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.purchase_all_pattern_description, null);
        target.purchaseAllPatternDescription = finder.castView(view, R.id.purchase_all_pattern_description, "field 'purchaseAllPatternDescription'");
        // shareContainer is kept as a plain View. shareToApp later searches inside it for the
        // social buttons by id.
        view = finder.findOptionalView(source, R.id.shareContainer, null);
        target.shareContainer = view;
        view = finder.findOptionalView(source, R.id.viewAnimator, null);
        target.viewAnimator = finder.castView(view, R.id.viewAnimator, "field 'viewAnimator'");
        view = finder.findOptionalView(source, R.id.countDown, null);
        target.countDownTextView = finder.castView(view, R.id.countDown, "field 'countDownTextView'");
        // Unlike the lookups above, findRequiredView fails with a message naming field 'title'
        // when the id is absent. Every layout this dialog inflates must contain R.id.title.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        // Required as well. The id is container, but the field is stubContainer, and the message
        // names the field.
        view = finder.findRequiredView(source, R.id.container, "field 'stubContainer'");
        target.stubContainer = view;
        view = finder.findOptionalView(source, R.id.no_ad_price, null);
        target.noAdPrice = finder.castView(view, R.id.no_ad_price, "field 'noAdPrice'");
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.no_ad_description, null);
        target.noAdDescription = finder.castView(view, R.id.no_ad_description, "field 'noAdDescription'");
        // rewardImage and missionImage only matter to the mission layout. Other types leave them
        // null.
        view = finder.findOptionalView(source, R.id.rewardImage, null);
        target.rewardImage = finder.castView(view, R.id.rewardImage, "field 'rewardImage'");
        view = finder.findOptionalView(source, R.id.missionImage, null);
        target.missionImage = finder.castView(view, R.id.missionImage, "field 'missionImage'");
        view = finder.findOptionalView(source, R.id.text, null);
        target.textView = finder.castView(view, R.id.text, "field 'textView'");
        // action is both stored and clickable. onClick reads mission data when it fires, so it
        // only works for MISSION dialogs.
        view = finder.findOptionalView(source, R.id.action, null);
        target.action = finder.castView(view, R.id.action, "field 'action'");
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        // From here on, ids only get a click listener and no field. The target learns which one
        // was tapped from v.getId() inside onClick.
        view = finder.findOptionalView(source, R.id.google_plus, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.instagram, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.twitter, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.facebook, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.more, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        // no and yes are wired the same way. CommonDialog tells them apart by id and treats them
        // very differently: no only dismisses, while yes also notifies the listener.
        view = finder.findOptionalView(source, R.id.no, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.yes, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        // share, score, new_, continue_, retry, play and countDownPlay all send the same View
        // argument. Which action runs is decided entirely by the switch in the target's onClick.
        view = finder.findOptionalView(source, R.id.share, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.score, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.rate, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.new_, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.continue_, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.feedback, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.retry, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        // play and countDownPlay both end up starting a video in CommonDialog. They live on
        // different children of the purchase-pattern animator.
        view = finder.findOptionalView(source, R.id.play, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.countDownPlay, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        // help_close is the last id bound. An id missing from this binder gets no listener at all,
        // even if it is listed in CommonDialog's @OnClick annotation.
        view = finder.findOptionalView(source, R.id.help_close, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
    }

    /**
     * Only the stored fields are nulled, leaving the fragment with no view references after
     * onDestroyView. Click listeners stay attached to the views themselves, which are discarded
     * with the view tree.
     */
    @Override public void unbind(T target) {
        target.progressBar = null;
        target.close = null;
        target.purchaseAllPatternPrice = null;
        target.purchaseAllPatternDescription = null;
        target.shareContainer = null;
        target.viewAnimator = null;
        target.countDownTextView = null;
        target.title = null;
        target.stubContainer = null;
        target.noAdPrice = null;
        target.noAdDescription = null;
        target.rewardImage = null;
        target.missionImage = null;
        target.textView = null;
        target.action = null;
    }
}
