/*
 * Serves the app's business HTTP calls from memory on a loopback port. Each request goes through
 * serve, which parses it with read: the query string, a url-encoded or multipart body, and the
 * cookie_uid/cookie_sig headers checked against Users. Then, under the class lock, it runs tick to
 * expire or auto-confirm orders by the clock and calls dispatch to pick a handler by the
 * normalised path. Handlers change the static maps and lists and reply through ok, fail or a Raw
 * body. A thrown Refuse becomes {success:false,msg}, a null result a 404 and any other exception a
 * 500. Order status runs 1 published, 10 grabbed, 30 executor chosen, 40 paid only after a payment
 * notice, 50 done, 60 confirmed and 101 refund under review, with 500 and above ended. Steps may
 * push task notices through ImServer.notice.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * 替身：应用的业务后台（JavaHttpUrl 里 ZsSmartWeb、ZsIMWeb、ZsMapWeb、ZsStorageWeb、ZsWapWeb 的接口），
 * HTTP + JSON，状态全在内存。用户、资料、会话和群取自 IM 替身（Users、Groups），任务通知经 ImServer.notice 推送。
 * Stand-in for the app's business servers. Routes by path only; answers {success, data, msg}.
 *
 * 设置（系统属性）：
 * standin.version（最新版本号，默认 "0"：没有更新的版本）、standin.version.url / .title / .description / .md5、
 * standin.version.force（逗号分隔、必须升级的版本）；standin.grabWindowMs（发布到抢单截止，默认 25 分钟）、
 * standin.payWindowMs（选定执行人到支付截止，默认 15 分钟）、standin.confirmWindowMs（执行人完成后自动确认，默认 20 小时）；
 * standin.servicePhone（客服电话）。
 * 支付是计费方的事：只有支付通知（payOrderNotify/aliPayNotifyHandle，由扮演支付宝的测试发送）让订单越过 30。
 */
public class Backend {

	static final Charset UTF8 = Charset.forName("UTF-8");
	static final int PAGE_SIZE = 10;
	static final int MAX_GRABS = 5;
	static final double MAX_AMOUNT = 2000;
	static final int INFORM_RADIUS = 5000;

	/** 分类：id、名称、最低服务金额 */
	static final String[][] CATEGORIES = { { "1", "跑腿代办", "10" }, { "2", "排队占位", "15" }, { "3", "送货取件", "10" },
			{ "4", "家政保洁", "30" }, { "5", "维修安装", "30" }, { "6", "其他", "5" } };
	/** 筛选：距离（米）与金额区间，id 0 为不限 */
	static final String[][] DISTANCES = { { "0", "不限", "0" }, { "1", "1公里以内", "1000" }, { "2", "3公里以内", "3000" },
			{ "3", "5公里以内", "5000" }, { "4", "10公里以内", "10000" } };
	static final String[][] AMOUNTS = { { "0", "不限", "0", "0" }, { "1", "20元以下", "0", "20" }, { "2", "20-50元", "20", "50" },
			{ "3", "50-100元", "50", "100" }, { "4", "100元以上", "100", "0" } };

	static class Customer {
		int uid;
		int invitor;
		/** 身份认证 1 未认证 2 已通过 3 审核中 4 未通过；支付宝/微信 1 未绑定 2 已绑定 */
		int identity = 1, alipay = 1, weixin = 1;
		int transferType;
		String realName, idFiles, alipayNo, alipayName, weixinNo, weixinNickname;
		boolean inviteRewarded;
		final Map<String, String> device = new HashMap<String, String>();
	}

	static class Grab {
		String id, orderId, desc, address;
		int uid;
		/** 0 正常，-1 已取消，3 交易无效 */
		int status;
		long time;
	}

	static class Order {
		String id, title, description, taskType, positionFrom, currentPosition, voice = "";
		String owner = "0";
		int createBy, getBy, orderType, platform;
		int status = 1, statusOther, flag;
		double service, reward, discount, lat, lng;
		long createTime, taskTime, endTime, endPayTime, doneTime, completeTime, updateTime;
		final List<String> images = new ArrayList<String>();
		final List<Grab> grabs = new ArrayList<Grab>();
		int browse, hot, praise, tread;
		/** 支付单：单号、应付金额、所用优惠券；paid 为到账金额 */
		String payNo;
		double payPrice, paid, adjustAmount, refund;
		int payCoupon;
		String adjustDesc;
	}

	static class Comment {
		String orderId, content;
		int flag, star, taskBy, getBy;
		long time;
	}

	static class Remark {
		String orderId, title, content;
		int user;
		long time;
	}

	static class Water {
		long id;
		int uid, type, biz;
		String orderId;
		double amount;
		long time;
	}

	static class Coupon {
		int id, couponId, owner, type, status;
		String code, name;
		double ratio, amount, max, consumption;
		long endTime;
	}

	static class Stored {
		String type;
		byte[] data;
	}

	static class Raw {
		String type;
		byte[] data;

		Raw(String type, String text) {
			this.type = type;
			this.data = text.getBytes(UTF8);
		}
	}

	/** 拒绝：以 {success:false, msg} 答复 */
	static class Refuse extends RuntimeException {
		Refuse(String msg) {
			super(msg);
		}
	}

	static class Req {
		String path, host;
		int uid;
		boolean badSig;
		final Map<String, String> params = new HashMap<String, String>();
		final List<Object[]> files = new ArrayList<Object[]>();

		String p(String k) {
			String v = params.get(k);
			return v == null ? "" : v.trim();
		}
	}

	static final Map<Integer, Customer> CUSTOMERS = new HashMap<Integer, Customer>();
	static final Map<String, Order> ORDERS = new LinkedHashMap<String, Order>();
	static final List<Comment> COMMENTS = new ArrayList<Comment>();
	static final List<Remark> REMARKS = new ArrayList<Remark>();
	static final List<Water> WATER = new ArrayList<Water>();
	static final List<Coupon> COUPONS = new ArrayList<Coupon>();
	static final List<String[]> ADVICE = new ArrayList<String[]>();
	static final Map<Integer, List<Long>> CANCELS = new HashMap<Integer, List<Long>>();
	static final Map<String, Stored> FILES = new HashMap<String, Stored>();
	static int seq = 100000;

