/*
 * Screen showing the installed app version and a fixed introduction text under a title bar, with
 * its layout supplied through the addContentView hook.
 */
package com.quaribex.meiji.activity;

import android.widget.TextView;

import com.quaribex.meiji.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends TitleBarActivity {
    private TextView version;
    private TextView introduce;

    @Override
    protected int addContentView() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        version = $(R.id.tv_version);
        introduce = $(R.id.tv_introduce);
        // The version string comes from the package at runtime, so it follows the build without
        // edits here.
        version.setText("版本" + cn.sinata.System.getAppVersion(this));
        // The leading spaces act as a first-line indent, since the TextView has no paragraph
        // indent of its own.
        introduce.setText("         演示工作室是一家专注于非物质文化遗产开发的创业团队。" +
                "致力于打造一个基于互联网分享、体验和传承的全球非遗平台，旨在推动非遗的传承与保护，" +
                "促进全球多远文化的保护、传承、创新与发展，引领非遗技艺进入日常生活消费领域，" +
                "构建互联网时代的非遗产业化生态圈。");
    }
}
