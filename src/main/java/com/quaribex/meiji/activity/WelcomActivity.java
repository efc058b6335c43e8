/*
 * Splash screen that stretches a fixed image over its whole view, then after a delay opens
 * FoundActivity and finishes itself. The isFinish flag, set in onDestroy, stops the delayed jump
 * when the splash is destroyed before the delay runs out.
 */
package com.quaribex.meiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.quaribex.meiji.R;

public class WelcomActivity extends BaseActivity {

    private ImageView WelcomImageView;
    private boolean isFinish=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcom);
        initView();
        setContentImage();
        setNextPager();

    }

    /**
     * @info 欢迎界面三秒后跳转
     */
    private void setNextPager()
    {
        Handler h=new Handler();
        // The Handler binds to the main thread's looper. The posted runnable still runs after
        // onDestroy, which is why it checks isFinish.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isFinish) {
                    goNextPager();
                }
            }
        }, 3000);


    }
    private void goNextPager()
    {
        Intent intent=new Intent(WelcomActivity.this,FoundActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
    private void setContentImage()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WelcomImageView.setImageResource(R.drawable.welcom);
    }
    private void initView()
    {
        WelcomImageView=$(R.id.welcom);
        WelcomImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * @info 使用该方法来停止goNextPager方法
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isFinish=true;
    }
}
