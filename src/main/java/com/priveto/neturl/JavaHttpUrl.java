/*
 * Builds the full endpoint URLs for the task-order, IM, map, storage and wap services by joining a
 * base host string and a service path. Five private bases (ImHead, MapHead, SmartHead, Storage,
 * WapHead) take their values from the run* hosts. Every endpoint below except one fixed absolute
 * link is computed from those bases once, when the class initializes, in declaration order. A
 * different environment therefore takes effect only by changing the five base assignments; the
 * test and dev values matter only if assigned there. The endpoint fields are non-final statics, so
 * any caller can replace a value at runtime and later readers see the new one.
 */
package com.priveto.neturl;

public class JavaHttpUrl {
	
	//测试服务器
	private static	String testIMhead = "http://203.0.113.10:8800/";
	/**
	 * All five test bases are the same host and port, so in that setup every service is reached on
	 * one server.
	 */
	private static	String testMap  = "http://203.0.113.10:8800/";
	private static	String testSmartHead  = "http://203.0.113.10:8800/";
	private static	String testStorage  = "http://203.0.113.10:8800/";
	private static	String testWap  = "http://203.0.113.10:8800/";
	
	//开发服务器
	private static String devIMHead = "http://203.0.113.12:8080/";
	/**
	 * The dev bases likewise share one host and port.
	 */
	private static	String devMap  = "http://203.0.113.12:8080/";
	/**
	 * devSmartHead, devStorage and devWap are public, but no endpoint field reads them, so
	 * assigning them at runtime changes no endpoint.
	 */
	public static	String  devSmartHead  = "http://203.0.113.12:8080/";
	public static	String devStorage  = "http://203.0.113.12:8080/";
	public static	String devWap  = "http://203.0.113.12:8080/";
	
	/**
	 * Production hosts, one per service. Each base ends in "/", so the endpoint paths below are
	 * appended without a leading slash.
	 */
	private static	String runImHead = "http://business-im.taskhub.example:8080/";
	private static	String runMapHead = "http://business-map.taskhub.example:8080/";
	private static	String runSmartHead = "http://business-smart.taskhub.example:8080/";
	private static	String runStorage = "http://business-storage.taskhub.example:8080/";
	private static	String runWap = "http://business-wap.taskhub.example:8080/";
	
	/**
	 * Only these five bases feed the endpoint fields. They must stay declared above the endpoints:
	 * static fields initialize top to bottom, and a base read before its own initializer has run
	 * is still null. SUBMIT_TASK_ORDER would then hold "nullZsSmartWeb/taskOrder/submitTaskOrder".
	 */
	private static String ImHead =runImHead;
	private static String MapHead = runMapHead;
	private static String SmartHead = runSmartHead;
	private static String Storage = runStorage;
	private static String WapHead = runWap;
	
