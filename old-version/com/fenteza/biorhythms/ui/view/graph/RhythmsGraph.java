/*
 * Draws a day-by-day chart of curve series. It paints a column grid, a horizontal baseline, the
 * series themselves, two label rows with day-of-month numbers and two-letter weekday names, a
 * rounded border, and a filled column at the user's current day. Callers add series through
 * addSeries or addSeriesWithOffset, which convert the dp padding fields to pixels and fix Y to
 * -1..1. setUser must be called before drawing, because the label rows and the cursor read days
 * and currentDay from that User. onDraw takes pointsCount from the first series, and each step
 * splits the width into that many equal columns.
 */
package com.fenteza.biorhythms.ui.view.graph;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.fenteza.biorhythms.model.User;
import com.fenteza.biorhythms.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RhythmsGraph extends View {

	private DisplayMetrics displayMetrics;
	private float density;
	
	/**
	 * Each draw step refreshes these from getHeight and getWidth, so they hold the size from the
	 * last draw or add call.
	 */
	int viewHeight = 0;
	int viewWidth = 0;
	
 	float minX = 0.0f; // xMin, xMax = min and max values of X on the graph
    float maxX = 0.0f;
    float minY = 0.0f; // yMin, yMax = min and max values of Y on the graph
    float maxY = 0.0f;
    
    // Margins and paddings, in dp
    
    int borderWidth = 20;
    /**
     * All the layout values below are in dp and are multiplied by density wherever they are used.
     */
    int labelHeight = 20; // height of the day numbers row
    int topPadding = 0;
    int bottomPadding = 20; // height of the weekday names row
    
    int verticalLabelsWidth = 20; // width of the column with vertical labels 
    									// (i.e., the left row)
    
    int rightPadding = 20; // free space on the right of the graph (not used yet)
    
    int gridColor = 0; // Color of the grid lines and border
    int textColorWd = 0; // color of the text of work days
    int textColorWe = 0; // color of the text of week-ends
    int cursorColor = 0;
    
    int daysCount = 14;
    /**
     * Set by getRealPointsCnt and reset by clearSeries; each drawing step divides the width by it.
     */
    int pointsCount = 0; // Real number of points, taken from the first series
    
    /**
     * Drawn in insertion order, so later series paint over earlier ones.
     */
    List<GraphSeries> series = null;
    
    private User user;
    
    String title= null;
    
    /**
     * The initial arrays are sized from daysCount when initView runs; setDaysCount does not resize
     * them.
     */
    String[] daysLabels = null; // set by setDaysLabels from outside
    String[] shortLabels = null;
    
    public RhythmsGraph(Context context, AttributeSet attrs) {
    	super(context,attrs);
    		
    	initView();

		// Unset attributes default to Color.TRANSPARENT, so that element is drawn invisibly. The
		// TypedArray is recycled once all four colors are read.
		if(attrs != null){
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RhythmsGraph, 0, 0);
			
			int cursorColor = typedArray.getColor(R.styleable.RhythmsGraph_cursorColor, Color.TRANSPARENT);
	    	int gridColor = typedArray.getColor(R.styleable.RhythmsGraph_gridColor, Color.TRANSPARENT);
	    	int textColorWd = typedArray.getColor(R.styleable.RhythmsGraph_textColorWd, Color.TRANSPARENT);
	    	int textColorWe = typedArray.getColor(R.styleable.RhythmsGraph_textColorWe, Color.TRANSPARENT);
	    	
	    	
			setCursorColor(cursorColor);
			setGridColor(gridColor);
			setTextColorWd(textColorWd);
			setTextColorWe(textColorWe);
			
			typedArray.recycle();
		}

    }

    public RhythmsGraph(Context context) {
    	super(context);
    	initView();
    }
    
    /**
     * Only Sunday gets the weekend color; every other day, Saturday included, gets textColorWd.
     * Returns the same Paint it was given.
     */
    private Paint _SetDayColor(Calendar c, Paint paint)
    {
    	int day = c.get(Calendar.DAY_OF_WEEK);
    	if (day == Calendar.SUNDAY)
    	{
    		paint.setColor(textColorWe);
    	}
    	else
    	{
    		paint.setColor(textColorWd);
    	}
    	
    	return paint;
    }
    
    private void drawColumnGrid(Canvas canvas)
    {
		viewHeight = getHeight();
        viewWidth = getWidth();
        
        Paint paint=new Paint();        
		paint.setStrokeWidth(0);    
		paint.setColor(gridColor);
		
		// Refreshes pointsCount before use, so the grid matches the current first series even when
		// it is called outside onDraw.
		getRealPointsCnt();
		if (pointsCount <= 0)
		{
			return;
		}
		// Example: a 700 px wide view with 14 points gives 50 px columns, with lines at 50, 100,
		// …, 700; the last line falls on the right edge.
		float cellWeight = (float)viewWidth / pointsCount;
		// Lines start 2 dp below the top padding and stop 2 dp above the bottom, inside the 2 dp
		// border stroke.
		float top = topPadding * density + 2 * density;
		float bottom = viewHeight - 2 * density;
		for (int i = 0; i < pointsCount; i++)
		{
			float x = (i+1) * cellWeight;
	    	canvas.drawLine(x, top ,x, bottom, paint);
		}
    }
    
    private void initView() {
		
		series = new ArrayList<GraphSeries>();
		daysLabels = new String[daysCount];
		shortLabels = new String[daysCount];
		
		title= "";
		
		displayMetrics = getResources().getDisplayMetrics();
		density = displayMetrics.density;
		
	}
    
    private void drawBaseline(Canvas canvas)
    {
		viewHeight = getHeight();
        viewWidth = getWidth();
        
        Paint paint=new Paint();        
		paint.setStrokeWidth(0);    
		paint.setColor(gridColor);
		
		// Middle of the area above the label rows
		float top = (viewHeight + topPadding * density - labelHeight * density - bottomPadding * density) / 2;
		// Example: height 400 px, density 2, topPadding 0, labelHeight 20 and bottomPadding 20
		// give (400 - 40 - 40) / 2 = 160 px, the middle of the plot area.
		float x = 2 * density;
    	canvas.drawLine(x ,top , viewWidth - 2 * density ,top , paint);
    }
    
    private void drawBorder(Canvas canvas)
    {
		viewHeight = getHeight();
        viewWidth = getWidth();
        
        Paint paint=new Paint();        
		paint.setStrokeWidth(2 * density);   
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(gridColor);
    	
		RectF r = new RectF();
		// The 2 dp stroke is centered on a rectangle inset by 1 dp, so its outer edge lies on the
		// view's edge and is not clipped.
		r.top = 1 * density; 
		r.left = 1 * density; 
		r.bottom = viewHeight - 1 * density;
		r.right = viewWidth - 1 * density;
		canvas.drawRoundRect(r, 2 * density, 2 * density, paint);
    }

    private void drawDayNumbers(Canvas canvas)
    {
		viewHeight = getHeight();
        viewWidth = getWidth();
        
        // Relies on pointsCount as set earlier in onDraw; it is not refreshed here.
        if (pointsCount <= 0)
		{
			return;
		}
        Paint paint=new Paint();        
		paint.setStrokeWidth(1);        
		paint.setColor(gridColor);
		
    	// The two horizontal lines enclose the day-number row, which sits just above the weekday
    	// row.
    	float bottom = viewHeight - bottomPadding * density;
    	float top = viewHeight - bottomPadding * density - labelHeight * density;
    	canvas.drawLine(2 * density, bottom ,viewWidth - 2 * density, bottom, paint);
    	canvas.drawLine(2 * density, top ,viewWidth - 2 * density, top, paint);
    	
    	
    	float cellWeight = (float)viewWidth / pointsCount;
    	// Font size is two thirds of a column width, so the text scales with the number of days
    	// shown; 50 px columns give about 33 px text.
    	float fontSize = cellWeight / 3 * 2;
		// Baseline at the row's middle plus half the font size, roughly centering the digits
		// vertically.
		float yy = top + (labelHeight * density) / 2 + fontSize  / 2  - 1 * density;
		
		Paint paintText = new Paint();
		paintText.setAntiAlias(true);
		paintText.setTextAlign(Paint.Align.CENTER);
		paintText.setTextSize(fontSize);
		
    	// Runs pointsCount + 1 times, one more than the number of columns. Unlike drawWeekdayNames
    	// it does not check getDay's result for null.
    	for (int i = 0; i < pointsCount + 1; i++)
		{
    		Calendar c = user.getDay(i);
			String text = String.format("%d", c.get(Calendar.DAY_OF_MONTH));
			
			_SetDayColor(c, paintText);
			
			// Each label is centered in column i, for example at 25, 75, 125 px for 50 px columns.
			float x = i * cellWeight + cellWeight / 2;			
			canvas.drawText(text, x, yy, paintText);
		}
    }
    
    private void drawWeekdayNames(Canvas canvas)
    {
		viewHeight = getHeight();
        viewWidth = getWidth();
        
        if (pointsCount <= 0)
		{
			return;
		}
        Paint paint=new Paint();        
		paint.setStrokeWidth(1 * density);        
		paint.setColor(gridColor);
		paint.setTextAlign(Paint.Align.CENTER);
		
		float bottom = viewHeight;

    	float cellWeight = (float) viewWidth / pointsCount;
    	float fontSize = cellWeight / 3 * 2;
		float yy = bottom - (bottomPadding * density) / 2 + fontSize  / 2  - 2 * density;
		
		Paint paintText = new Paint();
		paintText.setAntiAlias(true);
		paintText.setTextAlign(Paint.Align.CENTER);
		paintText.setTextSize(fontSize);		
		
    	for (int i = 0; i < pointsCount; i++)
		{
    		Calendar c = user.getDay(i);
    			
    		if (c != null)	
    		{	
    			DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
    			// getShortWeekdays is indexed by the Calendar.DAY_OF_WEEK constants, so
    			// DAY_OF_WEEK can be used directly as the index. Names are cut to two characters.
    			String[] weekdays = dfs.getShortWeekdays();
    			String text = weekdays[c.get(Calendar.DAY_OF_WEEK)];
	    		if (text.length() > 2)
	    		{
	    			text = text.substring(0, 2);
	    		}
	    		
	    		_SetDayColor(c, paintText);
	    		
				float x = i * cellWeight + cellWeight / 2;			
				canvas.drawText(text, x, yy, paintText);
    		}
		}
    }
    
    private void drawCursor(Canvas canvas)
    {
		viewHeight = getHeight();
        viewWidth = getWidth();
        
        if (pointsCount <= 0)
		{
			return;
		}
        
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(cursorColor);
        
		float cellWeight = (float) viewWidth / pointsCount;
		// The cursor fills the whole column of user.currentDay, for example 150 to 200 px for day
		// 3 with 50 px columns.
		float x1 = user.currentDay * cellWeight;
		float x2 = (user.currentDay + 1) * cellWeight;
		// Unlike the grid, topPadding is added here without being multiplied by density.
		float top = topPadding + 2 * density;
		float bottom = viewHeight - 2 * density;
        
		canvas.drawRect(x1, top, x2, bottom, paint);
    }
    
    private void drawSeries(Canvas canvas)
    {
    	viewHeight = getHeight();
        viewWidth = getWidth();
        
        for (int i = 0; i < series.size(); i++)
    	{
        	// Each series gets the current view size before it draws, because the size it got in
        	// addSeries may have changed since.
        	series.get(i).setViewHeight(viewHeight);
    		series.get(i).setViewWidth(viewWidth);
    		if (canvas != null)
    		{
    			series.get(i).draw(canvas);
    		}
    	}
    }
    
    // Clear all series data
    
    public void clearSeries()
    {
    	series.clear();
    	// pointsCount is reset here because getRealPointsCnt leaves the field unchanged when no
    	// series exist.
    	pointsCount = 0;
    }
    
    /**
     * Null or empty data is ignored. type 1 gives a line series and type 2 a dot series. The
     * seriesColor parameter is the series colour.
     */
    public void addSeries(List<PointF> data, int type, int seriesColor, 
    		int style)
    {
    	if (data == null)
    	{
    		return;
    	}
    	if (data.size() <= 0)
    	{
    		return;
    	}

		// Any type other than 1 or 2 leaves s null, and the calls below then throw.
		GraphSeries s = null;
		if (type == 1)
		{
			s = new LineSeries();
		}
		else if (type == 2)
		{
			s = new DotSeries();
		}
		
		if (data != null)
		{
			if (data.size() > 0)
			{
				s.setData(data);
			}
		}
		// Pixel values are cast to int, which truncates; 20 dp at density 1.5 gives 30 px.
		s.setColor(seriesColor);
		s.setStyle(style);
		s.setBorderWidth((int) (borderWidth * density));
		s.setLabelHeight((int) (labelHeight * density));

		// Top and bottom padding
		s.setTopPadding((int) (topPadding* density));
		s.setBottomPadding((int) (bottomPadding * density));
		
		viewHeight = getHeight();
        viewWidth = getWidth();
        
		s.setViewHeight(viewHeight);
		s.setViewWidth(viewWidth);
		if (data != null)
		{
			if (data.size() > 0)
			{
				// The X range comes from the first and last points, so data is expected in
				// ascending X order.
				s.setMinX(data.get(0).x);
			}
		}
		if (data != null)
		{
			if (data.size() > 0)
			{
				s.setMaxX(data.get(data.size() - 1).x);
			}
		}
		// Every series shares a fixed Y range of -1 to 1, regardless of its data.
		s.setMinY(-1.0f);
		s.setMaxY(1.0f);
		if (series != null)
		{
			series.add(s);
		}
    }
    
    public void addSeriesWithOffset(List<PointF> data, int type, int seriesColor, 
    		int offset, int style)
    {
    	addSeries(data, type, seriesColor,  style);
    	// addSeries adds nothing for null or empty data, and then no series gets the offset.
    	if (data == null || data.size() <= 0)
    	{
    		return;
    	}
    	// The offset goes to the last series in the list, which is the one addSeries just
    	// appended.
    	series.get(series.size() - 1).setOffset(offset);
 
    }
    
    public int getRealPointsCnt()
    {
    	if (series == null) 
    	{
    		return 0;
    	}
    	if (series.size() == 0)
    	{
    		return 0;
    	}
    	// Only the first series decides the column count; the others are assumed to have the same
    	// number of points.
    	pointsCount = series.get(0).getPointsCount();
    	return pointsCount;
    }
    
    @Override 
    protected void onDraw(Canvas canvas) {
    	viewHeight = getHeight();
        viewWidth = getWidth();
        // An exception in any step is printed, and the remaining steps are skipped for that frame.
        // The cursor is drawn last, on top of the series and labels, so an opaque cursorColor
        // hides them within its column.
        try
        {
	        getRealPointsCnt();
	        drawColumnGrid(canvas);
	        drawBaseline(canvas);
	        drawSeries(canvas);
	        drawDayNumbers(canvas);
	        drawWeekdayNames(canvas);
	        drawBorder(canvas);
	        drawCursor(canvas);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
    } 
    
    public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}

    
    public void setCursorColor(int c)
    {
    	this.cursorColor = c;
    }
    
    public void setDaysCount(int cnt) {
		this.daysCount = cnt;
	}
    
    public void setDaysLabels(String[] labels) {
		this.daysLabels = labels;
	}

    public void setGridColor(int c) {
		this.gridColor = c;
	}

    public void setMaxX(float maxX) {
		this.maxX = maxX;
	}

    public void setMaxY(float maxY) {
		this.maxY = maxY;
	}

    public void setMinX(float minX) {
		this.minX = minX;
	}

	public void setMinY(float minY) {
		this.minY = minY;
	}

	/**
	 * Passes the value to every current series; series added later do not receive it.
	 */
	public void setResolution(int res)
	{
		if (series == null)
		{
			return;
		}
		if (series.size() == 0)
		{
			return;
		}
		for (int i = 0; i < series.size(); i++)
    	{
        	series.get(i).setResolution(res);
    	}		
	}
	
    public void setTextColorWd(int textColor) {
		this.textColorWd = textColor;
	}
    
    public void setTextColorWe(int textColor) {
		this.textColorWe = textColor;
	}
    
    public void setUser(User user) {
		this.user = user;
	}

    public void setVerticalLabelsWidth(int width) {
		this.verticalLabelsWidth = width;
	}
    
}
