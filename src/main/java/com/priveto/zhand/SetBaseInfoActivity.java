/*
 * Collects the nickname, sex, birthday and optional avatar that a user fills in after logging in,
 * and sends them to the server as a byte packet. On creation it reads the session fields from
 * shared preferences and queues a user-info query; the reply is decrypted and parsed in msgHandler
 * and prefills the form. Saving validates the form and asks for confirmation. It then either sends
 * at once with an empty avatar URL, or first uploads the picked image and sends from the upload
 * callback. onResume registers msgHandler for the save reply and the query reply, and onDestroy
 * removes that registration.
 */
package com.priveto.zhand;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.protobuf.InvalidProtocolBufferException;
import com.priveto.base.BaseActivity;
import com.priveto.encode.Cryptor;
import com.priveto.handimgup.HandImgMain;
import com.priveto.picupload.Bimp;
import com.priveto.utils.BusinessMessageHandler;
import com.priveto.utils.ConstantValue;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.ThreadUtils;
import com.priveto.utils.TimeUtil;
import com.priveto.zhand.util.DateTimePickDialogUtil;
import com.lidroid.xutils.BitmapUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rennevia.im.RenneViaIMGetBuddyInfo;

public class SetBaseInfoActivity extends BaseActivity implements View.OnClickListener{

    private EditText mNickName;
    private TextView mBirthday;
    /**
     * Session values read from shared preferences in onCreate and passed unchanged into both save
     * packets; the strings default to empty.
     */
    private String phone,key,sig,OsVersion;
    private ImageView mSelphoto;
    private String nickName, birthday;
    /**
     * Set only by onActivityResult; while it is null, saving skips the upload and sends an empty
     * avatar URL.
     */
    private Uri mImageCaptureUri;
    private ImageView iv_setmysex;
    private Button save_info;
    private TextView tv_imguy,tv_imgirl;
    private Intent intent;
    /**
     * Command-to-handler map rebuilt in each onResume and handed to SharedApplication; onDestroy
     * passes the same map to delCmdMapHandler.
     */
    private Map<Integer, BusinessMessageHandler> cmdMapHandler;
    /**
     * sexNum starts at 1, matching the setmysexman drawable; the sex toggle flips it between 1 and
     * 0, and saveInfo receives it as userSex. uid defaults to 0 when absent from preferences.
     */
    private int sexNum=1,uid;

    /**
     * Starts at 0, so the first back press always takes the toast branch of exit.
     */
    private long exitTime = 0; // 定义一个退出时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setbaseinfo);
        MyApplication.getInstance().addActivity(this);

        init();// 初始化控件
        // 注册监听事件
        registerListener();
        // These reads must happen before any save, because saveInfo builds its packet from these
        // fields.
        sig=SharedPreferencesUtils.getString(this, "sig", "");
        key=SharedPreferencesUtils.getString(this, "key", "");
        phone=SharedPreferencesUtils.getString(this, "phone", "");
        uid=SharedPreferencesUtils.getInteger(this, "uid", 0);
        OsVersion=SharedPreferencesUtils.getString(this, "OsVersion", "");

