// Stand-in for the ArcProgressStackView library: draws each model as a ring (its background
// colour) with its progress arc over it, clockwise from the top, the first model outermost.
// No animation.
package com.gigamole.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ArcProgressStackView extends View {

    /** One ring: its title, progress in percent, background colour and progress colours. */
    public static class Model {

        private final String title;
        private final float progress;
        private final int bgColor;
        private final int[] colors;

        public Model(String title, float progress, int bgColor, int[] colors) {
            this.title = title;
            this.progress = progress;
            this.bgColor = bgColor;
            this.colors = colors;
        }
    }

    private final List<Model> models = new ArrayList<>();
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean shadowed = true;
    private boolean rounded;
    private float drawWidthFraction = 0.5f;

    public ArcProgressStackView(Context context) {
        super(context);
        init();
    }

    public ArcProgressStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        arcPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setModels(List<Model> models) {
        this.models.clear();
        this.models.addAll(models);
        invalidate();
    }

    public void setIsShadowed(boolean shadowed) {
        this.shadowed = shadowed;
        invalidate();
    }

    public void setIsRounded(boolean rounded) {
        this.rounded = rounded;
        invalidate();
    }

    /** Share of the radius that the stack of rings takes, from 0 to 1. */
    public void setDrawWidthFraction(float fraction) {
        this.drawWidthFraction = Math.max(0f, Math.min(1f, fraction));
        invalidate();
    }

    /** Colour of the model titles; a transparent colour hides them. */
    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (models.isEmpty()) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2;
        float centerX = getPaddingLeft() + width / 2;
        float centerY = getPaddingTop() + height / 2;
        float ringWidth = radius * drawWidthFraction / models.size();
        if (ringWidth <= 0) {
            return;
        }
        arcPaint.setStrokeWidth(ringWidth * 0.9f);
        arcPaint.setStrokeCap(rounded ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        if (shadowed) {
            arcPaint.setShadowLayer(ringWidth / 4, 0, ringWidth / 8, Color.argb(60, 0, 0, 0));
        } else {
            arcPaint.clearShadowLayer();
        }
        for (int i = 0; i < models.size(); i++) {
            Model model = models.get(i);
            float r = radius - ringWidth * (i + 0.5f);
            RectF oval = new RectF(centerX - r, centerY - r, centerX + r, centerY + r);

            arcPaint.setShader(null);
            arcPaint.setColor(model.bgColor);
            canvas.drawArc(oval, 0, 360, false, arcPaint);

            float sweep = 360 * Math.max(0f, Math.min(100f, model.progress)) / 100;
            if (model.colors != null && model.colors.length > 1) {
                // The gradient starts at 3 o'clock; turn it to start at the top with the arc.
                SweepGradient gradient = new SweepGradient(centerX, centerY, model.colors, null);
                Matrix matrix = new Matrix();
                matrix.setRotate(-90, centerX, centerY);
                gradient.setLocalMatrix(matrix);
                arcPaint.setColor(Color.BLACK);
                arcPaint.setShader(gradient);
            } else if (model.colors != null && model.colors.length == 1) {
                arcPaint.setColor(model.colors[0]);
            }
            if (sweep > 0) {
                canvas.drawArc(oval, -90, sweep, false, arcPaint);
            }

            if (model.title != null && !model.title.isEmpty() && Color.alpha(textPaint.getColor()) != 0) {
                canvas.drawText(model.title, centerX + ringWidth / 2, centerY - r + textPaint.getTextSize() / 3, textPaint);
            }
        }
    }
}
