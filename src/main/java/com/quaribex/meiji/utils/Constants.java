/*
 * Holds the app's fixed strings: server endpoint addresses, most built by appending a relative
 * path to SERVER_URL, two local storage directories, a preference file name, and, in the nested
 * User class, named string keys. Every member is a static constant that other classes read
 * directly. The values are fixed once the class is initialized, and nothing changes them later.
 */
package com.quaribex.meiji.utils;

import android.os.Environment;

public class Constants {

	/**
	 * The full address is written out rather than built from SERVER_URL, so editing SERVER_URL
	 * does not move this endpoint.
	 */
	public final static String ADDSHOPPINGCARD="http://203.0.113.10/MeiJi/app/blurb/buyexecute";//加入购物车


	/**
	 * Each path appended below has no leading slash, so this base must keep its trailing slash;
	 * for example SERVER_URL + "user/modify" gives ".../MeiJi/app/user/modify".
	 */
	public final static String SERVER_URL = "https://203.0.113.10/MeiJi/app/";

	/**
	 * This is an alias, so it changes whenever SERVER_URL changes.
	 */
	public final static String SHARE_URL = SERVER_URL;

	public static final String SPNAME = "meiji_sp";

	/**
	 * Both directories are resolved once, on first class load, from the external storage root.
	 * They end in a slash so a file name can be appended directly.
	 */
	public static final String PicDir=Environment
			.getExternalStorageDirectory().toString() + "/Meiji/pic/";
	public static final String CacheDir=Environment
			.getExternalStorageDirectory().toString() + "/Meiji/cache/";

	/**
	 * This is a separate literal one level above SERVER_URL, so image addresses do not follow
	 * SERVER_URL edits.
	 */
	public static final String IMAGE_URL ="http://203.0.113.10/MeiJi/";

	public static final String USER_MODIFY = SERVER_URL + "user/modify";


	public static final String PHONE_REGISTER = SERVER_URL + "registry/saveregistry";


	public static final String USER_LOGIN = SERVER_URL + "registry/register";// 登录
	public static final String WEIXINLOGIN = SERVER_URL + "registry/openregistry";



	public static final String QQLOGIN = SERVER_URL + "registry/qqregistry";// QQ登录

	public static final String IMGDETAIL = SERVER_URL + "img/imgdeta";

	public static final String COMM = SERVER_URL + "comm/comm";// 首页图片
	public static final String FILTER = SERVER_URL + "filter/filter";// 显示类目和标签
	public static final String FILTERBLURB = SERVER_URL + "filter/filterblurb";// 显示类目和标签

	public static final String COLLECTMARKET = SERVER_URL + "collect/likecollect";// 显示收藏个数

	public static final String COLLECTMARKETLIST = SERVER_URL + "mycollect/collectselectblurb";// 显示收藏列表数据

	public static final String COLLECTIONEXPERIENCE = SERVER_URL + "likes/likes";//设计体会点赞

	public static final String  COLLECTIONEXPERIENCELIST = SERVER_URL + "mycollect/collectselectmovable";// 显示收藏体会列表数据

	/**
	 * This resolves to the same address as COLLECTFOUND below.
	 */
	public static final String IMGCOLLECT = SERVER_URL + "mycollect/imgcollect";//成品收藏

	public static final String COLLECTFOUNDLIST = SERVER_URL + "mycollect/collectselectimg";//成品收藏列表

	public static final String COLLECTFOUND = SERVER_URL + "mycollect/imgcollect";//成品收藏

	public static final String COMMENTSELECT = SERVER_URL + "comment/commentselect";// 显示所有评论数据

	public static final String COMMENT= SERVER_URL + "comment/comment";// 发表评论

	public static final String SEARCHMARKET= SERVER_URL + "seek/blurbSeek";// 市场搜索

	public static final String SEARCHEXPERIENCE= SERVER_URL + "seek/movableSeek";// 体会搜索
	/**
	 * This resolves to the same address as BLUEB below.
	 */
	public static final String BLURB= SERVER_URL + "blurb/blurb";// 宝贝内容
	public static final String IMGMOLD = SERVER_URL + "img/imgmold";// 根据式样显示成品

	public static final String SEARCHFOUND= SERVER_URL + "seek/imgSeek";// 成品搜索
	public static final String BLUEB= SERVER_URL + "blurb/blurb";// 正面细节
	public static final String BLUEBINTRO= SERVER_URL + "blurb/blurbintro";// 正面介绍
	public static final String EVENTSELECT = SERVER_URL + "event/eventselect";// 活动的查询
	public static final String MOVABLE=SERVER_URL + "movable/movableintro";//体会介绍
	public static final String MOVABLEDETAIL=SERVER_URL + "movable/movable";//体会详情
	public static final String FEEDBACK=SERVER_URL + "view/view";//意见反馈
	public static final String COLLECTIONANDGRADE=SERVER_URL + "user/store";//收藏和体会以及评分
	/**
	 * The values here are plain key names, not addresses.
	 */
	public static class User {
		public static final String ISLOGIN = "isLogin";
		public static final String USERID = "userId";
		public static final String USERNAME = "userName";
		public static final String DEDAULT_USERID = "";
		public static final String COLLECTION = "collection";
		public static final String USERSIGN = "signature";
		public static final String USERHEADURL = "headUrl";
	}

}
