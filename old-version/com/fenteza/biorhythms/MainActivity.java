/*
 * Drives the main biorhythm screen: a graph of fifteen day columns for one user, four per-day
 * rhythm readouts for the selected column, navigation buttons to the other screens, and either a
 * rate prompt or the ad views. The user is kept in the static currentUser, whose start date plus
 * selectedIndex gives the calculation date. Touches, the shift buttons and results from
 * sub-screens change that user, and recalculation is handed to dataStore as tasks that call
 * refreshData. refreshData fills the curve lists and day values, then posts UpdateViewsRunnable so
 * drawGraph and updateInfoViews run on the UI thread. skipNextDateReset is set in onActivityResult
 * and consumed in setupViews, deciding whether the start date is moved back to today.
 */
package com.fenteza.biorhythms;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.ads.AdView;
import com.fenteza.biorhythms.activity.BaseActivity;
import com.fenteza.biorhythms.activity.CompareRhythmsActivity;
import com.fenteza.biorhythms.activity.InfoActivity;
import com.fenteza.biorhythms.activity.ListUsersActivity;
import com.fenteza.biorhythms.activity.PredictionsActivity;
import com.fenteza.biorhythms.activity.PreferencesActivity;
import com.fenteza.biorhythms.activity.SetDateActivity;
import com.fenteza.biorhythms.activity.UserEditorActivity;
import com.fenteza.biorhythms.b.User;
import com.fenteza.biorhythms.c.AppPrefs;
import com.fenteza.biorhythms.c.DataStore;
import com.fenteza.biorhythms.c.DateUtils;
import com.fenteza.biorhythms.c.Prefs;
import com.fenteza.biorhythms.c.RhythmResult;
import com.fenteza.biorhythms.ui.RhythmsGraph;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Last value seen from Prefs.isUserStored; onActivityResult compares it with the current value
     * to decide whether the user must be reloaded.
     */
    private boolean previousDbState = true;

	/**
	 * Current user (accessible from subactivities)
	 */
	private static User currentUser;
	
	// Status vars
	private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
	/**
	 * Passed to toggleAds whenever the rate prompt is not shown, so it decides whether the ad
	 * views appear or are hidden.
	 */
	static boolean adsVisible = true;
	/**
	 * Static, so it holds for every instance in the process; the close button clears it and
	 * onDestroy sets it back to true.
	 */
	private static boolean rateEnabled = true;
    /**
     * Set after returning from a sub-screen; setupViews reads it once, clears it, and then leaves
     * the user's start date as it is instead of moving it to a week before today.
     */
    private boolean skipNextDateReset = false;
	

	// -------- Background long-running operations --------
	private DataStore dataStore;
	
	// Base graph data - datapoints
	private RhythmsGraph rhythmsGraph;
	/**
	 * Fifteen PointF entries, one per day column, each holding the mean of the four rhythm
	 * amplitudes; the list is reused and cleared on each computeCurves call.
	 */
	private List biorhythmPoints;
	/**
	 * Each curve list is replaced, not cleared, on every computeCurves call, with the list
	 * returned by DateUtils.buildCurve.
	 */
	private List physicalCurve;
	private List emotionalCurve;
	private List intellectualCurve;
	private List intuitiveCurve;
	
	// Current Rhythms at calculated date
	private RhythmResult physicalDay;
	private RhythmResult emotionalDay;
	private RhythmResult intellectualDay;
	private RhythmResult intuitiveDay;
	
	// Birth date
	private Calendar birthDate;
    /**
     * Start date plus selectedIndex days; recomputed by computeDayValues and updateDateText.
     */
    private Calendar calcDate;
	
	// Misc vals
	private float age;
	/**
	 * Days from the birth date to calcDate, as given by DateUtils.daysBetween; fed to
	 * computeRhythm and shown in the info line.
	 */
	private long daysLived;

	// --------- Graphical Interface -----------
    private TextView setDateText;
    
	// Buttons
	private Button predictionButton;
	private ImageButton refreshButton;
	private ImageButton addUserButton;
	private ImageButton compareButton;
	private ImageButton settingsButton;
	private Button selectUserButton;
	private Button moveLeftButton;
	private Button moveRightButton;
	
	// Info
	private TextView userInfoText;
	private ProgressBar physicalProgress;
	private TextView physicalText;
	private ImageView physicalLight;
	private ProgressBar emotionalProgress;
	private TextView emotionalText;
	private ImageView emotionalLight;
	private ProgressBar intellectualProgress;
	private TextView intellectualText;
	private ImageView intellectualLight;
	private ProgressBar intuitiveProgress;
	private TextView intuitiveText;
	private ImageView intuitiveLight;

	// Layouts and Controls used for app info & rating
	private Button rateOkButton;
	private Button rateNeverButton;
    private Button rateCloseButton;

	// ------------------------------------------------------------------
	// ------------------------ Public routines -------------------------
	// ------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature to run before any content view is set, and the
        // launch count is bumped once per onCreate so applyRatePromptLogic sees the new value.
        super.onCreate(savedInstanceState);
        // disable title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// increment launch count
		incrementLaunchCount();
	}

    // create menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 and 2 are matched in onOptionsItemSelected; the order argument keeps help
		// above about.
		MenuItem mi = menu.add(Menu.NONE, 1, 1, R.string.help_title);
		mi.setIcon(R.drawable.help);
		mi = menu.add(Menu.NONE,2, 2, R.string.about_title);
		mi.setIcon(R.drawable.icon);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both items open the same info screen under request code 6 and differ only by the
		// INFO_TYPE extra (1 for help, 2 for about); any other id still returns true.
		int itemId = item.getItemId();
		if (itemId == 1) {
			Intent newActivity = new Intent(this, InfoActivity.class);
			newActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			newActivity.putExtra("com.fenteza.biorhythms.INFO_TYPE", 1);
			startActivityForResult(newActivity, 6);
		} else if (itemId == 2) {
			Intent newActivity = new Intent(this, InfoActivity.class);
			newActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			newActivity.putExtra("com.fenteza.biorhythms.INFO_TYPE", 2);
			startActivityForResult(newActivity, 6);
		}
		return true;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Width of one day column on the graph
		float offsetStep = rhythmsGraph.getWidth() / 15.0f;
		// The x position is relative to the graph view, since this listener is attached to
		// rhythmsGraph.
		float offsetXPos = event.getX();
		
		// Set the selected index
		if (currentUser != null) {
			// The graph is split into 15 equal day columns. For example, a width of 600 gives a
			// step of 40, so a touch at x=130 selects index 3.
			// A finger dragged past either edge keeps the first or last column (0..14).
			currentUser.selectedIndex = Math.max(0, Math.min(14, (int)(offsetXPos / offsetStep)));
			// The user is written to Prefs only while Prefs reports no stored user.
			if (!Prefs.isUserStored(this)) {
				Prefs.saveUser(this, currentUser);
			}
		}
		// Recalculate the data and update controls
		computeDayValues();
		// A touch changes only selectedIndex, not the start date, so the curves stay valid and
		// updateGraph, which does not rebuild the series, is enough.
		updateGraph();
		updateInfoViews();
		return true;
	}

	@Override
	public void onClick(View v) {
		Intent newActivity;
		// Request codes used below are matched in onActivityResult: 1 user list, 2 new user, 3
		// compare, 4 predictions, 5 preferences, 6 info, 7 set date.
		switch(v.getId()) {
			case R.id.Refresh_button:
				refresh();
				break;

			case R.id.SelUser_button:
				newActivity = new Intent(this, ListUsersActivity.class);
				newActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(newActivity, 1);
				break;

			case R.id.AddUser_button:
				newActivity = new Intent(this, UserEditorActivity.class);
				newActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(newActivity, 2);
				break;

			case R.id.Compare_button:
				openCompare();
				break;

			case R.id.Settings_button:
				openPreferences();
				break;

			// Both move buttons shift by 15 days, the number of graph columns, so each press moves
			// the view by one full screen.
			case R.id.MoveLeft_button:
				// Background performed operations
				scheduleShiftBack(15);
				break;
			
			// The date screen gets the current user and returns it under request code 7 with a
			// flag telling whether the date changed.
			case R.id.setDateButton:
				newActivity = new Intent(this, SetDateActivity.class);
				newActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				newActivity.putExtra("com.fenteza.biorhythms.CURRENT_USER", currentUser);
				startActivityForResult(newActivity, 7);
				break;
				
			case R.id.MoveRight_button:
				// Background performed operations
				scheduleShiftForward(15);
				break;
				
			// The current user is passed as a Serializable extra; if currentUser is null the extra
			// is null.
			case R.id.GetPrediction_button:
				newActivity = new Intent(this, PredictionsActivity.class);
				newActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				newActivity.putExtra("com.fenteza.biorhythms.CURRENT_USER", currentUser);
				startActivityForResult(newActivity, 4);
				break;
				
			case R.id.rateClose_button:
				// Rate prompt is closed for this run
				rateEnabled = false;
				// Only the shared static session flag is cleared. AppPrefs stays pending, so the
				// prompt can return on a later fifth launch.
				setRateLayoutVisible(false);
				// After the prompt is hidden the ads follow adsVisible, as in
				// applyRatePromptLogic.
				toggleAds(adsVisible);
				break;
				
			case R.id.rateOk_button:
				// Rate the app and do not prompt again
				AppPrefs.rateApp(getBaseContext(), getPackageName());
				// Clearing the pending flag here makes the next incrementLaunchCount skip its
				// reset of the launch count.
				AppPrefs.setRatePending(false, getBaseContext());
				setRateLayoutVisible(false);
				toggleAds(adsVisible);
				break;
				
			case R.id.rateNever_button:
				// Do not prompt again
				AppPrefs.setRatePending(false, getBaseContext());
				setRateLayoutVisible(false);
				toggleAds(adsVisible);
				break;
				
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		// Ordering: background store and graph are released first, then the ad views are hidden,
		// and super.onDestroy runs last.
		if (dataStore != null) dataStore.close();
		
		// Destroy resources
		if (rhythmsGraph != null) {
			// rhythmsGraph is set to null so drawGraph creates a fresh graph if it runs later.
			rhythmsGraph.clearSeries();
			rhythmsGraph.destroyDrawingCache();
			rhythmsGraph = null;
		}

		// Reinitialize variables
		rateEnabled = true;

		// Hide controls
		LinearLayout adViewLayout = (LinearLayout)findViewById(R.id.adView_Layout);
		LinearLayout closeLayout = (LinearLayout)findViewById(R.id.close_btn_Layout);
		Button closeAdsButton = (Button)findViewById(R.id.CloseAds_button);
		AdView adView = (AdView)findViewById(R.id.adView);
        // Each view is checked for null because the layout may not hold it when setupViews has not
        // run.
        if (adView != null) adView.setVisibility(View.GONE);
        if (adViewLayout != null) adViewLayout.setVisibility(View.GONE);
        if (closeLayout != null) closeLayout.setVisibility(View.GONE);
		if (closeAdsButton != null) closeAdsButton.setVisibility(View.GONE);

		// Destroy ads
        if (adView != null) {
            adView.c();
            adView.a();
        }

        // Called after all cleanup so the views above are still reachable through findViewById.
        super.onDestroy();
	}

	@Override
	public void onStart() {
		// Each start queues an ApplyUserTask for the static user, so the screen is recalculated
		// and redrawn whenever it becomes visible.
		super.onStart();
		
		// Load user
		reloadUser(currentUser);
	}
	
	@Override
	public void setupViews() {
        // The content view is set before bindViews, since every findViewById there reads from this
        // layout.
        setContentView(R.layout.main);
		
		// The store is created once and kept across repeated setupViews calls; onDestroy closes
		// it.
		if (dataStore == null) dataStore = new DataStore();
		
		// Load controls
		bindViews();
		
		// Show the rate prompt or the ads
		checkRatePrompt();
		
		// Load startup parameters
		Bundle startData = getIntent().getExtras();
		// A user passed in the launching intent is taken only when Prefs reports no stored user
		// and the extra really is a User.
		if (startData != null) {
			Serializable userData = startData.getSerializable("com.fenteza.biorhythms.CURRENT_USER");
			// No user stored, but one passed as extra value
			if (!Prefs.isUserStored(this) && userData != null && userData instanceof User) {
				currentUser = (User)startData.getSerializable("com.fenteza.biorhythms.CURRENT_USER");
			}
		}
		
		// Load state from storage
		if (currentUser == null || "Default".equals(currentUser.name)) {
			// A user named "Default" is always replaced by the one loaded from Prefs, which may be
			// null and then falls through to creating a new default user.
			currentUser = Prefs.loadDefaultUser(this);
		}
		if (currentUser != null) {
			birthDate = DateUtils.calendarOf(currentUser.birthDay, currentUser.birthMonth, currentUser.birthYear);
			
			// Fill info
			String infoText = AppPrefs.formatDate(birthDate.getTime());
			selectUserButton.setText(currentUser.name.replaceAll("_", " ") + " ( " + infoText + " )");
		} else {
			// Start of application; set default user data
			Calendar calcDate = GregorianCalendar.getInstance();
			// Starting seven days back puts today at column 7, the middle of the 15 columns.
			calcDate.add(Calendar.DAY_OF_MONTH, -7);	// needed to align from left
			int calcDay = calcDate.get(Calendar.DAY_OF_MONTH);
			int calcMonth = calcDate.get(Calendar.MONTH);
			int calcYear = calcDate.get(Calendar.YEAR);
			createDefaultUser(calcDay, calcMonth, calcYear);
		}
		
		// Reset the calc date to today for the user, unless a refresh was just scheduled
		if (skipNextDateReset) {
			// The flag is cleared on use, so only one setupViews call skips the reset.
			skipNextDateReset = false;
		} else {
			resetCalcDateToToday();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes are handled in three passes below: the date screen first, then the stored-user
		// check, then the user screens, followed by the shared refresh and skip-reset decisions.
		super.onActivityResult(requestCode, resultCode, data);
		
		// Process intents
		Serializable statusValue = null;
		User selectedUser = null;
		// Defaults to true so a missing result or extra is treated as no date change.
		boolean datesEqual= true;

        // Current user is set in SetDateActivity activity...
        if (requestCode == 7 && resultCode == RESULT_OK) {
            if (data != null) {
                statusValue = data.getSerializableExtra("com.fenteza.biorhythms.CURRENT_USER");
                datesEqual = data.getBooleanExtra("com.fenteza.biorhythms.DATES_EQUAL_VALUE", true);
            }
			// The returned user is taken only when the date screen reports that the dates differ.
			if (statusValue != null && !datesEqual && statusValue instanceof User) {
				selectedUser = (User)statusValue;
			}
			
			// Now reload user
			if (selectedUser != null) {
				// The refresh does not reset the date, because the returned user already carries
				// the new start date. skipNextDateReset stops setupViews from overwriting it.
				currentUser = selectedUser;
				refreshInBackground(false);
                skipNextDateReset = true;
			}
		}
		
		// Reload the current user if the stored-user flag has changed
		boolean currentDbState = Prefs.isUserStored(getBaseContext());
		// Codes 1 and 2 are left out because they set the user from the returned extra below.
		if (requestCode != 1 && requestCode != 2 && previousDbState != currentDbState) {
			reloadCurrentUser();
		}
		// Save state
		previousDbState = currentDbState;
		
		// Set the user from the returned value
		if (requestCode == 1 || requestCode == 2) {
			// previousDbState already holds the current flag here, so a stored user first replaces
			// currentUser with a default user for today.
			if (previousDbState) {
				createUserForToday();
			}
			
			if (data != null) {
				statusValue = data.getSerializableExtra("com.fenteza.biorhythms.CURRENT_USER");
			}
			// Without a returned User the current user is reloaded from storage, which needs
			// currentUser to be non-null for its name.
			if (statusValue != null && statusValue instanceof User) {
				selectedUser = (User)statusValue;
			} else {
				reloadCurrentUser();
				selectedUser = currentUser;
			}
		}
		
		// The restart flag is read once and cleared, so a pending preferences change forces the
		// refresh below only on this return.
		boolean preferencesModified = Prefs.isRestartPending(this);
		if (preferencesModified) Prefs.setRestartPending(this, false);

		// 
		// Refresh graph if some user stuff changed
		//
		if (selectedUser != null && (resultCode == RESULT_OK || preferencesModified)) {
			// Only the user list triggers a full refresh, which also resets the start date through
			// RefreshDataTask.
			if (requestCode == 1) {
				refresh();
			}
			// Change graph data to user data (not for the date screen, which already scheduled a refresh)
			if (requestCode != 7) {
				// Applying the user queues its own recalculation through ApplyUserTask.
				reloadUser(selectedUser);
			}
		}
		
		// Skip the next reset of the calc date after returning from the other screens
		if (!preferencesModified && (requestCode == 1 || requestCode == 2 || requestCode == 3 || requestCode == 5 || requestCode == 6 || requestCode == 4)) {
			// After preferences changed the flag stays false, so setupViews moves the start date
			// back to today.
			skipNextDateReset = true;
		}
	}
	
	// ------------------------------------------------------------------
	// ------------------------ Helper methods --------------------------
	// ------------------------------------------------------------------
	
    // Show or hide ads - wrapper for showAds() and hideAds()
	private void toggleAds(boolean visible) {
		// Any exception from looking up or posting to the ad views is printed and swallowed, so
		// callers never see it.
		try {
			if (visible) {
				showAds();
			} else {
				hideAds();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// init view - search main views and set actions to button
	private void bindViews() {
		// List the views to be read
		selectUserButton = (Button)findViewById(R.id.SelUser_button);
		refreshButton = (ImageButton)findViewById(R.id.Refresh_button);
		addUserButton = (ImageButton)findViewById(R.id.AddUser_button);
		compareButton = (ImageButton)findViewById(R.id.Compare_button);
		settingsButton = (ImageButton)findViewById(R.id.Settings_button);
		moveLeftButton = (Button)findViewById(R.id.MoveLeft_button);
		moveRightButton = (Button)findViewById(R.id.MoveRight_button);
		
		// Infoview display
		userInfoText = (TextView)findViewById(R.id.user_info_text);
		
		// The date label is a TextView with id setDateButton; its clicks reach onClick through
		// that id.
		setDateText = (TextView)findViewById(R.id.setDateButton);
		
		// Rhythm data (main)
		physicalProgress= (ProgressBar)findViewById(R.id.progressbar_0);
		physicalText= (TextView)findViewById(R.id.progressbar_0_text);
		physicalLight = (ImageView)findViewById(R.id.physic_light_img);
		emotionalProgress= (ProgressBar)findViewById(R.id.progressbar_1);
		emotionalText= (TextView)findViewById(R.id.progressbar_1_text);
		emotionalLight = (ImageView)findViewById(R.id.emotion_light_img);
		intellectualProgress= (ProgressBar)findViewById(R.id.progressbar_2);
		intellectualText= (TextView)findViewById(R.id.progressbar_2_text);
		intellectualLight = (ImageView)findViewById(R.id.intel_light_img);
		intuitiveProgress= (ProgressBar)findViewById(R.id.progressbar_3);
		intuitiveText= (TextView)findViewById(R.id.progressbar_3_text);
		intuitiveLight = (ImageView)findViewById(R.id.intuit_light_img);
		
		// Other views for application info & rating
		rateCloseButton = (Button)findViewById(R.id.rateClose_button);
		rateOkButton = (Button)findViewById(R.id.rateOk_button);
		rateNeverButton = (Button)findViewById(R.id.rateNever_button);
		// The graph is bound here and also gets this activity as its touch listener below.
		rhythmsGraph = (RhythmsGraph)findViewById(R.id.graphview_layout);
		
		predictionButton = (Button)findViewById(R.id.GetPrediction_button);

		// Rhythms graph
		rhythmsGraph.setOnTouchListener(this);

		// Add listeners
		selectUserButton.setOnClickListener(this);
		// Every listener is this activity, so onClick tells the controls apart only by view id.
		refreshButton.setOnClickListener(this);
        setDateText.setOnClickListener(this);
		addUserButton.setOnClickListener(this);
		compareButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		moveLeftButton.setOnClickListener(this);
		moveRightButton.setOnClickListener(this);
		predictionButton.setOnClickListener(this);
		
		// Other controls for application info & rating
		rateCloseButton.setOnClickListener(this);
		rateOkButton.setOnClickListener(this);
		rateNeverButton.setOnClickListener(this);
	}
	
	private Calendar currentCalcDate() {
		// Needs a non-null currentUser; for example a start on the 1st with selectedIndex 7 gives
		// the 8th.
		return DateUtils.calendarWithOffset(currentUser.startDay, currentUser.startMonth, currentUser.startYear, currentUser.selectedIndex);
	}

	// user setter - set user for the graph
	private void applyUser(User user) {
		// A null user is ignored and the previous user and button text stay as they were.
		if(user != null) {
			currentUser = user;
			birthDate = DateUtils.calendarOf(currentUser.birthDay, currentUser.birthMonth, currentUser.birthYear);
			
			// Fill info data
			String infoText = AppPrefs.formatDate(birthDate.getTime());
			selectUserButton.setText(currentUser.name.replaceAll("_", " ") + " ( " + infoText + " )");
		}
	}

    // compute curves and values, then redraw on the UI thread
	final void refreshData() {
		// Both computations run on the calling thread and write shared fields; only the view work
		// is posted to the UI thread.
		computeCurves();
		computeDayValues();
		
		// drawGraph and updateInfoViews touch views, so they are posted instead of called directly
		// from a worker thread.
		runOnUiThread(new UpdateViewsRunnable(this));
	}

    // compute the average points and the four rhythm curves
	private void computeCurves() {
		// Skipped when there is no user or no graph, leaving the previous lists in place.
		if (currentUser != null && rhythmsGraph != null) {
			Calendar startCalcDate = DateUtils.calendarOf(currentUser.startDay, currentUser.startMonth, currentUser.startYear);

			// Create curve data
			PointF rhythmPoint;
			
			// Average of the four rhythms for each day
			if (biorhythmPoints == null) {
				biorhythmPoints = new ArrayList();
			} else {
				biorhythmPoints.clear();
			}
			birthDate = DateUtils.calendarOf(currentUser.birthDay, currentUser.birthMonth, currentUser.birthYear);
			// Days from the birth date to the first column; column i then uses daysBetween + i, so
			// a start 100 days after birth gives 103 for column 3.
			long daysBetween = DateUtils.daysBetween(startCalcDate, birthDate, false);

			// The loop count matches the 15 graph columns used in onTouch.
			for (int dayIdx= 0; dayIdx < 15L; ++dayIdx) {
				rhythmPoint = new PointF();
				rhythmPoint.x= dayIdx;
				
				// Rhythm types 1 to 4 are the same codes used by buildCurve and computeDayValues,
				// in the order physical, emotional, intellectual, intuitive.
				RhythmResult physicalVal = DateUtils.computeRhythm(daysBetween+dayIdx, 1, currentUser.useLeapYears);
				rhythmPoint.y += physicalVal.amplitude;
				
				RhythmResult emotionalVal = DateUtils.computeRhythm(daysBetween+dayIdx, 2, currentUser.useLeapYears);
				rhythmPoint.y += emotionalVal.amplitude;
				
				RhythmResult intellectualVal = DateUtils.computeRhythm(daysBetween+dayIdx, 3, currentUser.useLeapYears);
				rhythmPoint.y += intellectualVal.amplitude;
				
				RhythmResult intuitiveVal = DateUtils.computeRhythm(daysBetween+dayIdx, 4, currentUser.useLeapYears);
				rhythmPoint.y += intuitiveVal.amplitude;
				
				// Mean of the four amplitudes, e.g. 0.8, 0.4, -0.2 and 0.6 sum to 1.6 and give
				// 0.4.
				rhythmPoint.y /= 4.0f;
				
				biorhythmPoints.add(rhythmPoint);
			}
	
			// The 100 passed here is the same value drawGraph gives to setSeriesOffset.
			physicalCurve = DateUtils.buildCurve(15L, daysBetween, 100, 1, currentUser.useLeapYears);
			emotionalCurve = DateUtils.buildCurve(15L, daysBetween, 100, 2, currentUser.useLeapYears);
			intellectualCurve = DateUtils.buildCurve(15L, daysBetween, 100, 3, currentUser.useLeapYears);
			intuitiveCurve = DateUtils.buildCurve(15L, daysBetween, 100, 4, currentUser.useLeapYears);
		}
	}

    // get values at current day
	private void computeDayValues() {
		// Without a user the previous values remain, which updateInfoViews then shows again.
		if(currentUser != null) {
			birthDate = DateUtils.calendarOf(currentUser.birthDay, currentUser.birthMonth, currentUser.birthYear);
			// The selected column's date, so the readouts follow the touched column rather than
			// the first one.
			calcDate = currentCalcDate();

			age = DateUtils.ageInYears(birthDate, calcDate);
			// Uses the same argument order and flag as computeCurves, so the readout for a column
			// matches that column's point on the graph.
			daysLived = DateUtils.daysBetween(calcDate, birthDate, false);

			// Fill data
			physicalDay = DateUtils.computeRhythm(daysLived, 1, currentUser.useLeapYears);
			emotionalDay = DateUtils.computeRhythm(daysLived, 2, currentUser.useLeapYears);
			intellectualDay = DateUtils.computeRhythm(daysLived, 3, currentUser.useLeapYears);
			intuitiveDay = DateUtils.computeRhythm(daysLived, 4, currentUser.useLeapYears);
		}
	}
	
	final void drawGraph() {
		// A graph is created when onDestroy cleared the field; currentUser must be non-null for
		// the start date below.
		if (rhythmsGraph == null) {
			rhythmsGraph = new RhythmsGraph(getBaseContext());
		}
		// Setup the image & canvas
		rhythmsGraph.setDrawingCacheEnabled(false);
		rhythmsGraph.destroyDrawingCache();
		// Old series are cleared before the five new ones are added, so repeated redraws do not
		// stack curves.
		rhythmsGraph.setSeriesOffset(100);
		rhythmsGraph.setDate(currentUser.startDay, currentUser.startMonth, currentUser.startYear);
		rhythmsGraph.setSelectedIndex(currentUser.selectedIndex);
		updateDateText();
		
		// Clear old series
		rhythmsGraph.clearSeries();
		// Add series of graph elements (colors are ARGB)
		rhythmsGraph.addSeriesWithStep(biorhythmPoints, 2, -1973747889, -1962989543, 2);
		// Order of addition: the averaged points first, then the four single rhythm curves.
		rhythmsGraph.addSeries(physicalCurve, 1, -1426125800, 2);
		rhythmsGraph.addSeries(emotionalCurve, 1, -1436876977, 2);
		rhythmsGraph.addSeries(intellectualCurve, 1, -1440665601, 2);
		rhythmsGraph.addSeries(intuitiveCurve, 1, -1426555649, 2);
		rhythmsGraph.invalidate();
	}
	
	private void updateGraph() {
		// Lighter redraw than drawGraph: only the date, selection and label change, the series
		// stay.
		rhythmsGraph.setDate(currentUser.startDay, currentUser.startMonth, currentUser.startYear);
		rhythmsGraph.setSelectedIndex(currentUser.selectedIndex);
		updateDateText();
		rhythmsGraph.invalidate();
	}
	
	private void updateDateText() {
		// Recomputes calcDate from the user so the label always shows start date plus
		// selectedIndex.
		calcDate = currentCalcDate();
		String dateShort = AppPrefs.formatCalcDate(calcDate.getTime());
		setDateText.setText(dateShort);
	}
	
	// Main screen refresh 
    // after any recalculation in background thread
	final void updateInfoViews() {
		// Age and percentages use the "0.00" pattern, so an age of 30.5 shows as 30.50.
		userInfoText.setText(getString(R.string.age_str)+": "+decimalFormat.format(age)+" "+getString(R.string.years_str)+" | "+getString(R.string.dayslived_str)+": "+daysLived);
		
		// Data
		if (physicalDay != null) physicalProgress.setProgress((int)physicalDay.percent);
		// The progress bar gets the percent cut to an int while the text keeps two decimals, e.g.
		// 73.456 gives a bar at 73 and text 73.46%.
		physicalText.setText(getString(R.string.physical_rhtm_str)+": "+decimalFormat.format(physicalDay.percent)+"% ("+decimalFormat.format(physicalDay.amplitude)+")"+(physicalDay.critical ? " "+getString(R.string.critical_day_str) : ""));
		if (physicalDay.critical) physicalLight.setImageResource(R.drawable.light_on);
		else physicalLight.setImageResource(R.drawable.light_off);
		// emotion data
		if (emotionalDay != null) emotionalProgress.setProgress((int)emotionalDay.percent);
		emotionalText.setText(getString(R.string.emotional_rhtm_str)+": "+decimalFormat.format(emotionalDay.percent)+"% ("+decimalFormat.format(emotionalDay.amplitude)+")"+(emotionalDay.critical ? " "+getString(R.string.critical_day_str) : ""));
		if (emotionalDay.critical) emotionalLight.setImageResource(R.drawable.light_on);
		else emotionalLight.setImageResource(R.drawable.light_off);
		// intellect data
		if (intellectualDay != null) intellectualProgress.setProgress((int)intellectualDay.percent);
		intellectualText.setText(getString(R.string.intellectual_rhtm_str)+": "+decimalFormat.format(intellectualDay.percent)+"% ("+decimalFormat.format(intellectualDay.amplitude)+")"+(intellectualDay.critical ? " "+getString(R.string.critical_day_str) : ""));
		if (intellectualDay.critical) intellectualLight.setImageResource(R.drawable.light_on);
		else intellectualLight.setImageResource(R.drawable.light_off);
		// intuition data
		if (intuitiveDay != null) intuitiveProgress.setProgress((int)intuitiveDay.percent);
		intuitiveText.setText(getString(R.string.intuitive_rhtm_str)+": "+decimalFormat.format(intuitiveDay.percent)+"% ("+decimalFormat.format(intuitiveDay.amplitude)+")"+(intuitiveDay.critical ? " "+getString(R.string.critical_day_str) : ""));
		if (intuitiveDay.critical) intuitiveLight.setImageResource(R.drawable.light_on);
		else intuitiveLight.setImageResource(R.drawable.light_off);
	}

    // reset the calc date of the current user to today
	final void refreshUserDate() {
		// Two cases: with a stored user in Prefs, the user is replaced by a fresh default user;
		// otherwise the start date moves to a week before today and the user is saved if Prefs
		// already has one of that name.
		if (currentUser != null) {
			if (currentUser == null || Prefs.isUserStored(this)) {
				Calendar calcDate = GregorianCalendar.getInstance();
				calcDate.add(Calendar.DAY_OF_MONTH, -7);	// needed to align from left
				int calcDay = calcDate.get(Calendar.DAY_OF_MONTH);
				int calcMonth = calcDate.get(Calendar.MONTH);
				int calcYear = calcDate.get(Calendar.YEAR);
				createDefaultUser(calcDay, calcMonth, calcYear);
			} else {
				// User is selected - store its properties into the db
				resetCalcDateToToday();
				// Saved only when Prefs already holds a user of this name, so unsaved users are
				// not written here.
				if (Prefs.loadUser(this, currentUser.name) != null) {
					// Save if user exists
					Prefs.saveUser(getBaseContext(), currentUser);
				}
			}
		}
	}

    // show compare page
	private void openCompare() {
		// Does nothing when there is no current user.
		if (currentUser != null) {
			Intent newActivity = new Intent(this, CompareRhythmsActivity.class);
			newActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			newActivity.putExtra("com.fenteza.biorhythms.CURRENT_USER", currentUser);
			startActivityForResult(newActivity, 3);
		}
	}

    // show settings page
	private void openPreferences() {
		// Request code 5 matches the preferences case in onActivityResult.
		Intent newActivity = new Intent(this, PreferencesActivity.class);
		newActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(newActivity, 5);	// no objects passed to this intent
	}
	
	// try to refresh data
	private void refresh() {
		// true makes RefreshDataTask reset the date before recalculating.
		refreshInBackground(true);
	}

	private void refreshInBackground(boolean refresh) {
		// Each helper below wraps its work in a task for dataStore rather than running it here.
		dataStore.execute(new RefreshDataTask(this, refresh));
	}
	
	private void scheduleShiftForward(int steps) {
		// The task shifts the start date and then calls refreshData.
		dataStore.execute(new ScheduleShiftForwardTask(this, steps));
	}
	
	private void scheduleShiftBack(int steps) {
		// The task shifts the start date back, clamped at the birth date, and then calls
		// refreshData.
		dataStore.execute(new ScheduleShiftBackTask(this, steps));
	}
	
	private void reloadUser(User refuser) {
		// The user is applied in the task's onPostExecute, not on the calling path.
		dataStore.execute(new ApplyUserTask(this, refuser));
	}
	
	// start date = given date - 7 days
	private void resetCalcDateToWeekAgo(Date selDate) {
		// Works on a copy taken from selDate, so the passed Date is not moved.
		Calendar calcCal = GregorianCalendar.getInstance();
		calcCal.setTime(selDate);
		// Seven days back plus selectedIndex 7 puts selDate itself in the middle column: for the
		// 20th the start is the 13th and the selection is the 20th.
		calcCal.add(Calendar.DAY_OF_MONTH, -7);	// needed to align from left
		if (currentUser != null) {
			int calcDay = calcCal.get(Calendar.DAY_OF_MONTH);
			int calcMonth = calcCal.get(Calendar.MONTH);
			int calcYear = calcCal.get(Calendar.YEAR);
			currentUser.startDay = calcDay;
			currentUser.startMonth = calcMonth;
			currentUser.startYear = calcYear;
	
			// Set only when a user exists; without one the computed date is dropped.
			currentUser.selectedIndex = 7;
		}
	}
	
	private void resetCalcDateToToday() {
		// Today's date goes through the same week-back rule as any other date.
		resetCalcDateToWeekAgo(GregorianCalendar.getInstance().getTime());
	}
	
	private void incrementLaunchCount() {
		// While AppPrefs reports a pending rate, the count restarts at 0, so it reads 1 after this
		// launch.
		if(AppPrefs.hasRatePending(getBaseContext())) {
			AppPrefs.setRatePending(true, getBaseContext());
			AppPrefs.setLaunchCount(0L, getBaseContext());
		}
		// Read, add one, write back; applyRatePromptLogic later tests this stored value plus one.
		AppPrefs.setLaunchCount(AppPrefs.getLaunchCount(getBaseContext())+1L, getBaseContext());
	}
	
	private void checkRatePrompt() {
		// Called from setupViews after bindViews, because it shows or hides views found there.
		applyRatePromptLogic(getBaseContext());
	}

    // create user with default params
	private void createDefaultUser(int calcDay, int calcMonth, int calcYear) {
		// The new user's birth date is today, so all rhythms start from day zero; the start date
		// comes from resetCalcDateToToday, not from the parameters.
		currentUser = new User();
		currentUser.name = "Default";
		Calendar today = GregorianCalendar.getInstance();
		currentUser.birthDay = today.get(Calendar.DAY_OF_MONTH);	// Today.day
		currentUser.birthMonth = today.get(Calendar.MONTH);		// Today.month
		currentUser.birthYear = today.get(Calendar.YEAR);			// Today.year
	
		resetCalcDateToToday();
	
		currentUser.useLeapYears = false;

		// All show flags start false and leap years are off for the default user.
		currentUser.showPhysical = false;
		currentUser.showEmotional = false;
		currentUser.showIntellectual = false;
		currentUser.showIntuitive = false;

        // load/update view. The background tasks call this from a worker thread, so the button
        // text is posted to the UI thread.
        String dateText = AppPrefs.formatDate(today.getTime());
        final String userText = currentUser.name.replaceAll("_", " ") + " ( " + dateText + " )";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selectUserButton.setText(userText);
            }
        });
	}

	// Calculate current calc date from user - and shift
	private void shiftCalcDateForward(int steps) {
		// Without a user a default user for today is created instead of shifting.
		if (currentUser != null) {
			// Shift up
			Calendar shiftedDate = DateUtils.calendarWithOffset(currentUser.startDay, currentUser.startMonth, currentUser.startYear, steps);

			// Put into vars and overwrite data
			int calcDay = shiftedDate.get(Calendar.DAY_OF_MONTH);
			int calcMonth = shiftedDate.get(Calendar.MONTH);
			int calcYear = shiftedDate.get(Calendar.YEAR);
			currentUser.startDay = calcDay;
			currentUser.startMonth = calcMonth;
			currentUser.startYear = calcYear;
	
			// The selection returns to the middle column, so after a shift of 15 from the 1st the
			// start is the 16th and the selected day the 23rd.
			currentUser.selectedIndex = 7;
			
			// Rewrite user data if not stored
			if (!Prefs.isUserStored(getBaseContext())) {
				// Written only while Prefs reports no stored user, the same rule as in onTouch.
				Prefs.saveUser(getBaseContext(), currentUser);
			}
		} else {
			createUserForToday();
		}
	}
	
	// Calculate current calc date from user - and shift
	private void shiftCalcDateBack(int steps) {
		// Needs the birth date as the earliest allowed start date.
		if (currentUser != null) {
			// Reference date
			Calendar useStart = DateUtils.calendarOf(currentUser.birthDay, currentUser.birthMonth, currentUser.birthYear);
			
			// Shift down, but not before the birth date
			Calendar shiftedDate = DateUtils.calendarWithOffset(currentUser.startDay, currentUser.startMonth, currentUser.startYear, -steps);
			// Clamping example: with a start 10 days after birth, a 15-day shift would land 5 days
			// before birth, so the start becomes the birth date.
			if (shiftedDate.before(useStart)) {
				shiftedDate = useStart;
			}
			
			// Put into vars and overwrite data
			int calcDay = shiftedDate.get(Calendar.DAY_OF_MONTH);
			int calcMonth = shiftedDate.get(Calendar.MONTH);
			int calcYear = shiftedDate.get(Calendar.YEAR);
				
			currentUser.startDay = calcDay;
			currentUser.startMonth = calcMonth;
			currentUser.startYear = calcYear;
			// The selection is reset to column 7 after the clamp as well.
			currentUser.selectedIndex = 7;
			
			// Rewrite user data if not stored
			if (!Prefs.isUserStored(getBaseContext())) {
				Prefs.saveUser(getBaseContext(), currentUser);
			}
		} else {
			createUserForToday();
		}
	}

	
	private void createUserForToday() {
		// The date fields are passed on, but createDefaultUser sets the start date itself.
		Calendar today = GregorianCalendar.getInstance();
		createDefaultUser(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR));
	}
	
	/**
	 * Needs currentUser to be non-null on entry since its name is read.
	 */
	private void reloadCurrentUser() {
		// Load the user from storage, else the default user, else create one
		currentUser = Prefs.loadUser(this, currentUser.name);
		// Falls back in order: the named user, then the default user from Prefs, then a new
		// default user for today.
		if (currentUser == null) {
			currentUser = Prefs.loadDefaultUser(this);
			if (currentUser == null) {
				createUserForToday();
			}
		}
	}
	
	private void setRateLayoutVisible(boolean visible) {
		// Disabled as well as hidden when not shown, and GONE so it takes no layout space.
		LinearLayout rateViewL = (LinearLayout)findViewById(R.id.rateView_Layout);
		if(visible) {
			rateViewL.setEnabled(true);
			rateViewL.setVisibility(View.VISIBLE);
		} else {
			rateViewL.setEnabled(false);
			rateViewL.setVisibility(View.GONE);
		}
	}
	
	private void showAds() {
		// Views are looked up on the calling thread; only the visibility change is posted.
		LinearLayout adViewLayout = (LinearLayout)findViewById(R.id.adView_Layout);
		LinearLayout closeLayout = (LinearLayout)findViewById(R.id.close_btn_Layout);
		Button closeAdsButton = (Button)findViewById(R.id.CloseAds_button);
		AdView adView = (AdView)findViewById(R.id.adView);
		
		// ShowAdsRunnable takes the ad layout before the close layout, the reverse of
		// HideAdsRunnable.
		runOnUiThread(new ShowAdsRunnable(this, adView, adViewLayout, closeLayout, closeAdsButton));
	}
	
	private void hideAds() {
		// Same lookups as showAds, posted to the UI thread for the same reason.
		LinearLayout adViewLayout = (LinearLayout)findViewById(R.id.adView_Layout);
		LinearLayout closeLayout = (LinearLayout)findViewById(R.id.close_btn_Layout);
		Button closeAdsButton = (Button)findViewById(R.id.CloseAds_button);
		AdView adView = (AdView)findViewById(R.id.adView);
		// Arguments follow HideAdsRunnable's order, close layout before ad layout.
		runOnUiThread(new HideAdsRunnable(this, adView, closeLayout, adViewLayout, closeAdsButton));
	}

    // show the rate prompt on every fifth launch while rating is enabled, else the ads
    private void applyRatePromptLogic(Context cxt) {
        // When rating is disabled the prompt is hidden and the ads follow adsVisible.
        if (AppPrefs.isRateEnabled(cxt)) {
            // With 4 stored after onCreate, 4 + 1 = 5 and 5 % 5 is 0, so the prompt is due; with 5
            // stored, 6 % 5 is 1 and the ads show instead.
            if ((AppPrefs.getLaunchCount(cxt) + 1L) % 5L == 0L) {
                // Show rate prompt
                toggleAds(false);
                if(rateEnabled) {
                    setRateLayoutVisible(true);
                } else {
                    setRateLayoutVisible(false);
                }
            } else {
                setRateLayoutVisible(false);
                toggleAds(adsVisible);
            }
        } else {
            // Hide rate prompt
            setRateLayoutVisible(false);
            toggleAds(adsVisible);
        }
    }

	// ------------------------------------------------------------------
	// ------------------------ Internal classes ------------------------
	// ------------------------------------------------------------------

	private static class HideAdsRunnable implements Runnable {
		private final AdView adView;
		private final LinearLayout closeLayout;
		private final LinearLayout adViewLayout;
		private final Button closeBtn;
		private final MainActivity mainActivity;

		/**
		 * Parameter order is close layout then ad layout; callers must match it.
		 */
		public HideAdsRunnable(MainActivity mainActivity, AdView adView, LinearLayout closeLayout, LinearLayout adViewLayout, Button closeBtn) {
			this.mainActivity = mainActivity;
			this.adView = adView;
			this.closeLayout = closeLayout;
			this.adViewLayout = adViewLayout;
			this.closeBtn = closeBtn;
		}

		@Override
		public void run() {
			// Each view may be null, so each is checked before hiding.
			if (adView != null) adView.setVisibility(View.GONE);
			if (closeLayout != null) closeLayout.setVisibility(View.GONE);
			if (adViewLayout != null) adViewLayout.setVisibility(View.GONE);
			if (closeBtn != null) closeBtn.setVisibility(View.GONE);
		}
	}

	// Async shift for forward calculation
	private static class ScheduleShiftForwardTask extends AsyncTask {
		/**
		 * Static nested task holding an explicit reference to the activity it updates.
		 */
		private final MainActivity mainActivity;
		private final int steps;

		public ScheduleShiftForwardTask(MainActivity mainActivity, int steps) {
			this.mainActivity = mainActivity;
			this.steps = steps;
		}

		@Override
		protected Object doInBackground(Object[] objects) {
			// The shift must run before refreshData so the curves use the new start date.
			mainActivity.shiftCalcDateForward(steps);
			mainActivity.refreshData();
			return null;
		}
	}

	// Async shift for backward calculation
	private static class ScheduleShiftBackTask extends AsyncTask {
		/**
		 * Holds the activity and the number of days to move back.
		 */
		private final MainActivity mainActivity;
		private final int steps;

		public ScheduleShiftBackTask(MainActivity mainActivity, int steps) {
			this.mainActivity = mainActivity;
			this.steps = steps;
		}

		@Override
		protected Object doInBackground(Object[] objects) {
			// Same order as the forward task: shift first, then recalculate.
			mainActivity.shiftCalcDateBack(steps);
			mainActivity.refreshData();
			return null;
		}
	}
	
	// Async user members fillup
	private static class ApplyUserTask extends AsyncTask {
		/**
		 * The user to apply; may be null, in which case applyUser keeps the current one.
		 */
		private final MainActivity mainActivity;
		private final User refuser;

		public ApplyUserTask(MainActivity mainActivity, User refuser) {
			this.mainActivity = mainActivity;
			this.refuser = refuser;
		}

		@Override
		protected Object doInBackground(Object[] objects) {
			// No work runs in the background step; everything happens in onPostExecute.
			return null;
		}

		@Override
		protected void onPostExecute(final Object result) {
			// AsyncTask runs onPostExecute on the UI thread, so runOnUiThread inside refreshData
			// runs the view update at once.
			mainActivity.applyUser(refuser);
			mainActivity.refreshData();
		}
	}

	private static class ShowAdsRunnable implements Runnable {
		/**
		 * Holds the views to show, captured when the runnable is built.
		 */
		private final AdView adView;
		private final LinearLayout adViewLayout;
		private final LinearLayout closeLayout;
		private final Button closeBtn;
		private final MainActivity mainActivity;

		/**
		 * Parameter order is ad layout then close layout, the reverse of HideAdsRunnable.
		 */
		public ShowAdsRunnable(MainActivity mainActivity, AdView adView, LinearLayout adViewLayout, LinearLayout closeLayout, Button closeBtn) {
			this.mainActivity = mainActivity;
			this.adView = adView;
			this.adViewLayout = adViewLayout;
			this.closeLayout = closeLayout;
			this.closeBtn = closeBtn;
		}

		@Override
		public void run() {
			// Each view may be null, so each is checked before showing.
			if (adView != null) adView.setVisibility(View.VISIBLE);
			if (closeLayout != null) closeLayout.setVisibility(View.VISIBLE);
			if (adViewLayout != null) adViewLayout.setVisibility(View.VISIBLE);
			if (closeBtn != null) closeBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Posted by refreshData after the shared fields are filled.
	 */
	private static class UpdateViewsRunnable implements Runnable {
		private final MainActivity mainActivity;

		public UpdateViewsRunnable(MainActivity mainActivity) {
			this.mainActivity = mainActivity;
		}

		@Override
		public void run() {
			// Redraw graph and info views
			mainActivity.drawGraph();
			// Info views read the day values computed in the same refreshData call.
			mainActivity.updateInfoViews();
		}
	}

	/**
	 * Used for the refresh button, the user list result and the date screen result.
	 */
	private static class RefreshDataTask extends AsyncTask {
		private final MainActivity mainActivity;
		/**
		 * false when the date screen already set a new start date, true for a plain refresh.
		 */
		private final boolean resetDate;

        public RefreshDataTask(MainActivity mainActivity, boolean resetDate) {
			this.mainActivity = mainActivity;
			this.resetDate = resetDate;
		}

		@Override
		protected Object doInBackground(Object[] objects) {
			// Move the calc date back to today before recalculating
			if (resetDate) {
				mainActivity.refreshUserDate();
			}
			// Runs in every case, after any date reset, so the new start date is in place first.
			mainActivity.refreshData();
			return null;
		}
	}
}
