package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.constant.ConstantParam;
import com.albetia.utils.model.SystemPhotoModel;
import com.baidu.mapapi.SDKInitializer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

// 申请、店铺信息与地图测试的公共部分：设备在南京，逐屏打开并回传结果，从相册选图
public abstract class ApplyTestBase extends BackendTestBase {

	static final Address ZHONGSHAN = address("南京市玄武区中山路1号", 32.05, 118.79);
	static final Address BEIJING_WEST = address("南京市鼓楼区北京西路2号", 32.06, 118.77);
	private final Map<Activity, Intent> requests = new HashMap<>();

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
		new File(ConstantParam.IMAGE_SAVE_CACHE).mkdirs();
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

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/** Logs in through the login screen, which then finishes. */
	LoginActivity logIn(String phone) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.et_login_phone, phone);
		type(login, R.id.et_login_pwd, PASSWORD);
		login.findViewById(R.id.tv_login_login).performClick();
		waitUntil(login::isFinishing);
		return login;
	}

	/** The screen the activity started, built from the app's intent. */
	<T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), className(intent));
		T child = Robolectric.buildActivity(type, intent).setup().get();
		requests.put(child, intent);
		return child;
	}

	/** The finished screen's result handed back to the one that started it. */
	void back(Activity from, Activity child) {
		waitUntil(child::isFinishing);
		shadowOf(from).receiveResult(requests.get(child), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	/** Clicks row i once the list shows its rows. */
	void clickRow(ListView list, int rows, int i) {
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= list.getHeaderViewsCount() + rows);
		list.performItemClick(null, list.getHeaderViewsCount() + i, 0);
	}

	/** Picks a real small JPEG from the album in the photo window the click opens. */
	static void pickImage(Activity activity, Runnable open) throws Exception {
		File jpeg = File.createTempFile("pick", ".jpg");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		open.run();
		shadowOf((Application) activity.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_window_album).performClick();
		SystemPhotoModel photo = new SystemPhotoModel();
		photo.setFilePath(jpeg.getPath());
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("mode", 0).putExtra("model", photo));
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