	public static void start(int port) {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					serve(ex);
				}
			});
			server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "standin-backend");
					t.setDaemon(true);
					return t;
				}
			}));
			server.start();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	static Object dispatch(Req r) {
		switch (r.path) {
		// 用户资料与客户
		case "ZsIMWeb/im/user/baseProfile": return baseProfile(r);
		case "ZsIMWeb/im/user/getBaseProfile": return getBaseProfile(r);
		case "ZsIMWeb/im/user/selectGroupInfoByGroupIds": return groupInfos(r);
		case "ZsIMWeb/im/user/selectMembersOfGroup": return groupMembers(r);
		case "ZsSmartWeb/customer/selectCustomerInfo": return customerInfo(r);
		case "ZsSmartWeb/customer/registorCustomer": return registor(r);
		case "ZsSmartWeb/taskOrder/selectCustomerIdByInviteCode": return byInviteCode(r);
		case "ZsSmartWeb/taskOrder/selectInviteCodeByCustomerId": return ok(new JsonPrimitive(inviteCode(me(r))));
		case "ZsSmartWeb/marketAnalysisController/submitRelationByCustomerDevice": return device(r);
		case "ZsSmartWeb/customer/bindIndentifyInfo": return bindIdentity(r);
		case "ZsSmartWeb/customer/validVerifyInfo": return validVerify(r);
		case "ZsSmartWeb/customer/bindAlipayNo": return bindAlipay(r);
		case "ZsSmartWeb/customer/bindWeixinNo": return bindWeixin(r);
		case "ZsSmartWeb/customer/updateDefaultTransferType": return transferType(r);
		case "ZsSmartWeb/customer/insertAdvice": return advice(r);
		case "ZsSmartWeb/customer/selectTaskStatisticsByCustomerId": return statistics(r);
		case "ZsSmartWeb/customer/selectAccountByCustomerId": return account(r);
		case "ZsSmartWeb/customer/selectAccountWaterPages": return waterPage(r);
		case "ZsSmartWeb/CustomerServiceController/getCustomerServicePhone":
			return ok(new JsonPrimitive(System.getProperty("standin.servicePhone", "4000000000")));
		case "ZsWapWeb/device/getAndroidVersionUpdate": return version();
		// 任务单
		case "ZsSmartWeb/baseconfig/GetCategoryConfigList": return categories();
		case "ZsSmartWeb/taskOrder/getMinServiceAmount": return ok(new JsonPrimitive(money0(minAmount(r.p("categoryId")))));
		case "ZsSmartWeb/taskOrder/submitTaskOrder": return submitTaskOrder(r);
		case "ZsSmartWeb/taskOrder/selectTaskOrderCancelNum": return cancelNum(r);
		case "ZsMapWeb/mapController/selectTaskOrderWallV2": return wallV2(r);
		case "ZsMapWeb/mapController/selectTaskOrderWall": return mapWall(r);
		case "ZsSmartWeb/taskOrder/selectTaskOrderWall": return wallPage(r);
		case "ZsMapWeb/mapController/getSelectOption": return selectOption();
		case "ZsMapWeb/mapController/getPositionsV2": return positions(r);
		case "ZsSmartWeb/taskOrder/informAroundAfterSubmitOrderV2": return inform(r);
		case "ZsSmartWeb/taskOrder/selectTaskOrder":
		case "ZsSmartWeb/taskOrder/selectTaskOrderByGetBy": return ok(entry(order(r.p("orderId"))));
		case "ZsSmartWeb/taskOrder/updateTaskOrderWallBrowserCount": order(r.p("orderId")).browse++; return ok(null);
		case "ZsSmartWeb/taskOrder/updateTaskOrderOthersBrowserCount": return othersBrowse(r);
		case "ZsSmartWeb/taskOrder/selectTaskOrderBrowser": return browsers(r);
		case "ZsSmartWeb/taskOrder/submitGetOrder": return submitGetOrder(r);
		case "ZsSmartWeb/taskOrder/comfirmTaskOrder": return chooseExecutor(r);
		case "ZsSmartWeb/taskOrder/cancelGetOrder": return cancelGetOrder(r);
		case "ZsSmartWeb/taskOrder/completeTaskOrder": return completeTaskOrder(r);
		case "ZsSmartWeb/taskOrder/manualCompleteTaskOrder": return confirmDone(r);
		case "ZsSmartWeb/taskOrder/cancelTaskOrderBeforePay": return cancelBeforePay(r);
		case "ZsSmartWeb/taskOrder/updateAttachAmount": return attachAmount(r);
		case "ZsSmartWeb/taskOrder/selectTaskOrderListAll": return releasedPage(r);
		case "ZsSmartWeb/taskOrder/selectGetOrderPage": return grabbedPage(r);
		case "ZsSmartWeb/taskOrder/processingTaskOrder":
		case "ZsSmartWeb/taskOrder/processingGetTaskOrder":
		case "ZsSmartWeb/taskOrder/selectProcessingGetTaskOrderUnconfirmed": return myTasks(r);
		case "ZsSmartWeb/taskOrder/hasReturnOrder": return hasReturn(order(r.p("orderId")));
		case "ZsSmartWeb/taskOrder/hasTransferOrder": return hasTransfer(order(r.p("orderId")));
		case "ZsSmartWeb/taskOrder/selectSubmitOrderRanking": return submitRanking(r);
		case "ZsSmartWeb/taskOrder/selectGetOrderRanking": return getRanking();
		case "ZsSmartWeb/RemarkController/selectCountByOrderId": return remarkCounts(r);
		case "ZsSmartWeb/RemarkController/selectRemarkList": return remarkList(r);
		case "ZsSmartWeb/RemarkController/saveRemark": return saveRemark(r);
		case "ZsSmartWeb/disputeOrder/submitAdjustPrice": return adjustPrice(r);
		case "ZsSmartWeb/disputeOrder/selectLastEditTimeByOrderId":
			return ok(new JsonPrimitive(String.valueOf(order(r.p("orderId")).updateTime)));
		case "ZsSmartWeb/comment/submitComment": return submitComment(r);
		case "ZsSmartWeb/comment/selectComment": return selectComment(r);
		case "ZsSmartWeb/comment/selectCommentAllPage": return commentPage(r);
		// 支付与优惠券
		case "ZsSmartWeb/payOrder/selectPayOrder": return selectPayOrder(r);
		case "ZsSmartWeb/payOrder/submitPayOrder": return submitPayOrder(r);
		case "ZsSmartWeb/payOrder/generatePrepayInfoForWeixin": return weixinPrepay(r);
		case "ZsSmartWeb/payOrderNotify/aliPayNotifyHandle": return payNotify(r);
		case "ZsSmartWeb/couponUse/selectCouponForManage": return couponsForManage(r);
		case "ZsSmartWeb/couponUse/selectCouponForUse": return couponsForUse(r);
		case "ZsSmartWeb/couponUse/selectCouponSubtractionAmount": return couponSubtraction(r);
		// 存储
		case "ZsStorageWeb/TaskOrderController/uploadFiles":
		case "ZsStorageWeb/TaskOrderController/uploadFile2":
		case "ZsStorageWeb/TaskOrderController/uploadImageAndVideo": return upload(r);
		}
		if (r.path.startsWith("ZsStorageWeb/files/")) {
			Stored s = FILES.get(r.path.substring("ZsStorageWeb/files/".length()));
			if (s == null) {
				return null;
			}
			Raw raw = new Raw(s.type, "");
			raw.data = s.data;
			return raw;
		}
		if (r.path.startsWith("ZsWapWeb/")) {
			return wapPage(r);
		}
		return null;
	}

	// ---------------------------------------------------------------- HTTP

	static void serve(HttpExchange ex) throws IOException {
		Object out;
		int code = 200;
		try {
			Req r = read(ex);
			synchronized (Backend.class) {
				tick(System.currentTimeMillis());
				try {
					out = dispatch(r);
				} catch (Refuse e) {
					out = fail(e.getMessage());
				}
			}
			if (out == null) {
				code = 404;
				out = new Raw("text/plain;charset=UTF-8", "not found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = new Raw("text/plain;charset=UTF-8", String.valueOf(e));
		}
		Raw raw = out instanceof Raw ? (Raw) out : new Raw("application/json;charset=UTF-8", out.toString());
		ex.getResponseHeaders().set("Content-Type", raw.type);
		ex.sendResponseHeaders(code, raw.data.length == 0 ? -1 : raw.data.length);
		OutputStream os = ex.getResponseBody();
		os.write(raw.data);
		os.close();
	}

	static Req read(HttpExchange ex) throws IOException {
		Req r = new Req();
		// 用请求行原样的 URI：JavaHttpUrl 有 "//ZsWapWeb/..." 这样的路径
		String uri = ex.getRequestURI().toString();
		int q = uri.indexOf('?');
		r.path = URLDecoder.decode(q < 0 ? uri : uri.substring(0, q), "UTF-8").replaceAll("/+", "/").replaceAll("^/|/$", "");
		r.host = ex.getRequestHeaders().getFirst("Host");
		form(q < 0 ? null : uri.substring(q + 1), r.params);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		byte[] body = bos.toByteArray();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
		if (type != null && type.toLowerCase().startsWith("multipart/") && m.find()) {
			multipart(body, m.group(1), r);
		} else if (body.length > 0) {
			form(new String(body, UTF8), r.params);
		}
		// 会话：cookie_uid 非 0 且带 sig 时须与 IM 替身的会话一致；否则为游客
		String sig = ex.getRequestHeaders().getFirst("cookie_sig");
		int uid = toInt(ex.getRequestHeaders().getFirst("cookie_uid"), 0);
		if (uid > 0 && sig != null && sig.length() > 0) {
			if (Users.checkSig(uid, sig)) {
				r.uid = uid;
			} else {
				r.badSig = true;
			}
		}
		return r;
	}

	static void form(String s, Map<String, String> to) throws UnsupportedEncodingException {
		if (s == null) {
			return;
		}
		for (String kv : s.split("&")) {
			if (kv.length() == 0) {
				continue;
			}
			String[] p = kv.split("=", 2);
			String k = URLDecoder.decode(p[0], "UTF-8");
			if (!to.containsKey(k)) {
				to.put(k, p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
			}
		}
	}

	/** multipart/form-data：文字字段进 params，文件进 files（字段名、文件名、类型、内容） */
	static void multipart(byte[] body, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(UTF8);
		byte[] headEnd = "\r\n\r\n".getBytes(UTF8);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			int he = indexOf(body, headEnd, start);
			if (next < 0 || he < 0 || he > next) {
				break;
			}
			String head = new String(body, start, he - start, UTF8);
			byte[] data = Arrays.copyOfRange(body, he + 4, Math.max(he + 4, next - 2));
			String name = attr(head, "name");
			String file = attr(head, "filename");
			Matcher ct = Pattern.compile("(?i)Content-Type:\\s*([^\r\n]+)").matcher(head);
			if (file == null) {
				if (name != null && !r.params.containsKey(name)) {
					r.params.put(name, new String(data, UTF8));
				}
			} else {
				r.files.add(new Object[] { name, file, ct.find() ? ct.group(1).trim() : null, data });
			}
			pos = next;
		}
	}

	static String attr(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- helpers

	static JsonObject ok(JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		o.addProperty("msg", "");
		o.add("data", data == null ? JsonNull.INSTANCE : data);
		return o;
	}

	static JsonObject fail(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("success", false);
		o.addProperty("msg", msg);
		o.add("data", JsonNull.INSTANCE);
		return o;
	}

	/** 一页：data.results */
	static JsonObject page(List<JsonObject> all, String pageNo) {
		int p = Math.max(1, toInt(pageNo, 1));
		JsonArray results = new JsonArray();
		for (int i = (p - 1) * PAGE_SIZE; i < all.size() && i < p * PAGE_SIZE; i++) {
			results.add(all.get(i));
		}
		JsonObject o = new JsonObject();
		o.add("results", results);
		o.addProperty("pageNo", p);
		o.addProperty("pageSize", PAGE_SIZE);
		o.addProperty("totalCount", all.size());
		return o;
	}

	/** 需要登录的接口：返回会话 uid */
	static int me(Req r) {
		if (r.uid <= 0) {
			throw new Refuse(r.badSig ? "登录已失效，请重新登录" : "请先登录");
		}
		return r.uid;
	}

	static Order order(String id) {
		Order o = ORDERS.get(id);
		if (o == null) {
			throw new Refuse("任务单不存在");
		}
		return o;
	}

	static Order mine(Req r, String id) {
		Order o = order(id);
		if (o.createBy != me(r)) {
			throw new Refuse("无权操作该任务单");
		}
		return o;
	}

	static Customer cust(int uid) {
		Customer c = CUSTOMERS.get(uid);
		if (c == null) {
			c = new Customer();
			c.uid = uid;
			CUSTOMERS.put(uid, c);
		}
		return c;
	}

	static String inviteCode(int uid) {
		return "ZS" + uid;
	}

	static List<Integer> ids(String s) {
		Set<Integer> l = new LinkedHashSet<Integer>();
		for (String p : s.split("[|,]")) {
			int v = toInt(p, 0);
			if (v > 0) {
				l.add(v);
			}
		}
		return new ArrayList<Integer>(l);
	}

	static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	static double toDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static String money(double d) {
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static String money0(double d) {
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	static String fmt(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	/** 提交的任务时间：yyyy-MM-dd HH:mm:ss（DateUtils.getDateToString），也收毫秒数 */
	static long parseTime(String s, long def) {
		if (s.matches("\\d{11,}")) {
			return Long.parseLong(s);
		}
		for (String f : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" }) {
			ParsePosition pp = new ParsePosition(0);
			Date d = new SimpleDateFormat(f).parse(s, pp);
			if (d != null && pp.getIndex() == s.length()) {
				return d.getTime();
			}
		}
		return def;
	}

	static long prop(String name, long def) {
		try {
			return Long.parseLong(System.getProperty(name, "" + def).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** 任务通知（1282）：内容为 NioUtils 读的 msgTitle/orderId/orderTitle/msgType */
	static void notice(int uid, Order o, String msgType) {
		if (uid <= 0) {
			return;
		}
		JsonObject c = new JsonObject();
		c.addProperty("msgTitle", "任务通知");
		c.addProperty("orderId", o == null ? "" : o.id);
		c.addProperty("orderTitle", o == null ? "" : o.title);
		c.addProperty("msgType", msgType);
		// 1002 只是让在线的发单人弹出选人提示
		ImServer.notice(uid, 1282, c.toString(), !"1002".equals(msgType));
	}

	// ---------------------------------------------------------------- 用户与客户

	static JsonObject profile(Users.User u) {
		JsonObject o = new JsonObject();
		o.addProperty("uid", u.uid);
		o.addProperty("nickName", orNull(u.nick));
		o.addProperty("avatarUri", orNull(u.avatar));
		o.addProperty("gen", u.gender);
		o.addProperty("age", u.age);
		o.addProperty("birthdayYear", u.birthYear);
		o.addProperty("birthdayMonth", u.birthMonth);
		o.addProperty("birthdayDay", u.birthDay);
		o.addProperty("countryCode", orNull(u.country));
		o.addProperty("province", orNull(u.province));
		o.addProperty("city", orNull(u.city));
		o.addProperty("district", orNull(u.district));
		o.addProperty("profession", u.work);
		o.addProperty("personDesc", u.sign);
		o.addProperty("personImg", u.photos);
		o.addProperty("modifiedSeq", u.seq);
		return o;
	}

	/** 没填的资料给 JSON null（应用按文字 "null" 判断） */
	static String orNull(String s) {
		return s == null || s.length() == 0 ? null : s;
	}

	static Object baseProfile(Req r) {
		Users.User u = Users.byUid(toInt(r.p("uid"), 0));
		if (u == null) {
			throw new Refuse("用户不存在");
		}
		return ok(profile(u));
	}

	static Object getBaseProfile(Req r) {
		JsonArray a = new JsonArray();
		for (int id : ids(r.params.containsKey("uids") ? r.p("uids") : r.p("uid"))) {
			Users.User u = Users.byUid(id);
			if (u != null) {
				a.add(profile(u));
			}
		}
		return ok(a);
	}

	static int grade(int uid) {
		int done = 0;
		for (Order o : ORDERS.values()) {
			if ((o.createBy == uid || o.getBy == uid) && o.completeTime > 0) {
				done++;
			}
		}
		return 1 + done / 5;
	}

	static Object customerInfo(Req r) {
		JsonArray a = new JsonArray();
		for (int id : ids(r.p("customerIds"))) {
			Users.User u = Users.byUid(id);
			if (u == null) {
				continue;
			}
			Customer c = cust(id);
			JsonObject g = new JsonObject();
			g.addProperty("gradeId", grade(id));
			g.addProperty("gradeName", "LV" + grade(id));
			JsonObject at = new JsonObject();
			at.addProperty("customerId", id);
			at.addProperty("grade", grade(id));
			at.addProperty("isIdentityConfirmed", c.identity);
			at.addProperty("mobileNo", u.phone);
			at.addProperty("param1", c.alipayName);
			at.addProperty("alipayNo", c.alipayNo);
			at.addProperty("weixinNo", c.weixinNo);
			at.addProperty("weixinNickname", c.weixinNickname);
			at.addProperty("defaultTransferType", c.transferType);
			at.addProperty("inviteCode", inviteCode(id));
			JsonObject e = new JsonObject();
			e.addProperty("customerId", id);
			e.add("grade", g);
			e.add("customerAttach", at);
			a.add(e);
		}
		return ok(a);
	}

	static Object registor(Req r) {
		int me = me(r);
		Customer c = cust(me);
		int invitor = toInt(byCode(r.p("invitorCode")), 0);
		if (c.invitor == 0 && invitor > 0 && invitor != me) {
			c.invitor = invitor;
		}
		return ok(new JsonPrimitive(me));
	}

	static String byCode(String code) {
		for (Users.User u : Users.all()) {
			if (code.length() > 0 && inviteCode(u.uid).equalsIgnoreCase(code)) {
				return String.valueOf(u.uid);
			}
		}
		return "0";
	}

	static Object byInviteCode(Req r) {
		return ok(new JsonPrimitive(byCode(r.p("inviteCode"))));
	}

	static Object device(Req r) {
		cust(me(r)).device.putAll(r.params);
		return ok(null);
	}

	static Object bindIdentity(Req r) {
		Customer c = cust(me(r));
		if (r.p("realName").length() == 0 || r.p("fileNames").length() == 0) {
			throw new Refuse("请填写姓名并上传证件照片");
		}
		c.realName = r.p("realName");
		c.idFiles = r.p("fileNames");
		c.identity = 3;
		return ok(null);
	}

	static Object validVerify(Req r) {
		Customer c = cust(me(r));
		JsonObject d = new JsonObject();
		d.addProperty("isIdentityConfirmed", String.valueOf(c.identity));
		d.addProperty("isAlipayConfirmed", String.valueOf(c.alipay));
		d.addProperty("isWeixinConfirmed", String.valueOf(c.weixin));
		return ok(d);
	}

	static Object bindAlipay(Req r) {
		Customer c = cust(me(r));
		if (r.p("alipayNo").length() == 0) {
			throw new Refuse("请填写支付宝账号");
		}
		c.alipayNo = r.p("alipayNo");
		c.alipayName = r.p("realName");
		c.alipay = 2;
		return ok(null);
	}

	static Object bindWeixin(Req r) {
		Customer c = cust(me(r));
		if (r.p("weixinNo").length() == 0) {
			throw new Refuse("微信授权信息缺失");
		}
		c.weixinNo = r.p("weixinNo");
		c.weixinNickname = r.p("weixinNickname");
		c.weixin = 2;
		return ok(null);
	}

	static Object transferType(Req r) {
		Customer c = cust(me(r));
		int t = toInt(r.p("defaultTransferType"), 0);
		if (!(t == 1 && c.alipay == 2 || t == 2 && c.weixin == 2)) {
			throw new Refuse("请先绑定收款账户");
		}
		c.transferType = t;
		return ok(null);
	}

	static Object advice(Req r) {
		int me = me(r);
		if (r.p("adviceMsg").length() == 0) {
			throw new Refuse("请填写反馈内容");
		}
		ADVICE.add(new String[] { String.valueOf(me), r.p("adviceType"), r.p("type"), r.p("adviceMsg"), fmt(System.currentTimeMillis()) });
		return ok(null);
	}

	static Object statistics(Req r) {
		int id = toInt(r.p("customerId"), 0);
		int get = 0, task = 0;
		for (Order o : ORDERS.values()) {
			if (o.getBy == id && o.status >= 40 && o.status < 500) {
				get++;
			}
			if (o.createBy == id) {
				task++;
			}
		}
		JsonObject d = new JsonObject();
		d.addProperty("getqty", get);
		d.addProperty("taskqty", task);
		return ok(d);
	}

	static Object account(Req r) {
		int me = me(r);
		double in = 0, out = 0;
		int inQty = 0, outQty = 0;
		for (Water w : WATER) {
			if (w.uid == me && w.type == 1) {
				in += w.amount;
				inQty++;
			} else if (w.uid == me) {
				out += w.amount;
				outQty++;
			}
		}
		JsonObject d = new JsonObject();
		d.addProperty("transferAmount", money(in));
		d.addProperty("paidAmount", money(out));
		d.addProperty("transferQty", inQty);
		d.addProperty("taskQty", outQty);
		return ok(d);
	}

	static Object waterPage(Req r) {
		int me = me(r);
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (int i = WATER.size() - 1; i >= 0; i--) {
			Water w = WATER.get(i);
			if (w.uid == me) {
				JsonObject o = new JsonObject();
				o.addProperty("id", w.id);
				o.addProperty("customerId", w.uid);
				o.addProperty("orderId", w.orderId);
				o.addProperty("type", w.type);
				o.addProperty("bussinessType", w.biz);
				o.addProperty("amount", money(w.amount));
				o.addProperty("createTime", fmt(w.time));
				l.add(o);
			}
		}
		return ok(page(l, r.p("pageNo")));
	}

	/** 流水：type 1 流入 2 流出；biz 1 任务支付 2 任务收入 3 退款 */
	static void water(int uid, Order o, int type, int biz, double amount, long now) {
		Water w = new Water();
		w.id = ++seq;
		w.uid = uid;
		w.orderId = o.id;
		w.type = type;
		w.biz = biz;
		w.amount = amount;
		w.time = now;
		WATER.add(w);
	}

	static Object version() {
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><app>");
		x.append("<version>").append(esc(System.getProperty("standin.version", "0"))).append("</version>");
		x.append("<url>").append(esc(System.getProperty("standin.version.url", ""))).append("</url>");
		x.append("<md5>").append(esc(System.getProperty("standin.version.md5", ""))).append("</md5>");
		x.append("<title>").append(esc(System.getProperty("standin.version.title", ""))).append("</title>");
		x.append("<description>").append(esc(System.getProperty("standin.version.description", ""))).append("</description>");
		x.append("<refreshVersionList>");
		for (String v : System.getProperty("standin.version.force", "").split(",")) {
			if (v.trim().length() > 0) {
				x.append("<refreshVersion>").append(esc(v.trim())).append("</refreshVersion>");
			}
		}
		x.append("</refreshVersionList></app>");
		return ok(new JsonPrimitive(x.toString()));
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---------------------------------------------------------------- 群（IM 替身的群）

	static Object groupInfos(Req r) {
		JsonArray a = new JsonArray();
		for (int id : ids(r.p("groupIds"))) {
			Groups.Group g = Groups.byId(id);
			if (g == null) {
				continue;
			}
			Users.User owner = Users.byUid(g.ownerUid);
			StringBuilder admins = new StringBuilder();
			JsonArray adminList = new JsonArray();
			for (int ad : g.admins) {
				adminList.add(new JsonPrimitive(ad));
				admins.append(admins.length() > 0 ? "|" : "").append(ad);
			}
			JsonObject i = new JsonObject();
			i.addProperty("groupId", g.id);
			i.addProperty("groupName", g.name);
			i.addProperty("groupAvator", g.avatar);
			i.addProperty("groupCreateUid", g.ownerUid);
			i.addProperty("groupAdminCount", String.valueOf(g.admins.size()));
			i.addProperty("groupCreateName", owner == null ? null : owner.nick);
			i.addProperty("groupDescInfo", g.intro);
			i.addProperty("groupLocationLatitude", String.valueOf(g.lat));
			i.addProperty("groupLocationLongitude", String.valueOf(g.lng));
			i.addProperty("groupLocationTxtInfo", g.location);
			i.addProperty("groupTypeTag", g.typeTag);
			i.addProperty("groupScaleType", g.scaleType);
			i.addProperty("groupCreateTime", String.valueOf(g.createTime));
			i.addProperty("groupState", 0);
			i.addProperty("groupLevel", g.level);
			i.addProperty("modifiedSeq", g.seq);
			i.addProperty("lastedModifyTime", g.modifyTime);
			i.addProperty("groupAdminUidList", admins.toString());
			JsonObject e = new JsonObject();
			e.add("adminUidList", adminList);
			e.add("imGroupInfo", i);
			a.add(e);
		}
		return ok(a);
	}

	/** 群成员（不含群主） */
	static Object groupMembers(Req r) {
		Groups.Group g = Groups.byId(toInt(r.p("groupId"), 0));
		if (g == null) {
			throw new Refuse("群不存在");
		}
		JsonArray a = new JsonArray();
		for (int m : g.members) {
			if (m != g.ownerUid) {
				a.add(new JsonPrimitive(m));
			}
		}
		return ok(a);
	}

	// ---------------------------------------------------------------- 任务单

	static Object categories() {
		JsonArray a = new JsonArray();
		for (String[] c : CATEGORIES) {
			JsonObject o = new JsonObject();
			o.addProperty("categoryId", c[0]);
			o.addProperty("categoryName", c[1]);
			o.addProperty("picUrl", "");
			o.addProperty("fee", c[2]);
			o.addProperty("parentId", "0");
			a.add(o);
		}
		return ok(a);
	}

	/** 分类的最低服务金额；不明的分类取各分类中最低的 */
	static double minAmount(String categoryId) {
		double min = Double.MAX_VALUE;
		for (String[] c : CATEGORIES) {
			if (c[0].equals(categoryId)) {
				return toDouble(c[2]);
			}
			min = Math.min(min, toDouble(c[2]));
		}
		return min;
	}

	static Object submitTaskOrder(Req r) {
		int me = me(r);
		long now = System.currentTimeMillis();
		double service = toDouble(r.p("serviceAmount"));
		double min = minAmount(r.p("taskType"));
		if (r.p("orderTitle").length() == 0 && r.p("orderVideos").length() == 0) {
			throw new Refuse("请填写任务内容或录一段语音");
		}
		if (service < min) {
			throw new Refuse("服务金额不能低于" + money0(min) + "元");
		}
		if (service > MAX_AMOUNT) {
			throw new Refuse("服务金额不能高于" + money0(MAX_AMOUNT) + "元");
		}
		if (cancelsToday(me, now) >= 3) {
			throw new Refuse("您在当天已连续取消任务单三次，被禁止发单");
		}
		Order o = new Order();
		o.id = String.valueOf(++seq);
		o.createBy = me;
		o.title = r.p("orderTitle");
		o.description = r.p("description");
		o.service = service;
		o.reward = Math.max(0, toDouble(r.p("rewardAmount")));
		o.discount = toDouble(r.p("discountPrice"));
		o.orderType = toInt(r.p("orderType"), 1);
		o.taskType = r.p("taskType").length() > 0 ? r.p("taskType") : "1";
		o.platform = toInt(r.p("orderPlatform"), 2);
		o.positionFrom = r.p("positionFrom");
		o.currentPosition = r.p("currentPosition");
		// 位置串 name|lng|lat|province|city|district|address；任务地点取 positionFrom，取不到再用 currentPosition
		double[] at = coords(o.positionFrom);
		if (at == null) {
			at = coords(o.currentPosition);
			o.positionFrom = o.currentPosition;
		}
		if (at == null) {
			throw new Refuse("请选择任务地点");
		}
		o.lng = at[0];
		o.lat = at[1];
		o.createTime = o.updateTime = now;
		o.taskTime = parseTime(r.p("taskTime"), now);
		o.endTime = now + prop("standin.grabWindowMs", 25 * 60 * 1000L);
		for (String img : r.p("orderImages").split("\\|")) {
			if (img.trim().length() > 0) {
				o.images.add(img.trim());
			}
		}
		o.voice = r.p("orderVideos");
		ORDERS.put(o.id, o);
		return ok(new JsonPrimitive(o.id));
	}

	static double[] coords(String pos) {
		String[] p = pos.split("\\|");
		if (p.length < 3) {
			return null;
		}
		try {
			return new double[] { Double.parseDouble(p[1].trim()), Double.parseDouble(p[2].trim()) };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static int cancelsToday(int uid, long now) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(now);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		int n = 0;
		List<Long> l = CANCELS.get(uid);
		if (l != null) {
			for (long t : l) {
				if (t >= c.getTimeInMillis()) {
					n++;
				}
			}
		}
		return n;
	}

	static Object cancelNum(Req r) {
		int n = cancelsToday(me(r), System.currentTimeMillis());
		JsonObject o = n >= 3 ? fail("您在当天已连续取消任务单三次，被禁止发单") : ok(null);
		o.addProperty("data", n);
		return o;
	}

	/** 位置串两端各带一个括号：读取方去掉首段的首字符和末段的末字符 */
	static JsonObject orderJson(Order o) {
		JsonObject t = new JsonObject();
		t.addProperty("orderId", o.id);
		t.addProperty("orderTitle", o.title);
		t.addProperty("description", o.description);
		t.addProperty("createBy", o.createBy);
		t.add("getBy", o.getBy > 0 ? new JsonPrimitive(o.getBy) : JsonNull.INSTANCE);
		t.addProperty("status", o.status);
		t.addProperty("statusOther", o.statusOther);
		t.addProperty("flag", o.flag);
		t.addProperty("orderType", o.orderType);
		t.addProperty("owner", o.owner);
		t.addProperty("taskType", o.taskType);
		t.addProperty("serviceAmount", o.service);
		t.addProperty("rewardAmount", o.reward);
		t.addProperty("discountPrice", o.discount);
		t.addProperty("paidPrice", o.paid > 0 ? o.paid : o.service + o.reward);
		t.addProperty("createTime", o.createTime);
		t.addProperty("taskTime", o.taskTime);
		t.addProperty("endTime", o.endTime);
		t.addProperty("endPayTime", o.endPayTime);
		t.addProperty("completeTime", o.completeTime);
		t.addProperty("positionFrom", "[" + o.positionFrom + "]");
		t.addProperty("positionTo", "[" + o.positionFrom + "]");
		t.addProperty("currentPosition", o.currentPosition);
		t.addProperty("orderPlatform", o.platform);
		return t;
	}

	static JsonObject grabJson(Grab g) {
		JsonObject o = new JsonObject();
		o.addProperty("getOrderId", g.id);
		o.addProperty("orderId", g.orderId);
		o.addProperty("getBy", g.uid);
		o.addProperty("getDesc", g.desc);
		o.addProperty("getAddress", g.address);
		o.addProperty("status", g.status);
		o.addProperty("getTime", g.time);
		return o;
	}

	/** 任务单详情：taskOrder、抢单列表（不含已取消的）、图片、语音、浏览数 */
	static JsonObject entry(Order o) {
		JsonObject e = new JsonObject();
		e.add("taskOrder", orderJson(o));
		JsonArray grabs = new JsonArray();
		for (Grab g : o.grabs) {
			if (g.status != -1) {
				grabs.add(grabJson(g));
			}
		}
		e.add("orderList", grabs);
		JsonArray images = new JsonArray();
		for (String url : o.images) {
			JsonObject f = new JsonObject();
			f.addProperty("fileUrl", url);
			f.addProperty("filetype", 1);
			images.add(f);
		}
		e.add("imageList", images);
		JsonArray videos = new JsonArray();
		if (o.voice.length() > 0) {
			JsonObject f = new JsonObject();
			f.addProperty("fileUrl", o.voice);
			f.addProperty("filetype", 2);
			videos.add(f);
		}
		e.add("videoList", videos);
		e.addProperty("mp3Url", o.voice);
		JsonObject b = new JsonObject();
		b.addProperty("orderId", o.id);
		b.addProperty("count", o.browse);
		e.add("taskOrderBrowse", b);
		return e;
	}

	static int activeGrabs(Order o) {
		int n = 0;
		for (Grab g : o.grabs) {
			if (g.status == 0) {
				n++;
			}
		}
		return n;
	}

	static Grab grabOf(Order o, int uid) {
		for (Grab g : o.grabs) {
			if (g.uid == uid && g.status == 0) {
				return g;
			}
		}
		return null;
	}

	/** 任务墙：点到任务的距离（米）升序，带筛选 */
	static Object wallV2(Req r) {
		double lat = toDouble(r.p("lat")), lng = toDouble(r.p("lng"));
		double maxDis = 0, lo = 0, hi = 0;
		for (String[] d : DISTANCES) {
			if (d[0].equals(r.p("distanceId"))) {
				maxDis = toDouble(d[2]);
			}
		}
		for (String[] a : AMOUNTS) {
			if (a[0].equals(r.p("amountId"))) {
				lo = toDouble(a[2]);
				hi = toDouble(a[3]);
			}
		}
		String category = r.p("categoryId");
		List<Object[]> l = new ArrayList<Object[]>();
		for (Order o : ORDERS.values()) {
			double dis = distance(lat, lng, o.lat, o.lng), total = o.service + o.reward;
			if (o.status >= 500 || maxDis > 0 && dis > maxDis || total < lo || hi > 0 && total >= hi
					|| category.length() > 0 && !category.equals("0") && !category.equals(o.taskType)) {
				continue;
			}
			l.add(new Object[] { o.id, dis });
		}
		return ok(byDistance(l));
	}

	static JsonArray byDistance(List<Object[]> l) {
		Collections.sort(l, new Comparator<Object[]>() {
			@Override
			public int compare(Object[] a, Object[] b) {
				return Double.compare((Double) a[1], (Double) b[1]);
			}
		});
		JsonArray a = new JsonArray();
		for (Object[] x : l) {
			JsonObject o = new JsonObject();
			o.addProperty("orderId", (String) x[0]);
			o.addProperty("dis", (int) Math.round((Double) x[1]));
			a.add(o);
		}
		return a;
	}

	/** 地图任务墙：附近还能抢的任务（抢单失败页推荐） */
	static Object mapWall(Req r) {
		double lat = toDouble(r.p("lat")), lng = toDouble(r.p("lng"));
		String category = r.p("categoryId");
		List<Object[]> l = new ArrayList<Object[]>();
		for (Order o : ORDERS.values()) {
			if ((o.status == 1 || o.status == 10 && o.statusOther != 1) && o.createBy != r.uid && grabOf(o, r.uid) == null
					&& (category.length() == 0 || category.equals("0") || category.equals(o.taskType))) {
				l.add(new Object[] { o.id, distance(lat, lng, o.lat, o.lng) });
			}
		}
		return ok(byDistance(l));
	}

	/** 按给定 id 顺序分页取任务单 */
	static Object wallPage(Req r) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (String id : r.p("orderIds").split("\\|")) {
			Order o = ORDERS.get(id.trim());
			if (o != null) {
				l.add(entry(o));
			}
		}
		return ok(page(l, r.p("pageNo")));
	}

	static Object selectOption() {
		JsonArray dis = new JsonArray(), amt = new JsonArray(), cat = new JsonArray();
		for (String[] d : DISTANCES) {
			JsonObject o = new JsonObject();
			o.addProperty("attributeId", d[0]);
			o.addProperty("attributeCn", d[1]);
			dis.add(o);
		}
		for (String[] a : AMOUNTS) {
			JsonObject o = new JsonObject();
			o.addProperty("attributeId", a[0]);
			o.addProperty("attributeCn", a[1]);
			amt.add(o);
		}
		JsonObject all = new JsonObject();
		all.addProperty("categoryId", "0");
		all.addProperty("categoryName", "不限");
		cat.add(all);
		for (String[] c : CATEGORIES) {
			JsonObject o = new JsonObject();
			o.addProperty("categoryId", c[0]);
			o.addProperty("categoryName", c[1]);
			cat.add(o);
		}
		JsonObject d = new JsonObject();
		d.add("distance_list", dis);
		d.add("amount_list", amt);
		d.add("categoryConfig_list", cat);
		return ok(d);
	}

	/** 报过位置（IM 1553）的用户中，离点 radius 米以内的 */
	static JsonArray near(double lat, double lng, double radius, int except) {
		JsonArray a = new JsonArray();
		for (Users.User u : Users.all()) {
			if (u.posTime > 0 && u.uid != except && distance(lat, lng, u.lat, u.lng) <= radius) {
				JsonObject o = new JsonObject();
				o.addProperty("userId", String.valueOf(u.uid));
				o.addProperty("lat", String.valueOf(u.lat));
				o.addProperty("lng", String.valueOf(u.lng));
				a.add(o);
			}
		}
		return a;
	}

	static Object positions(Req r) {
		double d = toDouble(r.p("distance"));
		return ok(near(toDouble(r.p("lat")), toDouble(r.p("lng")), d > 0 ? d : INFORM_RADIUS, 0));
	}

	static Object inform(Req r) {
		Order o = mine(r, r.p("orderId"));
		JsonArray a = near(o.lat, o.lng, INFORM_RADIUS, o.createBy);
		JsonObject d = new JsonObject();
		d.addProperty("userCount", String.valueOf(a.size()));
		d.add("positionDetail", a);
		return ok(d);
	}

	static Object othersBrowse(Req r) {
		Order o = order(r.p("orderId"));
		o.hot += Math.max(0, toInt(r.p("hotCount"), 0));
		o.praise += Math.max(0, toInt(r.p("praise"), 0));
		o.tread += Math.max(0, toInt(r.p("tread"), 0));
		return ok(null);
	}

	static Object browsers(Req r) {
		JsonArray a = new JsonArray();
		for (String id : r.p("orderIds").split("\\|")) {
			Order o = ORDERS.get(id.trim());
			if (o != null) {
				JsonObject b = new JsonObject();
				b.addProperty("orderId", o.id);
				b.addProperty("hotCount", o.hot);
				b.addProperty("praise", o.praise);
				b.addProperty("tread", o.tread);
				b.addProperty("count", o.browse);
				a.add(b);
			}
		}
		return ok(a);
	}

	static Object submitGetOrder(Req r) {
		int me = me(r);
		Order o = order(r.p("orderId"));
		if (o.createBy == me) {
			throw new Refuse("不能抢自己发布的任务单");
		}
		if (o.status >= 500) {
			throw new Refuse("该任务单已失效，请重新选择任务单");
		}
		if (o.status > 10) {
			throw new Refuse("对不起，该任务单已选定执行人，请重新选择任务单！");
		}
		if (grabOf(o, me) != null) {
			throw new Refuse("您已抢过该任务单");
		}
		if (activeGrabs(o) >= MAX_GRABS) {
			throw new Refuse("对不起，该任务单抢单数量已达上限，请重新选择任务单!");
		}
		Grab g = new Grab();
		g.id = String.valueOf(++seq);
		g.orderId = o.id;
		g.uid = me;
		g.desc = r.p("getDesc");
		g.address = r.p("getAddress");
		g.time = System.currentTimeMillis();
		o.grabs.add(g);
		o.status = 10;
		o.statusOther = activeGrabs(o) >= MAX_GRABS ? 1 : 0;
		o.updateTime = g.time;
		// 2 进任务消息列表，1002 让发单人的应用弹出选人提示
		notice(o.createBy, o, "2");
		notice(o.createBy, o, "1002");
		return ok(new JsonPrimitive(g.id));
	}

	/** 发单人选定执行人（getOrderId，或 getBy/getbyId/personId/customerId 中抢过单的那位）→ 待支付 */
	static Object chooseExecutor(Req r) {
		Order o = mine(r, r.p("orderId"));
		if (o.status != 10) {
			throw new Refuse("任务单状态已变化，请刷新");
		}
		Grab chosen = null;
		for (Grab g : o.grabs) {
			if (g.status == 0 && g.id.equals(r.p("getOrderId"))) {
				chosen = g;
			}
		}
		for (String k : new String[] { "getBy", "getbyId", "personId", "getPersonId", "customerId" }) {
			if (chosen == null) {
				chosen = grabOf(o, toInt(r.p(k), 0));
			}
		}
		if (chosen == null) {
			throw new Refuse("请选择执行人");
		}
		long now = System.currentTimeMillis();
		o.getBy = chosen.uid;
		o.status = 30;
		o.statusOther = 0;
		o.endPayTime = now + prop("standin.payWindowMs", 15 * 60 * 1000L);
		o.updateTime = now;
		for (Grab g : o.grabs) {
			if (g != chosen && g.status == 0) {
				g.status = 3;
				notice(g.uid, o, "37");
			}
		}
		return ok(new JsonPrimitive(chosen.uid));
	}

	static Object cancelGetOrder(Req r) {
		int me = me(r);
		for (Order o : ORDERS.values()) {
			for (Grab g : o.grabs) {
				if (g.id.equals(r.p("getOrderId")) && g.uid == me && g.status == 0) {
					if (o.status != 1 && o.status != 10) {
						throw new Refuse("已被选定为执行人，不能取消");
					}
					g.status = -1;
					o.statusOther = 0;
					o.status = activeGrabs(o) > 0 ? 10 : 1;
					o.updateTime = System.currentTimeMillis();
					return ok(null);
				}
			}
		}
		throw new Refuse("抢单记录不存在");
	}

	static Object completeTaskOrder(Req r) {
		int me = me(r);
		Order o = order(r.p("orderId"));
		if (o.getBy != me) {
			throw new Refuse("无权操作该任务单");
		}
		if (o.status != 40) {
			throw new Refuse("任务单当前状态不能提交完成");
		}
		o.status = 50;
		o.doneTime = o.updateTime = System.currentTimeMillis();
		notice(o.createBy, o, "3");
		return ok(null);
	}

	static Object confirmDone(Req r) {
		Order o = mine(r, r.p("orderId"));
		if (o.status != 40 && o.status != 50) {
			throw new Refuse("任务单当前状态不能确认完成");
		}
		confirm(o, System.currentTimeMillis());
		return ok(null);
	}

	/** 确认完成：任务款打给执行人；被邀请人首单完成时得一张优惠券 */
	static void confirm(Order o, long now) {
		o.status = 60;
		o.completeTime = o.updateTime = now;
		water(o.getBy, o, 1, 2, o.service + o.reward, now);
		notice(o.getBy, o, "10");
		Customer c = cust(o.createBy);
		if (c.invitor > 0 && !c.inviteRewarded) {
			c.inviteRewarded = true;
			Coupon k = new Coupon();
			k.id = ++seq;
			k.couponId = 1;
			k.code = "ZSC" + k.id;
			k.owner = o.createBy;
			k.type = 3;
			k.name = "邀请好友奖励券";
			k.amount = 5;
			k.max = 5;
			k.endTime = now + 30L * 24 * 3600 * 1000;
			COUPONS.add(k);
			notice(o.createBy, null, "36");
		}
	}

	static Object cancelBeforePay(Req r) {
		Order o = mine(r, r.p("orderId"));
		if (o.status != 1 && o.status != 10 && o.status != 30 || o.statusOther == 2) {
			throw new Refuse("任务单当前状态不能取消");
		}
		long now = System.currentTimeMillis();
		o.status = 520;
		o.updateTime = now;
		for (Grab g : o.grabs) {
			if (g.status == 0) {
				g.status = -2;
				notice(g.uid, o, "25");
			}
		}
		List<Long> l = CANCELS.get(o.createBy);
		if (l == null) {
			CANCELS.put(o.createBy, l = new ArrayList<Long>());
		}
		l.add(now);
		return ok(null);
	}

	/** 追加感谢费：data 1 成功 */
	static Object attachAmount(Req r) {
		Order o = mine(r, r.p("orderId"));
		double add = toDouble(r.p("rewardAmount"));
		if (add <= 0) {
			throw new Refuse("请输入正确的金额");
		}
		if (o.status != 1 && o.status != 10) {
			throw new Refuse("当前状态不能追加感谢费");
		}
		if (o.service + o.reward + add > MAX_AMOUNT) {
			throw new Refuse("任务金额不能高于" + money0(MAX_AMOUNT) + "元");
		}
		o.reward += add;
		o.updateTime = System.currentTimeMillis();
		return ok(new JsonPrimitive(1));
	}

	static int who(Req r, String key) {
		int id = toInt(r.p(key), 0);
		return id > 0 ? id : r.uid;
	}

	static List<Order> newestFirst() {
		List<Order> l = new ArrayList<Order>(ORDERS.values());
		Collections.reverse(l);
		return l;
	}

	static Object releasedPage(Req r) {
		int id = who(r, "createBy");
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (Order o : newestFirst()) {
			if (o.createBy == id) {
				l.add(entry(o));
			}
		}
		return ok(page(l, r.p("pageNo")));
	}

	static Object grabbedPage(Req r) {
		int id = who(r, "customerId");
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (Order o : newestFirst()) {
			for (Grab g : o.grabs) {
				if (g.uid == id) {
					JsonObject e = entry(o);
					e.add("getOrder", grabJson(g));
					e.addProperty("getTime", g.time);
					l.add(e);
				}
			}
		}
		return ok(page(l, r.p("pageNo")));
	}

	/** 任务页三个列表：我发布的进行中、我执行的、我抢了还没被选的 */
	static Object myTasks(Req r) {
		int id = who(r, "customerId");
		JsonArray a = new JsonArray();
		for (Order o : newestFirst()) {
			Grab g = grabOf(o, id);
			boolean take;
			if (r.path.endsWith("processingTaskOrder")) {
				take = o.createBy == id && (o.status < 60 || o.status == 60 && o.flag != 2 && o.flag != 4
						|| o.status > 100 && o.status < 200);
			} else if (r.path.endsWith("processingGetTaskOrder")) {
				take = o.getBy == id && (o.status < 60 || o.status == 60 && o.flag != 3 && o.flag != 4
						|| o.status > 100 && o.status < 200);
			} else {
				take = g != null && o.getBy != id && (o.status == 1 || o.status == 10);
			}
			if (take) {
				JsonObject e = entry(o);
				e.addProperty("getTime", g == null ? o.updateTime : g.time);
				a.add(e);
			}
		}
		return ok(a);
	}

	/** 退款记录（争议判给发单人时） */
	static Object hasReturn(Order o) {
		if (!o.owner.equals("1010") && !o.owner.equals("1020")) {
			return ok(null);
		}
		return ok(record(o, o.refund));
	}

	/** 转款记录（任务款已打给执行人时） */
	static Object hasTransfer(Order o) {
		if (o.completeTime == 0 && !o.owner.equals("1001") && !o.owner.equals("1002")) {
			return ok(null);
		}
		return ok(record(o, o.service + o.reward));
	}

	static JsonObject record(Order o, double amount) {
		JsonObject d = new JsonObject();
		d.addProperty("orderId", o.id);
		d.addProperty("amount", money(amount));
		d.addProperty("createTime", o.updateTime);
		return d;
	}

	/** 荣誉榜：任务单按查看数、点赞数排 */
	static Object submitRanking(Req r) {
		List<Order> l = new ArrayList<Order>();
		for (Order o : ORDERS.values()) {
			if (o.status < 500) {
				l.add(o);
			}
		}
		Collections.sort(l, new Comparator<Order>() {
			@Override
			public int compare(Order a, Order b) {
				return a.hot != b.hot ? b.hot - a.hot : b.praise - a.praise;
			}
		});
		int p = Math.max(1, toInt(r.p("pageNo"), 1));
		JsonArray a = new JsonArray();
		for (int i = (p - 1) * PAGE_SIZE; i < l.size() && i < p * PAGE_SIZE; i++) {
			JsonObject e = new JsonObject();
			e.add("taskOrder", orderJson(l.get(i)));
			a.add(e);
		}
		return ok(a);
	}

	/** 财富榜：执行人按任务收入排 */
	static Object getRanking() {
		final Map<Integer, double[]> m = new LinkedHashMap<Integer, double[]>();
		for (Water w : WATER) {
			if (w.type == 1 && w.biz == 2) {
				if (!m.containsKey(w.uid)) {
					m.put(w.uid, new double[2]);
				}
				m.get(w.uid)[0] += w.amount;
				m.get(w.uid)[1]++;
			}
		}
		List<Integer> uids = new ArrayList<Integer>(m.keySet());
		Collections.sort(uids, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return Double.compare(m.get(b)[0], m.get(a)[0]);
			}
		});
		JsonArray a = new JsonArray();
		for (int uid : uids) {
			int created = 0;
			for (Order o : ORDERS.values()) {
				if (o.createBy == uid) {
					created++;
				}
			}
			JsonObject e = new JsonObject();
			e.addProperty("getBy", String.valueOf(uid));
			e.addProperty("totalAmount", money(m.get(uid)[0]));
			e.addProperty("createCount", String.valueOf(created));
			e.addProperty("getCount", String.valueOf((int) m.get(uid)[1]));
			a.add(e);
		}
		return ok(a);
	}

	static Object remarkCounts(Req r) {
		JsonArray a = new JsonArray();
		for (String id : r.p("orderId").split("\\|")) {
			int n = 0;
			for (Remark k : REMARKS) {
				if (k.orderId.equals(id.trim())) {
					n++;
				}
			}
			if (ORDERS.containsKey(id.trim())) {
				JsonObject o = new JsonObject();
				o.addProperty("orderId", id.trim());
				o.addProperty("count", String.valueOf(n));
				a.add(o);
			}
		}
		return ok(a);
	}

	static Object remarkList(Req r) {
		JsonArray a = new JsonArray();
		for (Remark k : REMARKS) {
			if (k.orderId.equals(r.p("orderId"))) {
				JsonObject o = new JsonObject();
				o.addProperty("order_Id", k.orderId);
				o.addProperty("title", k.title);
				o.addProperty("remark_Content", k.content);
				o.addProperty("remark_User_Id", k.user);
				o.addProperty("create_Time", fmt(k.time));
				a.add(o);
			}
		}
		return ok(a);
	}

	static Object saveRemark(Req r) {
		Order o = order(r.p("order_Id"));
		if (r.p("remark_Content").length() == 0) {
			throw new Refuse("请填写内容");
		}
		Remark k = new Remark();
		k.orderId = o.id;
		k.title = r.p("title");
		k.content = r.p("remark_Content");
		k.user = r.uid > 0 ? r.uid : toInt(r.p("remark_User_Id"), 0);
		k.time = System.currentTimeMillis();
		REMARKS.add(k);
		return ok(null);
	}

	/** 发单人申请退款：转客服处理（101） */
	static Object adjustPrice(Req r) {
		Order o = mine(r, r.p("orderId"));
		double amount = toDouble(r.p("adjustAmount"));
		if (o.status != 40 && o.status != 50) {
			throw new Refuse("任务单当前状态不能申请退款");
		}
		if (amount <= 0 || amount > o.paid) {
			throw new Refuse("退款金额不能超过支付金额");
		}
		o.adjustAmount = amount;
		o.adjustDesc = r.p("description");
		o.status = 101;
		o.updateTime = System.currentTimeMillis();
		notice(o.getBy, o, "6");
		notice(o.createBy, o, "6");
		return ok(null);
	}

	// ---------------------------------------------------------------- 评价

	static JsonObject commentJson(Comment c) {
		JsonObject o = new JsonObject();
		o.addProperty("orderId", c.orderId);
		o.addProperty("commentType", c.flag);
		o.addProperty("commentFlag", c.flag);
		o.addProperty("starScore", c.star);
		o.addProperty("commentContent", c.content);
		o.addProperty("taskBy", String.valueOf(c.taskBy));
		o.addProperty("getBy", String.valueOf(c.getBy));
		o.addProperty("createTime", c.time);
		return o;
	}

	/** commentFlag 1 发单人评执行人，2 执行人评发单人；flag 记双方是否已评（2 发单人、3 执行人、4 都评了） */
	static Object submitComment(Req r) {
		int me = me(r);
		Order o = order(r.p("orderId"));
		int flag = toInt(r.p("commentFlag"), 0);
		if (flag == 1 && o.createBy != me || flag == 2 && o.getBy != me || flag != 1 && flag != 2) {
			throw new Refuse("无权评价该任务单");
		}
		if (o.status != 60 && o.status != 104 && o.status != 200) {
			throw new Refuse("任务完成后才能评价");
		}
		for (Comment c : COMMENTS) {
			if (c.orderId.equals(o.id) && c.flag == flag) {
				throw new Refuse("您已评价过该任务");
			}
		}
		Comment c = new Comment();
		c.orderId = o.id;
		c.flag = flag;
		c.star = Math.max(0, Math.min(5, toInt(r.p("starScore"), 0)));
		c.content = r.p("commentContent");
		c.taskBy = o.createBy;
		c.getBy = o.getBy;
		c.time = System.currentTimeMillis();
		COMMENTS.add(c);
		int mine = flag == 1 ? 2 : 3;
		o.flag = o.flag == 0 ? mine : o.flag == mine ? mine : 4;
		notice(flag == 1 ? o.getBy : o.createBy, o, "40");
		return ok(null);
	}

	static Object selectComment(Req r) {
		JsonArray a = new JsonArray();
		for (Comment c : COMMENTS) {
			if (c.orderId.equals(r.p("orderId")) && String.valueOf(c.flag).equals(r.p("commentFlag"))) {
				a.add(commentJson(c));
			}
		}
		return ok(a);
	}

	/** 某人收到的评价：flag 1 为其作执行人时发单人的评价，flag 2 为其作发单人时执行人的评价 */
	static Object commentPage(Req r) {
		int id = toInt(r.p("customerId"), 0);
		int flag = toInt(r.p("commentFlag"), 0);
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (int i = COMMENTS.size() - 1; i >= 0; i--) {
			Comment c = COMMENTS.get(i);
			if (c.flag == flag && (flag == 1 ? c.getBy : c.taskBy) == id) {
				l.add(commentJson(c));
			}
		}
		return ok(page(l, r.p("page")));
	}

	// ---------------------------------------------------------------- 支付与优惠券

	/** 还没有支付单时 data 为 9999 */
	static Object selectPayOrder(Req r) {
		Order o = mine(r, r.p("orderId"));
		if (o.payNo == null) {
			return ok(new JsonPrimitive(9999));
		}
		JsonObject d = new JsonObject();
		d.addProperty("payOrderId", o.payNo);
		d.addProperty("orderId", o.id);
		d.addProperty("price", money(o.payPrice));
		d.addProperty("status", o.statusOther == 2 ? 1 : 0);
		return ok(d);
	}

	static Object submitPayOrder(Req r) {
		Order o = mine(r, r.p("taskOrderIds").split("\\|")[0].trim());
		if (o.status != 30 || o.statusOther == 2) {
			throw new Refuse("订单状态出错，请重试或联系客服");
		}
		double total = o.service + o.reward;
		Coupon c = coupon(o.createBy, r.p("couponCodeId"));
		o.payCoupon = c == null ? 0 : c.id;
		o.payPrice = Math.max(0.01, total - (c == null ? 0 : discount(c, total)));
		o.payNo = "P" + o.id;
		o.statusOther = 3;
		o.updateTime = System.currentTimeMillis();
		return ok(new JsonPrimitive(money(o.payPrice)));
	}

	/** 微信预支付信息：只给出支付单对应的字段，是否付款由支付方通知决定 */
	static Object weixinPrepay(Req r) {
		Order o = mine(r, r.p("orderId"));
		if (o.payNo == null || o.status != 30) {
			throw new Refuse("订单状态出错，请重试或联系客服");
		}
		long now = System.currentTimeMillis();
		JsonObject d = new JsonObject();
		d.addProperty("appId", "YOUR_WEIXIN_APP_ID");
		d.addProperty("partnerId", "");
		d.addProperty("prepayId", "wx" + o.payNo);
		d.addProperty("packageValue", "Sign=WXPay");
		d.addProperty("nonceStr", Long.toHexString(now));
		d.addProperty("timeStamp", String.valueOf(now / 1000));
		d.addProperty("sign", "");
		return ok(d);
	}

	/** 支付通知（支付方调用）：out_trade_no 为任务单号或支付单号，trade_status 为 TRADE_SUCCESS/TRADE_FINISHED */
	static Object payNotify(Req r) {
		String no = r.p("out_trade_no");
		Order o = ORDERS.get(no);
		for (Order x : ORDERS.values()) {
			if (o == null && no.equals(x.payNo)) {
				o = x;
			}
		}
		String st = r.p("trade_status");
		if (o == null || o.payNo == null || o.status != 30 || !st.equals("TRADE_SUCCESS") && !st.equals("TRADE_FINISHED")) {
			return new Raw("text/plain;charset=UTF-8", "fail");
		}
		long now = System.currentTimeMillis();
		o.status = 40;
		o.statusOther = 2;
		o.paid = o.payPrice;
		o.updateTime = now;
		for (Coupon c : COUPONS) {
			if (c.id == o.payCoupon) {
				c.status = 1;
			}
		}
		water(o.createBy, o, 2, 1, o.paid, now);
		notice(o.getBy, o, "39");
		return new Raw("text/plain;charset=UTF-8", "success");
	}

	/** 可用的优惠券（本人、未用、未过期） */
	static Coupon coupon(int owner, String couponCodeId) {
		for (Coupon c : COUPONS) {
			if (String.valueOf(c.id).equals(couponCodeId) && c.owner == owner && c.status == 0
					&& c.endTime > System.currentTimeMillis()) {
				return c;
			}
		}
		if (couponCodeId.length() > 0 && !couponCodeId.equals("0")) {
			throw new Refuse("优惠券不可用");
		}
		return null;
	}

	/** 优惠金额：1/2 折扣（discountRatio 折），3/4 直减，5 满减；不超过最高抵用 */
	static double discount(Coupon c, double amount) {
		double d;
		if (c.type == 1 || c.type == 2) {
			d = amount * (1 - c.ratio / 10);
		} else if (c.type == 5) {
			d = amount >= c.consumption ? c.amount : 0;
		} else {
			d = c.amount;
		}
		if (c.max > 0) {
			d = Math.min(d, c.max);
		}
		return Math.min(Math.max(d, 0), amount);
	}

	static JsonObject couponJson(Coupon c) {
		JsonObject code = new JsonObject();
		code.addProperty("couponCodeId", String.valueOf(c.id));
		code.addProperty("couponId", String.valueOf(c.couponId));
		code.addProperty("code", c.code);
		code.addProperty("couponType", String.valueOf(c.type));
		code.addProperty("name", c.name);
		code.addProperty("discountRatio", String.valueOf(c.ratio));
		code.addProperty("couponAmount", money(c.amount));
		code.addProperty("consumptionAmount", money(c.consumption));
		code.addProperty("discountMaxAmount", money(c.max));
		code.addProperty("endTime", String.valueOf(c.endTime));
		code.addProperty("status", c.status == 0 && c.endTime <= System.currentTimeMillis() ? 2 : c.status);
		JsonObject cp = new JsonObject();
		cp.addProperty("couponId", String.valueOf(c.couponId));
		cp.addProperty("name", c.name);
		cp.addProperty("discountMaxAmount", money(c.max));
		JsonObject e = new JsonObject();
		e.add("couponCode", code);
		e.add("coupon", cp);
		return e;
	}

	/** couponType/couponStatus 为 0 时不筛选；状态 0 未用 1 已用 2 已失效 */
	static Object couponsForManage(Req r) {
		int me = me(r);
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (Coupon c : COUPONS) {
			JsonObject e = couponJson(c);
			int status = e.getAsJsonObject("couponCode").get("status").getAsInt();
			int type = toInt(r.p("couponType"), 0), want = toInt(r.p("couponStatus"), 0);
			if (c.owner == me && (type == 0 || type == c.type) && (want == 0 || want == status)) {
				l.add(e);
			}
		}
		return ok(page(l, r.p("pageNo")));
	}

	static Object couponsForUse(Req r) {
		int me = me(r);
		double amount = toDouble(r.p("amount"));
		JsonArray a = new JsonArray();
		for (Coupon c : COUPONS) {
			if (c.owner == me && c.status == 0 && c.endTime > System.currentTimeMillis() && amount >= c.consumption) {
				a.add(couponJson(c));
			}
		}
		return ok(a);
	}

	static Object couponSubtraction(Req r) {
		Coupon c = coupon(me(r), r.p("couponCodeId"));
		return ok(new JsonPrimitive(money(c == null ? 0 : discount(c, toDouble(r.p("amount"))))));
	}

	// ---------------------------------------------------------------- 时限（服务器时钟）

	static void tick(long now) {
		for (Order o : ORDERS.values()) {
			if (o.status == 1 && now >= o.endTime) {
				o.status = 510;
				o.updateTime = now;
				notice(o.createBy, o, "26");
			} else if (o.status == 10 && now >= o.endTime) {
				o.status = 514;
				o.updateTime = now;
				for (Grab g : o.grabs) {
					if (g.status == 0) {
						g.status = 3;
						notice(g.uid, o, "37");
					}
				}
				notice(o.createBy, o, "27");
			} else if (o.status == 30 && now >= o.endPayTime) {
				o.status = 500;
				o.updateTime = now;
				for (Grab g : o.grabs) {
					if (g.status == 0) {
						g.status = 3;
					}
				}
				notice(o.createBy, o, "28");
				notice(o.getBy, o, "38");
			} else if (o.status == 50 && now >= o.doneTime + prop("standin.confirmWindowMs", 20 * 3600 * 1000L)) {
				confirm(o, now);
			}
		}
	}

	// ---------------------------------------------------------------- 存储与网页

	/** 收下文件，data.image / data.video 给出取回的网址（本后台的 GET） */
	static Object upload(Req r) {
		if (r.files.isEmpty()) {
			throw new Refuse("没有收到文件");
		}
		JsonArray image = new JsonArray(), video = new JsonArray();
		for (Object[] f : r.files) {
			String name = ((String) f[1]).replaceAll(".*[/\\\\]", "");
			name = name.length() > 0 ? name : "file";
			int id = ++seq;
			Stored s = new Stored();
			s.type = f[2] != null ? (String) f[2] : type(name);
			s.data = (byte[]) f[3];
			FILES.put(id + "/" + name, s);
			String url = "http://" + (r.host != null ? r.host : "business-storage.taskhub.example:8080") + "/ZsStorageWeb/files/"
					+ id + "/" + enc(name);
			(type(name).startsWith("audio/") || type(name).startsWith("video/") ? video : image).add(new JsonPrimitive(url));
		}
		JsonObject d = new JsonObject();
		d.add("image", image);
		d.add("video", video);
		return ok(d);
	}

	static String enc(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	static String type(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png")) {
			return "image/png";
		}
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (n.endsWith(".mp3")) {
			return "audio/mpeg";
		}
		if (n.endsWith(".amr")) {
			return "audio/amr";
		}
		if (n.endsWith(".mp4")) {
			return "video/mp4";
		}
		return "application/octet-stream";
	}

	/** 网页（帮助、平台说明、许可、服务规范、邀请、分享）：各一张简单的页面 */
	static final String[][] PAGES = { { "help", "帮助中心", "发布任务、抢单、支付与评价的常见问题。" },
			{ "instructions", "平台说明", "平台为发单人与执行人撮合任务，任务款在确认完成后打给执行人。" },
			{ "license", "开放许可声明", "本应用使用的开源软件及其许可。" },
			{ "userSpecification", "用户服务规范", "发布与执行任务须遵守法律法规，不得发布违法内容。" },
			{ "indexInviteFriends", "邀请好友", "好友注册时填写你的邀请码，完成首单后可得优惠券。" },
			{ "inviteFriends", "邀请好友", "好友注册时填写邀请码 %s，完成首单后可得优惠券。" },
			{ "wxshare", "任务分享", "%s" } };

	static Object wapPage(Req r) {
		String name = r.path.substring(r.path.lastIndexOf('/') + 1);
		for (String[] pg : PAGES) {
			if (pg[0].equals(name)) {
				Order o = ORDERS.get(r.p("orderId"));
				String arg = name.equals("wxshare") ? (o == null ? "任务不存在" : o.title + "，酬金" + money(o.service + o.reward) + "元")
						: r.p("invitationCode");
				return new Raw("text/html;charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + pg[1]
						+ "</title></head><body><h3>" + pg[1] + "</h3><p>" + esc(String.format(pg[2], arg)) + "</p></body></html>");
			}
		}
		return null;
	}
}
