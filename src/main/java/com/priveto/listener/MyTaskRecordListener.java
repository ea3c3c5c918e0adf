/*
 * Plays a voice message from a remote address when its view is tapped, downloading it once into a
 * local folder and animating an image while it plays. Three static fields are shared by every
 * instance: isPlaying, isDownLoading, and currentPlayListener, which points at the instance that
 * last set up a player. onClick either stops the instance that is playing or, when nothing plays
 * or downloads, calls downFile, which plays a cached copy or downloads first and then calls
 * startPlayRecord. The end of playback and the no-argument constructor both lead to
 * stopPlayRecord, which releases the player and resets the image.
 */
package com.priveto.listener;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.priveto.utils.LoggerManager;
import com.priveto.zhand.R;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;

public class MyTaskRecordListener implements View.OnClickListener {
    public static boolean isPlaying = false;
    public static MyTaskRecordListener currentPlayListener = null;
    private AnimationDrawable anim = null;
    ImageView iv_voice;
    public static boolean isDownLoading = false;
    MediaPlayer mediaPlayer = null;
    String message;

    /**
     * Used only to stop playback. When no download is running and an instance is playing, it stops
     * that instance and clears currentPlayListener; if isPlaying is set but no instance is
     * recorded, it returns without clearing anything.
     */
    public MyTaskRecordListener() {
        if (!isDownLoading) {
            if (isPlaying) {
                if (currentPlayListener == null)
                    return;
                currentPlayListener.stopPlayRecord();
            }
            currentPlayListener = null;
        }
    }

    public MyTaskRecordListener(String body, ImageView iv_voice) {
        message = body;
        this.iv_voice = iv_voice;
        LoggerManager.i("wori");
    }

    @Override
    public void onClick(View v) {
        // A tap while anything plays only stops it, even if the sound came from another row; a tap
        // during any download is ignored.
        if (isPlaying) {
            if (currentPlayListener != null)
                currentPlayListener.stopPlayRecord();
            else
                stopPlayRecord();
        } else {
            if (!isDownLoading)
                downFile();
        }
    }

    public void downFile() {
        if (message == null || !message.endsWith(""))
            return;
        File f;
        f = Environment.getExternalStorageDirectory();
        File fullFilename = new File(f, "lefthand");
        if (!fullFilename.exists()) {
            fullFilename.mkdirs();
        }
        isDownLoading = true;
        HttpUtils_2 http = new HttpUtils_2();
        // Keeps the text after the last slash, so "a/b/v.amr" becomes "v.amr", stored under
        // lefthand/other. A file already there is played without downloading.
        String fileName = message.substring(message.lastIndexOf("/") + 1);
        String fullFileName = fullFilename.getPath() + "/other/" + fileName;
        File file = new File(fullFileName);
        if (file.exists()) {
            isDownLoading = false;
            startPlayRecord(fullFileName);
        } else {
            http.download(message, fullFileName, true, true,
                    new RequestCallBack<File>() {

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            isDownLoading = false;
                            // Plays the path that the callback reports, not fullFileName.
                            startPlayRecord(responseInfo.result.getPath());
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // On failure, the flag is cleared and any partial file removed, so
                            // the next tap downloads it again; nothing plays.
                            isDownLoading = false;
                            new File(fullFileName).delete();
                        }

                    });
        }
    }

    /**
     * 开始播放音频
     */
    public void startPlayRecord(String FileName) {

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(FileName);
            mediaPlayer.prepare();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPlaying = true;
                    mp.start();
                    if (iv_voice != null)
                        startRecordAnimation();

                }
            });
            mediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        // 监听音频播完的动作
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // 把动画停掉
                            stopPlayRecord();
                        }
                    });
            // Recorded only after the source is set and prepared. On IOException the player is
            // released, and currentPlayListener and isPlaying keep their values.
            currentPlayListener = this;
        } catch (IOException e) {
            Log.e("recordPlayInfo", "false");
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    /**
     * 停止播放音频
     */
    public void stopPlayRecord() {
        if (iv_voice != null)
            stopRecordAnimation();
        // The player is stopped only while it reports playing, and is always released. isPlaying
        // is cleared either way.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
    }

    /**
     * 播放语音的动画
     */
    public void startRecordAnimation() {
        iv_voice.setImageResource(R.anim.anim_task_voice);
        // The frame drawable is cast to AnimationDrawable and kept in anim so that
        // stopRecordAnimation can stop it.
        anim = (AnimationDrawable) iv_voice.getDrawable();
        anim.start();
    }

    /**
     * 停止语音的动画
     */
    private void stopRecordAnimation() {
        iv_voice.setImageResource(R.drawable.stay_voice4);

        if (anim != null)
            anim.stop();
    }

}
