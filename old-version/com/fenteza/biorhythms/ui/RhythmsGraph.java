/*
 * Draws a day-by-day biorhythm chart as a custom view: vertical column lines, a horizontal
 * midline, a filled selected column, day-of-month and weekday labels, the added series and a
 * rounded border. The number of columns comes from the first series. Each draw reads the view size
 * again and passes it to every series before that series draws. Column labels are dates counted
 * forward from the stored day, month and year, which start as today. Colours come from styled
 * attributes or the setters, and series are added with addSeries or addSeriesWithStep and removed
 * with clearSeries.
 */
package com.fenteza.biorhythms.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fenteza.biorhythms.Constants;
import com.fenteza.biorhythms.tools.DateUtils;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class RhythmsGraph extends View
{
	int viewHeight = 0;
	int viewWidth = 0;
	float graphScaleX = 0;
	float graphOffsetX = 0;
	float graphPadding = 0;
	float graphRatio = 0;
	/**
	 * The bar height, label height and margins are copied into each series when it is added, so
	 * changing them later does not reach series that already exist.
	 */
	int barHeight = 20;
	int labelHeight = 28;
	int topMargin = 0;
	int bottomMargin = 28;
	int headerHeight = 20;
	int footerHeight = 20;
	/**
	 * Sets the length of dateLbls and dayLbls in initDate.
	 */
	int labelCount = 14;
	int pointCount = 0;
	int lineColor, highlightColor, dayColor, weekendColor;
	/**
	 * A raw list of GraphSeries objects; initDate creates it, so it is not null after
	 * construction.
	 */
	List series = null;
	String title = null;
	String dateLbls[] = null;
	String dayLbls[] = null;
	/**
	 * Zero-based column filled with highlightColor by drawSelection.
	 */
	int selectedIndex = 0;
	int currentDay = 0;
	/**
	 * Holds a Calendar.MONTH value, which starts at 0 for January.
	 */
	int currentMonth = 0;
	int currentYear = 0;
	
	public RhythmsGraph(Context context)
	{
		super(context);
		initDate();
	}
	
	public RhythmsGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDate();
		if (attrs != null) {
			// Attribute index 0 is the line colour, 1 the day colour, 2 the weekend colour and 3
			// the highlight colour; any missing one becomes transparent.
			TypedArray a = getContext().obtainStyledAttributes(attrs, Constants.RHYTHMS_GRAPH_ATTRS, 0, 0);
			int hColor = a.getColor(3, Color.TRANSPARENT);
			int lColor = a.getColor(0, Color.TRANSPARENT);
			int dColor = a.getColor(1, Color.TRANSPARENT);
			int wColor = a.getColor(2, Color.TRANSPARENT);
			setHighlightColor(hColor);
			setLineColor(lColor);
			setDayColor(dColor);
			setWeekendColor(wColor);
			a.recycle();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		viewHeight = getHeight(); 
		viewWidth = getWidth(); 

		// The order of these calls sets the layering: the grid, midline and selection fill go
		// first so that labels and series paint over them, and the border is drawn last.
		try {
			updatePointCount();
			drawGridLines(canvas);
			drawBaseline(canvas);
			drawSelection(canvas);
			drawDayNumbers(canvas);
			drawWeekdayNames(canvas);
			drawSeries(canvas);
			drawBorder(canvas);
		} catch (Exception e) {
			// If any step throws, the stack trace is printed and the rest of that draw is skipped;
			// whatever was already drawn stays.
			e.printStackTrace();
		}
	}
		
	/**
	 * The column count comes only from the first series. With no series it returns 0 and leaves
	 * pointCount as it is; clearSeries resets it to 0.
	 */
	public int updatePointCount()
	{
		int rv = 0;
		if (series==null) return rv;
		if (series.size()==0) return rv;
		rv = ((GraphSeries) series.get(0)).getPointCount();
		pointCount = rv;
		return rv;
	}
	
	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	/**
	 * Only stores the date; the labels use it on the next draw.
	 */
	public void setDate(int day, int month, int year)
	{
		this.currentDay = day;
		this.currentMonth = month;
		this.currentYear = year;
	}

	
	public void addSeries(List points, int lineStyle, int seriesColor, int seriesOffset)
	{
		if (points==null) return;
		if (points.size()==0) return;
		GraphSeries s = null;
		// lineStyle 1 gives a LineSeries and 2 gives a DotSeries.
		if (lineStyle==1) s = new LineSeries();
		else if (lineStyle==2) s = new DotSeries();
		if (points!=null) {
			if (points.size()>0) s.setPoints(points);
		}
		s.setColor(seriesColor);
		s.setOffset(seriesOffset);
		s.setBarHeight(barHeight);
		s.setLabelHeight(labelHeight);
		s.setTopMargin(topMargin);
		s.setBottomMargin(bottomMargin);
		// Before layout these sizes can be 0, but drawSeries sets them again on every draw.
		viewHeight = getHeight(); 
		viewWidth = getWidth(); 
		s.setViewHeight(viewHeight);
		s.setViewWidth(viewWidth);
		if (points!=null) if (points.size()>0) {
			// The X range runs from the x of the first point to the x of the last point, so the
			// points are expected in ascending x order. The Y range is fixed at -1 to 1 whatever
			// the values are.
			s.setMinX(((PointF)points.get(0)).x);
			s.setMaxX(((PointF) points.get(points.size()-1)).x);
			s.setMinY(-1f);
			s.setMaxY(1f);
		}
		if (series!=null) series.add(s);		
	}
	
	public void addSeriesWithStep(List points, int lineStyle, int seriesColor, int step, int seriesOffset)
	{
		// addSeries adds nothing for null or empty points, and then no series gets the step.
		addSeries(points, lineStyle, seriesColor, seriesOffset);
		if (points!=null && points.size()>0) {
			// The last entry is the series that addSeries has just appended.
			GraphSeries s = (GraphSeries) series.get(series.size()-1);
			s.setStep(step);
		}
	}

	public void clearSeries()
	{
		series.clear();
		pointCount = 0;
	}
	
	public void setDayColor(int dayColor) {
		this.dayColor = dayColor;
	}
	
	public void setWeekendColor(int weekendColor) {
		this.weekendColor = weekendColor;
	}
	
	public void setHighlightColor(int highlightColor) {
		this.highlightColor = highlightColor;
	}
	
	private void initDate()
	{
		// Today's date in the default time zone and locale.
		Calendar c = GregorianCalendar.getInstance();
		currentDay = c.get(Calendar.DAY_OF_MONTH);
		currentMonth = c.get(Calendar.MONTH);
		currentYear = c.get(Calendar.YEAR);
		series = new ArrayList();
		dateLbls = new String[labelCount];
		dayLbls = new String[labelCount];
		title = "";
	}
	
	private void drawGridLines(Canvas canvas)
	{
		viewHeight = getHeight(); 
		viewWidth = getWidth(); 
	    final Paint p = new Paint();
	    float x0;
	    float y0;
	    float x1;
	    float y1;
	    p.setStrokeWidth(0);
	    p.setColor(lineColor);
		updatePointCount();
	    if (pointCount>0) {
		    // Column width is the view width divided by the column count. For example, 420 px and
		    // 14 columns give 30 px columns, with lines at 30, 60 … 420, so the last line falls on
		    // the right edge.
		    float b = (float)viewWidth / (float)pointCount;
		    y0 = topMargin + 2;
		    y1 = viewHeight - 2;
		    x0 = 0;
		    x1 = 0;
		    for (int i = 0; i < pointCount; i++) {
		    	x0 = b * (i+1);
		    	x1 = b * (i+1);
		    	canvas.drawLine(x0, y0, x1, y1, p);
		    }
	   }
	}

	
	private void drawBaseline(Canvas canvas)
	{
		viewHeight = getHeight(); 
		viewWidth = getWidth(); 
	    final Paint p = new Paint();
	    p.setStrokeWidth(0);
	    p.setColor(lineColor);
	    // The midline sits halfway down the area above the two label bands. For example, a height
	    // of 200, topMargin 0, label height 28 and bottom margin 28 give h = 144, so the line is
	    // drawn at y = 72.
	    float h = viewHeight + topMargin - labelHeight - bottomMargin;
	    canvas.drawLine(2, h / 2, viewWidth - 2, h / 2, p);
	}

	private void drawBorder(Canvas canvas)
	{
		viewHeight = getHeight(); 
		viewWidth = getWidth(); 
		Paint p = new Paint();
		p.setStrokeWidth(2);
        p.setAntiAlias( true );
        p.setStyle(Paint.Style.STROKE);
		p.setColor(lineColor);
		RectF r = new RectF();
		r.top = 1;
		r.left = 1;
		// The rectangle is inset by 1 px so that the 2 px stroke stays inside the view.
		r.bottom = viewHeight-1;
		r.right = viewWidth-1;
		canvas.drawRoundRect(r, 2, 2, p);
	}
	
	private Paint createDayPaint(Calendar c)
	{
		Paint p = new Paint();
		// Label text is 1.5 times the default paint size. Sundays use weekendColor and every other
		// day uses dayColor.
		p.setTextSize(p.getTextSize()*1.5f);
		p.setAntiAlias(true);
		p.setTextAlign(Paint.Align.CENTER);
		if (c.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY) {
			p.setColor(weekendColor);
		} else {
			p.setColor(dayColor);
		}
		return p;
	}
	
	private void drawDayNumbers(Canvas canvas)
	{
		viewHeight = getHeight(); 
		viewWidth = getWidth(); 
		if (pointCount>0) {
			Calendar c;
			final Paint p = new Paint();
			p.setStrokeWidth(1);
			p.setColor(lineColor);
			final float baseline = viewHeight;
			float y0 = baseline - bottomMargin;
			float y1 = baseline - bottomMargin - labelHeight;
			// These two lines mark the top and bottom of the day-number band, which lies just
			// above the bottom margin.
			canvas.drawLine(2, y0, viewWidth - 2, y0, p);
			canvas.drawLine(2, y1, viewWidth - 2, y1, p);
			float b = (float)viewWidth / (float)pointCount;
			for (int i =0; i<pointCount+1; i++) {
				// The label for column i is the start date plus i days.
				c = DateUtils.getOffsetDate(currentDay,currentMonth,currentYear,i);
				String lbl = String.format("%d", c.get(Calendar.DAY_OF_MONTH));
				Paint dayPaint = createDayPaint(c);
				// Text is centred horizontally in its column. It is placed at the band's vertical
				// centre plus 7 px, because drawText takes the text baseline as its y position.
				canvas.drawText(lbl, i * b + b/2, (float) (baseline - bottomMargin - labelHeight / 2.0 + 7), dayPaint);
			}
		}
	}

	private void drawWeekdayNames(Canvas canvas)
	{
		viewHeight = getHeight(); 
		viewWidth = getWidth(); 
		if (pointCount>0) {
			final Paint p = new Paint();
			p.setStrokeWidth(1);
			p.setColor(lineColor);
			p.setTextAlign(Paint.Align.CENTER);
			final float baseline = viewHeight;
			float b = (float)viewWidth / (float)pointCount;
			for (int i =0; i<pointCount; i++) {
				Calendar c = DateUtils.getOffsetDate(currentDay,currentMonth,currentYear,i);
				if (c==null) continue;
				// getShortWeekdays is indexed by Calendar.DAY_OF_WEEK, which runs from 1 to 7. The
				// name is cut to its first two characters.
				String lbl = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays()[c.get(Calendar.DAY_OF_WEEK)];
				if (lbl.length()>2) lbl = lbl.substring(0, 2);
				Paint dayPaint = createDayPaint(c);
				// The weekday name is drawn in the bottom margin, at the centre of a band one
				// label high plus 6 px.
				canvas.drawText(lbl, i * b + b/2, (float) (baseline - labelHeight / 2.0 + 6), dayPaint);
			}
		}
	}
	
	private void drawSelection(Canvas canvas)
	{
		viewHeight = getHeight(); 
		viewWidth = getWidth(); 
		if (pointCount>0) {
			Paint p = new Paint();
			p.setStyle(Paint.Style.FILL);
			p.setColor(highlightColor);
			float b = (float)viewWidth / (float)pointCount;
			// The fill is inset 1 px on each side, so the column lines at the edges stay visible.
			// For example, with 30 px columns and index 2, the fill spans x = 61 to 89.
			float x0 = b * (selectedIndex) + 1;
			float x1 = b * (selectedIndex+1) - 1;
			canvas.drawRect(x0, topMargin+2, x1, viewHeight-2, p);
		}
	}

	private void drawSeries(Canvas canvas)
	{
		viewHeight = getHeight(); 
		viewWidth = getWidth(); 
		// Every series gets the current size just before it draws, because the size may have
		// changed since addSeries.
		for (int i=0; i<series.size(); i++)
		{
			((GraphSeries) series.get(i)).setViewHeight(viewHeight);
			((GraphSeries) series.get(i)).setViewWidth(viewWidth);
			if (canvas!=null) ((GraphSeries) series.get(i)).draw(canvas);
		}
	}
	
	/**
	 * Passes the same shift to every series; an empty list changes nothing.
	 */
	public void setSeriesOffset(int offset)
	{
		if (series==null) return;
		if (series.size()==0) return;
		for (int i=0; i<series.size(); i++)
		{
			((GraphSeries) series.get(i)).setShift(offset);
		}
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
}
