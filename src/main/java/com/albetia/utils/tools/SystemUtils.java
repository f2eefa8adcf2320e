/*
 * Static helpers that look up a resource id by name in the app's own package, report whether
 * external storage is mounted, and list media-store images newest first.
 */
package com.albetia.utils.tools;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.albetia.utils.model.SystemPhotoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统相关工具类
 */
public class SystemUtils {
	/**
	 * 根据名称和类型获取应用中的资源id
	 * 
	 * @param context
	 * @param name
	 *            资源名称
	 * @param type
	 *            资源类型，如id、layout、string、style、drawable
	 * @return 资源id，不存在时返回0
	 */
	public static int getResourceID(Context context, String name, String type) {
		// getIdentifier searches only this app's package and returns 0 when no resource of that
		// name and type exists.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * 内存卡是否可用
	 */
	public static boolean isExistSD() {
		// Only the plain mounted state counts, so a read-only mount or any other state gives
		// false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 获取系统相册中的图片，最新的在前(在子线程中调用)
	 * 
	 * @return 图片列表，没有图片时为空列表
	 */
	public static List<SystemPhotoModel> getSystemPhotoList(Context context) {
		List<SystemPhotoModel> list = new ArrayList<SystemPhotoModel>();
		String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE };
		// Sorting by modification date descending puts the newest image first; the indices 0 and 1
		// read below follow the projection order (path, then size).
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// When the resolver returns no cursor, the empty list is returned.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				SystemPhotoModel model = new SystemPhotoModel();
				model.setFilePath(cursor.getString(0));
				model.setSize(cursor.getLong(1));
				list.add(model);
			}
			cursor.close();
		}
		return list;
	}
}
