/*
 * Lets the signed-in user edit profile fields and the avatar, starting from the values cached in
 * BaseApplication. Sex and birthday are picked through dialogs. The avatar is chosen with a
 * content picker, read into memory and uploaded through UploadManager, and a successful upload
 * updates the avatar field. Saving posts every field to the profile endpoint; on a success status
 * the reply, falling back to the submitted values, is written to the userInfo preferences,
 * BaseApplication.getUserInfo() is called and the screen closes. The sex and avatar fields are
 * state shared by the dialogs, the upload callback and save().
 */
package com.dalvomex.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.Zone;
import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.customview.ActionSheetDialog;
import com.dalvomex.customview.MyProgressDialog;
import com.dalvomex.imageloder.PicManager;
import com.dalvomex.utils.Constants;
import com.dalvomex.utils.NetUtils;
import com.dalvomex.utils.ParseJsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 编辑资料：昵称、性别、公司、生日、个性签名、头像
 */
public class EditDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that matches the image picker's result in onActivityResult.
     */
    private static final int IMAGE_REQUEST_CODE = 0;

    private TextView mToolbar, mSave, mSex, mBirthday;
    private EditText mNickname, mCompany, mSignature;
    private ImageView mHead;
    /**
     * Pending values sent by save(): sex holds "1" or "2" once chosen, and avatar holds the
     * uploaded image address. Both start from the cached profile.
     */
    private String sex, avatar;
    private PicManager mPicManager = new PicManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_data);
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        mToolbar = (TextView) findViewById(R.id.tv_toolbar);
        mSave = (TextView) findViewById(R.id.tv_toolbar_right);
        mHead = (ImageView) findViewById(R.id.iv_edit_head);
        mNickname = (EditText) findViewById(R.id.et_edit_nickname);
        mSex = (TextView) findViewById(R.id.tv_edit_sex);
        mCompany = (EditText) findViewById(R.id.et_edit_company);
        mBirthday = (TextView) findViewById(R.id.tv_edit_birthday);
        mSignature = (EditText) findViewById(R.id.et_edit_signature);
        mSave.setOnClickListener(this);
        mSex.setOnClickListener(this);
        mBirthday.setOnClickListener(this);
        mHead.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mToolbar.setText("编辑资料");
        mSave.setVisibility(View.VISIBLE);
        mSave.setText("保存");
        sex = BaseApplication.sex;
        avatar = BaseApplication.avatar;
        mNickname.setText(BaseApplication.nickName);
        // For the cached sex code, "1" shows male, "2" shows female, and anything else, including
        // null, shows unknown.
        mSex.setText("1".equals(sex) ? "男" : "2".equals(sex) ? "女" : "未知");
        mCompany.setText(BaseApplication.company);
        mBirthday.setText(BaseApplication.birthday);
        mSignature.setText(BaseApplication.instroduce);
        // A remote avatar is loaded only when one is cached; otherwise the layout's default image
        // stays.
        if (avatar != null && !"".equals(avatar)) {
            mPicManager.showCircleImage(avatar, mHead);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit_head:
                // ACTION_GET_CONTENT with an image MIME type lets any app that offers images
                // return a content Uri.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, IMAGE_REQUEST_CODE);
                break;
            case R.id.tv_edit_sex:
                ActionSheetDialog.OnSheetItemClickListener listener = new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        //1男 2女
                        sex = String.valueOf(which);
                        // which is stored as the sex code unchanged, and any value other than 1 is
                        // labelled female.
                        mSex.setText(which == 1 ? "男" : "女");
                    }
                };
                new ActionSheetDialog(this).builder()
                        .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue, listener)
                        .addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue, listener).show();
                break;
            case R.id.tv_edit_birthday:
                // The picker opens on 1 January 1990 (month 0), not on the birthday already shown.
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months are zero-based, so month + 1 is written; for example,
                        // 1990, 0, 1 becomes "1990-01-01", and this text is what save() sends.
                        mBirthday.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day));
                    }
                }, 1990, 0, 1).show();
                break;
            case R.id.tv_toolbar_right:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a Uri are ignored, so upload() only receives a
        // non-null Uri.
        if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            upload(data.getData());
        }
    }

    /**
     * 头像上传（七牛表单上传），成功后保存时一并提交
     */
    private void upload(Uri uri) {
        // The whole image is buffered because put() takes a byte array, and the same bytes are
        // decoded later for the preview.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read returns a non-positive count.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | NullPointerException e) {
            showSnackbar(mToolbar, "读取图片失败");
            return;
        }
        Uri up = Uri.parse(NetUtils.toServer(Constants.CONSTANT.HTTP)); // 上传地址随dalvomex.server设置
        // Every zone entry uses the host of the server address. A URI without an explicit port
        // reports -1, so port 80 is used in that case.
        Configuration config = new Configuration.Builder()
                .zone(new Zone(up.getHost(), up.getHost(), up.getHost(), up.getHost()))
                .upPort(up.getPort() < 0 ? 80 : up.getPort()).build();
        // The key combines a timestamp to the second with the user id, so one user's uploads get
        // distinct keys unless two happen in the same second.
        String key = "avatar_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
                + "_" + BaseApplication.uid + ".jpg";
        // Uses the upload token stored by LoginActivity.getToken(); an empty string is sent if
        // none was saved.
        String token = getSharedPreferences("TOKEN", MODE_PRIVATE).getString("token", "");
        MyProgressDialog.creatCustomDialog(this, "");
        MyProgressDialog.showDialog();
        // Kept final so the completion handler can decode the same bytes for the preview.
        final byte[] image = out.toByteArray();
        new UploadManager(config).put(image, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject response) {
                // The handler runs on success and on failure alike, so the progress dialog is
                // closed here in both cases.
                MyProgressDialog.closeDialog();
                if (info.isOK()) {
                    // Only a successful upload changes avatar, so after a failure save() still
                    // sends the previous value.
                    avatar = "http://uploads.example/" + key;
                    // The preview is decoded from the local bytes rather than fetched from the
                    // uploaded copy.
                    mHead.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
                    showSnackbar(mToolbar, "头像上传成功");
                } else {
                    showSnackbar(mToolbar, "头像上传失败");
                }
            }
        }, null);
    }

    private void save() {
        MyProgressDialog.creatCustomDialog(this, "");
        MyProgressDialog.showDialog();
        // keys and value are paired by index. The success handler reads value[2] to value[7] as
        // fallbacks, so reordering either array breaks those lookups.
        final String[] keys = {"uid", "cookie", "nickName", "avatar", "introduce", "company", "birthday", "sex"};
        // Nickname and company are trimmed, while the signature is sent exactly as typed.
        final String[] value = {BaseApplication.uid, BaseApplication.cookie, mNickname.getText().toString().trim(),
                avatar, mSignature.getText().toString(), mCompany.getText().toString().trim(),
                mBirthday.getText().toString(), sex};
        RequestParams parms = ParseJsonUtils.getParms(keys, value);
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MyProgressDialog.closeDialog();
                try {
                    JSONObject json = new JSONObject(ParseJsonUtils.parseJson(responseInfo.result));
                    // Any status other than "success" shows the server's error text, or a default,
                    // and leaves the screen open for another try.
                    if (!"success".equals(json.optString("status"))) {
                        showSnackbar(mToolbar, json.optString("error", "保存失败"));
                        return;
                    }
                    JSONObject r = json.optJSONObject("resData");
                    // A missing resData is treated as empty, so every stored field falls back to
                    // the value just submitted.
                    if (r == null) {
                        r = new JSONObject();
                    }
                    SharedPreferences.Editor editor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
                    editor.putString("nickName", r.optString("nick_name", value[2]));
                    editor.putString("avatar", r.optString("avatar", value[3]));
                    editor.putString("instroduce", r.optString("instroduce", value[4]));
                    // Company prefers company_name, then company, then the text that was sent.
                    editor.putString("company", r.optString("company_name", r.optString("company", value[5])));
                    // company_id cannot be edited here, so the cached id is kept unless the reply
                    // carries one.
                    editor.putString("company_id", r.optString("company_id", BaseApplication.company_id));
                    editor.putString("birthday", r.optString("birthday", value[6]));
                    editor.putString("sex", r.optString("sex", value[7]));
                    // Marks the profile as edited for later reads of userInfo.
                    editor.putBoolean("isEditInfo", true);
                    // commit writes before returning, so the stored values are in place when
                    // getUserInfo() is called next.
                    editor.commit();
                    BaseApplication.getUserInfo();
                    showSnackbar(mToolbar, "保存成功");
                    finish();
                } catch (JSONException e) {
                    showSnackbar(mToolbar, "保存失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure the entered values stay in the fields, so the user can
                // simply tap save again.
                MyProgressDialog.closeDialog();
                showSnackbar(mToolbar, "请求失败");
            }
        };
        BaseApplication.getNetUtils().post(Constants.URL.EDITPROFILE_PATH, parms, callBack);
    }
}
