/*
 * Holds the web-service addresses; each endpoint is base_url plus a method name, joined once at
 * class load, so later changes to base_url do not reach them.
 */
package com.selvitec.apis;

public class Apis {

	public static String base_url = "http://m.newsportal.example/admin/index.php/mesh_service/";
	
	public static String ad_img_base_url = "http://m.newsportal.example/admin/";
	
	public static String news_categories_url = Apis.base_url
			+ "GetCategories";
	
	public static String news_subcategory_base_url=Apis.base_url+"GetRssFeed/";
	
	public static String comment_url=Apis.base_url+"SetComments/";
	
	public static String comment_get_url=Apis.base_url+"GetComments/";

}
