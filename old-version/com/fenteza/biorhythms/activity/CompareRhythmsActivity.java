/*
 * Compares two users by birth date. Each of two buttons opens the user list with its own request
 * code, and the chosen user fills the matching slot. updateIndicators turns the two birth
 * calendars into four rhythm percentages plus their average. Both slots are static, so picks
 * outlive this instance and are reused on the next launch in the same process. On each start,
 * setupViews decides whether extras, the default user or the kept picks fill the slots, and
 * userChanged sets the result code in finish.
 */
package com.fenteza.biorhythms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenteza.biorhythms.R;
import com.fenteza.biorhythms.model.User;
import com.fenteza.biorhythms.util.DateUtils;
import com.fenteza.biorhythms.util.Prefs;
import com.fenteza.biorhythms.util.RhythmType;
import com.fenteza.biorhythms.ui.CompareRhythmIndicator;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CompareRhythmsActivity extends ActivityWithHeader 
{
    /**
     * Static, so the chosen pair survives closing and reopening the activity; null means no user
     * is picked for that slot.
     */
    private static User firstUser = null;
    private static User secondUser = null;

    /**
     * Holds the last user read from the launch extras or from a list result, and is used only to
     * fill a slot.
     */
    private User currentUser = null;
    private Button firstUserButton = null;
    private Button secondUserButton = null;
    private Button cancelButton = null;
    private CompareRhythmIndicator physicalIndicator = null;
    private CompareRhythmIndicator emotionalIndicator = null;
    private CompareRhythmIndicator intellectualIndicator = null;
    private CompareRhythmIndicator intuitiveIndicator = null;
    private CompareRhythmIndicator overallIndicator = null;

    /**
     * Set once any child activity returns RESULT_OK. It stops setupViews from overwriting the
     * slots and makes finish report RESULT_OK.
     */
    private boolean userChanged = false;

    
    @Override
    public void setupViews()
    {
        // The layout is set before super.setupViews so the header view exists when it is looked
        // up.
        setContentView(R.layout.compare_rhythms_layout);
        
        super.setupViews();

        firstUserButton = (Button)findViewById(R.id.FirstUser_button);
        secondUserButton = (Button)findViewById(R.id.SecondUser_button);
        cancelButton = (Button)findViewById(R.id.cancel_button);

        physicalIndicator = (CompareRhythmIndicator)findViewById(R.id.progressbar_0);
        emotionalIndicator = (CompareRhythmIndicator)findViewById(R.id.progressbar_1);
        intellectualIndicator = (CompareRhythmIndicator)findViewById(R.id.progressbar_2);
        intuitiveIndicator = (CompareRhythmIndicator)findViewById(R.id.progressbar_3);
        overallIndicator = (CompareRhythmIndicator)findViewById(R.id.progressbar_4);

        Bundle b = getIntent().getExtras();
        // setupViews runs on every onStart, including the return from the user list. Both slots
        // are reloaded by name here, so edits made elsewhere show up. Once a user was picked
        // (userChanged), neither the launch extra nor the default user overwrites the slots.
        if (b != null)
        {
            // Refresh users:
            if (firstUser != null)
                firstUser = Prefs.loadUser(getBaseContext(), firstUser.name);
            if (secondUser != null)
                secondUser = Prefs.loadUser(getBaseContext(), secondUser.name);

            // User is passed from a widget:
            currentUser = (User)b.getSerializable("com.fenteza.biorhythms.CURRENT_USER");
            if (currentUser != null && !userChanged)
            {
                // Both slots end up holding the passed user. An empty slot with isUserStored false
                // gets it reloaded by name; any other case takes the deserialized object. For
                // example, slots A and C with passed user B become B and B.
                if ((firstUser == null) && !Prefs.isUserStored(this))
                {
                    firstUser = Prefs.loadUser(getBaseContext(), currentUser.name);
                }
                else
                {
                    firstUser = currentUser;
                }
                // Same rule as the first slot, checked on its own, so the two slots can take
                // different branches.
                if ((secondUser == null) && !Prefs.isUserStored(this))
                {
                    secondUser = Prefs.loadUser(getBaseContext(), currentUser.name);
                }
                else
                {
                    secondUser = currentUser;
                }
            }
        }
        else
        {
            // Without extras, both slots fall back to the default user only when isUserStored is
            // false and no user was picked yet. Otherwise the static selections are kept.
            if (!Prefs.isUserStored(this) && !userChanged)
            {
                firstUser = Prefs.getDefaultUser(getBaseContext());
                secondUser = Prefs.getDefaultUser(getBaseContext());
            }
        }

        // Buttons and indicators are refreshed on every start, because the slots may have changed
        // while the activity was stopped.
        updateUserButtons();
        updateIndicators();

        // events:
        firstUserButton.setOnClickListener(this);
        secondUserButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    // --------------------------------------------------------------------------------
    void updateUserButtons()
    {
        // Both buttons are assigned in setupViews; before that this method does nothing.
        if ((firstUserButton != null) && (secondUserButton != null))
        {
            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

            if (firstUser != null)
            {
                Calendar cal = DateUtils.createCalendar(firstUser.birthDay, firstUser.birthMonth, firstUser.birthYear);
                String birthDateString = df.format(cal.getTime());

                // Underscores in stored names show as spaces. For example, "Jo_Ann" born 14 March
                // 1990 shows as "Jo Ann ( 3/14/90 )" in a US locale.
                firstUserButton.setText(firstUser.name.replaceAll("_"," ")+" ( "+birthDateString+" )" );
            }
            else
            {
                // An empty slot shows the select-user prompt instead of a name.
                firstUserButton.setText(getString(R.string.select_user_str));
            }
            if (secondUser != null)
            {
                Calendar cal = DateUtils.createCalendar(secondUser.birthDay, secondUser.birthMonth, secondUser.birthYear);
                String birthDateString = df.format(cal.getTime());

                secondUserButton.setText(secondUser.name.replaceAll("_"," ")+" ( "+birthDateString+" )" );
            }
            else
            {
                secondUserButton.setText(getString(R.string.select_user_str));
            }
        }
    }

    // --------------------------------------------------------------------------------
    @Override
    public void finish()
    {
        // Save results:
        Intent intent = new Intent();
        // Overriding finish means every exit ends with a result based on userChanged. That
        // includes cancel() from ActivityWithHeader, which sets RESULT_CANCELED before calling
        // finish; the later setResult here wins.
        setResult(userChanged? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);

        super.finish();
    }

    // --------------------------------------------------------------------------------
    void updateIndicators()
    {
        // Refresh users:
        if (!Prefs.isUserStored(this))
        {
            if (firstUser != null)
                firstUser = Prefs.loadUser(getBaseContext(), firstUser.name);
            if (secondUser != null)
                secondUser = Prefs.loadUser(getBaseContext(), secondUser.name);
        }

        // The indicators need both users; if either slot is empty, every bar is reset to 0 with an
        // empty label.
        if ((firstUser != null) && (secondUser != null))
        {
            Calendar cal1 = DateUtils.createCalendar(firstUser.birthDay, firstUser.birthMonth, firstUser.birthYear);
            Calendar cal2 = DateUtils.createCalendar(secondUser.birthDay, secondUser.birthMonth, secondUser.birthYear);

            // Physical rhythm:
            float physical = DateUtils.getRhythmValue(cal1, cal2, RhythmType.PHYSICAL);
            // The cast truncates the bar value while the label keeps the float. For example, 87.6
            // gives a bar of 87 and the label "87.6%".
            physicalIndicator.setProgress((int)physical);
            physicalIndicator.setLabel(getString(R.string.physical_rhtm_str)+ ": " + physical + "%");

            // Emotional rhythm:
            float emotional = DateUtils.getRhythmValue(cal1, cal2, RhythmType.EMOTIONAL);
            emotionalIndicator.setProgress((int)emotional);
            emotionalIndicator.setLabel(getString(R.string.emotional_rhtm_str) + ": " + emotional + "%");

            // Intellectual rhythm:
            float intellectual = DateUtils.getRhythmValue(cal1, cal2, RhythmType.INTELLECTUAL);
            intellectualIndicator.setProgress((int)intellectual);
            intellectualIndicator.setLabel(getString(R.string.intellectual_rhtm_str) + ": " + intellectual + "%");

            // Intuitive rhythm:
            float intuitive = DateUtils.getRhythmValue(cal1, cal2, RhythmType.INTUITIVE);
            intuitiveIndicator.setProgress((int)intuitive);
            intuitiveIndicator.setLabel(getString(R.string.intuitive_rhtm_str) + ": " + intuitive + "%");

            // Overall is the plain mean of the four values. For example, 80, 60, 70 and 90 give
            // 75.0, and because of the 4.0 divisor the label prints it as the double "75.0%".
            double overall = (physical + emotional + intellectual + intuitive)/4.0;
            overallIndicator.setProgress((int)overall);
            overallIndicator.setLabel(getString(R.string.overall_compat_str) +  ": " + overall + "%");
        }
        else
        {
            physicalIndicator.setProgress(0);
            physicalIndicator.setLabel("");

            emotionalIndicator.setProgress(0);
            emotionalIndicator.setLabel("");

            intellectualIndicator.setProgress(0);
            intellectualIndicator.setLabel("");

            intuitiveIndicator.setProgress(0);
            intuitiveIndicator.setLabel("");

            overallIndicator.setProgress(0);
            overallIndicator.setLabel("");
        }
    }

    // --------------------------------------------------------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Any exception while reading the result or refreshing is caught and ignored, and the
        // remaining steps are skipped.
        try
        {
            // Request code 3 comes from the first user button and 4 from the second (see onClick).
            // Each code fills only its own slot, with the user reloaded by name.
            if (requestCode == 3)
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    currentUser = (User)intent.getSerializableExtra("com.fenteza.biorhythms.CURRENT_USER");
                    if (currentUser != null)
                    {
                        firstUser = Prefs.loadUser(getBaseContext(), currentUser.name);
                    }
                }
            }
            else if (requestCode == 4)
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    currentUser = (User)intent.getSerializableExtra("com.fenteza.biorhythms.CURRENT_USER");
                    if (currentUser != null)
                    {
                        secondUser = Prefs.loadUser(getBaseContext(), currentUser.name);
                    }
                }
            }
            
            // An OK result from either request code counts as a change.
            if (resultCode == Activity.RESULT_OK)
            {
                userChanged = true;
            }

            updateIndicators();
            updateUserButtons();
        } catch (Exception e) {
        }
    }

    // --------------------------------------------------------------------------------
    @Override
    public void onClick(View view)
    {
        // The super call handles the cancel and share ids; those differ from the ids below, so one
        // click runs at most one branch here.
        super.onClick(view);

        Intent intent;
        int viewId = view.getId();
        switch (viewId)
        {
            case R.id.FirstUser_button:
                intent = new Intent(CompareRhythmsActivity.this, ListUsersActivity.class);
                // If a list activity is already in this task, these flags bring that instance to
                // the top instead of starting another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // onActivityResult matches request code 3 to fill the first slot; the second
                // button uses 4.
                startActivityForResult(intent, 3);
                break;

            case R.id.SecondUser_button:
                intent = new Intent(CompareRhythmsActivity.this, ListUsersActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 4);
                break;

            default:
                break;
        }
    }
    
    // --------------------------------------------------------------------------------
}
