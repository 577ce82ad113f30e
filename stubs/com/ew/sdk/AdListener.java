package com.ew.sdk;

import com.ew.sdk.model.AdBase;

/** Stand-in for the ad SDK's listener: the callbacks the app implements. */
public interface AdListener {
    void adClicked();

    void adClosed(AdBase adBase);

    void adLoadSucceeded(AdBase adBase);

    void adShown(AdBase adBase);

    void noAdFound();
}