	//提交外出任务单
	public static String SUBMIT_TASK_ORDER = SmartHead + "ZsSmartWeb/taskOrder/submitTaskOrder";
	//查询任务单列表
	public static String TASK_LIST = SmartHead + "ZsSmartWeb/taskOrder/selectTaskOrderList";
	//获取详细资料
	public static String BASE_PROFILE = ImHead + "ZsIMWeb/im/user/baseProfile";
	//查询我发布的
	public static String MINE_PUBLISH_TASK = SmartHead + "ZsSmartWeb/taskOrder/selectTaskOrderListByUserId";
	//查询任务大厅列表
	public static String SELECT_TASKORDER_LIST_ALL_BY_USERID = SmartHead + "ZsSmartWeb/taskOrder/selectTaskOrderListAllByUserId";
	/**
	 * Holds the same URL as SELECT_TASK_ORDER_LIST_ALL further down. The two are separate fields,
	 * so editing one leaves the other unchanged.
	 */
	public static String selectTaskOrderListAll = SmartHead + "ZsSmartWeb/taskOrder/selectTaskOrderListAll";//任务大厅
	// 查询待接单注单
	public static String SELECT_GET_ORDER_PAGE = SmartHead + "ZsSmartWeb/taskOrder/selectGetOrderPage";
	//查询任务单
	public static String SELECT_TASK_ORDER = SmartHead + "ZsSmartWeb/taskOrder/selectTaskOrder";
	//查询客户信息
	public static String GETUSER_INFO = ImHead + "ZsIMWeb/im/user/baseProfile";
	//取消接单
	public static String CANCEL_GET_ORDER = SmartHead + "ZsSmartWeb/taskOrder/cancelGetOrder";
	//完成外出任务单-提交工单
	public static String COMPLETE_TASK_ORDER = SmartHead + "ZsSmartWeb/taskOrder/completeTaskOrder";
	//外出任务单确认完工 (用户端点击确认完工.)
	public static String COMFIRM_TASKORDER = SmartHead + "ZsSmartWeb/taskOrder/comfirmTaskOrder";
	//超时手动提交申请.		(内部  )
	public static String MANUAL_COMPLETE_TASKORDER = SmartHead + "ZsSmartWeb/taskOrder/manualCompleteTaskOrder";
	//用户端的  确认工单 提出争议(还有确认工单-接单人的超时查询)
	public static String SUBMIT_ADJUST_PRICE = SmartHead + "ZsSmartWeb/disputeOrder/submitAdjustPrice";
	//提交争议申请
	public static String SUBMIT_DISPUTE = SmartHead + "ZsSmartWeb/disputeOrder/submitDispute";
	//查询争议记录   (根据状态查询)
	public static String SELECT_ADJUST_ORDER_APPLY_BY_ORDER_STATUS = SmartHead + "ZsSmartWeb/disputeOrder/selectAdjustOrderApplyByOrderStatus";
	//查询争议记录
	public static String SELECT_DISPUTE = SmartHead + "ZsSmartWeb/disputeOrder/selectDispute";
	//提交外出任务单评论
	public static String SUBMIT_COMMENT = SmartHead + "ZsSmartWeb/comment/submitComment";
	//地图模块的任务墙上的东西
	public static String MAP_SELECT_TASK_ORDER_WALL = MapHead + "ZsMapWeb/mapController/selectTaskOrderWall";
	/**
	 * Has the same path tail as MAP_SELECT_TASK_ORDER_WALL just above, but goes to the smart host
	 * under ZsSmartWeb rather than to the map host under ZsMapWeb.
	 */
	public static String MAP_AFTER_SELECT_TASK_ORDER_WALL = SmartHead + "ZsSmartWeb/taskOrder/selectTaskOrderWall";
	//提交确认调整申请
	public static String SUBMIT_CONFIRM_ADJUST_ORDER_APPLY = SmartHead + "ZsSmartWeb/disputeOrder/submitConfirmAdjustOrderApply";
	//查询用户信息
	public static String SELECT_UID_ARRAY = SmartHead + "ZsSmartWeb/customer/selectCustomerInfo";
	//批量查询用户信息
	public static String GET_BASE_PROFILE = ImHead + "ZsIMWeb/im/user/getBaseProfile";
	//查询用户等级
	public static String GET_CUSTOMER_GRADES = SmartHead + "ZsSmartWeb/customer/selectCustomerGrades";
	//提交支付单
	public static String SUBMIT_PAYORDER = SmartHead + "ZsSmartWeb/payOrder/submitPayOrder";
	//达款(支付)成功后 修改 任务单的 支付状态
	public static String UPDATE_PAY_STATUS = SmartHead + "ZsSmartWeb/taskOrder/updatePayStatus";
	//同步通知支付宝支付信息.
	public static String ALIPAY_NOTIFY_HANDLE = SmartHead + "ZsSmartWeb/payOrderNotify/aliPayNotifyHandle";
	//接单
	public static String SUBMIT_GET_ORDER = SmartHead + "ZsSmartWeb/taskOrder/submitGetOrder";
	//绑定手机号
	public static String BIND_INDENTIFY_INFO = SmartHead + "ZsSmartWeb/customer/bindIndentifyInfo";
	//校验是否绑定手机号
	public static String VALID_BIND_IDENTIFY = SmartHead + "ZsSmartWeb/customer/validBindIdentify";
	//注册用户信息
	public static String REGISTOR_CUSTOMER = SmartHead + "ZsSmartWeb/customer/registorCustomer";
	//统一微信支付下单
	public static String GENERATE_PREPAY_INFO_FOR_WEIXIN  = SmartHead + "ZsSmartWeb/payOrder/generatePrepayInfoForWeixin";
	//绑定支付宝账户.
	public static String BIND_ALIPAY_NO = SmartHead + "ZsSmartWeb/customer/bindAlipayNo";
	//绑定微信账户.
	public static String BIND_WEIXIN_NO = SmartHead + "ZsSmartWeb/customer/bindWeixinNo";
	//校验绑定账号  (支付宝微信)
	public static String VALID_VERIFY_INFO = SmartHead + "ZsSmartWeb/customer/validVerifyInfo";
	//意见反馈
	public static String INSERT_ADVICE = SmartHead + "ZsSmartWeb/customer/insertAdvice";
	//客户主动取消订单   在用户界面
	public static String CANCEL_TASK_ORDER_BEFORE_PAY = SmartHead + "ZsSmartWeb/taskOrder/cancelTaskOrderBeforePay";
	//获得分类
	public static String GET_CATEGORY_CONFIG_LIST = SmartHead + "ZsSmartWeb/baseconfig/GetCategoryConfigList";
	// 修改外出任务单的报销金额.
	public static String UPDATE_ATTACH_AMOUNT = SmartHead + "ZsSmartWeb/taskOrder/updateAttachAmount";
	//根据群ID查询
	public static String SELECT_GROUP_INFO_BY_GROUP_IDS = SmartHead + "ZsIMWeb/im/user/selectGroupInfoByGroupIds";
	//查询群成员.
	public static String SELECT_MEMBERS_OF_GROUP = SmartHead + "ZsIMWeb/im/user/selectMembersOfGroup";
	//查询任务大厅列表
	public static String SELECT_TASK_ORDER_LIST_ALL = SmartHead + "ZsSmartWeb/taskOrder/selectTaskOrderListAll";
	//查询进入工单处理界面.	处理中的任务单
	public static String PROCESSING_TASK_ORDER = SmartHead + "ZsSmartWeb/taskOrder/processingTaskOrder";
	//查询进入工单处理界面.接单人的处理中的
	public static String PROCESSING_GET_TASK_ORDER = SmartHead + "ZsSmartWeb/taskOrder/processingGetTaskOrder" ;
	//查询优惠券 (确认工单的使用的)		已获得,已使用,已失效
	public static String SELECT_COUPON_FOR_MANAGE = SmartHead + "ZsSmartWeb/couponUse/selectCouponForManage";
	//查询该订单撤单数量
	public static String SELECT_TASK_ORDER_CANCEL_NUM = SmartHead + "ZsSmartWeb/taskOrder/selectTaskOrderCancelNum";
	//增加任务墙浏览人数 服务端的
	public static String UPDATE_TASK_ORDER_WALL_BROWSER_COUNT = SmartHead + "ZsSmartWeb/taskOrder/updateTaskOrderWallBrowserCount";
	//评论  ( 查看其他的评论,自己评论 ) 的服务端的
	public static String SELECT_COMMENT = SmartHead + "ZsSmartWeb/comment/selectComment";
	//提交订单后通知周边
	public static String INFORM_AROUND_AFTER_SUBMIT_ORDER_V2 = SmartHead + "ZsSmartWeb/taskOrder/informAroundAfterSubmitOrderV2";
	//提醒有退回的  (接单人-订单大厅的)
	public static String HAS_DISPUTER_ORDER = SmartHead + "ZsSmartWeb/taskOrder/hasReturnOrder";
	//提醒有转单的  (接单人-订单大厅的)
	public static String HAS_TRANSFER_ORDER = SmartHead + "ZsSmartWeb/taskOrder/hasTransferOrder";
	//selectGetOrderRanking接单排名
	public static String SELECT_GETORDER_RANKING = SmartHead + "ZsSmartWeb/taskOrder/selectGetOrderRanking";
	//selectSubmitOrderRanking 提交排名
	public static String SELECT_SUBMIT_ORDER_RANKING = SmartHead + "ZsSmartWeb/taskOrder/selectSubmitOrderRanking";
	//增加任务单其他浏览人数
	public static String UPDATE_TASK_ORDER_OTHERS_BROWSER_COUNT = SmartHead + "ZsSmartWeb/taskOrder/updateTaskOrderOthersBrowserCount";
	//查询该订单浏览人数
	public static String SELECT_TASK_ORDER_BROWSER = SmartHead + "ZsSmartWeb/taskOrder/selectTaskOrderBrowser";
	//查询待处理快捷回复  (备注-个人信息达到)
	public static String SELECT_COUNT_BY_ORDERID = SmartHead + "ZsSmartWeb/RemarkController/selectCountByOrderId";
	//查询进入接单人处理界面
	public static String SELECT_PROCESSING_GET_TASKORDER_UNCONFIRMED = SmartHead + "ZsSmartWeb/taskOrder/selectProcessingGetTaskOrderUnconfirmed";
	//获取图标
	public static String GET_POSITIONS = MapHead + "ZsMapWeb/mapController/getPositions";
	//上传图片
	public static String UPLOAG_IMAGE_AND_VIDEO = Storage + "ZsStorageWeb/TaskOrderController/uploadImageAndVideo";
   	/**
   	 * Private, unlike the fields around it, so only code inside this class can read it;
   	 * VALID_BIND_ALPAY below is private as well.
   	 */
   	private static String VALID_BIND_WEIXIN = SmartHead +"ZsSmartWeb/customer/validBindWeixin";        //校验是否绑定微信 接口地址
	private static String VALID_BIND_ALPAY = SmartHead +"ZsSmartWeb/customer/validBindAlipay";       //校验是否绑定支付宝接口地址
	public static String UPDATE_DEFAULT_TRANSFER_TYPE = SmartHead +"ZsSmartWeb/customer/updateDefaultTransferType";       //保存默认转款方式接口地址
	public static String SELECT_COMMENT_ALLPAGE = SmartHead +"ZsSmartWeb/comment/selectCommentAllPage";   //查询评论，根据开始数和需要查询的条数
	public static String SELECT_CUSTOMER_ID_BY_INVITECODE = SmartHead +"ZsSmartWeb/taskOrder/selectCustomerIdByInviteCode";
	public static String SELECT_INVITE_CODE_BY_CUSTOMERID = SmartHead +"ZsSmartWeb/taskOrder/selectInviteCodeByCustomerId";
	public static String SELECT_TASK_STATISTICS_BY_COUSTMOER_ID = SmartHead +"ZsSmartWeb/customer/selectTaskStatisticsByCustomerId";
	/**
	 * Resolves to the same URL as SELECT_ACCOUNT_BY_CUSTOMERID declared further down.
	 */
	public static String SELECT_ACCOUNT_BY_CUSTMOER_ID = SmartHead +"ZsSmartWeb/customer/selectAccountByCustomerId";
	public static String SELECT_ACCOUNT_WATER_PAGES = SmartHead +"ZsSmartWeb/customer/selectAccountWaterPages";
	public static String GET_ADS = SmartHead +"ZsSmartWeb/activeController/getAds";   //获取广告的接口地址
	/**
	 * The host and the service prefix in the path are chosen separately for each field. This one
	 * pairs the wap host with a ZsWapWeb path, while HELP and INSTRUCTIONS below pair the map host
	 * with a ZsWapWeb path.
	 */
	public static String INDEX_INVITE_FRIENDS =WapHead +"ZsWapWeb/active/indexInviteFriends";   //万能邀请码景象
	public static String HELP =MapHead +"ZsWapWeb/proto/help";   //帮助中心详情
	public static String INSTRUCTIONS =MapHead +"ZsWapWeb/proto/instructions";   //平台说明
	/**
	 * A fixed absolute link and the only value here not derived from a base, so switching
	 * environments leaves it unchanged.
	 */
	public static String ZUOSHOUUAPP ="http://weibo.com/sampleapp";   //新浪网址
	public static String LICENSE =WapHead +"/ZsWapWeb/proto/license";   //开放许可声明
	public static String USERSPECIFICATION =WapHead +"/ZsWapWeb/proto/userSpecification";   //用户服务规范
	public static String WX_SHARE = WapHead;   //微信分享地址
	/**
	 * Pairs the smart host with a ZsWapWeb path.
	 */
	public static String GETANDROIDVERSIONUPDATE = SmartHead +"ZsWapWeb/device/getAndroidVersionUpdate";
	public static String SUBMIT_RELATION_BY_CUSTOMER_DEVICE = SmartHead +"ZsSmartWeb/marketAnalysisController/submitRelationByCustomerDevice";
	/**
	 * The only endpoints on the Storage base are UPLOAD_FILES, UPLOAD_FILE2 and
	 * UPLOAG_IMAGE_AND_VIDEO. Moving uploads to another storage server means changing just that
	 * one base.
	 */
	public static String UPLOAD_FILES = Storage +"ZsStorageWeb/TaskOrderController/uploadFiles";   //多文件上传
	public static String UPLOAD_FILE2 = Storage +"ZsStorageWeb/TaskOrderController/uploadFile2"; //多文件上传 2
	/**
	 * Built on the map host with a ZsWapWeb path, and its string already includes a query part.
	 */
	public static String NVITATION_CODE = MapHead +"ZsWapWeb/active/inviteFriends?invitationCode";   //万能邀请码
	//任务单生成距离.
	public static String SELECT_TASK_ORDER_DISTANCE_FROMCUSTOMER = MapHead + "ZsMapWeb/mapController/selectTaskOrderDistanceFromCustomer";
	//最小的服务金额.
	public static String GET_MIN_SERVICE_AMOUNT = SmartHead + "ZsSmartWeb/taskOrder/getMinServiceAmount";
	//查询优惠券 (发布任务单的使用的)
	public static String SELECT_COUPON_FOR_USE = SmartHead + "ZsSmartWeb/couponUse/selectCouponForUse";
	//查询优惠券金额. 	(发布任务单  获取使用优惠券的优惠金额  用于选择那个优惠券)
	public static String SELECT_COUPON_SUBTRACTION_AMOUNT = SmartHead + "ZsSmartWeb/couponUse/selectCouponSubtractionAmount";
	//查询客服电话的
	public static String get_Customer_Service_Phone = SmartHead + "ZsSmartWeb/CustomerServiceController/getCustomerServicePhone";
	//查询客户余额
	public static String SELECT_ACCOUNT_BY_CUSTOMERID = SmartHead + "ZsSmartWeb/customer/selectAccountByCustomerId";
	//查询接单人的工单列表
	public static String SELECT_TASKORDER_BY_GETBY = SmartHead + "ZsSmartWeb/taskOrder/selectTaskOrderByGetBy";
	//查询快捷评论
	public static String SELECTREMARKLIST = SmartHead + "ZsSmartWeb/RemarkController/selectRemarkList";
	//添加备注
	public static String SAVEREMARK = SmartHead + "ZsSmartWeb/RemarkController/saveRemark";
	//查询支付单
	public static String SELECT_PAY_ORDER = SmartHead + "ZsSmartWeb/payOrder/selectPayOrder";
	//查询当前用户最后操作时间
	public static String SELECT_LASTEDIT_TIME_BYORDERID = SmartHead + "ZsSmartWeb/disputeOrder/selectLastEditTimeByOrderId";
	//地图配置的 服务端,,,
	public static String GET_SELECT_OPTION = WapHead + "ZsMapWeb/mapController/getSelectOption";
	//任务墙V2
	public static String SELECT_TASK_ORDERWALLV2 = MapHead + "ZsMapWeb/mapController/selectTaskOrderWallV2";
	//获取图标V2
	public static String GET_POSITIONSV2 = MapHead + "ZsMapWeb/mapController/getPositionsV2";
}
