/*
 * Base activity that shows a Baidu map, follows the device location and plans walking, transit or
 * driving routes from the current position to a destination. initValues binds the map, sets zoom
 * 14, starts locationClient and registers a route listener; onReceiveLocation keeps
 * myPositionPoint current and recentres the map. searchBestRoute needs that point and starts the
 * matching async search, whose callback draws the first route line and reports success or failure
 * to the subclass through onGetRoutePlan. The lifecycle overrides forward resume, pause and
 * destroy to the MapView, which a subclass must assign before initValues runs or no map, search or
 * location tracking is set up.
 */
package com.albetia.utils.ui;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;

public abstract class BaseMapActivity extends BaseLocationActivity{
	
	/**车型选择**/
	/**路线类型-公车**/
	public static final int SEARCH_BUS = 1;
	/**路线类型-驾车**/
	public static final int SEARCH_CAR = 2;
	/**路线类型-步行**/
	public static final int SEARCH_WALKING = 3;
	
	/**百度地图View**/
	protected MapView mapView;
	/**百度地图管理类**/
	protected BaiduMap mapManager;
	/**路线搜索组件**/
	protected RoutePlanSearch routePlanSearch;
	/**当前选择的路线类型 **/
	private int mSearchState = SEARCH_CAR;
	/**当前的位置点**/
	protected LatLng myPositionPoint;
	
	/**
	 * String resource ids for toasts; they stay 0 until initValues looks them up by name, so they
	 * are only usable after that call.
	 */
	private int point_is_null = 0;
	private int please_request_location = 0;
	private int no_walking_route_line = 0;
	private int no_transit_route_line = 0;
	private int no_driving_route_line = 0;
	
	/**
	 * 搜索最佳路线，支持步行、公交、开车三种方式
	 * @param searchType 路线类型
	 * @param point 目的地
	 * @param city 目的地所在城市，在搜索公交的时候需要
	 */
	protected void searchBestRoute(int searchType , LatLng point,String city){
		// A null destination or an unknown own position stops here with a toast, before any search
		// state changes.
		if(null == point){
			TipUtils.showToast(context, point_is_null);
			return ;
		}
		// myPositionPoint is set only by onReceiveLocation with a non-null location, and reset to
		// null otherwise, so a search before the first fix, or after a null fix, is refused.
		if(null == myPositionPoint){
			TipUtils.showToast(context, please_request_location);
			return ;
		}
		PlanNode startNode = PlanNode.withLocation(myPositionPoint);
		PlanNode endNode = PlanNode.withLocation(point);
		// Recorded before the switch, so an unknown type still becomes the current search type but
		// starts no search.
		mSearchState = searchType;
		switch (searchType) {
			case SEARCH_BUS:
				TransitRoutePlanOption transitRoutePlanOption = new TransitRoutePlanOption();
				transitRoutePlanOption = transitRoutePlanOption.from(startNode).to(endNode);
				// Only transit planning takes the city; the driving and walking options ignore it.
				transitRoutePlanOption.city(city);
				// The search is asynchronous; its result arrives in the listener registered in
				// initValues, not here.
				routePlanSearch.transitSearch(transitRoutePlanOption);
				break;
			case SEARCH_CAR:
				DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
				drivingRoutePlanOption = drivingRoutePlanOption.from(startNode).to(endNode);
				routePlanSearch.drivingSearch(drivingRoutePlanOption);
				break;
			case SEARCH_WALKING:
				WalkingRoutePlanOption walkingRoutePlanOption = new WalkingRoutePlanOption();
				walkingRoutePlanOption = walkingRoutePlanOption.from(startNode).to(endNode);
				routePlanSearch.walkingSearch(walkingRoutePlanOption);
				break;
	
			default:
				break;
		}
	}
	/**
	 * 搜索最佳路线，支持步行、公交、开车三种方式
	 * @param la 目的地纬度
	 * @param lo 目的地经度
	 * @param city 目的地所在城市，在搜索公交的时候需要
	 */
	protected void searchBestRoute(int searchType , double la,double lo,String city){
		// Wraps the latitude and longitude in a LatLng; a new point is never null, so only the
		// position check can refuse it.
		searchBestRoute(searchType,new LatLng(la, lo),city);
	}
	/**
	 * 获取当前搜索路线类型
	 * @return 车型
	 */
	public int getSearchType(){
		return mSearchState;
	}
	
