/*
 * Lists the scene strings a RouteDrivingQuery can carry, which RouteDrivingRequest sends as the
 * body's scene value; unknownScene is the query's default. The fields are static but not final,
 * and each query copies unknownScene's value when it is created.
 */
package com.amap.sctx.request.calculate;

public class SceneNames {
	//未知
	public static String unknownScene = "unknown_scene";
	//第一次刚派单/新订单
	public static String firstPlanRoute = "first_plan_route";
	//乘客选择路线
	public static String passengerChooseRoute = "passenger_choose_route";
	//修改途经或终点
	public static String modifyViaEnd = "modify_via_end";
	//修改上车点
	public static String modifyPickup = "modify_pickup";
	//用户刷新
	public static String userRefresh = "user_refresh";
	//用户换上车点
	public static String userChangePickup = "user_change_pickup";
	//司机选择上车路口导航时
	public static String driverSelectIntersection = "driver_select_intersection";
}
