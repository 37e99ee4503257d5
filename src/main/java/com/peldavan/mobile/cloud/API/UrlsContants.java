/*
 * Builds the server base URLs and the web page addresses for homework, homework analysis and exams
 * by joining a domain read from AccountManager with fixed paths and query strings.
 */
package com.peldavan.mobile.cloud.API;

import android.content.Context;

import com.peldavan.mobile.cloud.util.AccountManager;

public class UrlsContants {
	/** 测试环境标识 */
	public static final boolean isTest = false;
	public static final String URL_DEFAULT_COURSE_IMG = "https://assets.edu-cloud.example/c81f33a3-8125-4400-8a43-4b80d3f34467_default_course_cover.png";

	/**
	 * The trailing "/" is needed because Retrofit rejects a base URL without it.
	 */
	public static final String BASE_URL = "https://api.edu-cloud.example/mobile/";

	public static String getBaseVersion(){
		// Repeats the BASE_URL literal rather than returning the constant, so editing one does not
		// change the other.
		return "https://api.edu-cloud.example/mobile/";
	}
	public static String getBaseDomainUrl(){
		return "https://"+ AccountManager.getDomain()+"/";
	}

	public static String getHomeWorkUrl(Context context,String course_id,String class_id,String homwork_id, boolean preview){
		String baseUrl= "https://"+ AccountManager.getDomain(context)+"/";
		return preview ? baseUrl + "apphomework?course_id="+course_id+"&class_id="+class_id+"&preview=true"+"&homework_id="+homwork_id+"#/":
				baseUrl + "apphomework?course_id="+course_id+"&class_id="+class_id+"&homework_id="+homwork_id+"#/";
	}
	public static String getHomeWorkUrl(Context context,String course_id,String class_id,String homwork_id){
		return getHomeWorkUrl(context,course_id, class_id, homwork_id, false);
	}
	public static String getHomeWorkAnswerUrl(Context context,String course_id,String paper_id,String homwork_id){
		String baseUrl="https://"+ AccountManager.getDomain(context)+"/";
		return baseUrl + "appanalysis?homework_id="+homwork_id+"&paper_id="+paper_id+"#/";
	}
	/** 获取考试地址*/
	public static String getExamUrl(Context context,String course_id,String class_id,String exam_id, boolean preview){
		String baseUrl="https://"+ AccountManager.getDomain(context)+"/";
		// Here the preview flag goes after exam_id and just before "#/", and course_id is sent as
		// product_id.
		return preview ? baseUrl + "h5/exam?product_id="+course_id+"&class_id="+class_id+"&exam_id="+exam_id+"&preview=true"+"#/":
					baseUrl + "h5/exam?product_id="+course_id+"&class_id="+class_id+"&exam_id="+exam_id+"#/";
	}
	public static String getExamUrl(Context context,String course_id,String class_id,String exam_id){
		return getExamUrl(context,course_id, class_id, exam_id, false);
	}
	/** 获取心跳地址*/
	public static String getHeartBeatUrl(){
		return "https://"+ AccountManager.getDomain();
	}

	public static String getWebCookieValues(String valuesOr){
		// Appends cookie attributes, so "sid=abc" becomes
		// "sid=abc;Domain=.edu-cloud.example;Path=/".
		return valuesOr + ";" + "Domain=.edu-cloud.example;" + "Path=/";
	}


}
