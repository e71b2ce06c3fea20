/*
 * Replacement for MagicIndicator's IPagerIndicator (library not served by any registry): a view
 * drawn over the title strip of a CommonNavigator that follows the pager's position.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * MagicIndicator's interface also has onPageSelected and onPageScrollStateChanged, which are
 * absent here.
 */
public interface IPagerIndicator {

    /** Bounds of each title view, in the indicator's coordinates, after the strip is laid out. */
    void onPositionDataProvide(List<Rect> titleBounds);

    /** The pager shows page position moved by positionOffset (0 to 1) towards the next page. */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
