/*
 * Lets the user write a text post, optionally attach one picture, and publish it. Tapping the
 * image opens a sheet for camera or gallery. Both results go through a square crop. The cropped
 * bitmap is shown, saved as a PNG in `file`, and uploaded with `token`. A successful upload sets
 * `avatar` to a URL built from the returned key. The publish button posts uid, cookie, text and
 * `avatar`, so a picture is attached only if its upload finished successfully before publishing;
 * otherwise image_url is null.
 */
package com.dalvomex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.Zone;
import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.adapter.AblumGridAdapter;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.bean.Success;
import com.dalvomex.customview.ActionSheetDialog;
import com.dalvomex.customview.MyProgressDialog;
import com.dalvomex.utils.Constants;
import com.dalvomex.utils.NetUtils;
import com.dalvomex.utils.ParseJsonUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Handles taps on the publish button and the picture itself; the grid item callback does nothing.
 */
public class WriteTrendsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView mGridView;
    private TextView mToolbar;
    private EditText mContent;
    private TextView mPublish;
    /**
     * Read once in initView from the "TOKEN" preferences, empty if absent, and passed as the
     * upload token in loader.
     */
    private String token;
    private ImageView image;
    private String nickname;
    private String sex;
    private String company;
    private String signature;
    private String birthday;
    /**
     * Stays null until an upload completes with an OK response, and is sent as image_url by
     * initData.
     */
    private String avatar;
    /**
     * Written by saveFile with the PNG just saved, or null when saving failed; loader uploads
     * whatever it holds.
     */
    private File file;
    private AblumGridAdapter adapter;
    /**
     * The three request codes tell onActivityResult which step returned: gallery pick, camera
     * shot, or crop.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * The camera writes straight to this name at the external storage root; saveFile prefixes it
     * with a 14-digit yyyyMMddHHmmss stamp so each saved crop gets its own file.
     */
    private static final String IMAGE_FILE_NAME = "_mine_myaccount_headportrait.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write);
        // Views must be bound before initView, which sets text and visibility on mToolbar and
        // mPublish.
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        mToolbar = (TextView) findViewById(R.id.tv_toolbar);
        mPublish = (TextView) findViewById(R.id.tv_toolbar_right);
        mContent = (EditText) findViewById(R.id.et_write_trends);
        image = (ImageView) findViewById(R.id.iv_write_trends);
        mPublish.setOnClickListener(this);
        image.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        //获取sp
        token = getSharedPreferences("TOKEN", Context.MODE_PRIVATE).getString("token", "");
        // Logs only whether a token exists, not its value.
        Log.i("3", "token present=" + !token.isEmpty());
        mPublish.setVisibility(View.VISIBLE);
        mToolbar.setText("发动态");
        mPublish.setText("发布");
        adapter = new AblumGridAdapter(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_write_trends:
                changeHead();

                break;
            case R.id.tv_toolbar_right:
                //发布按钮

                //点击发动态时，键盘消失
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard before the snackbar or progress dialog appears.
                imm.hideSoftInputFromWindow(mContent.getWindowToken(),0);
                String content = mContent.getText().toString();
                // getText() never yields null here, so only an empty field is rejected; a post of
                // only spaces passes.
                if (content == null || "".equals(content)) {
                    //当输入内容为空时
                    showSnackbar(mToolbar, "输入内容不能为空");
                } else {
                    //当输入的不为空时！
                    MyProgressDialog.creatCustomDialog(this, "");
                    MyProgressDialog.showDialog();
                    initData(content);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 头像修改
     */
    private void changeHead() {
        //选择更改AlertDialog
        final ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        // Back presses and touches outside do not dismiss the sheet.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Red,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int i) {
                        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 判断存储卡是否可以用，可用进行存储
                        if (hasSdcard()) {
                            Log.i("3", "hasSdcard()=" + hasSdcard());
                            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(Environment
                                            .getExternalStorageDirectory(),
                                            IMAGE_FILE_NAME)));
                        }
                        startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                    }
                });
        dialog.addSheetItem("相册", ActionSheetDialog.SheetItemColor.Red,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intentFromGallery = new Intent();
                        // 设置文件类型
                        intentFromGallery.setType("image/*");
                        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                        // The picked image's URI comes back in data.getData() under
                        // IMAGE_REQUEST_CODE.
                        startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                    }
                });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED is processed, so a cancelled camera, gallery or
        // crop step simply leaves the state unchanged.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    startPhotoZoom(data.getData());
                    break;
                // 拍照
                case CAMERA_REQUEST_CODE:
                    // Storage is checked again because the photo is read back from the fixed file
                    // written by the camera.
                    if (hasSdcard()) {
                        File tempFile = new File(
                                Environment.getExternalStorageDirectory(),
                                IMAGE_FILE_NAME);
                        startPhotoZoom(Uri.fromFile(tempFile));
                    } else {
                        showSnackbar(mToolbar, "未找到存储卡，无法存储照片");
                    }
                    break;
                case RESULT_REQUEST_CODE:
                    // The crop result carries the bitmap in its extras; without data nothing is
                    // shown or uploaded.
                    if (data != null) {
                        try {
                            setImageToView(data);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // The superclass sees every result, whether handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 剪切图片
     */
    public void startPhotoZoom(Uri uri) {
        // A null URI is only logged; the crop intent is still launched with it.
        if (uri == null) {
            Log.i("3", "The uri is not exist.");
        }
        // Asks for a 1:1 crop scaled to 320x320 and returned inline ("return-data"), which
        // setImageToView reads from the "data" extra.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void setImageToView(Intent picdata) throws IOException {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // The cropped bitmap is shown at once, then saved and uploaded in that order, since
            // loader uploads the file saveFile just set.
            Bitmap phono = extras.getParcelable("data");
            Log.i("3", "phono=" + phono);
            image.setImageBitmap(phono);
            //保存变为图片文件
            saveFile(phono);
            // Closed in the upload completion handler whether or not the upload succeeded.
            MyProgressDialog.creatCustomDialog(this, "");
            MyProgressDialog.showDialog();
            loader();
        }
    }

    private void saveFile(Bitmap bmp) {
        // The stamp has one-second resolution, so two crops saved within the same second write to
        // the same file.
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String str = dataFormat.format(date);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect; the whole image is encoded
            // into memory before the file is opened.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] buffer = baos.toByteArray();
                file = new File(Environment.getExternalStorageDirectory(), str + IMAGE_FILE_NAME);
                FileOutputStream fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            // Closing the buffered stream also closes the underlying FileOutputStream.
            try {
                bos.write(buffer);
            } finally {
                bos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            file = null; // 保存失败时不上传上一张图
        }
    }
    /**
     * Uploads `file` under the key image_<stamp>_<uid>.jpg, using a configuration derived from the
     * app's server address.
     */
    public void loader(){
        Log.i("3","loade00000000000000");
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String str = dataFormat.format(date);
        // The host of this URL is used for every zone host; a URL without an explicit port gives
        // -1, which becomes port 80.
        Uri up = Uri.parse(NetUtils.toServer(Constants.CONSTANT.HTTP)); // 上传地址随dalvomex.server设置
        // With these sizes a file above 512 KB is sent in 256 KB chunks, for example 600 KB as 256
        // + 256 + 88.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)  //分片上传时，每片的大小
                .putThreshhold(512 * 1024)  // 启用分片上传阀值
                .connectTimeout(10) // 链接超时
                .responseTimeout(60) // 服务器响应超时
                .recorder(null)  // recorder分片上传时，已上传片记录器
                .recorder(null, null) // keyGen 分片上传时，生成标识符，用于片记录器区分是那个文件的上传记录
                .zone(new Zone(up.getHost(), up.getHost(), up.getHost(), up.getHost())) // 设置区域
                .upPort(up.getPort() < 0 ? 80 : up.getPort())
                .build();
        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(file, "image_" +str+"_"+ BaseApplication.uid + ".jpg",
                token, new UpCompletionHandler() {
                    @Override
                    public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                        Log.i("3", "complete======");
                        Log.i("3", "s=" + s);
                        Log.i("3", "responseInfo=" + responseInfo.isOK());
                        Log.i("3", "jsonObject=" + jsonObject);
                        Log.i("3", "jsonObject=" + (jsonObject == null ? null : jsonObject.keys())); // 上传失败时为null
                        // Only an OK response sets avatar; a failure leaves the previous value,
                        // and the dialog is closed either way.
                        if (responseInfo.isOK()) {
                            avatar = "http://uploads.example/" + s;
                            showSnackbar(mToolbar, "头像上传成功");
                            Log.i("3", "acatar22222=" + avatar);
                        }
                        MyProgressDialog.closeDialog();
                    }
                }, null);
    }

    /**
     * A read-only mount or a missing card returns false; only MEDIA_MOUNTED counts.
     */
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Publishes the post; avatar is null if no picture was uploaded, so image_url may be null.
     */
    private void initData(String content) {

        Log.i("3","avatar============"+avatar);

        // Keys and values are paired by index, so both arrays must keep the same order and length.
        String[] keys = {"uid", "cookie", "content", "image_url"};
        String[] value = {BaseApplication.uid, BaseApplication.cookie, content, avatar};
        RequestParams parms = ParseJsonUtils.getParms(keys, value);
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                String json = ParseJsonUtils.parseJson(result);
                Gson gson = new Gson();
                Success success = gson.fromJson(json, Success.class);
                // Only status "success" closes the screen; any other status keeps the text so the
                // user can retry.
                if ("success".equals(success.getStatus())) {
                    MyProgressDialog.closeDialog();
                    finish();
                } else {
                    MyProgressDialog.closeDialog();
                    showSnackbar(mToolbar, "发布失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyProgressDialog.closeDialog();
                showSnackbar(mToolbar, "请求失败");
            }
        };
        BaseApplication.getNetUtils().post("https://203.0.113.10:3000/apiv1/users/publishstatus", parms, callBack);
    }

}
