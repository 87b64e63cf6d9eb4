/*
 * Shows the whole screen as a ViewPager built in code, with no layout file, whose pages come from
 * a CustomPagerAdapter given this activity.
 */
package com.solvenix.sheyror.shari.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new CustomPagerAdapter(this));
		setContentView(pager);
	}

}
