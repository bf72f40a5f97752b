package com.velnevia.community.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.bu;
import android.support.v7.widget.co;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemAnimator extends bu
{
    List<co> pendingAdditions;
    List<co> pendingRemovals;

    public ItemAnimator()
    {
        pendingAdditions = new ArrayList<>();
        pendingRemovals = new ArrayList<>();
    }

    @Override
    public void a()
    {
        if (!pendingAdditions.isEmpty())
        {
            co holder;
            View view;
            AnimatorSet animatorset;
            // Added items slide in from the left and fade in, staggered by position
            for (Iterator<co> iterator = pendingAdditions.iterator(); iterator.hasNext(); animatorset.start())
            {
                holder = iterator.next();
                view = holder.a;
                view.setPivotX(view.getMeasuredWidth() / 2);
                view.setPivotY(view.getMeasuredHeight() / 2);
                animatorset = new AnimatorSet();
                float translationValues[] = new float[2];
                translationValues[0] = -view.getMeasuredWidth();
                translationValues[1] = 0.0F;
                ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationX", translationValues);
                float alphaValues[] = new float[2];
                alphaValues[0] = view.getAlpha();
                alphaValues[1] = 1.0F;
                animatorset.playTogether(translation, ObjectAnimator.ofFloat(view, "alpha", alphaValues));
                animatorset.setTarget(view);
                animatorset.setDuration(300L);
                animatorset.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorset.setStartDelay(300 * holder.d() / 10);
                Animator.AnimatorListener animatorlistener = new PendingAddListener(this, holder);
                animatorset.addListener(animatorlistener);
            }

        }
        if (!pendingRemovals.isEmpty())
        {
            Iterator<co> removals = pendingRemovals.iterator();
            while (removals.hasNext()) 
            {
                co removedHolder = removals.next();
                View removedView = removedHolder.a;
                removedView.setPivotX(removedView.getMeasuredWidth() / 2);
                removedView.setPivotY(removedView.getMeasuredHeight() / 2);
                AnimatorSet removeSet = new AnimatorSet();
                float removeTranslationValues[] = new float[2];
                removeTranslationValues[0] = 0.0F;
                removeTranslationValues[1] = removedView.getMeasuredWidth();
                ObjectAnimator removeTranslation = ObjectAnimator.ofFloat(removedView, "translationX", removeTranslationValues);
                float removeAlphaValues[] = new float[2];
                removeAlphaValues[0] = removedView.getAlpha();
                removeAlphaValues[1] = 0.0F;
                removeSet.playTogether(removeTranslation, ObjectAnimator.ofFloat(removedView, "alpha", removeAlphaValues));
                removeSet.setTarget(removedView);
                removeSet.setDuration(300L);
                removeSet.setInterpolator(new AccelerateDecelerateInterpolator());
                removeSet.setStartDelay(300 * removedHolder.d() / 10);
                removeSet.start();
            }
        }
    }

    @Override
    public void c(co holder)
    {
    }

    @Override
    public void c()
    {
    }

    @Override
    public boolean a(co holder, co newHolder, int i, int j, int k, int l)
    {
        return false;
    }

    @Override
    public boolean a(co holder, int i, int j, int k, int l)
    {
        return false;
    }

    @Override
    public  boolean b(co holder)
    {
        holder.a.setAlpha(0.0F);
        return pendingAdditions.add(holder);
    }

    @Override
    public boolean a(co holder)
    {
        pendingRemovals.add(holder);
        return false;
    }

    @Override
    public boolean b()
    {
        return !pendingAdditions.isEmpty() || !pendingRemovals.isEmpty();
    }
}
