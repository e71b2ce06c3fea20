/*
 * Replacement for MagicIndicator's IPagerTitleView (library not served by any registry): the
 * callbacks a title view in a CommonNavigator receives when its page is selected, left or entered.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The pager scrolls away from this title's page; leavePercent runs from 0 to 1. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** The pager scrolls towards this title's page; enterPercent runs from 0 to 1. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
