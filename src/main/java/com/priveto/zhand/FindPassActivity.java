/*
 * Runs the first step of password recovery: checking a phone number, requesting an SMS code and
 * submitting it. Requests are built as byte arrays by GetByteArray and queued on
 * SharedApplication's send list. Replies come back as Messages to msgHandler, which onResume
 * registers under three command values and onPause removes again. The phone field's watcher
 * decides when the SMS button is usable, and TimeCount blocks it for a minute after each request.
 * A successful submit reply opens FindPassOKActivity with the returned uid and the typed code, and
 * a country picked in LetterActivity returns by broadcast to update the label.
 */
package com.priveto.zhand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.priveto.base.BaseActivity;
import com.priveto.letterlist.LetterActivity;
import com.priveto.utils.BusinessMessageHandler;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.VerificationUitls;
import com.priveto.zhand.util.ProgressDialogUtil;

import java.util.HashMap;
import java.util.Map;

import rennevia.im.rennevia_im_msg_register;

public class FindPassActivity extends BaseActivity implements
		View.OnClickListener {
	private Button mNext;
	private EditText mIndentifying;
	private EditText mPhone;
	private Button mGetIn;
	private ImageView mPicidentify;
	private EditText mpicValide;
	private RelativeLayout rl_return;
	private TextView tv_thecountry;
	private RelativeLayout rl_thecountry;
	/**
	 * Started on every SMS request; while it runs it keeps the request button disabled.
	 */
	private TimeCount time;
	/**
	 * Compared against msg.what in msgHandler and used as keys in cmdMapHandler, so replies reach
	 * the right branch only if these values match what they carry.
	 */
	private int GETINDENTIFYING = 772;
	private int FINDPASS = 774;
	private int PIC_IDENTIFY = 258;
	private String OsVersion;
	private boolean mob;
	private Intent intent;
	private Map<Integer, BusinessMessageHandler> cmdMapHandler;
	private MyBroadcastReciver myBroadcastReciver;
	private String mCnum;
	/**
	 * Random string from getRandomString(16), made once per screen instance and sent with every
	 * picture-code request.
	 */
	private String picKey = RegLogUtils.getRandomString(16);
	private ByteString ValideCodeSig;
	private ByteString PicBinary;
	private String key;
	private String sig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpass);
		MyApplication.getInstance().addActivity(this);
		init();
		registerListener();
		indentifying();
		IntentFilter lolocalIntentFilter = new IntentFilter();
		lolocalIntentFilter.addAction("cn.left.login.country");
		myBroadcastReciver = new MyBroadcastReciver();
		// Registered in onCreate so a choice made in LetterActivity reaches this screen through
		// the "cn.left.login.country" action.
		this.registerReceiver(myBroadcastReciver, lolocalIntentFilter);
		OsVersion = SharedPreferencesUtils.getString(this, "OsVersion", "");
		// Counts down 60 s in 1 s steps; onTick shows whole seconds left, e.g. 42000 ms remaining
		// displays "42 s".
		time = new TimeCount(60000, 1000);
		mPhone.requestFocus();
		// Stays disabled until the text watcher sees an 11-character number that isMobile accepts.
		mGetIn.setClickable(false);
	}

	public void init() {
		mNext = (Button) findViewById(R.id.fp_next);
		mPhone = (EditText) findViewById(R.id.fp_phone);
		rl_return = (RelativeLayout) findViewById(R.id.rl_return);
		mIndentifying = (EditText) findViewById(R.id.fp_identifying);
		mGetIn = (Button) findViewById(R.id.fp_getindentifying);
		mPicidentify = (ImageView) findViewById(R.id.finps_picidentify);
		mpicValide = (EditText) findViewById(R.id.finps_idetifypic);
		tv_thecountry = (TextView) findViewById(R.id.tv_thecountry);
		rl_thecountry = (RelativeLayout) findViewById(R.id.rl_thecountry);
		rl_thecountry.setOnClickListener(this);
	}

	public void registerListener() {
		mNext.setOnClickListener(this);
		rl_return.setOnClickListener(this);
		mGetIn.setOnClickListener(this);
		mPicidentify.setOnClickListener(this);
	}

	public void indentifying() {
		// Android calls beforeTextChanged, onTextChanged and afterTextChanged in that order for
		// each edit. The clickable state left by afterTextChanged is therefore the one that holds:
		// clickable only when the text has exactly 11 characters and passes isMobile.
		mPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only a full 11-character entry is checked, so a wrong number is reported once it
				// reaches that length, not while typing.
				if (s.length() == 11) {
					mob = VerificationUitls.isMobile(s.toString());
					if (!mob) {
						mGetIn.setClickable(false);
						IMUtils.showToast(FindPassActivity.this,
								"手机号错啦，请输入正确的手机号码");
					} else {
						mGetIn.setClickable(true);
						mGetIn.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.getyanzhengmabg));
					}
				} else {
					mGetIn.setClickable(false);
					mGetIn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.unclickyzm));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Sees the text before the edit, so the two later callbacks overwrite its result.
				if (s.length() == 11) {
					mGetIn.setClickable(true);
					mob = VerificationUitls.isMobile(s.toString());
					if (!mob) {
					}
				} else {
					mGetIn.setClickable(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 11) {
					mGetIn.setClickable(true);
					mob = VerificationUitls.isMobile(s.toString());
					if (!mob) {
						mGetIn.setClickable(false);
						mGetIn.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.unclickyzm));
					}
				} else {
					mGetIn.setClickable(false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		String uPhone = mPhone.getText().toString(); // 手机号

		String identify = mIndentifying.getText().toString(); // 验证码
		switch (v.getId()) {
		case R.id.rl_return:
			finish();
			break;
		case R.id.rl_thecountry:
			intent = new Intent(this, LetterActivity.class);
			startActivity(intent);
			break;

		case R.id.finps_picidentify: // 换图片验证码
			getPicIdentify();
			break;

		case R.id.fp_getindentifying: // 获取短信验证码

			mpicValide.getText().toString();

			// Rechecked at click time because the watcher only changes clickability; a failed
			// check sends nothing and does not start the countdown.
			if (!VerificationUitls.isMobile(uPhone)) {
				IMUtils.showToast(this, "手机号错啦，请输入正确的手机号码");
				break;
			}
			// Builds the SMS-code request from the typed phone number and the OsVersion read in
			// onCreate; it is only queued here, so the log line does not mean it was delivered.
			byte[] alterPasswdReqByte = GetByteArray.getReqCode(uPhone, 771,
					OsVersion, "", ByteString.copyFrom("".getBytes()));
			// The countdown starts as soon as the request is queued, not when the server answers.
			time.start();

			SharedApplication.list.add(alterPasswdReqByte);
			Log.i("sendState", "Success");

			break;

		case R.id.fp_next:
			String indentifying = mIndentifying.getText().toString();
			// The phone is saved before validation, so FindPassOKActivity later reads whatever was
			// last typed here under the "phone" key.
			SharedPreferencesUtils.saveString(this, "phone", uPhone);
			mpicValide.getText().toString();
			// Checks run in order: empty phone, empty SMS code, then number format; the
			// verification request is built only when all of them pass.
			if (uPhone.equals("") && uPhone != null) {
				IMUtils.showToast(this, "请填写手机号码");
			} else if (indentifying.equals("") && indentifying != null) {
				IMUtils.showToast(this, "请输入短信验证码");
			} else if (!VerificationUitls.isMobile(uPhone)) {
				IMUtils.showToast(this, "手机号错啦，请输入正确的手机号码");
				mGetIn.setClickable(false);
				mGetIn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.unclickyzm));
			} else {
				// Uses identify, read at the top of onClick, which holds the same text as
				// indentifying.
				byte[] findPsdOfAlterPsd = GetByteArray.getreRegist(uPhone,
						identify, 773, OsVersion, "",
						ByteString.copyFrom("".getBytes()));
				SharedApplication.addSendList(findPsdOfAlterPsd);
			}
			break;
		}
	}

	/**
	 * Asks for a new picture code with picKey; the image appears when the PIC_IDENTIFY reply
	 * reaches msgHandler.
	 */
	public void getPicIdentify() {
		byte[] result_byte = GetByteArray
				.getPicIdentify(257, OsVersion, picKey);
		SharedApplication.addSendList(result_byte);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ProgressDialogUtil.stopProgressDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh map is made on each resume, and the same instance is handed to delCmdMapHandler
		// in onPause, so the two calls stay paired.
		cmdMapHandler = new HashMap<Integer, BusinessMessageHandler>();
		cmdMapHandler.put(GETINDENTIFYING, msgHandler);
		cmdMapHandler.put(FINDPASS, msgHandler);
		cmdMapHandler.put(PIC_IDENTIFY, msgHandler);
		SharedApplication.setCmdMapHandler(cmdMapHandler);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedApplication.delCmdMapHandler(cmdMapHandler);

	}

	/**
	 * Reads the reply body, result code and error text from the Message bundle and branches on
	 * msg.what; result codes other than those tested get no reaction.
	 */
	BusinessMessageHandler msgHandler = new BusinessMessageHandler() {
		@Override
		public void handleMyMessage(Message msg) {
			Bundle packageBundle = msg.getData();
			byte[] body = packageBundle.getByteArray("srv_body");
			int resultCode = packageBundle.getInt("resultcode");
			String msgError = packageBundle.getString("MsgError");
			if (msg.what == PIC_IDENTIFY) {
				if (resultCode == 0) {
					try {
						// Keeps the signature and picture bytes from the reply and decodes the
						// bytes into the bitmap shown on the picture-code view; a body that fails
						// to parse is only logged.
						rennevia_im_msg_register.get_register_page_rsp register_page = rennevia_im_msg_register.get_register_page_rsp
								.parseFrom(body);
						register_page.getStrSecurePicUrl();
						ValideCodeSig = register_page.getBytesValideCodeSig();
						PicBinary = register_page.getBytesPicBinary();
						Bitmap bitmap = BitmapFactory.decodeByteArray(
								PicBinary.toByteArray(), 0, PicBinary
										.toByteArray().length);
						mPicidentify.setImageBitmap(bitmap);
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == GETINDENTIFYING) {
				if (resultCode == 0) {
					Log.i("msgOfFindPassCmd0x304", "Success");
				} else if (resultCode == 6) {
					// Result code 6 shows the server's message, then moves to RegisterActivity and
					// closes this screen; the FINDPASS branch does the same.
					IMUtils.showToast(FindPassActivity.this, msgError);
					intent = new Intent(FindPassActivity.this,
							RegisterActivity.class);
					startActivity(intent);
					FindPassActivity.this.finish();
				} else if (resultCode == 1) {
					Log.i("msgError", msgError);
					// An empty server message is replaced by a fixed toast text.
					if (msgError.equals("")) {
						IMUtils.showToast(FindPassActivity.this, "验证码不存在或已失效");
					}else{
						IMUtils.showToast(FindPassActivity.this, msgError);
					}
				}
			} else if (msg.what == FINDPASS) {
				if (resultCode == 0) {
					try {
						// The uid from the reply and the SMS code still in the field are handed
						// on; FindPassOKActivity builds its request key from that code.
						rennevia_im_msg_register.register_rsp srv_body = rennevia_im_msg_register.register_rsp
								.parseFrom(body);
						intent = new Intent(FindPassActivity.this,
								FindPassOKActivity.class);
						intent.putExtra("uid", srv_body.getInt32Uid());
						intent.putExtra("SecureNum", mIndentifying.getText()
								.toString());
						startActivity(intent);
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
					}
				} else if (resultCode == 1) {
					// Here a null message, rather than an empty one, falls back to the fixed text.
					if (msgError != null) {
						IMUtils.showToast(FindPassActivity.this, msgError);
					} else {
						IMUtils.showToast(FindPassActivity.this, "验证码不存在或已失效");
					}
				} else if (resultCode == 6) {
					IMUtils.showToast(FindPassActivity.this, msgError);
					intent = new Intent(FindPassActivity.this,
							RegisterActivity.class);
					startActivity(intent);
					FindPassActivity.this.finish();
				}
			}
		}
	};

	/**
	 * Locks the SMS button and phone field while running and unlocks both in onFinish.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the focus and clickability taken away in onTick and relabels the button for
			// another request.
			mGetIn.setText("重新获取");
			mPhone.setFocusable(true);
			mPhone.setFocusableInTouchMode(true);
			mGetIn.setClickable(true);
			mPhone.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {

			mGetIn.setClickable(false);
			mPhone.setFocusable(false);
			mGetIn.setText(millisUntilFinished / 1000 + " s");
		}
	}

	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra is read as two space-separated parts, e.g. "ABCDE +12". mCnum becomes "12"
			// because the first character is dropped, and the label shows "ABC" because names
			// longer than 3 characters are cut to 3.
			if (intent.getAction().equals("cn.left.login.country")) {
				String country_name;
				String re_country = intent.getStringExtra("re_country");
				String[] country = re_country.split(" ");
				mCnum = country[1].substring(1, country[1].length());
				if (country[0].length() > 3) {
					country_name = country[0].substring(0, 3);
				} else {
					country_name = country[0];
				}
				tv_thecountry.setText(country_name);
			}
		}

	}
}
