/*
 * Each answer fills only one of the two domain fields, so a caller must read the field that its
 * request returns.
 */
package cn.tellazo.coupon.model;

/**
 * A Qiniu upload token and the domain the uploaded files are served from. The feedback token
 * (AppConfig.qiniuUrl) names the domain bucket_domain (a bare host), the profile token
 * (AppConfig.urlQiniuToken) qiniu_domain (with its scheme).
 */
public class QiNiuTokenBean {

    public String token;
    public String bucket_domain;
    public String qiniu_domain;
}
