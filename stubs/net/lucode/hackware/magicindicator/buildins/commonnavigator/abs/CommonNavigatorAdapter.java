/*
 * Replacement for MagicIndicator's CommonNavigatorAdapter (library not served by any registry):
 * gives a CommonNavigator its title count, one title view per page and the indicator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * There is no notifyDataSetChanged here, unlike MagicIndicator's adapter.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** May return null: the strip then has no indicator. */
    public abstract IPagerIndicator getIndicator(Context context);
}
