/*
 * Tags each row of the multi-type lists with the kind of view it needs, and pairs every constant
 * with an integer view type.
 */
package cn.tellazo.coupon.adapter;

public enum ItemViewType {
    MainPageMessageItemView(1),
    FirstPageOnePicItemView(2),
    FirstPageFivePicItemView(3),
    GrayGapItemView(4),
    FirstPageCrazyBuyItemView(5),
    FirstPageRealTimeSaleItemView(6),
    FirstPageNewTitleItemView(7),
    FirstPageGoodsItemView(8),
    FirstPageXBannerItemView(9),
    FirstPageSubTypesItemView(10),
    SearchCouponHotTypeItemView(11),
    SearchCouponGuessYouLikeItemView(12),
    EarnRankingItemView(13),
    MyOrderItemView(14),
    MyTeamItemView(15),
    FirstPageGoodsOrderSettingItemView(16),
    RecommendWellSelectedItemView(17),
    RecommendVideoGoodsItemView(18),
    RecommendGoodsDetailTopItemView(19),
    CommonGoodsTwoItemView(21),
    SendCircleEverydaySingleItemView(22),
    SendCircleEverydaySingleCommentItemView(23),
    SchoolRecommendItemView(33),
    NewGuideItemView(28),
    WithdrawItemView(34),
    RecommendRelativeGoodsTitleItemView(20)
    ;

    /**
     * Held boxed; getViewType unboxes it to an int. The numbers do not follow declaration order:
     * RecommendRelativeGoodsTitleItemView is last yet has 20. No two constants share a number.
     */
    private Integer viewType;

    ItemViewType(Integer viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }
}
