/*
 * Shows and edits the signed-in user's profile: nickname, signature and head image, read from
 * shared preferences when the screen is built. Tapping the avatar opens a chooser that either
 * picks a gallery image or takes a camera photo. Both routes end in CropImageActivity, whose
 * returned path is uploaded as a multipart file and shown at once. Nickname and signature are
 * edited in child activities started for result, and onActivityResult handles every returning
 * request code after first offering it to the social SDK's SSO handler. Going back returns result
 * 200 with the current values, while the exit row clears QQ and WeChat authorisation and returns
 * 100.
 */
package com.quaribex.meiji.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sinata.CallBack;
import cn.sinata.net.HttpUtil;
import cn.sinata.util.BitmapUtil;
import cn.sinata.view.RoundAngleImageView;

import com.lidroid.xutils.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;
import com.quaribex.meiji.R;
import com.quaribex.meiji.utils.Constants;
import com.quaribex.meiji.utils.SocialLoginUtil;

import java.io.File;
import java.util.Locale;

import org.json.JSONObject;

public class MyInformationActivity extends TitleBarActivity {
    /**
     * Dialog entries in chooser order; index 0 starts the gallery pick and index 1 the camera
     * capture in showImageDialog.
     */
    private String[] items = {"选择本地图片", "拍照"};
    private TextView mNick;
    private TextView mSign;
    private TextView mExit;
    private RelativeLayout rl_username;
    private RelativeLayout rl_signature;
    /**
     * Target file the camera is told to write into; it is set just before the capture intent so
     * that onActivityResult can check afterwards that it exists.
     */
    private File photoFile;

    private RoundAngleImageView mCircleImg;
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them, so all
     * five values here must stay distinct.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;

    private static final int EDITUSERNAME = 3;
    private static final int EDITSIGNATURE = 4;

    /**
     * Current values shown on screen and returned to the caller on back; route holds the
     * server-relative head image path, not a full URL.
     */
    private String userName;
    private String signature;
    private String route;
    private HttpUtil httpUtil;
    /**
     * Name of the last camera file, built from the current time in milliseconds plus .jpg so each
     * capture gets a new file.
     */
    private String fileName;

    @Override
    protected int addContentView() {
        return R.layout.activity_myinformation;
    }

