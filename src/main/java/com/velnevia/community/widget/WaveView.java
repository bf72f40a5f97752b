/*
 * Draws a button that shows either an icon with a label or a wave fill. setProgress sets the level
 * at once, while showProgress posts progressRunnable on the private handler to count toward
 * targetProgress. refreshRunnable is posted on attach, and both runnables are removed on detach.
 * onDraw reads progress, progressWidth and wavePhase, which the package's runnables can reach.
 */
package com.velnevia.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.velnevia.community.R;

/**
 * Wave button: before any progress it shows the icon and the normal text; with progress it fills
 * from the left up to progress percent with a moving wave and shows the click text.
 */
public class WaveView extends View {

    /**
     * Current fill level, 0 to 100. Above 0, the wave and click text are drawn instead of the icon
     * and normal text.
     */
    int progress;
    /**
     * The level that showProgress counts toward, clamped to 0..100.
     */
    int targetProgress;
    /**
     * The x position in pixels of the wave edge; onDraw reads it and does not derive it from
     * progress.
     */
    int progressWidth;
    /**
     * Runs progressRunnable, while refreshRunnable goes through View.post, so on detach each is
     * removed from its own queue.
     */
    final Handler handler = new Handler();

    private String normalText = "";
    private String clickText = "";
    private Drawable normalIcon;
    private float wavePhase;
    private final float textSize;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Runnable refreshRunnable = new WaveRefreshRunnable(this);
    private final Runnable progressRunnable = new WaveProgressRunnable(this);

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 14sp converted to pixels once; onDraw only scales down from it.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        wavePaint.setColor(getResources().getColor(R.color.uoko_main));
    }

    public void setNormalText(String text) {
        this.normalText = text;
        invalidate();
    }

    public void setNormalIcon(int resId) {
        this.normalIcon = getResources().getDrawable(resId);
        invalidate();
    }

    public void setClickText(String text) {
        this.clickText = text;
        invalidate();
    }

    /**
     * Sets the progress at once, clamped to 0..100.
     */
    public synchronized void setProgress(int progress) {
        // Values below 0 become 0 and values above 100 become 100, so 150 gives 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * Counts up from the current progress to target, one step every 30 ms.
     */
    public synchronized void showProgress(int target) {
        this.targetProgress = Math.max(0, Math.min(100, target));
        handler.removeCallbacks(progressRunnable);
        // At or above the target, the progress jumps straight there, so a lower target takes
        // effect at once.
        if (progress < targetProgress) {
            handler.postDelayed(progressRunnable, 30L);
        } else {
            setProgress(targetProgress);
        }
    }

    /**
     * Moves the wave one step along; called by the refresh loop while there is progress.
     */
    void updateWave() {
        // At 0.15 radians a step with a wrap at 2π, the wave repeats about every 42 steps.
        wavePhase = (wavePhase + 0.15f) % (float) (2 * Math.PI);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(refreshRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(refreshRunnable);
        handler.removeCallbacks(progressRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        String text = progress > 0 ? clickText : normalText;
        text = text == null ? "" : text;
        boolean icon = progress <= 0 && normalIcon != null;
        // 14sp, or smaller where the text (and icon) would not fit nine tenths of the width
        textPaint.setTextSize(textSize);
        // The icon takes 1.2 times the text size. With 42px text, a 200px width and 250px needed,
        // the size becomes 42 × 180 / 250, about 30px.
        float needed = textPaint.measureText(text) + (icon ? textSize * 1.2f : 0);
        if (needed > width * 0.9f) {
            textPaint.setTextSize(textSize * width * 0.9f / needed);
        }
        // Ascent is negative, so this puts the baseline where the text's height is centred on the
        // middle of the view.
        float baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        textPaint.setColor(wavePaint.getColor());
        if (progress > 0) {
            // The filled part ends in a wave that rises and falls along the height
            wavePath.reset();
            wavePath.moveTo(0, 0);
            wavePath.lineTo(progressWidth, 0);
            // With height 80 and progressWidth 100, the edge swings 10px either side. One sine
            // period spans the height, sampled every 4px.
            float amplitude = Math.min(progressWidth, height) / 8f;
            for (int y = 0; y <= height; y += 4) {
                wavePath.lineTo(progressWidth + amplitude * (float) Math.sin(y * 2 * Math.PI / Math.max(height, 1) + wavePhase), y);
            }
            wavePath.lineTo(0, height);
            wavePath.close();
            canvas.drawPath(wavePath, wavePaint);
            // The text is in the wave's colour outside the wave and white inside it
            canvas.drawText(text, width / 2f, baseline, textPaint);
            canvas.save();
            canvas.clipPath(wavePath);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(text, width / 2f, baseline, textPaint);
            canvas.restore();
        } else {
            float textWidth = textPaint.measureText(text);
            float x = width / 2f;
            if (normalIcon != null) {
                int size = (int) (textPaint.getTextSize() * 1.2f);
                // Icon and text are centred together as one block; x then moves right by half the
                // icon so the centre-aligned text sits after it.
                int left = (int) (x - (size + textWidth) / 2f);
                int top = (height - size) / 2;
                normalIcon.setBounds(left, top, left + size, top + size);
                normalIcon.draw(canvas);
                x += size / 2f;
            }
            canvas.drawText(text, x, baseline, textPaint);
        }
    }
}
