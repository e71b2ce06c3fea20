/*
 * Collects typed feedback plus up to three pictures that arrive through a new intent, and posts
 * them to the server. On submit, if there are no picture paths the text is posted at once.
 * Otherwise an upload token is fetched, and the pictures are uploaded one at a time with the Qiniu
 * UploadManager, each completion starting the next. After the last one, the text and the URLs of
 * the successful uploads are posted. uploadedKeys is the state shared along this chain: its size
 * is the index of the next picture, and submitFeedback reads it together with the token's bucket
 * domain. The grid list always ends with one blank ImageItem that serves as the add slot.
 */
package cn.tellazo.coupon.activitys.mycernter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.adapter.PicGridAdapter;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.http.QiniuTokenCallback;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.QiNiuTokenBean;

import com.alexfactory.android.base.view.GrideViewInScrollView;
import com.google.gson.Gson;
import com.nui.multiphotopicker.model.ImageItem;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class FeedBackActivity extends NetBaseAppCompatActivity implements PicGridAdapter.Callback {
    @BindView(R.id.tv_titleBarText)
    TextView title;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.uploadPicCount)
    TextView uploadPicCount;
    @BindView(R.id.picsGridView)
    GrideViewInScrollView picsGridView;


    private PicGridAdapter picAdapter;
    /**
     * Source paths of the chosen pictures, rebuilt only in onNewIntent; the upload chain reads the
     * path at index uploadedKeys.size() and stops once every index has a result.
     */
    private ArrayList<String> localPicPaths = new ArrayList<>();
    /**
     * Backs the picture grid, since the adapter is given this same list; the final element is the
     * blank add slot, so picture counts subtract one for it.
     */
    private ArrayList<ImageItem> imageItems = new ArrayList<>();
    private List<String> picList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
        setStatusBarColor(this, android.R.color.transparent);

        // Keeps the character counter in step with the text; the watcher is removed again in
        // onDestroy.
        input.addTextChangedListener(inputWatcher);
        input.clearFocus();

        title.setText("意见反馈");

        //末尾的空白项占位，不计入图片数量
        ImageItem addItem = new ImageItem();
        imageItems.add(addItem);

        picAdapter = new PicGridAdapter(this, imageItems, this);
        picAdapter.setOnChangedListener(new PicGridAdapter.OnChangedListener() {
            @Override
            public void onChanged() {
                // Subtracts the blank slot from the count, so two pictures plus the slot show as
                // 2/3.
                uploadPicCount.setText("上传图片（" + (imageItems.size() - 1) + "/3）");
            }
        });
        picsGridView.setAdapter(picAdapter);
    }

    @OnClick({R.id.iv_back, R.id.submit})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.submit:
                // Text is required to submit; pictures alone are not enough, and blank input only
                // shows a prompt.
                if (!TextUtils.isEmpty(input.getText().toString()))
                    fetchTokenAndUpload();
                else
                    show("请输入您的意见后再提交。");
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.e("AAAA", "onNewIntent");
        // The new intent is stored so that getIntent below reads its image_list extra rather than
        // the one that started the screen.
        this.setIntent(intent);
        imageItems.clear();
        if (getIntent().getSerializableExtra("image_list") != null) imageItems.addAll((ArrayList<ImageItem>) getIntent().getSerializableExtra("image_list"));
        // The blank add slot is appended after the new pictures so it stays last in the grid.
        imageItems.add(new ImageItem());
        picAdapter.setData(imageItems);
        picAdapter.notifyDataSetChanged();

        // Paths are rebuilt from the new items, skipping any whose sourcePath is empty; the label
        // then counts only items that have a path.
        this.localPicPaths.clear();
        for (ImageItem item : imageItems) {
            if (!TextUtils.isEmpty(item.sourcePath)) {
                this.localPicPaths.add(item.sourcePath);
            }
        }
        uploadPicCount.setText("上传图片（" + localPicPaths.size() + "/3）");
    }

    @Override
    public void onPicsChanged() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        input.removeTextChangedListener(inputWatcher);
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the current length of the text; an empty field shows 0.
            String inputText = input.getText().toString();
            if (!TextUtils.isEmpty(inputText)) {
                FeedBackActivity.this.count.setText(String.valueOf(inputText.length()));
            } else {
                FeedBackActivity.this.count.setText("0");
            }
        }
    };

    //七牛token
    private QiNiuTokenBean qiNiuToken;

    private void fetchTokenAndUpload() {
        // With no pictures no token is needed; a null uploadedKeys tells submitFeedback to send
        // the text alone.
        if (localPicPaths == null || localPicPaths.isEmpty()) {
            uploadedKeys = null;
            submitFeedback();
            return;
        }
        HttpClient.request(this, AppConfig.qiniuUrl, new QiniuTokenCallback() {
            @Override
            public void onResponse(String s) {
                super.onSuccess(s);
                Logger.e("aaaa", "json == ====" + s);
                // If parsing gives null, nothing is uploaded or posted and only a message is
                // shown.
                qiNiuToken = new Gson().fromJson(s, QiNiuTokenBean.class);
                if (qiNiuToken != null) {
                    // initUploader must run before uploadNextPic, because it creates the manager
                    // and the empty uploadedKeys list that the chain reads.
                    initUploader();
                    uploadNextPic();
                } else {
                    FeedBackActivity.this.show("获取七牛token失败");
                }
            }
        }, null);
    }

    private ProgressDialog progressDialog;
    private UploadManager uploadManager;
    /**
     * Holds one entry per attempted picture, in path order: either the uploaded key or "error".
     * Its size is the index of the next picture to upload. It is null until a token has been
     * fetched and after a submit without pictures, which submitFeedback treats as no pictures.
     */
    private ArrayList<String> uploadedKeys;

    private void initUploader() {
        // Each upload request waits up to 60 seconds for a response.
        Configuration config = new Configuration
                .Builder()
                .responseTimeout(60)
                .build();
        uploadManager = new UploadManager(config);

        // A horizontal 0–100 bar shows the progress of the picture currently uploading and is
        // reset for each one by the progress handler.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("上传图片");
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.show();
        uploadedKeys = new ArrayList<>();
    }

    private void uploadNextPic() {
        // Nothing can be uploaded before initUploader has created the manager.
        if (uploadManager == null)
            return;
        // While there are fewer results than paths, the picture at index uploadedKeys.size() is
        // sent; for example, with 3 paths and 1 result, index 1 goes next.
        if (uploadedKeys.size() < localPicPaths.size()) {
            Logger.e("qiniu", "uploadPics");

            final int i = uploadedKeys.size();
            // The key joins the current time in milliseconds with a random number from 0 to 99998,
            // giving names like feedback_pic_<millis>_<n>.
            String key = "feedback_pic_" + String.valueOf(System.currentTimeMillis()) + "_" + String.valueOf(new Random().nextInt(99999));
            uploadManager.put(
                    new File(localPicPaths.get(i)),
                    key,
                    qiNiuToken.token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // A success stores the returned key and a failure stores "error".
                            // Either way the list grows by one and the next picture starts, so a
                            // failed picture is left out of the post rather than stopping it.
                            if (info.isOK()) {
                                Logger.e("qiniu", "Upload Success");
                                uploadedKeys.add(key);
                                uploadNextPic();
                            } else {
                                Logger.e("qiniu", "Upload Fail info=" + info + " res = " + String.valueOf(response));
                                uploadedKeys.add("error");
                                uploadNextPic();
                            }
                            Logger.e("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                        }
                    },
                    new UploadOptions(null, null, false,
                            new UpProgressHandler() {
                                public void progress(String key, double percent) {
                                    progressDialog.setMax(100);
                                    // percent runs from 0 to 1, so 0.5 shows as 50; the message
                                    // gives the one-based position of the picture, such as 2/3.
                                    progressDialog.setProgress((int) (100 * percent));
                                    progressDialog.setMessage("上传图片(" + (i + 1) + "/" + localPicPaths.size() + ")");
                                    Logger.e("qiniu", "key = " + key + ",percent = " + percent);
                                }
                            },
                            null));
        } else {
            // Every picture now has a result, so the dialog is closed and the feedback is posted.
            progressDialog.dismiss();
            submitFeedback();
        }
    }

    private void submitFeedback() {
        HashMap<String, String> params = new HashMap<>();
        String inputContent = input.getText().toString();
        if (!TextUtils.isEmpty(inputContent)) {
            params.put("detail", inputContent);
        }
        if(uploadedKeys!=null) {
            StringBuffer pics = new StringBuffer("");
            for (String urlKey : uploadedKeys) {
                if (!urlKey.equals("error")) {
                    if (!TextUtils.isEmpty(pics.toString())) {
                        pics.append(",");
                    }
                    pics.append("http://");
                    pics.append(qiNiuToken.bucket_domain);
                    pics.append("/");
                    pics.append(urlKey);
                }
            }
            // imgs is left out when no upload succeeded.
            if(!TextUtils.isEmpty(pics.toString())) {
                params.put("imgs", pics.toString());
            }
        }

        HttpClient.request(this, AppConfig.urlViewSave, new ResponseCallback(this) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The screen closes only after the server accepts the feedback.
                onBackPressed();
            }
        }, params);
    }
}
