package com.priveto;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import android.app.Activity;
import android.widget.EditText;
import com.priveto.splash.SplashActivity;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.ThreadUtils;
import com.priveto.zhand.LeftHandActivity;
import com.priveto.zhand.LoginActivity;
import com.priveto.zhand.R;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The host's part of running the app under Robolectric: the stand-in servers, launching the
 * activities the app starts, and running the main looper in step with real time.
 */
public final class AppHost {

	static {
		try {
			standin.StandIns.start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private AppHost() {
	}

	/** Runs the main looper, its clock kept in step with real time, until cond holds. */
	public static void waitFor(String what, Callable<Boolean> cond, long ms) throws Exception {
		long start = System.currentTimeMillis(), last = start;
		while (true) {
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
			if (cond.call()) {
				return;
			}
			if (now - start > ms) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** Lets the app run for ms of real time. */
	public static void run(long ms) throws Exception {
		final long end = System.currentTimeMillis() + ms;
		waitFor("time", new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() >= end;
			}
		}, ms + 1000);
	}

	/** Launches an activity the way Android starts it for an Intent. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		manifestReceivers();
		org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		CONTROLLERS.put(c.get(), c);
		return c.get();
	}

	public static <T extends Activity> T launch(Class<T> cls) throws ClassNotFoundException {
		return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** The next Intent the app started an activity with (null if none). */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits until the app starts an activity of class cls, and launches it. */
	public static <T extends Activity> T follow(final Class<T> cls, long ms) throws Exception {
		final Intent[] found = new Intent[1];
		waitFor(cls.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				for (Intent i = nextStarted(); i != null; i = nextStarted()) {
					if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
						found[0] = i;
						return true;
					}
				}
				return false;
			}
		}, ms);
		return launch(found[0]);
	}

	/** The texts a person sees on the activity's screen, in screen order. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if ((t == null || t.length() == 0) && v instanceof EditText) {
				t = ((EditText) v).getHint();
			}
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/**
	 * Starts the app's IM thread the way SplashActivity does, once per process (again only if the app
	 * closed it), and points it at this test's Application.
	 */
	public static void startIm() throws Exception {
		if (!ThreadUtils.isRun) {
			GlobalValue.isRunThread = true;
			Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
			nextStarted();
		}
		imOnThisApp();
	}

	/**
	 * A user with a profile (registered and filled in through the app's own requests, by an ImPeer),
	 * logged in to the app through LoginActivity. Returns the peer (closed socket state aside, its
	 * uid, sig and key are the account's).
	 */
	public static ImPeer signIn(String phone, String pwd, String nick) throws Exception {
		ImPeer peer = account(phone, pwd, nick);
		peer.close();
		logIn(phone, pwd);
		return peer;
	}

	/**
	 * The IM thread lives for the whole JVM, but Robolectric gives each test a new Application: the
	 * thread's NioUtils is pointed at this test's one (its activity starts and preferences), as a
	 * process has one Application on a phone.
	 */
	static void imOnThisApp() {
		ReflectionHelpers.setStaticField(ThreadUtils.class, "context", RuntimeEnvironment.getApplication());
		Object socb = ReflectionHelpers.getStaticField(ThreadUtils.class, "imNio");
		if (socb != null) {
			ReflectionHelpers.setField(ReflectionHelpers.getField(socb, "this$0"), "context",
					RuntimeEnvironment.getApplication());
		}
	}

	private static Object receiversOf;

	/**
	 * Android hands an explicit broadcast to a manifest receiver that has no intent filter
	 * (LeftHandActivity's location to LocationBroadcastReceiver); Robolectric only to registered
	 * receivers, so they are registered here, once per application.
	 */
	static void manifestReceivers() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		if (receiversOf == app) {
			return;
		}
		receiversOf = app;
		try {
			android.content.pm.PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(),
					android.content.pm.PackageManager.GET_RECEIVERS);
			for (android.content.pm.ActivityInfo r : pi.receivers) {
				boolean registered = false;
				for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
					registered |= w.getBroadcastReceiver().getClass().getName().equals(r.name);
				}
				if (!registered) {
					app.registerReceiver((android.content.BroadcastReceiver) Class.forName(r.name).newInstance(),
							new android.content.IntentFilter(), android.content.Context.RECEIVER_NOT_EXPORTED);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> CONTROLLERS =
			new java.util.WeakHashMap<Activity, org.robolectric.android.controller.ActivityController<?>>();

	/**
	 * callee (started by caller for a result) has finished: as Android does, the caller, covered
	 * until now, gets the result and comes back to the front (onActivityResult, then onResume).
	 */
	public static void result(Activity caller, Activity callee) {
		org.robolectric.android.controller.ActivityController<?> c = CONTROLLERS.get(caller);
		c.pause().stop();
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		c.restart().resume();
	}

	/** A registered account with a profile (nick), played by the returned peer, its socket open. */
	public static ImPeer account(final String phone, String pwd, final String nick) throws Exception {
		final ImPeer peer = ImPeer.register(phone, pwd);
		peer.send(peer.as(new Callable<byte[]>() {
			public byte[] call() {
				return GetByteArray.loginAfterSetInfo(ImPeer.OS, phone, peer.key, peer.sig, "", nick, 1, 1990, 5,
						6, peer.uid, 36);
			}
		}));
		peer.await(546, 5000);
		return peer;
	}

	/** Logs the app in as an existing account through LoginActivity; returns the home screen. */
	public static LeftHandActivity logIn(String phone, String pwd) throws Exception {
		startIm();
		LoginActivity login = launch(LoginActivity.class);
		((EditText) login.findViewById(R.id.lg_phone)).setText(phone);
		((EditText) login.findViewById(R.id.lg_pass)).setText(pwd);
		login.findViewById(R.id.lg_login).performClick();
		return follow(LeftHandActivity.class, 20000);
	}

	/** A screen's HTTP call (POST form with the cookie_sig/cookie_uid headers) as user uid/sig; the raw reply. */
	public static String post(String url, int uid, String sig, String... kv) throws Exception {
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		for (int i = 0; i < kv.length; i += 2) {
			params.addBodyParameter(kv[i], kv[i + 1]);
		}
		final String[] reply = new String[1];
		new HttpUtils_2().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> r) {
				reply[0] = r.result;
			}

			public void onFailure(HttpException e, String msg) {
				reply[0] = "{\"success\":false,\"msg\":\"" + msg + "\"}";
			}
		});
		AppHost.waitFor(url, new Callable<Boolean>() {
			public Boolean call() {
				return reply[0] != null;
			}
		}, 10000);
		return reply[0];
	}
}
