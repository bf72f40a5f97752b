package com.velnevia.community.animation;

import android.animation.Animator;
import android.support.v7.widget.co;

class PendingAddListener
    implements android.animation.Animator.AnimatorListener
{
    final ItemAnimator animator;
	final co holder;

	PendingAddListener(ItemAnimator itemanimator, co  holder)
	{
		this.animator = itemanimator;
		this.holder = holder;
	}

	@Override
	public void onAnimationCancel(Animator animator)
	{
	}

	@Override
	public void onAnimationEnd(Animator animator)
	{
		this.animator.pendingAdditions.remove(
				holder);
	}

	@Override
	public void onAnimationRepeat(Animator animator)
	{
	}

	@Override
	public void onAnimationStart(Animator animator)
	{
	}
}
