/*
 * Shows the signed-in user's profile and lets them change the avatar, the nickname and the
 * password, or sign out. Everything is read from and written back to MyApplication's string store
 * under keys such as "isLogin", "loginType", "avatar", "username" and "uid". A "phone" login keeps
 * the avatar as a photo number that setHead maps to a bundled drawable. Other login types keep the
 * avatar as an image address that BitmapUtils loads. For a "third" login type, every edit is
 * refused with a dialog. Otherwise the avatar comes back from ChoosePhotoActivity through
 * onActivityResult, and the nickname goes to the server through changeUserName.
 */
package com.obnonia.wisebj.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.base.BaseActivity;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.view.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class PersionActivity extends BaseActivity {

    /**
     * Holds this activity as a Context for the dialog and network callbacks, where "this" would
     * mean the anonymous listener instead.
     */
    Context ct;
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.head)
    RoundImageView head;
    @ViewInject(R.id.arrow)
    ImageView headChoose;
    @ViewInject(R.id.user_name)
    TextView userName;
    @ViewInject(R.id.arrow1)
    ImageView nickChoose;
    @ViewInject(R.id.arrow2)
    ImageView amendPwd;
    @ViewInject(R.id.r_head)
    RelativeLayout rHead;
    @ViewInject(R.id.r_nick)
    RelativeLayout rNick;
    @ViewInject(R.id.r_amend_pwd)
    RelativeLayout rAmendPwd;
    @ViewInject(R.id.exit)
    TextView exit;
    /**
     * Request code passed to startActivityForResult for the photo picker and checked again in
     * onActivityResult.
     */
    public static final int REQUSET = 0x0000;
    /**
     * Built in initView and used only for avatars of non-phone logins, which are shown from an
     * address rather than a drawable.
     */
    BitmapUtils bitmapUtils;

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_persion);
        // Injection must come after setContentView so that the @ViewInject fields resolve against
        // the inflated layout rather than staying null.
        ViewUtils.inject(this);
        ct = this;
    }

    @Override
    protected void initView() {
        bitmapUtils = new BitmapUtils(ct);
    }

    @Override
    protected void setListener() {

        back.setOnClickListener(this);
        rHead.setOnClickListener(this);
        rNick.setOnClickListener(this);
        rAmendPwd.setOnClickListener(this);
        exit.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        title.setText("个人中心");
        // Any stored value other than exactly "yes", including an empty value, counts as signed
        // out.
        boolean loggedIn = "yes".equals(MyApplication.getInstance().getStrValue("isLogin"));
        // The non-short-circuit & still evaluates both sides. The avatar is drawn only when one is
        // stored and the user is signed in; otherwise the layout's default image stays.
        if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("avatar")) & loggedIn) {
            // A phone login stores the picker's index, so for example "2" becomes drawable h2
            // through setHead.
            if ("phone".equals(MyApplication.getInstance().getStrValue("loginType"))) {
                setHead(MyApplication.getInstance().getStrValue("avatar"));
            } else {
                bitmapUtils.display(head, MyApplication.getInstance().getStrValue("avatar"));
            }
        }
        // An empty stored name leaves the layout's placeholder text in place.
        if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("username"))) {
            userName.setText(MyApplication.getInstance().getStrValue("username"));
        }
    }

    @Override
    public void initTheme() {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.r_head:
                // A "third" login type gets an informational dialog whose button only closes it,
                // so the avatar stays unchanged.
                if ("third".equals(MyApplication.getInstance().getStrValue("loginType"))) {
                    new AlertDialog.Builder(this)
                            .setTitle("温馨提示")
                            .setMessage("三方登录修改头像，请到三方去修改")
                            .setPositiveButton("确定", new
                                    DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                    break;
                } else {
                    intent = new Intent(this, ChoosePhotoActivity.class);
                    // The chosen picture returns through onActivityResult with the same REQUSET
                    // code.
                    startActivityForResult(intent, REQUSET);
                    break;
                }
            case R.id.r_nick:
                if ("third".equals(MyApplication.getInstance().getStrValue("loginType"))) {
                    new AlertDialog.Builder(this)
                            .setTitle("温馨提示")
                            .setMessage("三方登录修改昵称，请到三方去修改")
                            .setPositiveButton("确定", new
                                    DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                    break;
                } else {
                    // Declared final so that the positive button's listener can read what the user
                    // typed after the dialog closes.
                    final EditText nameInput = new EditText(this);
                    nameInput.setSingleLine();
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("修改名称").setIcon(android.R.drawable.ic_dialog_info).setView(nameInput)
                            .setNegativeButton("Cancel", null);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // An empty name is refused with a toast and no request is sent.
                            // Whitespace-only input is not empty and is sent as typed.
                            if (TextUtils.isEmpty(nameInput.getText().toString())) {
                                Toast.makeText(ct, "修改昵称,名称不能为空", 1000).show();
                            } else {
                                changeUserName(nameInput.getText().toString());
                            }
                        }
                    });
                    builder.show();
                    break;
                }
            case R.id.r_amend_pwd:
                if ("third".equals(MyApplication.getInstance().getStrValue("loginType"))) {
                    new AlertDialog.Builder(this)
                            .setTitle("温馨提示")
                            .setMessage("三方登录修改密码，请到三方去修改")
                            .setPositiveButton("确定", new
                                    DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                    break;
                } else {
                    // Non-third-party users go to the password screen. This page does not wait for
                    // a result from it.
                    startNextActivity(AmendPwActivity.class);
                    break;
                }

            case R.id.exit:
                // Signing out only flips the "isLogin" flag. The uid, avatar and username stay
                // stored, so processLogic hides the avatar next time but still shows the name.
                MyApplication.getInstance().saveValue("isLogin", "no");
                finish();
                break;
        }
    }

    /**
     * Posts the stored uid and the new nickname. On status "0" the name is saved locally and the
     * label is refreshed. A network failure shows the same failure toast as a refusal.
     */
    public void changeUserName(final String name) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", MyApplication.getInstance().getStrValue("uid"));
        params.addBodyParameter("nickname", name);

        // The callback runs after the request completes. Until then the label keeps the old name.
        loadData(HttpRequest.HttpMethod.POST, HttpFactory.CHANGE_USERNAME, params,
                new RequestCallBack<String>() {

                    JSONObject jo;

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(ct, "修改用户名失败", 1000).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            Log.e("186", responseInfo.result);
                            jo = new JSONObject(responseInfo.result);
                            // Status "4" shows an extra toast. Because it is not "0", the check
                            // below then also shows the failure toast.
                            if ("4".equals(jo.getString("status"))) {
                                Toast.makeText(ct, "当前不可用", 1000).show();
                            }
                            // jo.get returns the raw JSON value, so only the string "0" matches. A
                            // numeric 0 would take the failure branch. On a match, the label is
                            // refreshed from the store, so it shows exactly what was saved.
                            if (jo.get("status").equals("0")) {
                                MyApplication.getInstance().saveValue("username", name);
                                userName.setText(MyApplication.getInstance().getStrValue("username"));
                            } else {
                                Toast.makeText(ct, "修改用户名失败", 1000).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON or has no "status" field is only logged.
                            // The user sees no toast and the stored name is unchanged.
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result for another request code, changes nothing.
        if (requestCode == REQUSET && resultCode == Activity.RESULT_OK) {
            String change = data.getStringExtra("photoNo");
            // setHead runs before the save. If the returned number does not parse, the exception
            // stops the save, and the old avatar stays stored.
            setHead(change);
            MyApplication.getInstance().saveValue("avatar", change);
        }
    }

    public void setHead(String photoNo) {
        // Integer.parseInt throws NumberFormatException for non-digit text. A number outside 0–7
        // matches no case and leaves the current image, so "3" shows h3 but "9" shows no change.
        int photoIndex = Integer.parseInt(photoNo);
        switch (photoIndex) {
            case 0:
                head.setImageResource(R.drawable.h0);
                break;
            case 1:
                head.setImageResource(R.drawable.h1);
                break;
            case 2:
                head.setImageResource(R.drawable.h2);
                break;
            case 3:
                head.setImageResource(R.drawable.h3);
                break;
            case 4:
                head.setImageResource(R.drawable.h4);
                break;
            case 5:
                head.setImageResource(R.drawable.h5);
                break;
            case 6:
                head.setImageResource(R.drawable.h6);
                break;
            case 7:
                head.setImageResource(R.drawable.h7);
                break;
        }

    }

}
