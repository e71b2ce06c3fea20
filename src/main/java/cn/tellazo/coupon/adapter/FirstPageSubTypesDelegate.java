/*
 * Builds a grid of category cells in code from a list of CategoryBean, four to a row, each cell an
 * icon over a title. The container is emptied on every bind and filled again. A tap passes the
 * CategoryBean itself to the HotPointListener, after each bean's type is set to "subType" and its
 * title is copied from cate_title, so the listener can treat it like other hot points.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.base.listener.HotPointListener;
import cn.tellazo.coupon.base.util.DensityUtil;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.model.CategoryBean;

import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;

import java.util.ArrayList;

public class FirstPageSubTypesDelegate implements ItemViewDelegate<Pair<ItemViewType, Object>> {

    private Context context;

    private ImageLoader imageLoader;
    private HotPointListener listener;

    public FirstPageSubTypesDelegate(Context context, ImageLoader imageLoader, HotPointListener listener) {

        this.context = context;
        this.imageLoader = imageLoader;
        this.listener = listener;
        this.imageLoader.setPlaceholders(R.mipmap.pic_holder, R.mipmap.pic_holder, R.mipmap.pic_holder);
    }

    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, final int position) {
        return item.first == ItemViewType.FirstPageSubTypesItemView;
    }

    @Override
    public void convert(ViewHolder holder, Pair<ItemViewType, Object> item, int position) {


        LinearLayout container = holder.getView(R.id.container);

        // The unchecked cast needs item.second to be an ArrayList of CategoryBean.
        ArrayList<CategoryBean> datas = (ArrayList<CategoryBean>) item.second;

        // Clearing first stops a recycled holder from stacking new rows under rows from its last
        // bind.
        container.removeAllViews();

        // Each cell takes a quarter of the screen width and its icon 70% of that; at 1080 px this
        // is 270 px cells with 189 px square icons.
        int width = DensityUtil.getDisplayMetrics(context).widthPixels / 4;
        int iconDimen = (int) (width * 0.7);

        // This stays null only until the first pass, where 0 % 4 == 0 always creates a row before
        // any cell is added; an empty list leaves the container empty.
        LinearLayout itemRowLayout = null;

        for (int i = 0; i < datas.size(); i++) {


            final CategoryBean cate = datas.get(i);
            // These writes change the beans in the list, so they last past this bind.
            cate.type = "subType";
            cate.title = cate.cate_title;


            // four categories per row
            if (i % 4 == 0) {

                itemRowLayout = new LinearLayout(context);
                itemRowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                itemRowLayout.setOrientation(LinearLayout.HORIZONTAL);
                container.addView(itemRowLayout);
            }

            LinearLayout cell = new LinearLayout(context);

            cell.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

            // The 20dp top padding spaces each cell from the row above.
            cell.setPadding(0, DensityUtil.dp2px(context, 20), 0, 0);


            ImageView pic = new ImageView(context);
            pic.setLayoutParams(new LinearLayout.LayoutParams(iconDimen, iconDimen));
            imageLoader.load(pic, cate.img);
            cell.addView(pic);


            TextView title = new TextView(context);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(itemParams);
            // The title gets both a 10dp top margin on its params and, separately, 10dp of top
            // padding.
            params.topMargin = DensityUtil.dp2px(context, 10);
            title.setLayoutParams(params);
            title.setText(cate.cate_title);
            title.setPadding(0, DensityUtil.dp2px(context, 10), 0, 0);
            title.setTextColor(context.getResources().getColor(R.color.color666666));
            // The title size is given in sp, so it follows the user's font scale.
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            cell.addView(title);

            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The listener receives the changed bean, whose type is "subType" and
                        // whose title is the category title.
                        listener.onHotPointClick(cate);
                    }
                }
            });


            itemRowLayout.addView(cell);


        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_firstpage_sub_types;
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {

    }
}
