/*
 * Process-wide registry of activities, held by a lazily created singleton in a list.
 * getAliveActivity returns that list itself, so changes made through it change the registry.
 */
package com.albetia.utils.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的Activity(BaseActivity创建时加入，销毁时移除)
 */
public class ActivityUtils {
	private static ActivityUtils activityUtils = null;
	private List<Activity> aliveActivity = new ArrayList<Activity>();

	private ActivityUtils() {
	}

	/**
	 * Synchronized so only one instance is created.
	 */
	public synchronized static ActivityUtils getInstance() {
		if (activityUtils == null)
			activityUtils = new ActivityUtils();
		return activityUtils;
	}

	public void addActivity(Activity activity) {
		aliveActivity.add(activity);
	}

	public void removeActivity(Activity activity) {
		// Removes the first matching entry.
		aliveActivity.remove(activity);
	}

	/**
	 * 存活的Activity列表
	 */
	public List<Activity> getAliveActivity() {
		return aliveActivity;
	}
}
