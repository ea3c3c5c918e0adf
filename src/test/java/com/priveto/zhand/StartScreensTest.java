/*
 * Walks one long scenario through the start, login, registration, password recovery, profile,
 * about, settings and verification screens: first with no session, then after AppHost.signIn. Each
 * screen is launched through Screens.open with the extras its caller would pass and the view ids
 * it should hold. Clicks on a returned activity are followed by Screens.dialog or Screens.popup
 * calls for the window the click raises. The order of steps carries state forward: every screen
 * after signIn sees the same signed-in session.
 */
package com.priveto.zhand;

import static com.priveto.zhand.Screens.dialog;
import static com.priveto.zhand.Screens.intent;
import static com.priveto.zhand.Screens.open;
import static com.priveto.zhand.Screens.popup;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;

import com.priveto.AppHost;
import com.priveto.bean.VersionUpdateBean;
import com.priveto.letterlist.LetterActivity;
import com.priveto.splash.GuideActivity;
import com.priveto.splash.SplashActivity;
import com.priveto.zhand.wxapi.WXEntryActivity;
import com.priveto.neturl.JavaHttpUrl;

/** The start, account and settings screens open with their callers' extras and hold the views the code looks up. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

	/**
	 * One test method holds the whole walk, so the visitor part always runs before signIn and the
	 * session stays in place for every later screen.
	 */
	@Test
	public void startAccountAndSettingsScreensOpen() throws Exception {
		// 游客：启动页、引导页、首页底栏（未登录点消息弹登录框）、登录注册找回密码
		open(intent(SplashActivity.class));
		// The guide screen is only checked for its pager view; the splash screen before it is
		// opened with no ids.
		open(intent(GuideActivity.class), R.id.vp_guide);
		Activity home = open(intent(LeftHandActivity.class), R.id.zs_home_found, R.id.zs_home_news,
				R.id.zs_home_contact, R.id.zs_home_my, R.id.zs_home_release, R.id.iv_news_num, R.id.rl_theoverlay);
		// With no session yet, the news tab is clicked; the two dialog calls that follow look up
		// views in the window this click raises.
		home.findViewById(R.id.zs_home_news).performClick();
		dialog(R.id.btn_nocancel);
		dialog(R.id.tv_canceltasktip);
		open(intent(LoginActivity.class), R.id.lg_phone, R.id.lg_pass, R.id.lg_login, R.id.select_country,
				R.id.country_name, R.id.findpass, R.id.register);
		open(intent(RegisterActivity.class), R.id.lg_phone, R.id.picidentify, R.id.et_idetifypic,
				R.id.re_getIdentifying, R.id.re_identifying, R.id.et_invitationcode, R.id.re_register, R.id.tv_xiyi);
		open(intent(FindPassActivity.class), R.id.fp_phone, R.id.finps_picidentify, R.id.fp_identifying,
				R.id.fp_next, R.id.tv_thecountry);
		// The uid extra goes in through putExtra as an int, not through intent's string key and
		// value pairs, so the screen receives an int.
		Intent ok = intent(FindPassOKActivity.class, "SecureNum", "123456");
		ok.putExtra("uid", 1);
		open(ok, R.id.fok_pass, R.id.fok_ok, R.id.showpsd);
		open(intent(LetterActivity.class), R.id.lv_country, R.id.title);
		// The agreement page receives its address from JavaHttpUrl.LICENSE and its title through
		// the url and mTitle extras.
		open(intent(WebViewActivity.class, "url", JavaHttpUrl.LICENSE, "mTitle", "左手服务平台协议"), R.id.webview,
				R.id.title);
		open(intent(SelectPicPopupWindow.class, "zmuppic", "4"), R.id.btn_take_photo, R.id.btn_pick_photo,
				R.id.btn_cancel);

		// 登录后：资料、首页（有新版本时弹更新框）、设置、认证
		AppHost.signIn("13800070101", "pw123456", "设置甲");
		// From here on, every screen opens with the session set by signIn.
		Activity info = open(intent(SetBaseInfoActivity.class), R.id.ed_nickName, R.id.ed_birthday, R.id.iv_setmysex,
				R.id.select_photo, R.id.save_info);
		// Clicking the birthday field raises a picker; dialog(R.id.year) looks for its year view.
		info.findViewById(R.id.ed_birthday).performClick();
		dialog(R.id.year);
		// The signed-in home is opened again, then each bottom tab is clicked, with 300 ms run
		// through AppHost after each click. The loop ends on zs_home_found, so the home finishes
		// back on that tab.
		home = open(intent(LeftHandActivity.class), R.id.zs_home_found);
		for (int tab : new int[] { R.id.zs_home_news, R.id.zs_home_contact, R.id.zs_home_my, R.id.zs_home_found }) {
			home.findViewById(tab).performClick();
			AppHost.run(300);
		}
		Activity about = open(intent(AcitivityAboutLH.class), R.id.app_edition, R.id.rl_saveandpsd, R.id.abouth_wx,
				R.id.abouth_rule, R.id.menu);
		// Clicking abouth_wx raises a dialog; dialog() is called with no ids to look up.
		about.findViewById(R.id.abouth_wx).performClick();
		dialog();
		// The update bean is filled with a version, title, description, download URL and a
		// one-entry refresh list. It reaches UpgradeDialogActivity as the versionBean extra.
		VersionUpdateBean version = new VersionUpdateBean();
		version.setVersion("9.9.9");
		version.setTitle("新版本");
		version.setDescription("修复|改进");
		version.setUrl("http://business-storage.taskhub.example:8080/lefthand.apk");
		version.setRefreshVersionList(Arrays.asList("1.0"));
		Intent upgrade = intent(UpgradeDialogActivity.class);
		upgrade.putExtra("versionBean", version);
		open(upgrade, R.id.tv_title, R.id.tv_version, R.id.tv_msg, R.id.btn_update);
		Activity set = open(intent(MySetActivity.class), R.id.rl_saveandpsd, R.id.rl_about, R.id.rl_notice,
				R.id.rl_suggest, R.id.affirm_issue);
		// affirm_issue on the settings screen raises a dialog holding btn_canceltask.
		set.findViewById(R.id.affirm_issue).performClick();
		dialog(R.id.btn_canceltask);
		open(intent(MySetNewsNoticeActivity.class), R.id.sound_button, R.id.vibration_button);
		open(intent(ActivityFeedback.class), R.id.et_commit, R.id.bt_commit);
		open(intent(ActivitySaveAndPsd.class), R.id.et_inportoldpsd, R.id.et_inportnewpsd, R.id.et_inportconfirmpsd,
				R.id.affirm_issue);
		open(intent(MyIdentificationAllActivity.class), R.id.idcard_indentification, R.id.wxchat_indentification,
				R.id.alpay_indentification, R.id.sfz_indentification, R.id.zfb_indentification);
		open(intent(ActivityIdentityAuthentication.class), R.id.et_realname, R.id.rg_checkgroup, R.id.insert_idcars_z,
				R.id.insert_idcars_f, R.id.iv_piczm, R.id.btn_submit);
		// The same Alipay screen is opened twice: with alibind "1" it must hold the account form,
		// and with alibind "2" the bound layout and menu.
		open(intent(ActivityAlipayAuthentication.class, "alibind", "1"), R.id.ali_account_num, R.id.ali_account_name,
				R.id.bind_alipay, R.id.my_person_select);
		Activity ali = open(intent(ActivityAlipayAuthentication.class, "alibind", "2"), R.id.alibind_layout, R.id.menu);
		// The menu raises a popup holding grab_cancel_task; checking my_person_select afterwards
		// raises the dialog holding task_wait.
		ali.findViewById(R.id.menu).performClick();
		popup(R.id.grab_cancel_task);
		((android.widget.CheckBox) ali.findViewById(R.id.my_person_select)).setChecked(true);
		dialog(R.id.task_wait);
		// The WeChat bind screen receives state as a string and wxbind as the int 2.
		Intent wx = intent(MyBindWeiXiActivity.class, "state", "wxLogin");
		wx.putExtra("wxbind", 2);
		Activity weixin = open(wx, R.id.person_weichat, R.id.bind_wx, R.id.openid, R.id.my_person_select);
		weixin.findViewById(R.id.menu).performClick();
		popup(R.id.grab_cancel_task);
		// WXEntryActivity is opened with no view ids.
		open(intent(WXEntryActivity.class));
	}
}
