/*
 * A TextView that counts down whole minutes and shows the remaining count as plain digits.
 * beginRun sets the run flag and calls run directly. While the flag stays set, run decrements the
 * count, updates the text and reposts itself every 60 seconds on the view's queue. stopRun only
 * clears the flag, so the pending callback runs once more and then removes itself.
 */
package com.priveto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 时间倒计时（分钟）
 */
public class TimerMinuterTextView extends TextView implements Runnable{
    private long mmin;
    private boolean run = false;
    /*
     * 带两个参数的构造函数，在View从布局文件中实例化的时候被调用
     * 1.Context context,上下文对象
     * 2.AttributeSet attrs，属性集合，可以从xml文件中指定属性
     * 
     * */
    public TimerMinuterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    /*
     * 设置分钟
     * 
     * */
    public void setTimes(long[] times)
    {
        // Only the first element is read, so the array must hold at least one value; call this
        // before beginRun.
        mmin=times[0];
    }
    /*
     * 分钟的计算方法
     * 
     * */
    private void ComputeTime()
    {
        // Example starting from 2: the first call shows 1 and a minute later 0. A minute after
        // that the value drops below zero, is clamped back to 0, and the flag is cleared.
        mmin--;
        if(mmin<0){
            mmin=0;
            //如果时间为0，则停止计时
            stopRun();
        }
    }
    /*
     * 判断计时器是否正在运行
     * 
     * */
    public boolean isRun(){
        return run;
    }

    /*
     * 开始计时，设置计时器为开始状态，并开始计时
     * 
     * */
    public void beginRun(){
        run=true;
        // run executes right away on the caller's thread, so the first decrement and text update
        // happen at once, not after a minute.
        run();
    }
    /*
     * 停止计时，设置计时器为停止状态
     * 此状态在run方法中使用
     * */
    public void stopRun(){
        run=false;
    }
    /*
     * 计时器的run方法
     * 目的：使计时器正常运行
     * */
    @Override
    public void run() {
        if(run){
            //计算时间
            ComputeTime();
            //设置计时器文字
            String strTime=mmin+"";
            setText(strTime);
            //每分钟执行一次
            postDelayed(this, 60000);
        }
        else{
            //移除计时器
            removeCallbacks(this);
        }
    }
}
