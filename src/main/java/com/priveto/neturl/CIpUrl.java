/*
 * Holds shared constants: host names for IM login and c2c, group and s2c message roaming, plus
 * intent action strings and extra keys for picking pictures. The short names from cLogin down copy
 * the run* hosts once, when the class initializes.
 */
package com.priveto.neturl;

public class CIpUrl {
	
	public static String testUrl = "203.0.113.10";
	public static  String developUrl = "203.0.113.11";
	
	
	public static String runLogin = "im-login.taskhub.example";//登录
	public static String runC2c = "im-roammsg-c2c.taskhub.example"; //	c2c消息漫游
	public static String runG2c = "im-roammsg-grp.taskhub.example";//	g2c消息漫游
	
	public static String runS2c = "im-roammsg-s2c.taskhub.example";// s2c消息漫游
	public static String runGpNum = "im-roammsg-grp.taskhub.example/grp_msg/count";  //群id 判读分群聊接口
	/**
	 * Copied at class load, so reassigning runLogin afterwards leaves cLogin unchanged; switching
	 * hosts means editing the run* initializers themselves.
	 */
	public static String cLogin = runLogin;//登录
	public static String c2c = runC2c; //	c2c消息漫游
	public static String g2c = runG2c;//	g2c消息漫游
	public static String s2c = runS2c;// s2c消息漫游
	public static String gpnum = "http://"+runGpNum;  //群id 判读分群聊接口
	
	public static final int TAKE_PICTURE = 0x000000;
    public static final int     PICK_PICTURE = 0x000001;
    public static final String IMAGE_SEPARATOR  = "<&<%>&>" ;
    public static final String ACTION_RELEASE_TASK_PICK_PIC = "android.intent.action.zhand.PICK_PIC" ;
    public static final String ACTION_HEAD_PICK_PIC  = "android.intent.action.zhand.HEAD_PICK_PIC" ;
    public static final String ACTION_IMAGE_WALL_PICK_PIC = "android.intent.action.zhand.WALL_PICK_PIC" ;
    public static final String ACTION_PERSON_INFO_IMAGE_WALL = "android.intent.action.zhand.PERSON_INFO_IMAGE_WALL" ;
    public static final String RELEASE_DATA = "releaseData";
    public static final String RELEASE_IMAGE_COUNT = "releaseImageCount";
    
    
}
