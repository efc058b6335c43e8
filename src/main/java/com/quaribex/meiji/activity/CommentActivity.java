/*
 * Bottom pop-up holding the comments for one image, whose id comes from the "id" intent extra. It
 * loads the list from the server on open, keeps the send button enabled only while the trimmed
 * input is non-empty, and posts a new comment with the logged-in user id. After a post succeeds,
 * it empties the list and fetches it again.
 */
package com.quaribex.meiji.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sinata.CallBack;
import cn.sinata.JSONHelper;
import cn.sinata.adapter.ListAdapter;
import cn.sinata.net.HttpUtil;
import cn.sinata.util.BitmapUtil;
import cn.sinata.util.DensityUtil;
import cn.sinata.view.RoundAngleImageView;
import cn.sinata.view.utils.ViewHolder;

import com.lidroid.xutils.http.RequestParams;
import com.quaribex.meiji.R;
import com.quaribex.meiji.entity.Comment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户评论弹窗
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener {

    private ListView listview;
    private ListAdapter<Comment> commentAdapter;
    private List<Comment> comments = new ArrayList<>();
    private String id;
    private RoundAngleImageView riv_head;
    private TextView tv_send;
    private EditText et_content;
    /**
     * Last trimmed input, written by canClick on each text change and read by sendComment, so the
     * text that is sent is the one that enabled the button.
     */
    private String content;
    private HttpUtil httpUtil;
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Available only from Honeycomb on; it lets a tap outside the pop-up close it, on top
            // of the close button.
            setFinishOnTouchOutside(true);
        }

        //设置弹窗属性，这里因为我是弹出底部的弹窗，所以这样设置
        height = DensityUtil.getDeviceHeight(this);
        // The window fills the width and takes 75% of the screen height, e.g. 1920 px gives (int)
        // (1920 * 0.75f) = 1440 px, and sits at the bottom.
        getWindow().setLayout(LayoutParams.FILL_PARENT, (int) (height * 0.75f));
        getWindow().setGravity(Gravity.BOTTOM);

        setContentView(R.layout.comment_layout);
        id = getIntent().getStringExtra("id");
        httpUtil = new HttpUtil(this);
        mHolder.setOnClickListener(R.id.btn_back, this);
        listview = $(R.id.list);
        tv_send = $(R.id.tv_send);
        et_content = $(R.id.et_content);
        riv_head = $(R.id.riv_head);
        // With no stored "headUrl" the empty default is appended, so only the server prefix is
        // requested.
        BitmapUtil.getInstance().loadHeadImage(riv_head, "http://203.0.113.10/MeiJi/" + getSharedPreferences().getString("headUrl", ""));
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               tv_send.setEnabled(canClick());
            }
        });
        tv_send.setOnClickListener(this);
        initAdapter();
        showDialog();
        getData();
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        // Binds name, avatar and text for each comment; the avatar path from the server is
        // relative and gets the same server prefix as the user's own head image.
        commentAdapter = new ListAdapter<Comment>(this,
                comments, R.layout.comment_item) {
            @Override
            protected void onBind(int position, Comment data, ViewHolder holder) {
                holder.setText(R.id.tv_name, data.getUsername());
                holder.setHeadImageUrl(R.id.riv_head, "http://203.0.113.10/MeiJi/" + data.getRoute());
                holder.setText(R.id.tv_content, data.getContent());
            }
        };
        listview.setAdapter(commentAdapter);
    }

    /**
     * 获取json数据
     */
    private void getData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("imgid", id);
        httpUtil.getString("http://203.0.113.10/MeiJi/app/comment/commentselect", params, new CallBack() {
            @Override
            public void run(boolean isError, Object arg) {
                if (!isError) {
                    JSONObject json = (JSONObject) arg;
                    // A missing "code" defaults to -1, so only an explicit 0 counts as success.
                    int code = json.optInt("code", -1);
                    if (code == 0) {
                        JSONArray viewList = json.optJSONArray("viewList");
                        List<Comment> temp = JSONHelper.parseCollection(viewList, List.class, Comment.class);
                        // Results are appended rather than replacing the list, so any caller that
                        // refreshes must clear comments first.
                        if (temp != null && temp.size() > 0) {
                            comments.addAll(temp);
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置发送点击是否可点击
     */
    private boolean canClick(){
        // Trimming means whitespace-only input keeps the send button disabled.
        content = et_content.getText().toString().trim();
        return !TextUtils.isEmpty(content);
    }

    /**
     * 发送评论
     */
    private void sendComment(){
        // An empty id is sent as-is when no user is stored; the server's code and message decide
        // the outcome.
        String userId = getLoginUserId();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", userId);
        params.addBodyParameter("imgid", id);
        params.addBodyParameter("content", content);
        httpUtil.getString("http://203.0.113.10/MeiJi/app/comment/comment", params, new CallBack() {
            @Override
            public void run(boolean isError, Object data) {
                if(!isError){
                    JSONObject json = (JSONObject) data;
                    int code = json.optInt("code", -1);
                    if(code == 0){
                        // Clearing the input also runs afterTextChanged, which disables the send
                        // button again.
                        et_content.setText("");
                        // The list is emptied before getData because getData appends; without this
                        // every earlier comment would show twice.
                        comments.clear();
                        commentAdapter.notifyDataSetChanged();
                        getData();
                    }else{
                        showToast(json.optString("message"));
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // The 0 means no enter animation for the screen underneath; the closing pop-up plays the
        // slide-to-bottom animation.
        overridePendingTransition(0, R.anim.activity_popup_bottom);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back://点击关闭按钮，关闭弹窗
                finish();
                break;
            case R.id.tv_send://发送评论
                showDialog();
                sendComment();
                break;
        }
    }
}
