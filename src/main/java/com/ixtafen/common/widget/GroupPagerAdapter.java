package com.ixtafen.common.widget;

/** Pages of colour groups, one group a page. */
public abstract class GroupPagerAdapter extends BasePagerAdapter {
}
