/*
 * Replacement for MagicIndicator's CommonNavigatorAdapter (library not served by any registry):
 * gives a CommonNavigator its title count, one title view per page and the indicator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class CommonNavigatorAdapter {

    private final DataSetObservable dataSetObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** May return null: the strip then has no indicator. */
    public abstract IPagerIndicator getIndicator(Context context);

    /** Rebuilds the titles and indicator of every navigator showing this adapter. */
    public final void notifyDataSetChanged() {
        dataSetObservable.notifyChanged();
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }
}