        // Queues a user-info request; its reply arrives as QUERY_USER_INFO_RSP, which onResume
        // maps to msgHandler so the form can be prefilled.
        byte[] msgByte = GetByteArray.getUserInfo();
        SharedApplication.addSendList(msgByte);
    }

    /**
     * 初始化控件
     */
    public void init() {
        mNickName = (EditText) findViewById(R.id.ed_nickName);
        mBirthday = (TextView) findViewById(R.id.ed_birthday);
        mSelphoto = (ImageView) findViewById(R.id.select_photo);
        iv_setmysex=(ImageView) findViewById(R.id.iv_setmysex);
        tv_imguy=(TextView) findViewById(R.id.tv_imguy);
        tv_imgirl=(TextView) findViewById(R.id.tv_imgirl);
        save_info=(Button) findViewById(R.id.save_info);
    }

    /**
     * 注册监听器
     */
    public void registerListener() {
        mSelphoto.setOnClickListener(this);
        mBirthday.setOnClickListener(this);
        iv_setmysex.setOnClickListener(this);
        save_info.setOnClickListener(this);
        findViewById(R.id.tv_uppic).setOnClickListener(this);
    }

    /**
     * 点两次退出程序代码
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of the back key is intercepted; returning false without
        // calling super keeps the default back handling from finishing the screen, so exit decides
        // what happens.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            exit();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
    public void exit() {
        // Two back presses within 2000 ms quit: a press at t=10000 sets exitTime, and a press at
        // t=11500 gives 1500, not over 2000, so the else branch runs; a press at t=12500 instead
        // gives 2500 and shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            IMUtils.showToast(getApplicationContext(), "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            // Stops background threads and closes tracked activities before System.exit ends the
            // process.
            ThreadUtils.close_thread();// 关闭后台线程
            MyApplication.getInstance().exit();
            System.exit(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the upload label and the avatar image open the picture chooser with request
            // code 1; the picked image comes back through onActivityResult.
            case R.id.tv_uppic:
            case R.id.select_photo:
                // 处理用户头像的显示
                Intent intent=new Intent(SetBaseInfoActivity.this,SelectPicPopupWindow.class);
                startActivityForResult(intent,1);
                break;
            case R.id.ed_birthday:
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
                Date curDate = new Date(System.currentTimeMillis());// 获取当前系统时间
                String str = formatter.format(curDate);
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        SetBaseInfoActivity.this);
                // The picker is given mBirthday itself along with the text it currently shows.
                dateTimePicKDialog.dateTimePicKDialog(mBirthday,mBirthday.getText().toString());
                break;
            case R.id.iv_setmysex:
                // Flips between 1 and 0; the label for the chosen value gets an accent color and
                // the other label grey rgb(186,186,186).
                if(sexNum==1){
                    sexNum=0;
                    iv_setmysex.setBackgroundDrawable(getResources().getDrawable(R.drawable.setmysexwomen));
                    tv_imgirl.setTextColor(Color.rgb(252, 99, 54));
                    tv_imguy.setTextColor(Color.rgb(186,186,186));
                }else if(sexNum==0){
                    sexNum=1;
                    iv_setmysex.setBackgroundDrawable(getResources().getDrawable(R.drawable.setmysexman));
                    tv_imguy.setTextColor(Color.rgb(121, 194, 254));
                    tv_imgirl.setTextColor(Color.rgb(186,186,186));
                }
                break;
            case R.id.save_info:
                saveInfo(sexNum);
                break;
            default:
                break;
        }
    }
    /**
     * Checks run in order and only the first failing one shows its toast: an empty nickname, a sex
     * other than 0 or 1, then an empty birthday. Passing them leads to the confirmation dialog.
     */
    public void saveInfo(final int userSex){
        birthday = mBirthday.getText().toString();// 获取生日
        nickName = mNickName.getText().toString();// 获取昵称
        if (TextUtils.isEmpty(nickName)) {
            IMUtils.showToast(SetBaseInfoActivity.this, "给自己起个昵称吧");
        } else if (userSex != 0    && userSex != 1) {
            IMUtils.showToast(SetBaseInfoActivity.this, "请填写真实性别");
        } else if (birthday.equals("") && birthday != null) {
            IMUtils.showToast(SetBaseInfoActivity.this, "填好生日才有惊喜哦");
        } else if (userSex != 0    || userSex != 1) {

            // Nothing is sent until the user confirms, since the dialog warns that sex cannot be
            // changed afterwards.
            AlertDialog.Builder dialog = new AlertDialog.Builder(SetBaseInfoActivity.this);
            dialog.setTitle("提交后性别将不可更改哦，你确定吗？");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Without a picked image the packet is sent immediately with an empty avatar
                    // URL.
                    if(mImageCaptureUri==null){
                        String imageUrl="";
                        // The birthday text must hold three integers separated by '-': "1990-5-3"
                        // gives year 1990, month 5, day 3. Other text makes Integer.valueOf or the
                        // array index throw here.
                        String []birthdayByte=birthday.split("-");
                        int year=Integer.valueOf(birthdayByte[0]);
                        int month=Integer.valueOf(birthdayByte[1]);
                        int day=Integer.valueOf(birthdayByte[2]);
                        // Besides the split parts, the whole birthday string goes to
                        // TimeUtil.getAge, cast to int, for the age field.
                        byte [] UserBaseIngo=GetByteArray.loginAfterSetInfo(OsVersion, phone, key, sig, imageUrl, nickName, userSex, year, month, day,uid, (int)TimeUtil.getAge(birthday));
                        SharedApplication.addSendList(UserBaseIngo);
                    }else{
                        // With an image, the object name is derived from its local path, and the
                        // avatar URL is that name under a fixed bucket host.
                        final String imagePath=mImageCaptureUri.getPath();//图片在手机上的路径
                        final String fileName=Bimp.getUserImageName(imagePath);//获取图片要保存到阿里云上面的名称
                        final String imageUrl="http://avatar-bucket.example/"+fileName;
                        try {
                            // The image is resized by Bimp.revitionImageSize before upload. The
                            // save packet is sent only from onSuccess, so a failed upload sends
                            // nothing and only shows a toast.
                            HandImgMain.getImagePutObjectRequest(getApplicationContext(),"avatar-bucket",Bimp.revitionImageSize(imagePath),
                                    fileName,new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                                        @Override
                                        public void onSuccess(PutObjectRequest putObjectRequest,
                                                PutObjectResult putObjectResult) {
                                            // Same parsing as the no-image path, but the packet
                                            // carries the uploaded image's URL.
                                            String []birthdayByte=birthday.split("-");
                                            int year=Integer.valueOf(birthdayByte[0]);
                                            int month=Integer.valueOf(birthdayByte[1]);
                                            int day=Integer.valueOf(birthdayByte[2]);
                                            byte [] UserBaseIngo=GetByteArray.loginAfterSetInfo(OsVersion, phone, key, sig, imageUrl, nickName, userSex, year, month, day,uid, (int)TimeUtil.getAge(birthday));
                                            SharedApplication.addSendList(UserBaseIngo);
                                        }
                                        @Override
                                        public void onFailure(PutObjectRequest putObjectRequest,
                                                ClientException clientException, ServiceException serviceException) {
                                            IMUtils.showToast(getApplicationContext(), "上传头像失败");
                                        }
                                    });
                        } catch (IOException e) {
                            // An IOException here comes from preparing the upload; no packet is
                            // sent.
                            e.printStackTrace();
                            IMUtils.showToast(getApplicationContext(), "上传头像失败");
                        }

                    }
                }
            });
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.create().show();

        }
    }
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {
        // Switches on resultCode: codes 1 and 2 both take the image URI from data and show the
        // file at its path in mSelphoto. Any other code keeps the current choice.
        switch (resultCode) {
            case 1:
                if (data != null) {
                    mImageCaptureUri = data.getData(); // 获取用户选中图片的URI
                    Log.i("mImageCaptureUri", mImageCaptureUri+"    String   "+mImageCaptureUri.toString());
                    BitmapUtils utils = new BitmapUtils(this);
                    utils.display(mSelphoto, mImageCaptureUri.getPath());
                }
                break;
            case 2:
                if(data!=null){
                    mImageCaptureUri = data.getData(); // 获取用户选中图片的URI
                    String url=mImageCaptureUri.getPath();
                    Log.i("url", url);
                    BitmapUtils utils = new BitmapUtils(this);
                    utils.display(mSelphoto, url);
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        //注册消息处理
        cmdMapHandler=new HashMap<Integer, BusinessMessageHandler>();
        cmdMapHandler.put(546, msgHandler);//完善用户信息
        cmdMapHandler.put(ConstantValue.QUERY_USER_INFO_RSP, msgHandler);//获取用户信息
        SharedApplication.upCmdMapHandler(cmdMapHandler);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the map most recently built in onResume.
        SharedApplication.delCmdMapHandler(cmdMapHandler);
    }

    /**
     * Handles both registered replies: each bundle carries resultcode and the srv_body bytes, and
     * a nonzero resultcode counts as failure.
     */
    BusinessMessageHandler msgHandler = new BusinessMessageHandler() {
        @Override
        public void handleMyMessage(Message msg) {
            Bundle packageBundle =msg.getData();//获取广播包

            // The cast unboxes, so the bundle must hold an Integer under resultcode.
            int resultcode=(Integer) packageBundle.get("resultcode");

            byte[] body=packageBundle.getByteArray("srv_body");//广播包的服务体

            if(msg.what==546){

                // A successful save opens LeftHandActivity; this screen is not finished here.
                if(resultcode==0){
                    IMUtils.showToast(SetBaseInfoActivity.this, "欢迎加入左手，快去到处逛逛吧~");
                    intent=new Intent(SetBaseInfoActivity.this,LeftHandActivity.class);
                    startActivity(intent);
                }else{
                    IMUtils.showToast(SetBaseInfoActivity.this, "设置资料失败");
                }
            }else if(msg.what==ConstantValue.QUERY_USER_INFO_RSP){

                if(resultcode==0){

                Cryptor cryptor = new Cryptor();
                // The body is encrypted with the session key from SharedApplication and has to be
                // decrypted before protobuf parsing.
                byte[] decrypt_body = cryptor.decrypt(body,SharedApplication.key.getBytes());
                try {
                    RenneViaIMGetBuddyInfo.GetBuddyBaseInfoRsp userInfoRsp = RenneViaIMGetBuddyInfo.GetBuddyBaseInfoRsp.parseFrom(decrypt_body);
                    int repBuddyNum = userInfoRsp.getInt32RspBuddyNum();
                    List<RenneViaIMGetBuddyInfo.UseBaseInfoRet> list = userInfoRsp
                            .getRptUserBaseInfoListRspList();
                    // Only a reply that reports exactly one buddy and has a non-empty list
                    // prefills the form.
                    if (repBuddyNum == 1 && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            Log.i("list",list.get(i).getFlagNeedUpdate()+"");
                            int ModifySeq = list.get(i).getUidBaseInfo().getInt32ModifySeq();
                            boolean genFlag = list.get(i).getUidBaseInfo().hasNGen();
                            // An entry is applied only when its ModifySeq is nonzero and it has no
                            // sex field set.
                            if (ModifySeq != 0 && genFlag != true) {

                                int birthdayYear = list.get(i).getUidBaseInfo().getInt32BirthdayYear();				//生日年
                                int birthdayMonth =list.get(i).getUidBaseInfo().getInt32BirthdayMonth();				//生日月
                                int birthdayDay = list.get(i).getUidBaseInfo().getInt32BirthdayDay();				//生日日
                                mNickName.setText(list.get(i).getUidBaseInfo().getStrNickname());
                                // Written as year-month-day so that saveInfo's split on '-' reads
                                // it back; for example, 1990, 5 and 3 become "1990-5-3".
                                mBirthday.setText(birthdayYear+"-"+birthdayMonth+"-"+birthdayDay);
                                BitmapUtils utils = new BitmapUtils(SetBaseInfoActivity.this);
                                utils.configDefaultLoadingImage(R.drawable.default_img);
                                utils.configDefaultLoadFailedImage(R.drawable.default_img);
                                // The avatar URL is passed through RegLogUtils.getScalingImgUrl
                                // with "@30p"; default_img shows while loading and on failure.
                                utils.display(mSelphoto,RegLogUtils.getScalingImgUrl(list.get(i).getUidBaseInfo().getStrAvatar(), "@30p"));
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // A malformed body is only logged, and the form stays as it is.
                    e.printStackTrace();
                }
                }
            }
        }
    };

}