	@Override
	protected void initValues() {
		super.initValues();
		// Ids are looked up by resource name at runtime through SystemUtils.getResourceID.
		point_is_null = SystemUtils.getResourceID(context, "point_is_null", "string");
		please_request_location = SystemUtils.getResourceID(context, "please_request_location", "string");
		no_walking_route_line = SystemUtils.getResourceID(context, "no_walking_route_line", "string");
		no_transit_route_line = SystemUtils.getResourceID(context, "no_transit_route_line", "string");
		no_driving_route_line = SystemUtils.getResourceID(context, "no_driving_route_line", "string");
		// Every map, search and location setup below depends on mapView, so a subclass that leaves
		// it null gets none of them and routePlanSearch stays null.
		if(null!=mapView){
			mapManager = mapView.getMap();
			MapStatusUpdate zoomTo = MapStatusUpdateFactory.zoomTo(14);
			mapManager.setMapStatus(zoomTo);
			mapManager.setMyLocationEnabled(true);
			// Location updates start only once the map exists, so onReceiveLocation can draw the
			// position.
			locationClient.start();
			// 初始化搜索模块，注册事件监听
			routePlanSearch = RoutePlanSearch.newInstance();
			routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
				
				@Override
				public void onGetWalkingRouteResult(WalkingRouteResult result) {
					// On success the subclass is notified first, then the first route line is
					// drawn and the camera zoomed to fit it; on any error it gets false and a
					// toast.
					if (result.error == SearchResult.ERRORNO.NO_ERROR) {
						onGetRoutePlan(true);
						WalkingRouteOverlay overlay = new WalkingRouteOverlay(mapManager);
						// Only the first of the returned route lines is drawn.
						overlay.setData(result.getRouteLines().get(0));
						overlay.addToMap();
						overlay.zoomToSpan();
					}else{
						onGetRoutePlan(false);
						TipUtils.showToast(context, no_walking_route_line);
					}
				}
				
				@Override
				public void onGetTransitRouteResult(TransitRouteResult result) {
					if (result.error == SearchResult.ERRORNO.NO_ERROR) {
						// 获取路线结果
						onGetRoutePlan(true);
						TransitRouteOverlay overlay = new TransitRouteOverlay(mapManager);
						overlay.setData(result.getRouteLines().get(0));
						overlay.addToMap();
						overlay.zoomToSpan();
					}else{
						onGetRoutePlan(false);
						TipUtils.showToast(context, no_transit_route_line);
					}
				}
				
				@Override
				public void onGetDrivingRouteResult(DrivingRouteResult result) {
					if (result.error == SearchResult.ERRORNO.NO_ERROR) {
						// 获取路线结果
						onGetRoutePlan(true);
						DrivingRouteOverlay overlay = new DrivingRouteOverlay(mapManager);
						overlay.setData(result.getRouteLines().get(0));
						overlay.addToMap();
						overlay.zoomToSpan();
					}else{
						Log.i("tester", "搜索路线===="+result.error);
						onGetRoutePlan(false);
						TipUtils.showToast(context, no_driving_route_line);
					}
				}
			});
		}
	}
	
	/**
	 * Called from each route callback with true when a route was found and drawn, false on any
	 * search error.
	 */
	protected abstract void onGetRoutePlan(boolean isSuccess);
	
	/**
	 * 设置当前自己的位置图标
	 * @param drawableResId 图标Id
	 */
	protected void setMyLocationIcon(int drawableResId){
		// The descriptor is built even when mapManager is null, in which case it is simply unused.
		BitmapDescriptor currentMarker =BitmapDescriptorFactory.fromResource(drawableResId);
		if (null != mapManager) {
			MyLocationConfiguration configuration = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, currentMarker);
			mapManager.setMyLocationConfigeration(configuration);
		}
	}
	
	/**
	 * 收到位置，重写需要调用
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		super.onReceiveLocation(location);
		// The super call runs first in every case; map updates need both the view and its
		// BaiduMap.
		if (location != null && null != mapView && null != mapManager) {
			Log.i("tester", "我的位置===="+location.getLatitude()+"===="+location.getLongitude());
			// Saved as the start node for the next searchBestRoute call.
			myPositionPoint = new LatLng(location.getLatitude(), location.getLongitude());
			MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(location.getDerect())
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
			mapManager.setMyLocationData(locData);
			// 中心点动画
			LatLng ll = new LatLng(location.getLatitude(), location
				.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory
				.newLatLng(ll);
			// Animates the camera to the new fix, so the map recentres on each location update.
			mapManager.animateMapStatus(u);
		}else{
			// Clearing the point makes searchBestRoute refuse with a toast until a usable fix
			// arrives.
			myPositionPoint = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops updates so no location callback reaches a destroyed map.
		locationClient.stop();
		if (null != mapManager) {
			mapManager.setMyLocationEnabled(false);
		}
		if (mapView != null) {
			mapView.onDestroy();
			// Nulling the view makes the guards in onResume, onPause and onReceiveLocation skip it
			// afterwards.
			mapView = null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (null != mapView) {
			mapView.onResume();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (null != mapView) {
			mapView.onPause();
		}
	}
}
