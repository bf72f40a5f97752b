/*
 * Animates RecyclerView rows: added rows slide in from the left and removed rows slide out to the
 * right, each with a fade, while changes and moves are reported finished at once. animateAdd and
 * animateRemove only queue holders. runPendingAnimations then starts one set per holder and keeps
 * it in animations. PendingAddListener, on a set's end or through endAnimation, takes the holder
 * off its pending list and reports it. isRunning stays true until both lists are empty.
 */
package com.velnevia.community.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ItemAnimator extends SimpleItemAnimator
{
    List<RecyclerView.ViewHolder> pendingAdditions;
    List<RecyclerView.ViewHolder> pendingRemovals;
    // The running set of each holder, so endAnimation can finish it at once
    final Map<RecyclerView.ViewHolder, Animator> animations = new HashMap<>();

    public ItemAnimator()
    {
        pendingAdditions = new ArrayList<>();
        pendingRemovals = new ArrayList<>();
    }

    @Override
    public void runPendingAnimations()
    {
        if (!pendingAdditions.isEmpty())
        {
            RecyclerView.ViewHolder holder;
            View view;
            AnimatorSet addSet;
            // Added items slide in from the left and fade in, staggered by position
            for (Iterator<RecyclerView.ViewHolder> iterator = pendingAdditions.iterator(); iterator.hasNext(); addSet.start())
            {
                holder = iterator.next();
                view = holder.itemView;
                view.setPivotX(view.getMeasuredWidth() / 2);
                view.setPivotY(view.getMeasuredHeight() / 2);
                // The loop's update clause starts each set, and it runs only after this body has
                // fully configured the set.
                addSet = new AnimatorSet();
                ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationX", -view.getMeasuredWidth(), 0.0F);
                addSet.playTogether(translation, ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 1.0F));
                addSet.setTarget(view);
                addSet.setDuration(300L);
                addSet.setInterpolator(new AccelerateDecelerateInterpolator());
                // The delay grows with layout position using integer division. For example,
                // position 7 gives 300 * 7 / 10 = 210 ms, and position 0 starts at once, so rows
                // cascade from top to bottom.
                addSet.setStartDelay(300 * holder.getLayoutPosition() / 10);
                addSet.addListener(new PendingAddListener(this, holder));
                animations.put(holder, addSet);
            }

        }
        if (!pendingRemovals.isEmpty())
        {
            Iterator<RecyclerView.ViewHolder> removals = pendingRemovals.iterator();
            while (removals.hasNext()) 
            {
                RecyclerView.ViewHolder removedHolder = removals.next();
                View removedView = removedHolder.itemView;
                removedView.setPivotX(removedView.getMeasuredWidth() / 2);
                removedView.setPivotY(removedView.getMeasuredHeight() / 2);
                AnimatorSet removeSet = new AnimatorSet();
                ObjectAnimator removeTranslation = ObjectAnimator.ofFloat(removedView, "translationX", 0.0F, removedView.getMeasuredWidth());
                removeSet.playTogether(removeTranslation, ObjectAnimator.ofFloat(removedView, "alpha", removedView.getAlpha(), 0.0F));
                removeSet.setTarget(removedView);
                removeSet.setDuration(300L);
                removeSet.setInterpolator(new AccelerateDecelerateInterpolator());
                removeSet.setStartDelay(300 * removedHolder.getLayoutPosition() / 10);
                removeSet.addListener(new PendingAddListener(this, removedHolder));
                animations.put(removedHolder, removeSet);
                removeSet.start();
            }
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder)
    {
        // Taking the set out of the map first means a holder is ended through its animator at most
        // once. running is null when runPendingAnimations has not yet built a set for this holder.
        Animator running = animations.remove(holder);
        if (running != null)
        {
            running.end();
        }
        // A holder whose animation never started is reported here
        new PendingAddListener(this, holder).onAnimationEnd(running);
    }

    @Override
    public void endAnimations()
    {
        // Copies both lists because endAnimation removes holders from them through the listener,
        // which would break iteration over the live lists.
        List<RecyclerView.ViewHolder> holders = new ArrayList<>(pendingAdditions);
        holders.addAll(pendingRemovals);
        for (RecyclerView.ViewHolder holder : holders)
        {
            endAnimation(holder);
        }
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder holder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY)
    {
        // Changes are not animated. Both holders are reported finished at once, the new one only
        // when it is a different holder, and returning false tells RecyclerView that no pending
        // run is needed.
        dispatchChangeFinished(holder, true);
        if (newHolder != null && newHolder != holder)
        {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY)
    {
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public  boolean animateAdd(RecyclerView.ViewHolder holder)
    {
        // The view starts invisible so it does not appear in place before its delayed slide-in;
        // alpha is set back to 1 when the holder is reported.
        holder.itemView.setAlpha(0.0F);
        return pendingAdditions.add(holder);
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder)
    {
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean isRunning()
    {
        return !pendingAdditions.isEmpty() || !pendingRemovals.isEmpty();
    }
}
