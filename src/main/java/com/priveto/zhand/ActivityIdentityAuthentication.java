/*
 * Collects a real name and front and back photos of an identity card or passport, then submits
 * them for review. Picking a document type swaps the hint texts and sample images. Tapping a photo
 * slot opens SelectPicPopupWindow for a result. onActivityResult watermarks the chosen image,
 * saves it as a JPEG under BMOB_PICTURE_PATH and keeps its file name. Submit needs the name and
 * both file names, then a worker thread uploads both files through setData and, only when both
 * succeed, calls bindIndentifyInfo. That method posts the links and closes the progress dialog in
 * its callbacks.
 */
package com.priveto.zhand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.priveto.base.BaseActivity;
import com.priveto.handimgup.HandImgMain;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.picupload.Bimp;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *身份认证
 */
public class ActivityIdentityAuthentication extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
	private RadioButton che_identitycard,che_passport;
	private RadioGroup rg_checkgroup;
	private EditText et_realname;
	private TextView tv_firsttext,tv_secondtext,tv_thirdtext,mTitle;
	private ImageView iv_uppiczm, iv_uppicfm,iv_piczm,iv_picfm;
	private LinearLayout mReturn;
	private Button btn_submit;
	private Bundle bundle;
	/**
	 * Watermarked front and back images, rebuilt on each pick and written to disk by saveMyBitmap.
	 */
	private Bitmap bitMapZm,bitMapFm;  
	/**
	 * File names of the saved front and back JPEGs; submit treats an empty value as a missing
	 * photo and prefixes BMOB_PICTURE_PATH to get the file to upload.
	 */
	private String bitMapZmUrl,bitMapFmUrl;
	private Uri mImageCaptureUriZ;
	private Uri mImageCaptureUriF;
	/**
	 * Read from preferences on each submit and sent as request headers.
	 */
	private String sig;
	private  int uid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identityauthentication);
		MyApplication.getInstance().addActivity(this);
		// init must run before registerListener and before mTitle is used, because both rely on
		// the views it looks up.
		init();
		registerListener();
		mTitle.setText("身份认证");
	}

	
	/**
	 * 初始化
	 */
	private void init() {
		che_identitycard = (RadioButton)findViewById(R.id.che_identitycard);
		che_passport = (RadioButton)findViewById(R.id.che_passport);
		rg_checkgroup = (RadioGroup)findViewById(R.id.rg_checkgroup);
		et_realname = (EditText)findViewById(R.id.et_realname);
		tv_firsttext = (TextView)findViewById(R.id.tv_firsttext);
		tv_secondtext = (TextView)findViewById(R.id.tv_secondtext);
		tv_thirdtext = (TextView)findViewById(R.id.tv_thirdtext);
		iv_uppiczm = (ImageView)findViewById(R.id.insert_idcars_z);
		iv_uppicfm = (ImageView)findViewById(R.id.insert_idcars_f);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		iv_piczm = (ImageView)findViewById(R.id.iv_piczm);
		iv_picfm = (ImageView)findViewById(R.id.iv_picfm);
		mReturn = (LinearLayout)findViewById(R.id.r_return);
		mTitle = (TextView)findViewById(R.id.title);
	}
	
	
	/**
	 * 注册监听事件
	 */
	private void registerListener() {
		rg_checkgroup.setOnCheckedChangeListener(this);
		iv_uppiczm.setOnClickListener(this);
		iv_uppicfm.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		mReturn.setOnClickListener(this);
	}

	
	@Override	
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids other than the two document buttons are ignored.
		switch (checkedId) {
		case R.id.che_identitycard:
			checkIdentitycard();
			break;

		case R.id.che_passport:
			checkPassport();
			break;
		}	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			this.finish();
			break;
        //上传正面照
		case R.id.insert_idcars_z:
			// onActivityResult branches on the result code, so the front-side handling runs when
			// the picker returns 4.
			Intent zmuppicIntent = new Intent(ActivityIdentityAuthentication.this,SelectPicPopupWindow.class);
            bundle = new Bundle();
            bundle.putString("zmuppic", "4");
            zmuppicIntent.putExtras(bundle);
			startActivityForResult(zmuppicIntent, 4);
			break;
		//上传反面照
		case R.id.insert_idcars_f:
			Intent fmuppicIntent = new Intent(ActivityIdentityAuthentication.this,SelectPicPopupWindow.class);
			bundle = new Bundle();
			bundle.putString("fmuppic", "5");
			fmuppicIntent.putExtras(bundle);
			startActivityForResult(fmuppicIntent, 5);
			break;
		//提交信息
		case R.id.btn_submit:
			// Checks run in order: name, then front photo, then back photo; each gap gives the
			// same toast and nothing is uploaded.
			if(TextUtils.isEmpty(et_realname.getText().toString())){
				IMUtils.showToast(SharedApplication.mContext, "您的身份认证信息不完整，请补充后再提交！");
			}else if(TextUtils.isEmpty(bitMapZmUrl)){
				IMUtils.showToast(SharedApplication.mContext, "您的身份认证信息不完整，请补充后再提交！");
			}else if(TextUtils.isEmpty(bitMapFmUrl)){
				IMUtils.showToast(SharedApplication.mContext, "您的身份认证信息不完整，请补充后再提交！");
			}else{
				// The request callbacks, a failed upload and onDestroy stop this dialog.
				ProgressDialogUtil.startProgressDialog(ActivityIdentityAuthentication.this);
				// The two uploads run on a worker thread because setData waits for putSyncFile's
				// return value before it answers.
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						// For a saved name such as "1234.jpg" the uploaded file is
						// BMOB_PICTURE_PATH + "1234.jpg".
						String idcardZ = setData(SelectPicPopupWindow.BMOB_PICTURE_PATH + bitMapZmUrl);
						String idcardF = setData(SelectPicPopupWindow.BMOB_PICTURE_PATH + bitMapFmUrl);
						if(idcardZ != null && idcardF != null){
							// The two links are joined with '|', giving "frontLink|backLink" as
							// the fileNames field.
							bindIndentifyInfo(idcardZ + "|"+idcardF);
						}else{
							// The dialog and toast are UI work, so the failure branch posts back
							// to the main thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ProgressDialogUtil.stopProgressDialog();
									IMUtils.showToast(SharedApplication.mContext, "图片上传失败，请重新提交");
								}
							});
						}
					}
				}).start();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Uploads one local file and returns its public link. The object key comes from
	 * Bimp.getImageName on the path, and the link is the fixed storage host plus that key. A
	 * negative result from putSyncFile means failure and yields null, which stops the submit.
	 */
	public String setData(String imgUrl){
		PutObjectRequest put = new PutObjectRequest("sample-verify-images", Bimp.getImageName(imgUrl), imgUrl);
		int i = HandImgMain.putSyncFile(getApplicationContext(), put);

		if(i < 0){
			return null;
		}
		return  "http://sample-verify-images.oss.example/" + put.getObjectKey();
	}
	
	/**
	 * 选中身份证时的切换
	 */
	public void checkIdentitycard() {
		// Both document branches set the same seven views, so switching back and forth fully
		// restores each look.
		tv_firsttext.setText(R.string.sfz_firsttext);
		tv_secondtext.setText(R.string.sfz_secondtext);
		tv_thirdtext.setText(R.string.sfz_thirdtext);
		iv_uppiczm.setImageDrawable(getResources().getDrawable(R.drawable.sfz_z));
		iv_uppicfm.setImageDrawable(getResources().getDrawable(R.drawable.sfz_f));
		iv_piczm.setImageResource(R.drawable.idcard_z);
		iv_picfm.setImageResource(R.drawable.idcard_f);
	}
	
	
	/**
	 * 选中护照时的切换
	 */
	public void checkPassport() {
		tv_firsttext.setText(R.string.hz_firsttext);
		tv_secondtext.setText(R.string.hz_secondtext);
		tv_thirdtext.setText(R.string.hz_thirdtext);
		iv_uppiczm.setImageDrawable(getResources().getDrawable(R.drawable.idcard_upload1));
		iv_uppicfm.setImageDrawable(getResources().getDrawable(R.drawable.idcard_upload2)); 	
		iv_piczm.setImageResource(R.drawable.passport_z);
		iv_picfm.setImageResource(R.drawable.passport_f);
	}
	
	/**
	 * 绑定认证信息
	 */
	public void bindIndentifyInfo(String fileNames) {
		// Missing preferences fall back to an empty sig and uid 0.
		sig = SharedPreferencesUtils.getString(ActivityIdentityAuthentication.this, "sig", "");
		uid = SharedPreferencesUtils.getInteger(ActivityIdentityAuthentication.this, "uid", 0);
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		// The uid is sent both as a header and as the customerId field.
		params.addBodyParameter("customerId", String.valueOf(uid));
		params.addBodyParameter("indentifyId", "0");
		params.addBodyParameter("realName",et_realname.getText().toString().trim());
		params.addBodyParameter("applyDesc","");
		params.addBodyParameter("fileNames", fileNames);

		HttpUtils_2 utils = new HttpUtils_2();
		// Response cache expiry is 5000 ms and the socket timeout 10000 ms.
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.BIND_INDENTIFY_INFO, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String arg1) {
				ProgressDialogUtil.stopProgressDialog();
				// The failure is classified by the cause's text: a ConnectException gives the
				// offline toast and a ConnectTimeoutException the timeout toast. Other causes show
				// no toast, and a missing cause gives the generic network message.
				if (error.getCause() != null) {
					Throwable t = error.getCause();// 获取捕获的异常
					if (t.toString().contains("ConnectException")) {
						IMUtils.showToast(SharedApplication.mContext, "断网了!");
					} else if (t.toString().contains("ConnectTimeoutException")) {
						IMUtils.showToast(SharedApplication.mContext, "超时了!");
					}
				} else {
					IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				ProgressDialogUtil.stopProgressDialog();
				try {
					// The body is parsed and its "success" flag read; only true shows the toast
					// and closes the screen. False or a parse error leaves the form open so it can
					// be resubmitted.
					boolean success = Send2ImServerUtils.JsonStoken(result.result).getBoolean("success");
					if (success) {
						IMUtils.showToast(SharedApplication.mContext, "信息已提交，请等待审核~");
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 4 handles the front photo and 5 the back; other codes are ignored.
		switch(resultCode){
		//正面照
		case 4:
			if(null != data){
				mImageCaptureUriZ=data.getData();
				try {
					Bitmap fBitmap = Bimp.revitionImageSize(mImageCaptureUriZ.getPath());
					Bitmap waterBitmap = getImageFromAssetsFile("watermark.png");
                    bitMapZm = createWaterMaskImage(this, fBitmap, waterBitmap); 
					if(mImageCaptureUriZ.getPath() != null){
						// The name is the current time in whole seconds plus ".jpg", for example
						// 1234.jpg.
						bitMapZmUrl=System.currentTimeMillis()/1000+".jpg";
						// The file is written before display, so BitmapUtils and the later upload
						// both read this saved copy.
						saveMyBitmap(bitMapZmUrl,bitMapZm);
						BitmapUtils utils = new BitmapUtils(this);
                        utils.display(iv_uppiczm, SelectPicPopupWindow.BMOB_PICTURE_PATH+bitMapZmUrl);
					}else{
						IMUtils.showToast(this, "上传图片失败，请稍候重试");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}       
			}
			break;
	    //反面照
		case 5:
			// Mirrors the front branch for the back photo and fills bitMapFm and bitMapFmUrl.
			mImageCaptureUriF=data.getData();
			try {
				Bitmap fBitmap = Bimp.revitionImageSize(mImageCaptureUriF.getPath());
				Bitmap waterBitmap = getImageFromAssetsFile("watermark.png");
                bitMapFm=createWaterMaskImage(this, fBitmap, waterBitmap); 
				if(mImageCaptureUriF.getPath() != null){
					bitMapFmUrl=System.currentTimeMillis()/1000+".jpg";
					saveMyBitmap(bitMapFmUrl,bitMapFm);
					BitmapUtils utils = new BitmapUtils(this);
                    utils.display(iv_uppicfm, SelectPicPopupWindow.BMOB_PICTURE_PATH+bitMapFmUrl);
				}else{
					IMUtils.showToast(this, "上传图片失败，请稍候重试");
				}
			} catch (IOException e) {
				e.printStackTrace();
			} 
			break;
		}
	}
	
	/**
	 * Returns null when src is null. Otherwise it copies src onto a new ARGB_8888 bitmap of the
	 * same width and height and draws the watermark unscaled with its top-left corner at (20, 20).
	 */
	@SuppressLint("WrongConstant") private Bitmap createWaterMaskImage(Context gContext,  
            Bitmap src, Bitmap watermark) {  
        if (src == null) {  
            return null;  
        }  
        int w = src.getWidth();  
        int h = src.getHeight();  
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);  
        Canvas cv = new Canvas(newb);  
        cv.drawBitmap(src, 0, 0, null);  
        cv.drawBitmap(watermark, 20,20,null);
        // The save and restore pair leaves the canvas state as it was.
        cv.save(Canvas.ALL_SAVE_FLAG);  
        cv.restore();  
        return newb;  
    } 
	
	/**
     * 从assets目录中读取图片资源
     * @param fileName
     * @return 读取到的图片，失败时为null
     */  
   private Bitmap getImageFromAssetsFile(String fileName)  
   {  
         // Returns null when the asset cannot be opened; the stream is closed after decoding.
         Bitmap image = null;  
         AssetManager am = getResources().getAssets();  
         try  
         {  
                  InputStream is = am.open(fileName);  
                  image = BitmapFactory.decodeStream(is); 
                  is.close();  
         }  
         catch (IOException e)  
         {  
                  e.printStackTrace();  
         }
       return image;  
   }
	
	
	/**
	 * 保存图片
	 * @param strFileName
	 * @param mBitmap
	 */
	public void saveMyBitmap(String strFileName,Bitmap mBitmap) {
		// The file goes into BMOB_PICTURE_PATH under the given name. If creating or opening it
		// fails, the method returns without writing. Otherwise the bitmap is written as JPEG at
		// quality 100 and the stream is flushed and closed.
		File f = new File(SelectPicPopupWindow.BMOB_PICTURE_PATH, strFileName);
		FileOutputStream fOut = null;
		try {
			f.createNewFile();
			fOut = new FileOutputStream(f);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the progress dialog here so it does not stay on screen after the activity is gone.
		ProgressDialogUtil.stopProgressDialog();
	}
}
