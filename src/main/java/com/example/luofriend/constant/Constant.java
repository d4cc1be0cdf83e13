/*
 * Builds the server endpoint URLs used by the app's find, explore and mine modules, all as query
 * strings appended to one base address.
 */
package com.example.luofriend.constant;

public class Constant {
	
	/*********************发现模块URL****************************/
	// 服务器地址：JVM 系统属性 luoyh.server，默认为原地址
	public static final String URL = System.getProperty("luoyh.server", "http://203.0.113.1/act/index.php");
	
	public final static String APP_ID = "YOUR_WECHAT_APP_ID";
	
	/**
	 * Each query has the form m=app, then c choosing app, app1, app2 or app3, then a naming the
	 * action.
	 */
	public final static String URL_FAXIAN_ZHOUXINXING = URL+"?m=app&c=app&a=newstar";
	
	public final static String URL_FIND_HUIGU=URL+"?m=app&c=app&a=huigu";
	
	/**
	 * Constants that end in "=" are prefixes: callers must append the value, here the search
	 * keywords, and encode it themselves, since nothing here escapes it.
	 */
	public final static String URL_FIND_SOUSUO=URL+"?m=app&c=app&a=search&keywords=";
	
	public final static String URL_FIND_YULU=URL+"?m=app&c=app&a=yulu";
	
	/**
	 * The city name or id is appended after "city=".
	 */
	public final static String URL_FIND_HUODONGDITU=URL+"?m=app&c=app&a=actmap&city=";//城市
	
	public final static String URL_FIND_LUOPANGMAP=URL+"?m=app&c=app&a=usermap1&city=";//城市
	
	public final static String URL_FIND_LUOPANGMAP_JIUSHI =URL+"?m=app&c=app&a=usermap2&city=";//城市
	
	public final static String URL_FIND_CATEGORY = URL+"?m=app&c=app&a=category";//分类
	
	public final static String URL_FIND_CATEGORY_LIST=URL+"?m=app&c=app3&a=actlist&catid=";//分类列表
	
	/**
	 * The article id is appended after "id=".
	 */
	public final static String URL_FIND_ARTICLE_CONTENT = URL+"?m=app&c=app3&a=content&id="; //文章详情  id
	
	public final static String URL_FIND_YUYUECHANGDI_LIST = URL+"?m=app&c=app&a=space_list&city="; //预约场地列表  
	
	public final static String URL_FIND_YUYUECHANGDI_DETAIL = URL+"?m=app&c=app&a=space_show&id="; //预约场地详情  
	
	/**
	 * No trailing parameter; callers supply whatever data the action needs with the request.
	 */
	public final static String URL_HUODONG_SHOUCANG=URL+"?m=app&c=app3&a=favite"; //活动收藏
	
 	
	/**********************探索模块URL****************************/
	public final static String URL_TANSUO_XINYUAN_LIST =URL+"?m=app&c=app&a=xinyuan&city=";//探索心愿列表
	
	public final static String URL_TANSUO_JINGXUAN =URL+"?m=app&c=app&a=tuijian&city=";//探索精选
	
	public final static String URL_TANSUO_JINGXUAN_LIST =URL+"?m=app&c=app&a=jingcai&city=";//探索精选列表
	
	public final static String URL_TANSUO_TANSUODETAIL =URL+"?m=app&c=app1&a=show&id=";//探索的内容
	
	public final static String URL_TANSUO_TANSUODETAIL_BAOMING =URL+"?m=app&c=app2&a=bm&id=";//探索的内容--报名的条件 活动id
	
	public final static String URL_TANSUO_LIST_DETAIL_BAOMING = URL+"?m=app&c=app2&a=join"; //报名
	
	public final static String URL_TANSUO_LIST_DETAIL_BAOMING_PEOPLENUM = URL+"?m=app&c=app1&a=userlist&id="; //报名的用户列表
	
	public final static String URL_TANSUO_LIST_DETAIL_BAOMING_QUXIAO = URL+"?m=app&c=app1&a=del"; //取消报名
	
	/**
	 * The query sets a twice, first to space and then to search_space, and the city id is appended
	 * after "cityid=".
	 */
	public final static String URL_TANSUO_NEWSITE_DEFAULT_SITE =URL+"?m=app&c=app1&a=space&a=search_space&cityid="; //默认场地列表  
	
	public final static String URL_TANSUO_NEWSITE_DEFAULT_SITE_CALENDAR = URL+"?m=app&c=app1&a=choose_date&id="; //日历  设置特定的场地id
	
	public final static String URL_TANSUO_NEWSITE_SITE_YUYUE =URL+"?m=app&c=app1&a=space"; //预约场地
	
	public final static String URL_TANSUO_FABUXINYUAN =URL+"?m=app&c=app2&a=add"; //发布新活动
	
	
	
	public final static String URL_TANSUO_LIST_DETAIL_HUIFUHUODONG = URL+"?m=app&c=app3&a=recovery_activity";//恢复活动
	
	public final static String URL_TANSUO_LIST_DETAIL_QUXIAOHUODONG = URL+"?m=app&c=app3&a=remove_activity";//取消活动
	
	public final static String URL_TANSUO_LIST_DETAIL_XIUGAIHUODONG = URL+"?m=app&c=app2&a=update_activity";//修改
	

	public final static String URL_UPDATA_USER_LOCATION = URL+"?m=app&c=app&a=getlocation";//更新用户位置
	
	/**********************我的模块URL****************************/
	
	public final static String URL_MINE_MYINFORMATION = URL+"?m=app&c=app3&a=ucenter&userid=";//我的信息
	
	public final static String URL_MY_UPDATAUSER_INFOR= URL+"?m=app&c=app3&a=edit_information";//修改用户的资料
	
	public final static String URL_MINE_LOGIN = URL+"?m=app&c=app2&a=login";//登录
	
	public final static String URL_MINE_FEEDBACK = URL+"?m=app&c=app3&a=feedback";//意见反馈
	
	/******************************************************************/
	
	public final static String URL_SELECT_CITYS = URL+"?m=app&c=app3&a=citylist";//城市列表
}
