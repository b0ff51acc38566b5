/*
 * Shows a text prediction for one user on a target date. setupViews reads the user from the
 * CURRENT_USER extra and starts a CalculationTask. buildPrediction computes the target date and
 * the days lived, then four rhythm results and their mean, and asks DateUtils to build the text.
 * The share button sends a title and the prediction as plain text through AppPrefs.share.
 * shareText reads prediction and targetDate, which buildPrediction fills, so sharing depends on
 * buildPrediction having run.
 */
package com.fenteza.biorhythms.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.ImageButton;

import com.fenteza.biorhythms.R;
import com.fenteza.biorhythms.model.User;
import com.fenteza.biorhythms.util.AppPrefs;
import com.fenteza.biorhythms.util.DateUtils;
import com.fenteza.biorhythms.util.RhythmResult;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

public class PredictionsActivity extends ActivityWithHeader 
{
    /**
     * Static, created by the first buildPrediction call and shared by later instances; its fixed
     * seed makes the sequence of picks repeat from the start of each process.
     */
    private static Random random = null;

    private User user;
    private CalculationTask calcTask = null;
    private RhythmResult physicalRhythm;
    private RhythmResult emotionalRhythm;
    private RhythmResult intellectualRhythm;
    private RhythmResult intuitiveRhythm;
    /**
     * Mean of the four rhythm values, reset and recomputed on each buildPrediction call.
     */
    private float       overallScore = 0.0f;
    private boolean     initialized = false;
    String              prediction = null;
    /**
     * Together with targetMonth and targetDay, holds the user's target date after offsetDays is
     * applied; the month is zero-based, as in Calendar.
     */
    private int         targetYear = 0;
    private int         targetMonth = 0;
    private int         targetDay = 0;
    private Calendar    birthDate = null;
    private Calendar    targetDate = null;


    // --------------------------------------------------------------------------------
    public PredictionsActivity()
    {
        super();
    }

    // --------------------------------------------------------------------------------
    private void computeTargetDate()
    {
        // Clearing the calendar drops the current time of day, so the date is set at midnight.
        Calendar cal = GregorianCalendar.getInstance();
        cal.clear();
        cal.set(user.targetYear, user.targetMonth, user.targetDay);
        // add carries into the month and year. For example, 30 January plus offsetDays 7 gives 6
        // February.
        cal.add(Calendar.DATE, user.offsetDays);

        targetDay   = cal.get(Calendar.DATE);
        targetMonth = cal.get(Calendar.MONTH);
        targetYear  = cal.get(Calendar.YEAR);
    }

    // --------------------------------------------------------------------------------
    private void shareText()
    {
        // Both strings are built as HTML and turned into plain text with toString, so sharing apps
        // receive no tags.
        String sharedSubject = Html.fromHtml(DateUtils.buildTitle(this, targetDate, user.name)).toString();
        String sharedText = Html.fromHtml(prediction).toString();

        AppPrefs.share(this, sharedSubject, sharedText);
    }

    // --------------------------------------------------------------------------------
    @SuppressWarnings("unchecked")
    private void startCalcTask()
    {
        if (calcTask != null)
        {
            // A task still running from an earlier start is cancelled, with interruption, so only
            // the newest task computes results.
            calcTask.cancel(true);
        }

        calcTask = null;
        calcTask = new CalculationTask(this);
        calcTask.execute();
    }

    // --------------------------------------------------------------------------------
    @Override
    public void setupViews()
    {
        setContentView(R.layout.predictions_layout);

        super.setupViews();

        Bundle b = getIntent().getExtras();
        if (b != null)
        {
            user =  (User)b.getSerializable("com.fenteza.biorhythms.CURRENT_USER");
        }

        Button cancelButton = (Button)findViewById(R.id.cancel_button);
        ImageButton shareButton = (ImageButton)findViewById(R.id.share_button);
        cancelButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        startCalcTask();
    }

    // --------------------------------------------------------------------------------
    @Override
    public void onShare()
    {
        shareText();
    }

    // --------------------------------------------------------------------------------
    String buildPrediction()
    {
        if (random == null)
        {
            // Used for choosing a random prediction text
            random = new Random(3);
        }
        // nextInt(4) returns 0 to 3. Mapping 0 to 1 leaves 1, 2 or 3, with 1 chosen for two of the
        // four outcomes.
        int index = random.nextInt(4);
        if (index == 0)
            index = 1;
        if (index > 3)
            index = 3;

        if (birthDate == null)
          birthDate = GregorianCalendar.getInstance();

        if (targetDate == null)
          targetDate = GregorianCalendar.getInstance();

        // Both calendars are reused between calls, so clearing removes earlier fields and the time
        // of day before the new dates are set.
        birthDate.clear();
        targetDate.clear();

        // Must run before targetDate.set, because it fills targetYear, targetMonth and targetDay.
        computeTargetDate();

        birthDate.set(user.birthYear, user.birthMonth, user.birthDay);
        targetDate.set(targetYear, targetMonth, targetDay);

        // Days from the birth date to the target date; the target is passed first.
        long daysLived = DateUtils.daysBetween(targetDate, birthDate, false);

        overallScore = 0.0f;

        // Codes 1 to 4 are paired, in that order, with the physical, emotional, intellectual and
        // intuitive fields.
        physicalRhythm          = DateUtils.computeRhythm(daysLived, 1, user.options);
        overallScore          += physicalRhythm.value;
        emotionalRhythm         = DateUtils.computeRhythm(daysLived, 2, user.options);
        overallScore          += emotionalRhythm.value;
        intellectualRhythm      = DateUtils.computeRhythm(daysLived, 3, user.options);
        overallScore          += intellectualRhythm.value;
        intuitiveRhythm         = DateUtils.computeRhythm(daysLived, 4, user.options);
        overallScore          += intuitiveRhythm.value;
        // For example, values 0.5, -0.2, 0.8 and 0.1 sum to 1.2, giving an overall score of 0.3.
        overallScore         /= 4.0;

        // The text is kept in prediction as well as returned, so shareText can reuse it without
        // rebuilding.
        prediction = DateUtils.buildPredictionText(getBaseContext(), daysLived, user.name, targetDate, overallScore, physicalRhythm, emotionalRhythm, intellectualRhythm, intuitiveRhythm, index);

        return prediction;
    }

    // --------------------------------------------------------------------------------
}
