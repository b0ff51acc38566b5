/*
 * Holds typed references to the views of the main_widget_def_layout layout, so calling code reads
 * fields instead of searching the tree each time. An instance comes from inflate, which builds the
 * tree from the layout and hands it to bind, or from bind on a tree inflated elsewhere. bind looks
 * up each required child by id in a fixed order. It either returns a binding with every field set
 * or throws NullPointerException naming the first id it could not find. The fields are final and
 * set once by the private constructor, so each binding stays tied to the one tree it was built
 * from.
 */
package com.fenteza.biorhythms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteza.biorhythms.R;

/**
 * Implements ViewBinding so generic code can reach the tree through getRoot. The public final
 * fields give direct access to the 25 children found by id, plus the root itself under the name
 * widgetMainLayout.
 */
public final class MainWidgetDefLayoutBinding implements ViewBinding {
    /**
     * Holds the same LinearLayout object as widgetMainLayout, because bind passes the cast root
     * for both.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Like every public field, this is set once in the constructor and is never null once bind has
     * returned, because bind throws before construction if any lookup fails.
     */
    @NonNull
    public final Button addUserButton;

    @NonNull
    public final LinearLayout biorhythmsLayout;

    @NonNull
    public final TextView birthdayText;

    @NonNull
    public final LinearLayout calendarLayout;

    @NonNull
    public final TextView currentDayText;

    @NonNull
    public final TextView currentMonthText;

    @NonNull
    public final TextView currentYearText;

    @NonNull
    public final TextView daysleftText;

    @NonNull
    public final ImageView emotionLightImg;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final ImageView intelLightImg;

    @NonNull
    public final ImageView intuitLightImg;

    @NonNull
    public final Button nextUserButton;

    @NonNull
    public final ImageView physicLightImg;

    @NonNull
    public final Button prevUserButton;

    /**
     * Pairs by index with progressbar0Text; the four bars and their texts use the ids
     * progressbar_N and progressbar_N_text for N from 0 to 3.
     */
    @NonNull
    public final ProgressBar progressbar0;

    @NonNull
    public final TextView progressbar0Text;

    @NonNull
    public final ProgressBar progressbar1;

    @NonNull
    public final TextView progressbar1Text;

    @NonNull
    public final ProgressBar progressbar2;

    @NonNull
    public final TextView progressbar2Text;

    @NonNull
    public final ProgressBar progressbar3;

    @NonNull
    public final TextView progressbar3Text;

    @NonNull
    public final LinearLayout userLayout;

    @NonNull
    public final TextView usernameText;

    /**
     * Not found by id: bind casts the root view itself into this field, because the child search
     * never examines the root.
     */
    @NonNull
    public final LinearLayout widgetMainLayout;

