/*
 * Builds confirmation dialogs from the shared dialog_capture_tip layout in three overloads. Each
 * one inflates the layout and widens the window to the screen width minus 30 dp. It then sets the
 * message and wires the cancel and sure buttons to optional listeners, which receive the dialog
 * and the clicked view. When showAll is false it hides the cancel button and its separator.
 * Neither button closes the dialog itself, so dismissal is left to the listeners. The overloads
 * differ in hint text, button labels, colours and whether the back key can close the dialog.
 */
package com.albetia.micro.doctorbusiness.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.R;
import com.albetia.micro.doctorbusiness.im.OnOptionDialogClickListener;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.ViewHelper;

/**
 * Dialog工具类
 *
 */
public class DialogUtils{
	
	/**
	 * 显示dialog并设置宽高
	 * @param context
	 * @param msg 提示语句
	 * @param sureListener 确定点击事件的监听
	 * @param cancelListener 取消点击事件的监听
	 * @param showAll 是否显示所有按钮
	 */
	public static void showOptionDialog(Context context,String msg,final OnOptionDialogClickListener sureListener,final OnOptionDialogClickListener cancelListener,boolean showAll){
		final Dialog dialog = new Dialog(context,R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_capture_tip, null);
		TextView tv_msg = ViewHelper.getView(view, R.id.tv_dialog_msg);
		final TextView cancel = ViewHelper.getView(view, R.id.tv_dialog_cancel);
		final TextView sure = ViewHelper.getView(view, R.id.tv_dialog_sure);
		dialog.setContentView(view);
		// The width is set on the window's layout params after the content view is attached; the
		// height is left to the layout.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		int screenWidth = ScreenUtils.getScreenWidth(context);
		params.width = screenWidth-DensityUtils.dip2px(context, 30);
		dialog.getWindow().setAttributes(params);
		tv_msg.setText(msg);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener makes the click do nothing, and the dialog stays open.
				if (cancelListener!=null) {
					cancelListener.onClick(dialog, cancel);
				}
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sureListener!=null) {
					sureListener.onClick(dialog, sure);
				}
			}
		});
		
		View separator = ViewHelper.getView(view,R.id.view);
		// Only the cancel button and separator are hidden; the hint view stays as the layout
		// defines it.
		if (!showAll) {
			separator.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
		}
		dialog.show();
		
	}
	
	/**
	 * 显示dialog并设置宽高
	 * @param context
	 * @param msg 提示语句
	 * @param sureListener 确定点击事件的监听
	 * @param cancelListener 取消点击事件的监听
	 * @param showAll 是否显示所有按钮
	 */
	public static void showOptionDialog(Context context,String msg,String hint,String hint_sure,final OnOptionDialogClickListener sureListener,final OnOptionDialogClickListener cancelListener,boolean showAll){
		final Dialog dialog = new Dialog(context,R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_capture_tip, null);
		TextView tv_msg = ViewHelper.getView(view, R.id.tv_dialog_msg);
		TextView hint_message = ViewHelper.getView(view, R.id.tv_hint);
		final TextView cancel = ViewHelper.getView(view, R.id.tv_dialog_cancel);
		final TextView sure = ViewHelper.getView(view, R.id.tv_dialog_sure);
		dialog.setContentView(view);
		// Back presses and outside taps cannot close this variant, so it closes only if a listener
		// dismisses it.
		dialog.setCancelable(false);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		int screenWidth = ScreenUtils.getScreenWidth(context);
		params.width = screenWidth-DensityUtils.dip2px(context, 30);
		dialog.getWindow().setAttributes(params);
		tv_msg.setText(msg);
		// Only the sure label is replaced; the cancel button keeps the text from the layout.
		hint_message.setText(hint);
		sure.setText(hint_sure);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelListener!=null) {
					cancelListener.onClick(dialog, cancel);
				}
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sureListener!=null) {
					sureListener.onClick(dialog, sure);
				}
			}
		});
		
		View separator = ViewHelper.getView(view,R.id.view);
		if (!showAll) {
			separator.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
		}
		dialog.show();
		
	}
	
	/**
	 * Can hide the hint, enlarges and pads the message, and sets the text and colour of both
	 * buttons; textColor and cancelncolor are colour resource ids, not ARGB values.
	 */
	public static void showOptionDialog(Context context,String msg,final OnOptionDialogClickListener sureListener,final OnOptionDialogClickListener cancelListener,boolean showAll,boolean isHint,String sureContent,String cancelContent,int textColor,int cancelncolor){
		final Dialog dialog = new Dialog(context,R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_capture_tip, null);
		TextView tv_msg = ViewHelper.getView(view, R.id.tv_dialog_msg);
		final TextView cancel = ViewHelper.getView(view, R.id.tv_dialog_cancel);
		final TextView sure = ViewHelper.getView(view, R.id.tv_dialog_sure);
		TextView tvHint = ViewHelper.getView(view, R.id.tv_hint);
		
		dialog.setContentView(view);
		if(!isHint){
			tvHint.setVisibility(View.GONE);
		}
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		int screenWidth = ScreenUtils.getScreenWidth(context);
		params.width = screenWidth-DensityUtils.dip2px(context, 30);
		dialog.getWindow().setAttributes(params);
		tv_msg.setText(msg);
		// setTextSize(float) takes sp units, so this is 25 sp.
		tv_msg.setTextSize(25);
		int padding = DensityUtils.dip2px(context, 20);
		// The bottom padding is half the others; for example, if dip2px gives 60 px, the bottom
		// gets 30 px.
		tv_msg.setPadding(padding, padding, padding, padding/2);
		// getColor resolves a resource id, so passing a raw colour value fails the lookup with a
		// NotFoundException.
		sure.setTextColor(context.getResources().getColor((textColor)));
		sure.setText(sureContent);
		cancel.setTextColor(context.getResources().getColor((cancelncolor)));
		cancel.setText(cancelContent);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelListener!=null) {
					cancelListener.onClick(dialog, cancel);
				}
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sureListener!=null) {
					sureListener.onClick(dialog, sure);
				}
			}
		});
		
		View separator = ViewHelper.getView(view,R.id.view);
		if (!showAll) {
			separator.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
		}
		dialog.show();
		
	}
}
