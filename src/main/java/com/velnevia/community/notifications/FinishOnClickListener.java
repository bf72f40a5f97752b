/*
 * A click listener that finishes the TestActivity it was built with.
 */
package com.velnevia.community.notifications;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener
{
	final TestActivity activity;

	FinishOnClickListener(TestActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish ();
	}
}
