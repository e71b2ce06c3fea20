/*
 * Renders the RecommendGoodsDetailTopItemView row, whose payload is a String array holding title,
 * time and HTML detail at indices 0, 1 and 2. onViewHolderCreated sets up each new holder's
 * WebView once, casting the context to Activity. convert sets the two texts, loads the HTML, then
 * calls initWebView again with null in place of the Activity.
 */
package cn.tellazo.coupon.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.base.util.WebViewUtils;

import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;

public class RecommendGoodsTopItemDelegate implements ItemViewDelegate<Pair<ItemViewType, Object>> {
    private Context context;
    public RecommendGoodsTopItemDelegate(Context context) {
        this.context = context;
    }

    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, int position) {
        return item.first == ItemViewType.RecommendGoodsDetailTopItemView;
    }

    @Override
    public void convert(ViewHolder holder, Pair<ItemViewType, Object> item, int position) {
        // The array needs at least three entries, or a shorter one throws
        // ArrayIndexOutOfBoundsException. The detail screen builds {title, create_at, detail}.
        String[] detail = (String[]) item.second;
        holder.setText(R.id.title, detail[0]);
        holder.setText(R.id.time, detail[1]);
        WebView webView=holder.getView(R.id.webView);
        // The detail HTML is loaded as a string in UTF-8, with no base URL, so '#' and '%' in it
        // stay text and are not read as parts of a URL.
        webView.loadDataWithBaseURL(null, detail[2], "text/html", "UTF-8", null);
        WebViewUtils.initWebView(webView,null, null);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_recommend_goods_detail_top;
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View inflatedView) {
        WebView webView=holder.getView(R.id.webView);
        // The cast needs the adapter's context to be an Activity.
        WebViewUtils.initWebView(webView,null, (Activity)context);
    }
}
