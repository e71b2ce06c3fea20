/*
 * Shows one comment in a send-circle row and lets the user copy it. The String in the pair's
 * second slot is parsed as HTML into the content view, and the copy button puts the displayed text
 * on the clipboard and then shows a confirmation message.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.base.activity.ActivityJumper;
import cn.tellazo.coupon.base.util.ClipboardUtils;

import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;

public class SendCircleCommentDelegate implements ItemViewDelegate<Pair<ItemViewType, Object>> {
    private Context context;

    public SendCircleCommentDelegate(Context context) {
        this.context = context;
    }

    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, int position) {
        return item.first == ItemViewType.SendCircleEverydaySingleCommentItemView;
    }

    @Override
    public void convert(ViewHolder holder, Pair<ItemViewType, Object> item, int position) {
        // The payload is cast without a check, so pairs with this tag must carry a String of HTML
        // markup.
        String comment = (String) item.second;
        TextView textView = holder.getView(R.id.content);
        // Html.fromHtml turns markup into styled text; for example, <b>hi</b> shows hi in bold.
        textView.setText(Html.fromHtml(comment));

        // This copies the rendered text, as the row shows it. The context must implement
        // ActivityJumper to show the confirmation.
        holder.setOnClickListener(R.id.copyBtn, v -> {
            ClipboardUtils.copyText(context, textView.getText().toString());
            ((ActivityJumper)context).show("复制成功");
        });

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_send_circle_everyday_single_comment;
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {

    }

}
