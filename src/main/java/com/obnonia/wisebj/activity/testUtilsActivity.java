/*
 * Screen that, on creation, inflates its layout, injects the test view and shows a toast chosen by
 * isNetworkConnected.
 */
package com.obnonia.wisebj.activity;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.base.BaseActivity;

/**
 * 测试类，用来检测网络
 *
 */
public class testUtilsActivity extends BaseActivity{
	@ViewInject(R.id.test)
    TextView test;
    
    @Override
    protected void setContentView() {
        setContentView(R.layout.test_utils);
        ViewUtils.inject(this);
        // The result is reported only by a toast.
        if(isNetworkConnected(this)){
        	alertToast("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        }else{
        	alertToast("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        }
        
    }

    @Override
    protected void initView() {
        
    }

    @Override
    protected void setListener() {
    	// Routes the test view's clicks to onClick, whose case for it has no action.
    	test.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.test:
                
                break;
            default:
                break;
        }
        
    }

    @Override
    public void initTheme() {
        
    }
}
