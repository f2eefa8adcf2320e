/*
 * Fragment that shows one block of text. initValues hides the top bar and sets the text from the
 * content argument, and updateTextViewData replaces it later.
 */
package com.albetia.micro.doctorbusiness.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.R;
import com.albetia.utils.ui.frag.HHBaseFragment;

public class ServiceInfoFragment extends HHBaseFragment {
	private TextView textView;
	@Override
	protected void initView(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = View.inflate(context, R.layout.fragment_service_info, null);
		textView=getView(view,R.id. tv_service_info);
		addViewToContainer(view);
	}
	
	@Override
	protected void initValues() {
		topBaseLayout.setVisibility(View.GONE);
		textView.setText(getArguments().getString("content"));
	}
	
	@Override
	protected void initListeners() {
		
	}
	public void updateTextViewData(String content){
		// Fragment.getView is null before the view is created or after it is destroyed, so calls
		// at those times are ignored.
		if(getView()!=null){
			if (textView!=null) {
				textView.setText(content);
			}
		}
	}
	
	
	

}
