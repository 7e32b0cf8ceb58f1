// Stand-in for MPAndroidChart's LineChart: draws each data set plainly as a polyline scaled to the
// view, filled below with the set's fill drawable, with x labels from the x axis formatter.
// Touching the chart highlights the nearest entry and shows the marker there. No zoom or scroll.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private MarkerView marker;
    private Entry highlighted;
    private String description;
    private float extraBottomOffset;

    // The chart's data area and value range, worked out in onDraw and used by touches too.
    private final RectF content = new RectF();
    private float minX;
    private float maxX;
    private float minY;
    private float maxY;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    /** Text drawn at the bottom right; null or empty draws nothing. */
    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** Ignored: the stand-in chart does not zoom. */
    public void setPinchZoom(boolean enabled) {
    }

    /** Extra space in dp below the x labels. */
    public void setExtraBottomOffset(float offsetDp) {
        this.extraBottomOffset = offsetDp;
        invalidate();
    }

    /** Ignored: the stand-in chart always shows the whole y range. */
    public void setVisibleYRangeMaximum(float maxYRange, YAxis.AxisDependency axis) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Entry> all = allEntries();
        if (all.isEmpty()) {
            return;
        }
        findRange(all);
        List<String> labels = new ArrayList<>();
        List<Float> labelXs = new ArrayList<>();
        // Whole multiples of the granularity, at most about 20 labels.
        float granularity = Math.max(xAxis.getGranularity(), 1e-3f);
        float step = granularity * Math.max(1, (float) Math.ceil((maxX - minX) / 20 / granularity));
        for (int i = 0; minX + i * step <= maxX + step / 1000; i++) {
            labels.add(xAxis.getFormattedLabel(minX + i * step));
            labelXs.add(minX + i * step);
        }
        float labelSpace = 0;
        Rect bounds = new Rect();
        boolean rotated = xAxis.getLabelRotationAngle() % 180 != 0;
        if (xAxis.isEnabled()) {
            for (String label : labels) {
                textPaint.getTextBounds(label, 0, label.length(), bounds);
                labelSpace = Math.max(labelSpace, rotated ? bounds.width() : textPaint.getFontSpacing());
            }
        }
        float gap = dp(4);
        content.set(getPaddingLeft() + gap, getPaddingTop() + gap, getWidth() - getPaddingRight() - gap,
                getHeight() - getPaddingBottom() - gap - labelSpace - gap - dp(extraBottomOffset));
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        if (xAxis.isEnabled()) {
            drawXAxis(canvas, labels, labelXs, rotated);
        }
        // Only the x axis is drawn along with the lines here. MPAndroidChart also draws left and
        // right y-axis labels, their grid lines and a legend by default, and this stub never draws
        // any of them.
        for (LineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set);
        }
        if (description != null && !description.isEmpty()) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, content.right, content.bottom, textPaint);
        }
        drawHighlight(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        List<Entry> all = allEntries();
        if (all.isEmpty() || content.width() <= 0) {
            return super.onTouchEvent(event);
        }
        Entry nearest = all.get(0);
        for (Entry entry : all) {
            if (Math.abs(toPixelX(entry.getX()) - event.getX()) < Math.abs(toPixelX(nearest.getX()) - event.getX())) {
                nearest = entry;
            }
        }
        highlighted = nearest;
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void drawXAxis(Canvas canvas, List<String> labels, List<Float> labelXs, boolean rotated) {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(1));
        linePaint.setColor(Color.LTGRAY);
        if (xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, linePaint);
        }
        textPaint.setColor(xAxis.getTextColor());
        Rect bounds = new Rect();
        for (int i = 0; i < labels.size(); i++) {
            float x = toPixelX(labelXs.get(i));
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, content.top, x, content.bottom, linePaint);
            }
            String label = labels.get(i);
            textPaint.getTextBounds(label, 0, label.length(), bounds);
            float top = content.bottom + dp(4);
            if (rotated) {
                // Turned labels read downwards from just below the axis, centred on their point.
                int save = canvas.save();
                canvas.rotate(xAxis.getLabelRotationAngle(), x, top);
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, x, top + bounds.height() / 2f, textPaint);
                canvas.restoreToCount(save);
            } else {
                float half = bounds.width() / 2f;
                if (xAxis.isAvoidFirstLastClippingEnabled()) {
                    x = Math.max(content.left + half, Math.min(content.right - half, x));
                }
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label, x, top - textPaint.ascent(), textPaint);
            }
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        Path line = new Path();
        for (int i = 0; i < entries.size(); i++) {
            float x = toPixelX(entries.get(i).getX());
            float y = toPixelY(entries.get(i).getY());
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(toPixelX(entries.get(entries.size() - 1).getX()), content.bottom);
            fill.lineTo(toPixelX(entries.get(0).getX()), content.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int save = canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                drawable.draw(canvas);
                canvas.restoreToCount(save);
            } else {
                linePaint.setStyle(Paint.Style.FILL);
                // Without a drawable, this stub fills in the line colour. MPAndroidChart uses the
                // set's separate fill colour instead.
                linePaint.setColor(set.getColor());
                linePaint.setAlpha(85);
                canvas.drawPath(fill, linePaint);
            }
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(set.getLineWidth()));
        linePaint.setColor(set.getColor());
        canvas.drawPath(line, linePaint);

        textPaint.setColor(set.getColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStyle(Paint.Style.FILL);
        for (Entry entry : entries) {
            float x = toPixelX(entry.getX());
            float y = toPixelY(entry.getY());
            if (set.isDrawCirclesEnabled()) {
                linePaint.setColor(set.getColor());
                // Circles here are 4 dp with a 2 dp hole. MPAndroidChart defaults to 8 dp and 4
                // dp, and it takes the circle colour from its own setting rather than from the
                // line colour.
                canvas.drawCircle(x, y, dp(4), linePaint);
                if (set.isDrawCircleHoleEnabled()) {
                    linePaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, dp(2), linePaint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                // Values here are formatted with the left axis formatter. MPAndroidChart formats
                // them with the data set's own value formatter.
                canvas.drawText(axisLeft.getFormattedLabel(entry.getY()), x, y - dp(6), textPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlighted == null) {
            return;
        }
        float x = toPixelX(highlighted.getX());
        float y = toPixelY(highlighted.getY());
        for (LineDataSet set : data.getDataSets()) {
            // Each set that has the indicator on draws a line here. MPAndroidChart draws one only
            // for the set that holds the highlighted entry, and by default it also draws a
            // horizontal line.
            if (set.isVerticalHighlightIndicatorEnabled()) {
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setStrokeWidth(dp(1));
                linePaint.setColor(set.getHighLightColor());
                canvas.drawLine(x, content.top, x, content.bottom, linePaint);
            }
        }
        if (marker != null) {
            // MPAndroidChart passes the Highlight of the touched entry. This stub passes an empty
            // one, so a marker cannot read it for the touched point.
            marker.refreshContent(highlighted, new Highlight());
            marker.draw(canvas, x, y);
        }
    }

    private List<Entry> allEntries() {
        List<Entry> all = new ArrayList<>();
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                all.addAll(set.getEntries());
            }
        }
        return all;
    }

    private void findRange(List<Entry> all) {
        minX = Float.MAX_VALUE;
        maxX = -Float.MAX_VALUE;
        minY = Float.MAX_VALUE;
        maxY = -Float.MAX_VALUE;
        for (Entry entry : all) {
            minX = Math.min(minX, entry.getX());
            maxX = Math.max(maxX, entry.getX());
            minY = Math.min(minY, entry.getY());
            maxY = Math.max(maxY, entry.getY());
        }
        // Only the left axis minimum is applied here. MPAndroidChart also pads the y range by each
        // axis's top and bottom space, 10% by default, so here points at the ends of the range sit
        // on the edges of the content area.
        if (axisLeft.getAxisMinimum() != null) {
            minY = axisLeft.getAxisMinimum();
        }
        if (maxY <= minY) {
            maxY = minY + 1;
        }
    }

    private float toPixelX(float x) {
        if (maxX == minX) {
            return content.centerX();
        }
        return content.left + (x - minX) / (maxX - minX) * content.width();
    }

    private float toPixelY(float y) {
        return content.bottom - (y - minY) / (maxY - minY) * content.height();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
