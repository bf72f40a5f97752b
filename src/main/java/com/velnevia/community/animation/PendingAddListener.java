package com.velnevia.community.animation;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;

/**
 * Finishes one holder's add or remove animation for ItemAnimator. On end it drops the holder from
 * whichever pending list held it, restores the view's alpha and translation, and reports the
 * matching finish. Once both lists are empty, it reports that all animations have finished.
 */
class PendingAddListener
    implements Animator.AnimatorListener
{
    final ItemAnimator animator;
	final RecyclerView.ViewHolder holder;

	PendingAddListener(ItemAnimator animator, RecyclerView.ViewHolder  holder)
	{
		this.animator = animator;
		this.holder = holder;
	}

	@Override
	public void onAnimationCancel(Animator animator)
	{
	}

	@Override
	public void onAnimationEnd(Animator animator)
	{
		// Each holder is reported once, whichever of its end and endAnimation comes first
		boolean added = this.animator.pendingAdditions.remove(
				holder);
		// Short-circuiting means the removal list is checked only when the holder was not a
		// pending addition.
		if (added || this.animator.pendingRemovals.remove(holder))
		{
			this.animator.animations.remove(holder);
			holder.itemView.setAlpha(1.0F);
			holder.itemView.setTranslationX(0.0F);
			if (added)
				this.animator.dispatchAddFinished(holder);
			else
				this.animator.dispatchRemoveFinished(holder);
		}
		if (!this.animator.isRunning())
		{
			this.animator.dispatchAnimationsFinished();
		}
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
