/*
 * Shows two pages in a pager that the zan and sms tabs switch between, and uploads a photo picked
 * elsewhere. onActivityResult receives the photo path and decodes it into bm, then posts
 * TO_UPLOAD_FILE to the handler, which starts UploadUtil with this activity as the listener. The
 * three upload callbacks only wrap their values in Messages for the handler, so all follow-up work
 * runs on the handler's thread. Once an upload finishes with status "0", the server file path and
 * a thumbnail of bm at most 80 pixels wide go to the application's getOpinionBP().sendOpinion.
 */
package com.obnonia.wisebj.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.adapter.OPBackAdapter;
import com.obnonia.wisebj.base.BaseActivity;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.page.OpinionBackPage;
import com.obnonia.wisebj.page.QuestionPage;
import com.obnonia.wisebj.util.UploadUtil;
import com.obnonia.wisebj.view.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：意见反馈
 */
public class OpinionAndFeedBackActivity extends BaseActivity implements UploadUtil.OnUploadProcessListener {
    /**
     * The order matters: index 0 is the OpinionBackPage view and index 1 is the QuestionPage view,
     * and onClick selects pages by these indexes.
     */
    List<View> pages = new ArrayList<>();
    OPBackAdapter adapter;

    Context ct;
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.zan)
    TextView zan;
    @ViewInject(R.id.sms)
    TextView sms;
    @ViewInject(R.id.comment_vp)
    MyViewPager commentVP;
    /**
     * onActivityResult acts only on results that carry this request code.
     */
    public static final int TO_SELECT_PHOTO = 3;
    private String picPath = null;
    /**
     * The handler's message codes are 1, 2, 4 and 5, so each case in handleMessage stays distinct.
     */
    private static final int UPLOAD_INIT_PROCESS = 4;
    private static final int UPLOAD_IN_PROCESS = 5;
    private static String requestURL = HttpFactory.UPLOAD;
    protected static final int TO_UPLOAD_FILE = 1;
    protected static final int UPLOAD_FILE_DONE = 2;  //上传文件响应
    /**
     * Holds the image decoded from picPath between picking and the upload response, where it is
     * scaled down for sendOpinion.
     */
    Bitmap bm;

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_opinion_back_page);
        ViewUtils.inject(this);
        ct = this;
    }

    @Override
    protected void initView() {
        // The page gets this activity as well as the context, which lets it reach activity-level
        // methods.
        pages.add(new OpinionBackPage(ct, OpinionAndFeedBackActivity.this).getContentView());
        pages.add(new QuestionPage(ct).getContentView());
        adapter = new OPBackAdapter(ct, pages);
        commentVP.setAdapter(adapter);
        // Turns off swiping, so the current page changes only through the tab clicks in onClick.
        commentVP.setScrollble(false);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        sms.setOnClickListener(this);
        zan.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void initTheme() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sms:
                // An empty or "day" theme value gets the light styling, and any other value gets
                // the dark one. In both branches the selected tab gets the filled background and
                // the strong text colour, while the other tab goes transparent.
                if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("theme")) | "day".equals(MyApplication.getInstance().getStrValue("theme"))) {
                    sms.setBackgroundResource(R.drawable.select_bg_white);
                    zan.setBackgroundResource(R.drawable.select_bg_trans);
                    sms.setTextColor(Color.parseColor("#1f1f1f"));
                    zan.setTextColor(Color.parseColor("#ededed"));
                } else {
                    sms.setBackgroundResource(R.drawable.select_bg_b);
                    zan.setBackgroundResource(R.drawable.select_bg_trans);
                    sms.setTextColor(Color.parseColor("#ffffff"));
                    zan.setTextColor(Color.parseColor("#808080"));
                }
                // Shows index 0, the OpinionBackPage view added first in initView.
                commentVP.setCurrentItem(0);
                break;
            case R.id.zan:
                if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("theme")) | "day".equals(MyApplication.getInstance().getStrValue("theme"))) {
                    sms.setBackgroundResource(R.drawable.select_bg_trans);
                    zan.setBackgroundResource(R.drawable.select_bg_white);
                    sms.setTextColor(Color.parseColor("#ededed"));
                    zan.setTextColor(Color.parseColor("#1f1f1f"));
                } else {
                    sms.setBackgroundResource(R.drawable.select_bg_trans);
                    zan.setBackgroundResource(R.drawable.select_bg_b);
                    sms.setTextColor(Color.parseColor("#808080"));
                    zan.setTextColor(Color.parseColor("#ffffff"));
                }
                commentVP.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, but super is still called for every result.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TO_SELECT_PHOTO:
                    // If the picker sent no "photo_path" extra, picPath stays null, no upload
                    // starts, and the error toast is shown.
                    picPath = data.getStringExtra("photo_path");
                    Log.i("picpath", "最终选择的图片=" + picPath);
                    bm = BitmapFactory.decodeFile(picPath);
                    if (picPath != null) {
                        // The upload is started through the handler rather than being called
                        // directly here.
                        handler.sendEmptyMessage(TO_UPLOAD_FILE);
                    } else {
                        Toast.makeText(this, "上传的文件路径出错", Toast.LENGTH_LONG).show();
                    }

                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TO_UPLOAD_FILE:
                    toUploadFile();
                    break;
                case UPLOAD_INIT_PROCESS:
                    Log.e("upload_init_process", msg.arg1 + "");
                    break;
                case UPLOAD_IN_PROCESS:
                    Log.e("upload_in_process", msg.arg1 + "");
                    break;
                case UPLOAD_FILE_DONE:  //上传结束后执行
                    String result = "响应码：" + msg.arg1 + "\n响应信息：" + msg.obj + "\n耗时："
                            + UploadUtil.getRequestTime() + "秒";

                    try {
                        // The response body must be JSON with a "status" field, and on "0" it must
                        // also have body.pic_1.filePath. Any other status does nothing. A parse or
                        // lookup error is logged and its message is shown as a toast.
                        JSONObject jo = new JSONObject(msg.obj.toString());

                        if ("0".equals(jo.get("status").toString())) {

                            String path = jo.getJSONObject("body").getJSONObject("pic_1").getString("filePath");

                            // The path returned by the server, the fixed argument "1" and an
                            // 80-pixel-wide copy of the picked image go to the application's
                            // opinion page.
                            MyApplication.getInstance().getOpinionBP().sendOpinion(path, "1", compressionBigBitmap(bm, false));
                        }

                    } catch (Exception e) {
                        Log.e("TEST", "", e);
                        Toast.makeText(ct, e.getMessage(), 1000).show();
                    }

                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Registers this activity as the listener before starting, so the progress and done callbacks
     * below get the results. The file is sent under the form key "pic" with no extra parameters.
     */
    private void toUploadFile() {
        //上传的表单参数可根据需要添加
        String fileKey = "pic";
        UploadUtil uploadUtil = UploadUtil.getInstance();
        uploadUtil.setOnUploadProcessListener(this);
        Map<String, String> params = new HashMap<>();

        uploadUtil.uploadFile(picPath, fileKey, requestURL, params);
    }

    private UploadUtil.OnUploadProcessListener onUploadProcessListener;

    public void setOnUploadProcessListener(UploadUtil.OnUploadProcessListener onUploadProcessListener) {
        this.onUploadProcessListener = onUploadProcessListener;
    }

    /**
     * 处理拍照时大图情况下
     */
    private Bitmap compressionBigBitmap(Bitmap bitmap, boolean isSysUp) {
        // Example: a 1080-pixel-wide bitmap gets scale 80/1080 ≈ 0.074, so the result is about 80
        // pixels wide and the height shrinks by the same ratio. A bitmap 80 or fewer pixels wide
        // comes back as the same object, unscaled.
        final float targetWidth = 80;/** 新图的宽度 */
        Bitmap desBitmap = null;
        int width = bitmap.getWidth();
        // 不大于目标宽度时直接返回原图
        if (width > targetWidth) {
            float scale = targetWidth / width;// 缩放比
            System.out.println("缩放比例---->" + scale);
            Matrix matrix = new Matrix();
            // 如果是系统拍照的话，旋转90度
            if (isSysUp) {
                // The rotation is set first and the scale is post-applied, so the bitmap is
                // rotated and then scaled. The only call in this class passes false.
                matrix.setRotate(90);
            }
            matrix.postScale(scale, scale);// 缩放
            // The last argument turns on filtering, which smooths the downscaled pixels.
            desBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            int width_temp = desBitmap.getWidth();
            int height_temp = desBitmap.getHeight();
            Log.i("lin.yang", "压缩后的宽高----> width: " + width_temp + " height:" + height_temp);
            return desBitmap;
        }
        return bitmap;
    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        // Carries the response code in arg1 and the response text in obj, which the
        // UPLOAD_FILE_DONE case parses.
        Message msg = Message.obtain();
        msg.what = UPLOAD_FILE_DONE;
        msg.arg1 = responseCode;
        msg.obj = message.toString();
        handler.sendMessage(msg);
    }

    @Override
    public void onUploadProcess(int uploadSize) {
        // Progress and initial-size messages are only logged by the handler.
        Message msg = Message.obtain();
        msg.what = UPLOAD_IN_PROCESS;
        msg.arg1 = uploadSize;
        handler.sendMessage(msg);
    }

    @Override
    public void initUpload(int fileSize) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_INIT_PROCESS;
        msg.arg1 = fileSize;
        handler.sendMessage(msg);
    }
}