    @Override
    protected void initView() {
        // The social-login helper is set up first because the exit handler and onActivityResult
        // both use its singleton and controller.
        SocialLoginUtil.init(this);
        httpUtil = new HttpUtil(this);
        rl_username = $(R.id.rl_username);
        rl_signature = $(R.id.rl_signature);
        mCircleImg = $(R.id.roundAngleImageView1);
        mNick = $(R.id.textView3);
        mSign = $(R.id.textView5);
        mExit = $(R.id.exit);
        setTitle("我的资料");
        // Fills the text views and loads the avatar, so the view lookups above must run before it.
        initData();
        mCircleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageDialog();
            }
        });
        rl_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInformationActivity.this, EditUserNameActivity.class);
                // The edit screen receives the current value under the key name, and
                // onActivityResult reads the new value back under the same key.
                intent.putExtra("name", userName);
                startActivityForResult(intent, EDITUSERNAME);
            }
        });
        rl_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInformationActivity.this, EditSignatureActivity.class);
                // The signature also travels under the key name, matching what the EDITSIGNATURE
                // branch reads.
                intent.putExtra("name", signature);
                startActivityForResult(intent, EDITSIGNATURE);
            }
        });

        /************************
         * 退出
         ***********************************/
        mExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each platform's authorisation is removed only if present, so signing out works
                // whichever of QQ or WeChat was used.
                if (SocialLoginUtil.getInstance().isAuth(SHARE_MEDIA.QQ)) {
                    SocialLoginUtil.getInstance().deleteAuth(SHARE_MEDIA.QQ);
                }
                if (SocialLoginUtil.getInstance().isAuth(SHARE_MEDIA.WEIXIN)) {
                    SocialLoginUtil.getInstance().deleteAuth(SHARE_MEDIA.WEIXIN);
                }
                Intent exit = new Intent();
                // Result code 100 tells the caller the user signed out; the intent carries no
                // extras.
                setResult(100, exit);
                finish();
            }
        });

        setLeftButton("返回", getResources().getDrawable(R.drawable.back), new CallBack() {
            @Override
            public void run(boolean isError, Object data) {
                // Result code 200 returns the possibly edited nickname, signature and head route
                // so the caller can refresh its own display.
                Intent intentmy = new Intent();
                intentmy.putExtra("niCheng", userName);
                intentmy.putExtra("qianMing", signature);
                intentmy.putExtra("routeMy", route);
                setResult(200, intentmy);
                finish();
            }
        });
    }

    private void initData() {
        // Missing preference keys fall back to empty strings, which leaves the views blank.
        userName = getSharedPreferences().getString("userName", "");
        signature = getSharedPreferences().getString("signature", "");
        mNick.setText(userName);
        mSign.setText(signature);

        route = getSharedPreferences().getString("headUrl", "");
        // The stored route is relative and is appended to the server's fixed base path to form the
        // image URL.
        BitmapUtil.getInstance().loadHeadImage(mCircleImg, "http://203.0.113.10/MeiJi/" + route);
    }

    private void showImageDialog() {
        new AlertDialog.Builder(this)
                .setTitle("设置头像")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // ACTION_PICK on external image media lets the user choose from
                                // the gallery; the result comes back to IMAGE_REQUEST_CODE with a
                                // content Uri.
                                Intent intent = new Intent(Intent.ACTION_PICK, null);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(intent, IMAGE_REQUEST_CODE);
                                break;
                            case 1:
                                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                 // The file is kept in a field so that the CAMERA_REQUEST_CODE
                                 // branch can find the photo without relying on the returned
                                 // intent.
                                 fileName = System.currentTimeMillis() + ".jpg";
                                photoFile = new File(Constants.PicDir, fileName);
                                Uri u = Uri.fromFile(photoFile);
                                intentCamera.putExtra("orientation", 0);
                                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, u);
                                startActivityForResult(intentCamera, CAMERA_REQUEST_CODE);
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first offered to the social SDK; when a handler exists for the request
        // code it receives the callback, and the switch below still runs in every case.
        UMSsoHandler ssoHandler = SocialLoginUtil.mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case IMAGE_REQUEST_CODE:// 读取本地图片
                // Null data is ignored without any message.
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        showToast("无法识别的图片类型！");
                    } else {
                        // The Uri is resolved to a file path, and the text after the last dot
                        // decides acceptance: /sdcard/a.PNG gives png and is cropped, while a path
                        // without a dot is rejected.
                        String path = cn.sinata.System.getUrlPath(this, uri);
                        if (path == null) {
                            showToast("无法识别的图片类型！");
                        } else {
                            int typeIndex = path.lastIndexOf(".");
                            if (typeIndex != -1) {
                                // A fixed locale keeps lower-casing independent of the device
                                // language.
                                String fileType = path.substring(typeIndex + 1).toLowerCase(
                                        Locale.CHINA);
                                if (fileType.equals("jpg") || fileType.equals("gif")
                                        || fileType.equals("png") || fileType.equals("jpeg")
                                        || fileType.equals("bmp") || fileType.equals("wbmp")
                                        || fileType.equals("ico") || fileType.equals("jpe")) {
                                    cropImage(path);
                                } else {
                                    showToast("无法识别的图片类型！");
                                }
                            } else {
                                showToast("无法识别的图片类型！");
                            }
                        }
                    }
                }

                break;
            case CAMERA_REQUEST_CODE:// 拍照
                // The photo is cropped only if the camera actually wrote the target file; the
                // existence of the file is the test here.
                if ((photoFile != null) && (photoFile.exists())) {
                    cropImage(photoFile.getAbsolutePath());
                }
                break;
            case RESULT_REQUEST_CODE:// 裁剪后的图片
                if (data != null) {
                    // The crop screen returns the cropped file's local path under the key path; it
                    // is uploaded and shown locally right away, before the server replies.
                    String path = data.getStringExtra("path");
                    upload(path);
                     BitmapUtil.getInstance().loadHeadImage(mCircleImg, path);
                }
                break;
            case EDITUSERNAME:
                // Edits apply only on RESULT_OK with data, so backing out of an edit screen keeps
                // the old value.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        userName = data.getStringExtra("name");
                        mNick.setText(userName);
                    }
                }
                break;
            case EDITSIGNATURE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        signature = data.getStringExtra("name");
                        mSign.setText(signature);
                    }
                }
                break;
        }
    }

    /**
     * 剪切图片（返回裁剪完成的图片）
     *
     * @param path
     */
    private void cropImage(String path) {
        Intent intent = new Intent(this, CropImageActivity.class);
        // Passes the source file path under the key uri together with mode 1; the cropped result
        // comes back to RESULT_REQUEST_CODE.
        intent.putExtra("uri", path);
        intent.putExtra("mode", 1);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    private void upload(String path) {
        showDialog("更新中...");
        String userId = getLoginUserId();
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", userId);
        // The image is sent as a multipart file field named route, alongside the user id.
        params.addBodyParameter("route", new File(path));
        httpUtil.getString("https://203.0.113.10/MeiJi/app/user/modify", 25000, params, new CallBack() {
            @Override
            public void run(boolean isError, Object data) {
                if (!isError) {
                    final JSONObject json = (JSONObject) data;
                    // A missing code reads as -1, so only an explicit 0 counts as success; the
                    // server's new relative route then replaces headUrl, so later loads and the
                    // back result use it.
                    int code = json.optInt("code", -1);
                    if (code == 0) {
                        try {
                            route = json.optString("route");
                            getSharedPreferences().edit().putString("headUrl", route).commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other code shows the server's message, while a request that reports
                        // isError gets no message.
                        showToast(json.optString("message"));
                    }
                }
            }
        });
    }

}
