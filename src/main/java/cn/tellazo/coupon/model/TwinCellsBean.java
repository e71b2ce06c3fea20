/*
 * Pairs two untyped cells; the row code must know what each cell holds.
 */
package cn.tellazo.coupon.model;

/**
 * Two cells shown side by side in one row; either may be null.
 */
public class TwinCellsBean {

    public Object leftCell;
    public Object rightCell;
}
