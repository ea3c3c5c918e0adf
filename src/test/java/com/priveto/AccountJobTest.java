/*
 * Drives the account screens end to end under Robolectric against the servers AppHost starts: each
 * test fills fields and clicks views through the static helpers, then waits for a started
 * activity, a toast or a server-side condition while the main looper runs in real time.
 * AppHost.follow launches the screen the app just started and returns it, so each step must act on
 * the object the previous step returned. Each test uses phone numbers of its own.
 */
package com.priveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priveto.datepicker.wheelview.WheelView;
import com.priveto.letterlist.LetterActivity;
import com.priveto.utils.MyCommonUtils;
import com.priveto.zhand.ActivitySaveAndPsd;
import com.priveto.zhand.FindPassActivity;
import com.priveto.zhand.FindPassOKActivity;
import com.priveto.zhand.InvitationBuddyActivity;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.zhand.LeftHandActivity;
import com.priveto.zhand.LoginActivity;
import com.priveto.zhand.MySetActivity;
import com.priveto.zhand.R;
import com.priveto.zhand.RegisterActivity;
import com.priveto.zhand.SelectPicPopupWindow;
import com.priveto.zhand.SetBaseInfoActivity;

/** Register, complete the profile, log out, log in; recover and change the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

	/**
	 * One flow from the logged-out home screen through registration and profile setup, then
	 * logging out and logging in with a wrong password, an unknown number and finally the right
	 * one.
	 */
	@Test
	public void registerCompleteProfileLogOutLogIn() throws Exception {
		String phone = "13800010002";
		AppHost.startIm();
		LeftHandActivity home = AppHost.launch(LeftHandActivity.class);
		click(home, R.id.zs_home_my);
		// While logged out, tapping the 我的 tab raises a dialog whose btn_nocancel button leads on
		// to LoginActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_nocancel).performClick();
		LoginActivity login = AppHost.follow(LoginActivity.class, 5000);
		click(login, R.id.register);

		// 注册：图片验证码、短信验证码、密码
		RegisterActivity reg = AppHost.follow(RegisterActivity.class, 5000);
		awaitPicture(reg, R.id.picidentify);
		type(reg, R.id.lg_phone, phone);
		click(reg, R.id.re_getIdentifying);
		awaitToast("验证码发送成功");
		type(reg, R.id.re_identifying, ImPeer.smsCode(phone));
		type(reg, R.id.lg_pass, "abc123");
		click(reg, R.id.re_register);

		// 完善资料：头像（相册）、昵称、性别、生日
		SetBaseInfoActivity info = AppHost.follow(SetBaseInfoActivity.class, 15000);
		click(info, R.id.select_photo);
		// Robolectric doesn't start activities by itself, so the picker's intent is taken off the
		// queue and launched here.
		Intent toPicker = shadowOf(info).getNextStartedActivityForResult().intent;
		SelectPicPopupWindow picker = AppHost.launch(toPicker);
		click(picker, R.id.btn_pick_photo);
		File photo = File.createTempFile("avatar", ".png");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
		// Answers the picker's own album request with RESULT_OK and the file Uri, then the next
		// statement hands whatever result the picker set back to the profile screen, as Android
		// would across the two hops.
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		shadowOf(info).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		type(info, R.id.ed_nickName, "小注册");
		click(info, R.id.iv_setmysex);
		click(info, R.id.ed_birthday);
		AlertDialog wheel = (AlertDialog) ShadowDialog.getLatestDialog();
		((WheelView) wheel.findViewById(R.id.year)).setCurrentItem(1995 - (Calendar.getInstance().get(Calendar.YEAR) - 80));
		wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets queued main-looper work run before the field is read.
		AppHost.run(100);
		assertEquals("1995-01-01", ((TextView) info.findViewById(R.id.ed_birthday)).getText().toString());
		click(info, R.id.save_info);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		home = AppHost.follow(LeftHandActivity.class, 15000);

		// “我的”页显示服务器上的资料
		click(home, R.id.zs_home_my);
		AppHost.waitFor("profile", textShown(home, "小注册"), 10000);
		// Looks for the age, current year minus 1995 with no month or day adjustment, among the
		// texts visible on the home screen.
		assertTrue(AppHost.texts(home).contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1995)));

		// 退出登录
		click(home, R.id.rl_myset);
		MySetActivity set = AppHost.follow(MySetActivity.class, 5000);
		click(set, R.id.affirm_issue);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_nocancel).performClick();
		awaitToast("退出登录成功");
		AppHost.follow(LeftHandActivity.class, 5000);
		// An empty sig preference is how this and the other tests tell a logged-out app from a
		// logged-in one.
		assertEquals("", SharedPreferencesUtils.getString("sig", ""));

		// 密码登录：错的被服务器拒绝，对的进入主界面
		login = AppHost.launch(LoginActivity.class);
		logIn(login, phone, "abc124");
		awaitToast("密码错误");
		logIn(login, "13800010009", "abc123");
		awaitToast("该号码还没有注册，请先注册");
		// The not-registered toast is followed by the app starting RegisterActivity itself; follow
		// takes that start off the queue.
		AppHost.follow(RegisterActivity.class, 5000);
		// 返回登录页
		logIn(AppHost.launch(LoginActivity.class), phone, "abc123");
		AppHost.follow(LeftHandActivity.class, 15000);
		// A non-empty sig shows the login saved a session.
		assertTrue(SharedPreferencesUtils.getString("sig", "").length() > 0);
	}

	/**
	 * Checks the registration rules on one screen: the country picker sets the dialing code, a
	 * registered number gets no SMS code, and a bad invite code and then a wrong SMS code are each
	 * rejected before a correct attempt registers.
	 */
	@Test
	public void registerRules() throws Exception {
		AppHost.signIn("13800010003", "abc123", "邀请人");
		InvitationBuddyActivity invite = AppHost.launch(InvitationBuddyActivity.class);
		final TextView code = (TextView) invite.findViewById(R.id.tv_invitation_code);
		// The invitation code comes from the server; waiting for a non-empty text gives a valid
		// code to register with later.
		AppHost.waitFor("invite code", new Callable<Boolean>() {
			public Boolean call() {
				return code.getText().length() > 0;
			}
		}, 10000);
		RegisterActivity reg = AppHost.launch(RegisterActivity.class);
		click(reg, R.id.select_country);
		// Position 1 must give +852; the assertion pins that order of the country list.
		pickCountry(1);
		assertEquals("+852", ((TextView) reg.findViewById(R.id.country_name)).getText().toString());

		// 已注册的号码不发验证码
		type(reg, R.id.lg_phone, "13800010003");
		click(reg, R.id.re_getIdentifying);
		awaitToast("该号码已注册");
		type(reg, R.id.lg_phone, "13800010004");
		click(reg, R.id.re_getIdentifying);
		awaitToast("验证码发送成功");
		type(reg, R.id.lg_pass, "abc123");
		// 无效邀请码不注册；有效邀请码后验证码错误由服务器拒绝；都对则注册
		type(reg, R.id.et_invitationcode, "NOCODE");
		// A code sure to differ from the real one: 000001 when the real code is 000000, otherwise
		// 000000.
		type(reg, R.id.re_identifying, "000000".equals(ImPeer.smsCode("13800010004")) ? "000001" : "000000");
		click(reg, R.id.re_register);
		// The SMS code is wrong here too, yet the invite-code toast shows, so the invite code is
		// checked first.
		awaitToast("邀请码输入错误或已失效");
		type(reg, R.id.et_invitationcode, code.getText().toString());
		click(reg, R.id.re_register);
		awaitToast("验证码错误或已失效");
		type(reg, R.id.re_identifying, ImPeer.smsCode("13800010004"));
		click(reg, R.id.re_register);
		AppHost.follow(SetBaseInfoActivity.class, 15000);
		assertEquals("13800010004", SharedPreferencesUtils.getString("phone", ""));
	}

	@Test
	public void recoverPassword() throws Exception {
		String phone = "13800010005";
		AppHost.signIn(phone, "abc123", "忘性大");
		// Ends the app's session while the account stays on the server, so the screens below start
		// logged out.
		MyCommonUtils.logOut();
		LoginActivity login = AppHost.launch(LoginActivity.class);
		click(login, R.id.select_country);
		// Position 4 reads "+1 美国" on the login screen, while position 0 on the find-password
		// screen shows a name alone.
		pickCountry(4);
		assertEquals("+1 美国", ((TextView) login.findViewById(R.id.country_name)).getText().toString());
		click(login, R.id.findpass);
		FindPassActivity find = AppHost.follow(FindPassActivity.class, 5000);
		click(find, R.id.rl_thecountry);
		pickCountry(0);
		assertEquals("中国", ((TextView) find.findViewById(R.id.tv_thecountry)).getText().toString());
		awaitPicture(find, R.id.finps_picidentify);

		// 没注册的号码转去注册
		type(find, R.id.fp_phone, "13800010006");
		click(find, R.id.fp_getindentifying);
		awaitToast("该号码还没有注册，请先注册");
		AppHost.follow(RegisterActivity.class, 5000);

		find = AppHost.launch(FindPassActivity.class);
		type(find, R.id.fp_phone, phone);
		click(find, R.id.fp_getindentifying);
		// smsSent counts this number's codes when it is called, so the wait passes only on a code
		// newer than that count, not the one from signIn.
		AppHost.waitFor("sms", smsSent(phone), 10000);
		type(find, R.id.fp_identifying, "000000".equals(ImPeer.smsCode(phone)) ? "000001" : "000000");
		click(find, R.id.fp_next);
		awaitToast("验证码不存在或已失效");
		type(find, R.id.fp_identifying, ImPeer.smsCode(phone));
		click(find, R.id.fp_next);
		FindPassOKActivity ok = AppHost.follow(FindPassOKActivity.class, 10000);
		type(ok, R.id.fok_pass, "xyz789");
		click(ok, R.id.fok_ok);
		login = AppHost.follow(LoginActivity.class, 10000);
		// 同一次重设再提交一遍：验证码已用掉，服务器回非 0，提示失败
		FindPassOKActivity again = AppHost.launch(new Intent(ok.getIntent()));
		type(again, R.id.fok_pass, "xyz789");
		click(again, R.id.fok_ok);
		awaitToast("failed");
		// The old password must now fail and the new one succeed.
		logIn(login, phone, "abc123");
		awaitToast("密码错误");
		logIn(login, phone, "xyz789");
		AppHost.follow(LeftHandActivity.class, 15000);
	}

	@Test
	public void changePasswordThenLoggedInElsewhere() throws Exception {
		String phone = "13800010007";
		AppHost.signIn(phone, "abc123", "改密码");
		MySetActivity set = AppHost.launch(MySetActivity.class);
		click(set, R.id.rl_saveandpsd);
		ActivitySaveAndPsd psd = AppHost.follow(ActivitySaveAndPsd.class, 5000);
		// The new and confirm fields match, so only the old-password check can fail.
		type(psd, R.id.et_inportoldpsd, "abc999");
		type(psd, R.id.et_inportnewpsd, "new456");
		type(psd, R.id.et_inportconfirmpsd, "new456");
		click(psd, R.id.affirm_issue);
		awaitToast("请输入正确的旧密码");
		type(psd, R.id.et_inportoldpsd, "abc123");
		click(psd, R.id.affirm_issue);
		awaitToast("密码修改成功！用新的密码登录一下吧");
		LoginActivity login = AppHost.follow(LoginActivity.class, 5000);
		logIn(login, phone, "new456");
		LeftHandActivity home = AppHost.follow(LeftHandActivity.class, 15000);

		// 在别处登录：本机收到 320，弹框，去登录
		ImPeer other = new ImPeer();
		other.phone = phone;
		other.login("new456");
		// awaitStarted only dequeues the intent and doesn't launch a second LeftHandActivity.
		Intent kicked = awaitStarted(LeftHandActivity.class);
		assertEquals(320, kicked.getIntExtra("Rcmd", 0));
		// singleTask：Android 把它交给在跑的主界面
		new Instrumentation().callActivityOnNewIntent(home, kicked);
		// The session is cleared as soon as the intent is handled, before the dialog is answered.
		assertEquals("", SharedPreferencesUtils.getString("sig", ""));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run(100);
		AppHost.follow(LoginActivity.class, 5000);
		other.close();
	}

	/**
	 * Sets the text straight on the view with no key events, so any TextView works.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * performClick runs the listener at once; whatever it starts in the background still needs a
	 * wait afterwards.
	 */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Fills the form and clicks without waiting; callers then wait for a toast or follow the next
	 * screen.
	 */
	static void logIn(LoginActivity login, String phone, String pwd) {
		type(login, R.id.lg_phone, phone);
		type(login, R.id.lg_pass, pwd);
		click(login, R.id.lg_login);
	}

	/** Picks the country at position in the LetterActivity the screen just started. */
	static void pickCountry(int position) throws Exception {
		ListView list = (ListView) AppHost.follow(LetterActivity.class, 5000).findViewById(R.id.lv_country);
		// With a null view, the list's item listener still runs for position; the id is passed
		// equal to it.
		list.performItemClick(null, position, position);
		AppHost.run(200);
	}

	/** Taps the picture code and waits for the server's picture in it. */
	static void awaitPicture(Activity a, int id) throws Exception {
		final ImageView pic = (ImageView) a.findViewById(id);
		pic.performClick();
		AppHost.waitFor("picture code", new Callable<Boolean>() {
			public Boolean call() {
				// Any BitmapDrawable counts as the loaded picture; a drawable of another type
				// keeps the wait going.
				return pic.getDrawable() instanceof BitmapDrawable;
			}
		}, 10000);
	}

	/**
	 * The same scan as AppHost.follow, but it returns the Intent without launching it;
	 * non-matching starts dequeued along the way are dropped.
	 */
	static Intent awaitStarted(final Class<?> cls) throws Exception {
		final Intent[] found = new Intent[1];
		AppHost.waitFor(cls.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				for (Intent i = AppHost.nextStarted(); i != null; i = AppHost.nextStarted()) {
					if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
						found[0] = i;
						return true;
					}
				}
				return false;
			}
		}, 10000);
		// Non-null here, since waitFor throws on timeout.
		return found[0];
	}

	static Callable<Boolean> smsSent(final String phone) {
		final int before = smsCount(phone);
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return smsCount(phone) > before;
			}
		};
	}

	static int smsCount(String phone) {
		int n = 0;
		try {
			for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("target/sms-codes.txt"))) {
				// The trailing space keeps a number from matching a longer one that begins with
				// the same digits.
				n += line.startsWith(phone + " ") ? 1 : 0;
			}
		} catch (java.io.IOException e) {
		}
		return n;
	}

	public static void awaitToast(final String text) throws Exception {
		AppHost.waitFor("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				// showedToast matches any toast shown since the last reset, not only the latest,
				// so an earlier identical toast satisfies the wait at once.
				return ShadowToast.showedToast(text);
			}
		}, 15000);
	}

	static Callable<Boolean> textShown(final Activity a, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Reads the visible texts afresh on every poll, so a screen still filling in is
				// caught when the text appears.
				return AppHost.texts(a).contains(text);
			}
		};
	}
}
