/*
 * A screen that shows a pushed notification's title and alert text, taken from the extras of the
 * intent that started it. The left icon in the title bar closes it.
 */
package com.velnevia.community.notifications;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.velnevia.community.R;
import com.velnevia.community.ui.CusTitleActivity;

public class TestActivity extends CusTitleActivity
{

	TextView titleView;
	TextView contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);

		setContentView (R.layout.activity_message_test);
		centerTitle.setText (R.string.system_message);
		leftIcon.setVisibility (View.VISIBLE);
		leftIcon.setOnClickListener (new FinishOnClickListener (this));

		titleView = (TextView) findViewById (R.id.amt_title);
		contentView = (TextView) findViewById (R.id.amt_content);

		if(getIntent () != null)
		{
			Bundle bundle = getIntent ().getExtras ();
			// These keys are JPush notification extras. A missing key gives null, which setText
			// shows as empty text.
			String title = bundle.getString (JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String content = bundle.getString (JPushInterface.EXTRA_ALERT);

			titleView.setText (title);
			contentView.setText (content);
		}

	}


}
