/*
 * Keeps the server base URL in one constant for building request addresses.
 */
package org.example.util;

/**
 * 
 * 文件名称：MyURLUtil.java
 * @Description: URL的常量数据                                       
 */
public class MyURLUtil {

	public static final String MY_URL="http://www.app-server.example/";
	


}
