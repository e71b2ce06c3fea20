/*
 * Shows every device image in a grid and lets the user select up to three, or take a new photo.
 * The result goes to ImageEditActivity under the "image_list" extra. Grid position 0 holds a
 * placeholder item that opens the camera, while the other positions are photos. Selections live in
 * selectedMap, keyed by imageId for lookups, and in selectedList, which keeps the order they were
 * chosen. Both are updated together on every toggle. An earlier selection can be passed in through
 * the same "image_list" extra and is marked on load. The camera file path survives activity
 * recreation through the saved state.
 */
package cn.tellazo.coupon.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.base.activity.BaseAppCompatActivity;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.base.util.ToastUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nui.multiphotopicker.adapter.ImageGridAdapter;
import com.nui.multiphotopicker.util.ImageBucketLoader;
import com.nui.multiphotopicker.model.ImageBucket;
import com.nui.multiphotopicker.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ImageChooseActivity extends BaseAppCompatActivity {

    @ViewInject(R.id.grid)
    private GridView imageGrid;
    @ViewInject(R.id.tv_count)
    private TextView countText;
    @ViewInject(R.id.ll_sure)
    private LinearLayout sureLayout;

    /**
     * Upper limit on selected images, enforced for both gallery picks and camera shots.
     */
    private final int maxCount = 3;
    private ImageGridAdapter adapter;
    private List<ImageBucket> buckets = new ArrayList<>();
    private List<ImageItem> images = new ArrayList<>();
    private HashMap<String, ImageItem> selectedMap = new HashMap<>();
    private ArrayList<ImageItem> selectedList = new ArrayList<>();
    /**
     * Request code that links openCamera to the capture branch of onActivityResult.
     */
    private final static int captureRequestCode = 0;
    /**
     * Path of the file the camera was told to write. It stays empty until openCamera runs, and an
     * empty path makes the capture result get ignored.
     */
    private String capturePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_choose);
        ViewUtils.inject(this);
        // Back from the camera in a recreated screen: the shot's path was kept in the state.
        if (savedInstanceState != null) capturePath = savedInstanceState.getString("capturePath", "");

        refreshMediaScanner();
        setupGrid();
        loadImages();
    }

    @OnClick({R.id.back, R.id.ll_sure})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.ll_sure:
                // With a selection, every chosen item is unflagged and then the one at index
                // selectedMap.size() - 1 is flagged isChecked before the edit screen opens. For
                // example, two picks give index 1. With no selection the screen just closes.
                if (selectedMap != null && selectedMap.size() != 0) {
                    Iterator<ImageItem> iterator = selectedList.iterator();
                    while (iterator.hasNext()) {
                        ImageItem item = iterator.next();
                        item.isChecked = false;
                    }
                    selectedList.get(selectedMap.size() - 1).isChecked = true;
                    Intent intent = new Intent(this, ImageEditActivity.class);
                    intent.putExtra("image_list", selectedList);
                    Logger.e("TAG", "pic size goto editPage = " + selectedList.size());
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
        }
    }

    private void refreshMediaScanner() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        sendBroadcast(intent);
    }

    protected void setupGrid() {
        imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new ImageGridAdapter(this, images);
        imageGrid.setAdapter(adapter);
        adapter.setOnItemActionListener(itemListener);
    }

    protected void loadImages() {
        // All buckets are flattened into one list for the grid, in bucket order.
        buckets = ImageBucketLoader.getInstance(this).getImageBuckets(true);
        images.clear();
        for (int i = 0; i < buckets.size(); i++) {
            images.addAll(buckets.get(i).imageList);
        }

        // Restores a selection passed back in, so items chosen earlier show as selected and count
        // toward the limit.
        ArrayList<ImageItem> selectedList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("image_list");
        if (selectedList != null) {
            for (int i = 0; i < selectedList.size(); i++) {
                ImageItem ii = selectedList.get(i);
                selectedMap.put(ii.imageId, ii);
                this.selectedList.add(ii);
            }
        }

        ImageItem ii = new ImageItem();
        ii.imageId = "xxxyyyzzz";
        // The placeholder goes in after flattening, so it always sits at index 0 where the
        // listener treats it as the camera tile.
        images.add(0, ii);
        // isSelected is recomputed for every item from selectedMap, which also clears flags left
        // on items that are no longer selected.
        for (int i = 0; i < images.size(); i++) {
            ImageItem item = images.get(i);
            if (selectedMap.containsKey(item.imageId)) {
                item.isSelected = true;
            } else {
                item.isSelected = false;
            }
        }
        adapter.notifyDataSetChanged();

        // Shows progress against the limit, for example "完成(2/3)" with two picks.
        countText.setText("完成(" + (selectedMap != null ? selectedMap.size() : 0) + "/" + maxCount + ")");
    }

    /**
     * 打开系统相机
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each shot gets a new timestamp-named jpg under "pk" on external storage. The parent
        // folder is created when missing, and a file already at that name is deleted.
        File file = new File(Environment.getExternalStorageDirectory() + "/pk/", String.valueOf(System.currentTimeMillis()) + ".jpg");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        } else if (file.exists()) {
            file.delete();
        }

        capturePath = file.getPath();
        // The file is exposed through the app's FileProvider authority (package name plus
        // ".myfileprovider"), so the camera app gets a content URI it can write to.
        Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".myfileprovider", file);
        //为拍摄的图片指定一个存储的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, captureRequestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the capture path so it is still known if the activity is recreated while the
        // camera is open.
        outState.putString("capturePath", capturePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == captureRequestCode) {
            // Camera captures are gated by maxCount, as gallery picks are. The captured image
            // is added as selected and is the one marked isChecked.
            if (selectedMap.size() >= maxCount) {
                ToastUtil.show("最多选择" + maxCount + "张图片");
            } else if (!TextUtils.isEmpty(capturePath)) {

                ImageItem ii = new ImageItem();
                // The shot gets a timestamp ID, which keeps it apart from the gallery IDs in
                // selectedMap.
                ii.imageId = "" + System.currentTimeMillis();
                ii.sourcePath = capturePath;

                selectedMap.put(ii.imageId, ii);
                selectedList.add(ii);
                Intent intent = new Intent(this, ImageEditActivity.class);
                Iterator<ImageItem> iterator = selectedList.iterator();
                while (iterator.hasNext()) {
                    ImageItem item = iterator.next();
                    item.isChecked = false;
                }
                selectedList.get(selectedMap.size() - 1).isChecked = true;
                intent.putExtra("image_list", selectedList);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * 监听GridView点击和checkbox点击事件
     */
    private ImageGridAdapter.OnItemActionListener itemListener = new ImageGridAdapter.OnItemActionListener() {
        @Override
        public void onItemClick(ImageItem ii, int position) {
            // Only the camera tile reacts to a plain tap; photos change state through
            // onSelectClick.
            if (position == 0) {
                openCamera();
            }
        }

        @Override
        public void onSelectClick(ImageItem ii, int position) {
            // The item is taken from images by position, so positions match the grid with the
            // placeholder at 0.
            ii = images.get(position);
            if (ii.isSelected == true) {
                ii.isSelected = false;
                selectedMap.remove(ii.imageId);
                Iterator<ImageItem> iterator = selectedList.iterator();
                while (iterator.hasNext()) {
                    ImageItem next = iterator.next();
                    // Removes the first list entry with the same ID. The break ends iteration
                    // right after the removal, before the iterator would be advanced over the
                    // changed list.
                    if (ii.imageId.equals(next.imageId)) {
                        selectedList.remove(next);
                        break;
                    }
                }
            } else {
                // A new pick is refused with a toast once three are selected; deselecting is
                // always allowed.
                if (selectedMap.size() >= maxCount) {
                    ToastUtil.show("最多选择" + maxCount + "张图片");
                    return;
                }
                ii.isSelected = true;
                selectedMap.put(ii.imageId, ii);
                selectedList.add(ii);
            }

            // The count label and grid refresh after both a select and a deselect, so checkboxes
            // and totals stay in step.
            countText.setText("完成(" + selectedMap.size() + "/" + maxCount + ")");
            adapter.notifyDataSetChanged();
        }
    };
}
