package com.albetia.micro.doctorbusiness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.SDKInitializer;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;

// 申请、店铺信息与地图测试的公共部分：设备在南京，点列表行，加店铺照片，图片浏览与选项对话框
public abstract class ApplyTestBase extends BackendTestBase {

	static final Address ZHONGSHAN = address("南京市玄武区中山路1号", 32.05, 118.79);
	static final Address BEIJING_WEST = address("南京市鼓楼区北京西路2号", 32.06, 118.77);

	static Address address(String line, double la, double lo) {
		Address address = new Address(Locale.CHINA);
		address.setLocality("南京市");
		address.setAddressLine(0, line);
		address.setLatitude(la);
		address.setLongitude(lo);
		return address;
	}

	@Before
	public void deviceAtZhongshanRoad() {
		deviceAt(ZHONGSHAN);
		geocoderFinds(ZHONGSHAN);
	}

	/** The last fix: GPS for BDLocationUtils (it opens GPS), network for SelectPosiActivity's client. */
	void deviceAt(Address place) {
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			Location fix = new Location(provider);
			fix.setLatitude(place.getLatitude());
			fix.setLongitude(place.getLongitude());
			fix.setTime(System.currentTimeMillis());
			shadowOf(context.getSystemService(LocationManager.class)).setLastKnownLocation(provider, fix);
		}
	}

	/** What the geocoder answers from now on, for names and points alike. */
	static void geocoderFinds(Address... addresses) {
		shadowOf(SDKInitializer.getGeocoder()).setFromLocation(List.of(addresses));
	}

	/** Clicks row i once the list shows its rows. */
	void clickRow(ListView list, int rows, int i) {
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= list.getHeaderViewsCount() + rows);
		list.performItemClick(null, list.getHeaderViewsCount() + i, 0);
	}

	static void addShopPhoto(Activity activity) throws Exception {
		AdapterView<?> photos = activity.findViewById(R.id.lv_apply_shop);
		pickImage(activity, () -> photos.performItemClick(null, photos.getAdapter().getCount() - 1, 0));
	}

	/** Waits until a page of the image browser shows a picture this wide (not the placeholder). */
	void waitForPage(ViewPager pager, int page, int width) {
		waitUntil(() -> ((ImageView) pager.getChildAt(page)).getDrawable() instanceof BitmapDrawable d
				&& d.getBitmap().getWidth() == width);
	}

	/** The option dialog (DialogUtils) once it shows. */
	View optionDialog() {
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_msg) != null);
		return ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_msg).getRootView();
	}
}
