/*
 * The grid adapter reads and edits the images list directly, so every removal changes the same
 * list that confirm later sends on, and showCount re-reads its size for the title. onCreate must
 * load images before setting the adapter, because getCount reads the list.
 */
package cn.tellazo.coupon.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.activitys.mycernter.FeedBackActivity;
import cn.tellazo.coupon.adapter.PicGridAdapter;
import cn.tellazo.coupon.base.activity.BaseAppCompatActivity;

import com.nui.multiphotopicker.model.ImageItem;

import java.util.ArrayList;

/**
 * Shows the pictures chosen in ImageChooseActivity (extra "image_list"), lets the user remove
 * some, and on confirm hands the rest back to FeedBackActivity under "image_list" (it is
 * singleTop and below this screen, so it receives them in onNewIntent).
 */
public class ImageEditActivity extends BaseAppCompatActivity {
    @BindView(R.id.tv_titleBarText)
    TextView title;
    @BindView(R.id.picGrid)
    GridView picGrid;

    private ArrayList<ImageItem> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        ButterKnife.bind(this);
        // The unchecked cast relies on the sender having put an ArrayList of ImageItem under
        // "image_list".
        images = (ArrayList<ImageItem>) getIntent().getSerializableExtra("image_list");
        picGrid.setAdapter(picAdapter);
        showCount();
    }

    @OnClick({R.id.iv_back, R.id.confirm})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.confirm:
                Intent intent = new Intent(this, FeedBackActivity.class);
                intent.putExtra("image_list", images);
                // CLEAR_TOP closes the activities above the existing FeedBackActivity, and
                // SINGLE_TOP keeps that instance instead of creating a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }

    private void showCount() {
        // Example: three pictures left give the title 已选图片(3).
        title.setText("已选图片(" + images.size() + ")");
    }

    private BaseAdapter picAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift after a removal.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given; otherwise it inflates without attaching to
            // parent, as AdapterView requires.
            View cell = convertView != null ? convertView : LayoutInflater.from(ImageEditActivity.this).inflate(R.layout.item_pic_grid, parent, false);
            ((ImageView) cell.findViewById(R.id.pic)).setImageBitmap(PicGridAdapter.decodeThumbnail(getItem(position).sourcePath));
            // The cell layout has both an add tile and a delete button; this grid only removes, so
            // add is hidden and delete is shown.
            cell.findViewById(R.id.add).setVisibility(View.GONE);
            View delete = cell.findViewById(R.id.delete);
            delete.setVisibility(View.VISIBLE);
            // The listener is set again on every bind, so it removes the position the cell shows
            // now. Example: with 3 images, deleting position 1 moves the old third image to index
            // 1; notifyDataSetChanged rebinds the cells with fresh positions and the title becomes
            // (2).
            delete.setOnClickListener(v -> {
                images.remove(position);
                notifyDataSetChanged();
                showCount();
            });
            return cell;
        }
    };
}
