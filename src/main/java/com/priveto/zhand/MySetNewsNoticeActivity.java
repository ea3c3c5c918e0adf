/*
 * Shows a settings screen with two switches that turn the sound and vibration alerts for new
 * messages on or off. init reads the saved flags into the switches, and onClick writes the
 * switch's current state back each time it is tapped. Both preference keys start with
 * SharedApplication.uid, so each signed-in user keeps separate settings.
 */
package com.priveto.zhand;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.view.MyButton;

/**
 * 功能描述：设置--新消息通知
 * 
 */
public class MySetNewsNoticeActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout mReturn;
    private TextView mTitle;
    private MyButton sound_button;
    private MyButton vibration_button;
    private boolean soundFlag;
    private boolean vibrationFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_set_news_notice);
        init();
        registerListener();
    }

    private void init(){
    	sound_button = (MyButton)findViewById(R.id.sound_button);
    	vibration_button = (MyButton)findViewById(R.id.vibration_button);
        mTitle = (TextView)findViewById(R.id.title);
        mReturn = (LinearLayout)findViewById(R.id.r_return);

        // When nothing has been saved yet, the switch defaults to on. The key is the uid joined to
        // the suffix, so uid 1001 reads "1001voiceSwitch".
        soundFlag = SharedPreferencesUtils.getBoolean(this, SharedApplication.uid + "voiceSwitch", true);
        vibrationFlag = SharedPreferencesUtils.getBoolean(this, SharedApplication.uid +"vibrateSwitch", true);
        sound_button.setChecked(soundFlag);
        vibration_button.setChecked(vibrationFlag);

        mTitle.setText("新消息通知");
    }

    private void registerListener(){
    	sound_button.setOnClickListener(this);
    	vibration_button.setOnClickListener(this);
        mReturn.setOnClickListener(this);

    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
            this.finish();
			break;
		case R.id.sound_button://声音提醒
			// Stores whatever isChecked reports when the click arrives, under the same
			// uid-prefixed key that init reads.
			SharedPreferencesUtils.saveBoolean(this, SharedApplication.uid + "voiceSwitch", sound_button.isChecked());
			break;
		case R.id.vibration_button://震动提醒
			SharedPreferencesUtils.saveBoolean(this, SharedApplication.uid +"vibrateSwitch", vibration_button.isChecked());
			break;
		default:
			break;
		}
	}
   
}