    /**
     * Private, so only bind creates instances, and only after every lookup returned a view. Ten
     * parameters are TextViews and several others share a type, so swapping two arguments in
     * bind's call would still compile yet store the wrong view; the call must follow this order
     * exactly.
     */
    private MainWidgetDefLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button addUserButton,
            @NonNull LinearLayout biorhythmsLayout, @NonNull TextView birthdayText,
            @NonNull LinearLayout calendarLayout, @NonNull TextView currentDayText,
            @NonNull TextView currentMonthText, @NonNull TextView currentYearText,
            @NonNull TextView daysleftText, @NonNull ImageView emotionLightImg,
            @NonNull LinearLayout headerLayout, @NonNull ImageView intelLightImg,
            @NonNull ImageView intuitLightImg, @NonNull Button nextUserButton,
            @NonNull ImageView physicLightImg, @NonNull Button prevUserButton,
            @NonNull ProgressBar progressbar0, @NonNull TextView progressbar0Text,
            @NonNull ProgressBar progressbar1, @NonNull TextView progressbar1Text,
            @NonNull ProgressBar progressbar2, @NonNull TextView progressbar2Text,
            @NonNull ProgressBar progressbar3, @NonNull TextView progressbar3Text,
            @NonNull LinearLayout userLayout, @NonNull TextView usernameText,
            @NonNull LinearLayout widgetMainLayout) {
        this.rootView = rootView;
        this.addUserButton = addUserButton;
        this.biorhythmsLayout = biorhythmsLayout;
        this.birthdayText = birthdayText;
        this.calendarLayout = calendarLayout;
        this.currentDayText = currentDayText;
        this.currentMonthText = currentMonthText;
        this.currentYearText = currentYearText;
        this.daysleftText = daysleftText;
        this.emotionLightImg = emotionLightImg;
        this.headerLayout = headerLayout;
        this.intelLightImg = intelLightImg;
        this.intuitLightImg = intuitLightImg;
        this.nextUserButton = nextUserButton;
        this.physicLightImg = physicLightImg;
        this.prevUserButton = prevUserButton;
        this.progressbar0 = progressbar0;
        this.progressbar0Text = progressbar0Text;
        this.progressbar1 = progressbar1;
        this.progressbar1Text = progressbar1Text;
        this.progressbar2 = progressbar2;
        this.progressbar2Text = progressbar2Text;
        this.progressbar3 = progressbar3;
        this.progressbar3Text = progressbar3Text;
        this.userLayout = userLayout;
        this.usernameText = usernameText;
        this.widgetMainLayout = widgetMainLayout;
    }

    /**
     * Satisfies ViewBinding by returning the root LinearLayout, the same object held in
     * widgetMainLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the inflater has no ViewGroup to build layout parameters from
     * and the root's layout_ attributes are not applied; the caller places getRoot itself.
     */
    @NonNull
    public static MainWidgetDefLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed to the inflater only so that layout parameters for the root are
     * generated from it. Attaching is kept out of the inflate call because, with attachment, the
     * inflater returns the parent rather than the layout's root, and bind needs the root.
     */
    @NonNull
    public static MainWidgetDefLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.main_widget_def_layout, parent, false);
        // attachToParent true requires a non-null parent, as addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so if a required view is missing, the exception is thrown
        // with the tree already attached to parent.
        return bind(root);
    }

    /**
     * Works on any view whose descendants carry all 25 ids, whether it was inflated here or
     * elsewhere. rootView must itself be a LinearLayout, otherwise the cast near the end throws
     * ClassCastException after all lookups succeed.
     */
    @NonNull
    public static MainWidgetDefLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each step stores the id before searching, and the lookups go in the order below. With
        // both birthday_text and username_text absent, the message names birthday_text, the third
        // lookup, and the later lookups are never tried.
        missingId: {
            id = R.id.add_user_button;
            // ViewBindings.findChildViewById searches the root's descendants but not the root
            // itself. Its result is cast to the variable's type on assignment, so a view of
            // another class under this id throws ClassCastException here instead of breaking out.
            Button addUserButton = ViewBindings.findChildViewById(rootView, id);
            if (addUserButton == null) {
                break missingId;
            }

            id = R.id.biorhythms_layout;
            LinearLayout biorhythmsLayout = ViewBindings.findChildViewById(rootView, id);
            if (biorhythmsLayout == null) {
                break missingId;
            }

            id = R.id.birthday_text;
            TextView birthdayText = ViewBindings.findChildViewById(rootView, id);
            if (birthdayText == null) {
                break missingId;
            }

            id = R.id.calendar_layout;
            LinearLayout calendarLayout = ViewBindings.findChildViewById(rootView, id);
            if (calendarLayout == null) {
                break missingId;
            }

            id = R.id.current_day_text;
            TextView currentDayText = ViewBindings.findChildViewById(rootView, id);
            if (currentDayText == null) {
                break missingId;
            }

            id = R.id.current_month_text;
            TextView currentMonthText = ViewBindings.findChildViewById(rootView, id);
            if (currentMonthText == null) {
                break missingId;
            }

            id = R.id.current_year_text;
            TextView currentYearText = ViewBindings.findChildViewById(rootView, id);
            if (currentYearText == null) {
                break missingId;
            }

            id = R.id.daysleft_text;
            TextView daysleftText = ViewBindings.findChildViewById(rootView, id);
            if (daysleftText == null) {
                break missingId;
            }

            id = R.id.emotion_light_img;
            ImageView emotionLightImg = ViewBindings.findChildViewById(rootView, id);
            if (emotionLightImg == null) {
                break missingId;
            }

            id = R.id.header_layout;
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.intel_light_img;
            ImageView intelLightImg = ViewBindings.findChildViewById(rootView, id);
            if (intelLightImg == null) {
                break missingId;
            }

            id = R.id.intuit_light_img;
            ImageView intuitLightImg = ViewBindings.findChildViewById(rootView, id);
            if (intuitLightImg == null) {
                break missingId;
            }

            id = R.id.next_user_button;
            Button nextUserButton = ViewBindings.findChildViewById(rootView, id);
            if (nextUserButton == null) {
                break missingId;
            }

            id = R.id.physic_light_img;
            ImageView physicLightImg = ViewBindings.findChildViewById(rootView, id);
            if (physicLightImg == null) {
                break missingId;
            }

            id = R.id.prev_user_button;
            Button prevUserButton = ViewBindings.findChildViewById(rootView, id);
            if (prevUserButton == null) {
                break missingId;
            }

            id = R.id.progressbar_0;
            ProgressBar progressbar0 = ViewBindings.findChildViewById(rootView, id);
            if (progressbar0 == null) {
                break missingId;
            }

            id = R.id.progressbar_0_text;
            TextView progressbar0Text = ViewBindings.findChildViewById(rootView, id);
            if (progressbar0Text == null) {
                break missingId;
            }

            id = R.id.progressbar_1;
            ProgressBar progressbar1 = ViewBindings.findChildViewById(rootView, id);
            if (progressbar1 == null) {
                break missingId;
            }

            id = R.id.progressbar_1_text;
            TextView progressbar1Text = ViewBindings.findChildViewById(rootView, id);
            if (progressbar1Text == null) {
                break missingId;
            }

            id = R.id.progressbar_2;
            ProgressBar progressbar2 = ViewBindings.findChildViewById(rootView, id);
            if (progressbar2 == null) {
                break missingId;
            }

            id = R.id.progressbar_2_text;
            TextView progressbar2Text = ViewBindings.findChildViewById(rootView, id);
            if (progressbar2Text == null) {
                break missingId;
            }

            id = R.id.progressbar_3;
            ProgressBar progressbar3 = ViewBindings.findChildViewById(rootView, id);
            if (progressbar3 == null) {
                break missingId;
            }

            id = R.id.progressbar_3_text;
            TextView progressbar3Text = ViewBindings.findChildViewById(rootView, id);
            if (progressbar3Text == null) {
                break missingId;
            }

            id = R.id.user_layout;
            LinearLayout userLayout = ViewBindings.findChildViewById(rootView, id);
            if (userLayout == null) {
                break missingId;
            }

            id = R.id.username_text;
            TextView usernameText = ViewBindings.findChildViewById(rootView, id);
            if (usernameText == null) {
                break missingId;
            }

            // This line is reached only after all 25 lookups succeeded. The root is cast here and
            // again in the constructor call, so rootView and widgetMainLayout end up holding one
            // object.
            LinearLayout widgetMainLayout = (LinearLayout) rootView;

            return new MainWidgetDefLayoutBinding((LinearLayout) rootView, addUserButton,
                    biorhythmsLayout, birthdayText, calendarLayout, currentDayText,
                    currentMonthText, currentYearText, daysleftText, emotionLightImg, headerLayout,
                    intelLightImg, intuitLightImg, nextUserButton, physicLightImg, prevUserButton,
                    progressbar0, progressbar0Text, progressbar1, progressbar1Text, progressbar2,
                    progressbar2Text, progressbar3, progressbar3Text, userLayout, usernameText,
                    widgetMainLayout);
        }
        // Turns the id into its full resource name, e.g. com.fenteza.biorhythms:id/add_user_button,
        // so the message names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is unchecked, so neither bind nor inflate declares it. The message
        // is a fixed prefix joined with the resource name from above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
