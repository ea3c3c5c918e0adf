/*
 * Plays a chat voice message when its view is clicked, downloading a received clip to a cache file
 * first. Static fields hold one active playback for all instances: isPlaying, currentPlayListener
 * and msqPlaying let a click stop whatever is playing, and isDownLoading blocks clicks while any
 * download runs. onClick leads to downFile, which either plays at once or downloads and then calls
 * startPlayRecord. The player's completion callback and later clicks call stopPlayRecord, which
 * also resets the image animation.
 */
package com.priveto.listener;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.priveto.utils.GlobalValue;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.SharedApplication;
import com.priveto.zhand.R;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;

public class MyChatRecordListener implements View.OnClickListener
{

    private String message;
    private int formUser;
    private int msg_seq;
    private int currentObjectId;

    private ImageView iv_voice;

    private AnimationDrawable anim = null;

    private MediaPlayer mediaPlayer = null;

    /**
     * Shared by every instance; set in the prepared callback and cleared by stopPlayRecord.
     */
    public static boolean isPlaying = false;

    /**
     * The last listener that started a player, so a click on any message can stop it.
     */
    public static MyChatRecordListener currentPlayListener = null;
    /**
     * Sequence of the message last started; a second click on the same message only stops it.
     */
    public static int msqPlaying;

    public static boolean isDownLoading = false;

    /**
     * Stops any current playback and forgets the active listener, for callers that need playback
     * halted without a message.
     */
    public MyChatRecordListener()
    {
        if (isPlaying && currentPlayListener != null)
        {
            currentPlayListener.stopPlayRecord();
        }
        currentPlayListener = null;
    }

    public MyChatRecordListener(String message, int formUser, int currentObjectId, ImageView iv_voice, int msg_seq)
    {
        this.message = message;
        this.formUser = formUser;
        this.currentObjectId = currentObjectId;
        this.iv_voice = iv_voice;
        this.msg_seq = msg_seq;
    }


    @Override
    public void onClick(View v)
    {
        if (!isDownLoading)
        {
            if (isPlaying)
            {
                if (currentPlayListener != null)
                {
                    currentPlayListener.stopPlayRecord();
                    // Clicking the message that is already playing acts as a stop toggle; a
                    // different message falls through and starts.
                    if (msqPlaying == msg_seq)
                    {
                        return;
                    }
                }
            }
            downFile();
        }
    }

    public void downFile()
    {
        LoggerManager.i(formUser + "," + currentObjectId + "," + message);
        // endsWith with an empty suffix is true for every string, so only a null message returns
        // here.
        if (message == null || !message.endsWith(""))
        {
            return;
        }
        // When the sender equals the current object, message is used directly as the playback path
        // and the message is marked read at once.
        if (formUser == currentObjectId)
        {

            startPlayRecord(message);

            SharedApplication.getDao().updateNewListBySeq(GlobalValue.BUDDY_NEWLIST, msg_seq, "1");
        } else
        {
            File extDir = Environment.getExternalStorageDirectory();
            String filename = "lefthand/voice/";
            File fullFilename = new File(extDir, filename);
            LoggerManager.i(fullFilename.getPath());
            if (!fullFilename.exists())
            {
                fullFilename.mkdirs();
            }

            // Cached clips are keyed by msg_seq, so a second play of the same message finds the
            // file and skips the download.
            String mp3Name = fullFilename.getPath() + "/" + msg_seq + ".mp3";
            LoggerManager.i(mp3Name);
            File mp3FileName = new File(mp3Name);

            if (mp3FileName.exists())
            {

                startPlayRecord(mp3Name);
            } else
            {
                // Set before the request so onClick ignores further clicks until either callback
                // clears it.
                isDownLoading = true;
                HttpUtils_2 utils = new HttpUtils_2();
                utils.download(message, fullFilename.getPath() + "/" + msg_seq + ".mp3", true, false,
                        new RequestCallBack<File>()
                        {
                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo)
                            {
                                isDownLoading = false;
                                startPlayRecord(responseInfo.result.getPath());

                                SharedApplication.getDao().updateNewListBySeq(GlobalValue.BUDDY_NEWLIST, msg_seq, "1");
                            }

                            @Override
                            public void onFailure(HttpException error, String errorMessage)
                            {
                                isDownLoading = false;
                                // Removes any partial file, since an existing file at this path is
                                // later taken as a finished download.
                                new File(mp3Name).delete();
                                //文件下载失败的提示方法(当前无)
                            }
                        });

            }
        }

    }

    public void startPlayRecord(String FileName)
    {
        mediaPlayer = new MediaPlayer();
        try
        {

            mediaPlayer.setDataSource(FileName);
            mediaPlayer.prepare();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {

                @Override
                public void onPrepared(MediaPlayer mp)
                {
                    isPlaying = true;
                    mp.start();
                    if (iv_voice != null)
                    {
                        startRecordAnimation();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {

                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    stopPlayRecord();
                }
            });
            // Registered only when setup succeeded, so a player that failed to open never becomes
            // the one later clicks stop.
            currentPlayListener = this;
            msqPlaying = msg_seq;

        } catch (IOException e)
        {
            mediaPlayer.release();
            mediaPlayer = null;
            Log.e("recordPlayInfo", "false");
        }
    }

    public void stopPlayRecord()
    {

        if (iv_voice != null)
        {
            stopRecordAnimation();
        }

        if (mediaPlayer != null)
        {
            // stop is called only once the prepared callback has marked playback as started.
            if (isPlaying)
            {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;

        }
        // Cleared even when there is no player, so a later click does not try to stop again.
        isPlaying = false;
    }

    private void startRecordAnimation()
    {
        // The sender matching the current object picks the right-side animation, otherwise the
        // left-side one; stopRecordAnimation mirrors this choice for the still frame.
        if (currentObjectId == formUser)
        {
            iv_voice.setImageResource(R.drawable.anim_chat_voice_right);
        } else
        {
            iv_voice.setImageResource(R.drawable.anim_chat_voice_left);
        }

        // Relies on the drawable resource just set being an animation list, so the cast yields its
        // AnimationDrawable.
        anim = (AnimationDrawable)iv_voice.getDrawable();
        anim.start();
    }

    private void stopRecordAnimation()
    {
        if (currentObjectId == formUser)
        {
            iv_voice.setImageResource(R.drawable.voice_right3);
        } else
        {

            iv_voice.setImageResource(R.drawable.voice_left3);
        }
        if (anim != null)
        {
            anim.stop();
        }

    }

}
