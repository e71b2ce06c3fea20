package cn.tellazo.coupon.model;

import java.util.List;

public class GoodsArrayListBean {

    public List<GoodsBean> goods;
}
