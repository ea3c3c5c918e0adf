/*
 * A TextView that counts down minutes and seconds once per second and shows them as mm:ss.
 * beginRun removes any pending callback of this view before running, so repeated calls do not
 * stack posting chains. run decrements the time, formats it, sets the text and reposts itself
 * after 1000 ms. When both parts reach zero, stopRun clears the flag and the next run removes the
 * callback.
 */
package com.priveto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimerTextView extends TextView implements Runnable{
	private long mmin;
	private long msecond;
	private boolean run = false;

    /*
     * 带两个参数的构造函数，在View从布局文件中实例化的时候被调用
     * 1.Context context,上下文对象
     * 2.AttributeSet attrs，属性集合，可以从xml文件中指定属性
     * 
     * */
	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	/*
	 * 设置分秒
	 * 
	 * */
	public void setTimes(long[] times)
	{
		// times[0] is minutes and times[1] is seconds, so the array needs at least two values.
		mmin=times[0];
		msecond=times[1];
	}
	/*
	 * 分、秒的计算方法
	 * 
	 * */
	private void ComputeTime()
	{
		// Seconds borrow from minutes, so 3:00 becomes 2:59. From 0:00 the minutes would go to -1,
		// so both parts are clamped to 0:00.
		msecond--;
		if(msecond<0){
			mmin--;
			msecond=59;
			if(mmin<0){
				mmin=0;
				msecond=0;
			}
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
		removeCallbacks(this);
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
		String strTime;  
		if(run){
			//计算时间
			ComputeTime();

			//设置计时器文字
			if (mmin<10&&msecond>=10){
				strTime="0"+mmin+":"+msecond;}
			else if (mmin<10&&msecond<10) {
				strTime="0"+mmin+":0"+msecond;
			}else if (mmin>=10&&msecond<10){
				strTime=mmin+":0"+msecond;
			}else {
				strTime=mmin+":"+msecond;
			}

			//如果所有时间都为0，则停止计时
			if(msecond==0&&mmin==0){
				stopRun();
			}
			setText(strTime);
			//每秒执行一次
			postDelayed(this, 1000);
		}
		else{
			//移除计时器
			removeCallbacks(this);
		}
	}
}
