/*
 * Entry activity that takes Frontia's Weixin share handling as is, with intent handling passed
 * straight to the parent class.
 */
package com.albetia.micro.doctorbusiness.wxapi;

import com.baidu.frontia.activity.share.FrontiaWeixinShareActivity;

/**
 * 微信的验证回调类
 */
public class WXEntryActivity extends FrontiaWeixinShareActivity {

    @Override
    protected boolean handleIntent() {
        return super.handleIntent();
    }
}
