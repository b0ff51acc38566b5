/*
 * Holds typed references to the views of the small_widget_def_layout layout, whose root is a
 * RelativeLayout. inflate builds the tree from the layout and passes it to bind; bind can also
 * wrap a tree built elsewhere. bind looks up 29 children by id in a fixed order and returns a
 * binding with every field set, or throws NullPointerException naming the first id it could not
 * find. The fields form four rhythm groups, each with an arrow image, a name text, a name layout,
 * a value text and a warning image, plus the date, user and container views. All fields are final
 * and set once by the private constructor.
 */
package com.fenteza.biorhythms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteza.biorhythms.R;

/**
 * Implements ViewBinding, exposing the RelativeLayout root through getRoot and the same root again
 * as widgetMainLayout, alongside the 29 children found by id.
 */
public final class SmallWidgetDefLayoutBinding implements ViewBinding {
    /**
     * Holds the same object as widgetMainLayout, because bind passes the cast root for both.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Bound from R.id.currentDate. The ids here mix camelCase and snake_case while every field
     * name is camelCase, so the id behind a field has to be read from its lookup in bind, not
     * derived from the field name.
     */
    @NonNull
    public final TextView currentDate;

    /**
     * First of the emotional group, which has an Arrow, a Name, a NameLayout, a Value and a
     * Warning. The other three rhythm groups also bind a value layout, while the emotional group
     * binds five views.
     */
    @NonNull
    public final ImageView emotionalRhythmArrow;

    @NonNull
    public final TextView emotionalRhythmName;

    @NonNull
    public final LinearLayout emotionalRhythmNameLayout;

    @NonNull
    public final TextView emotionalRhythmValue;

    @NonNull
    public final ImageView emotionalRhythmWarning;

    @NonNull
    public final ImageView intellectualRhythmArrow;

    @NonNull
    public final TextView intellectualRhythmName;

    @NonNull
    public final LinearLayout intellectualRhythmNameLayout;

    @NonNull
    public final TextView intellectualRhythmValue;

    @NonNull
    public final LinearLayout intellectualRhythmValueLayout;

    @NonNull
    public final ImageView intellectualRhythmWarning;

    /**
     * Bound from intuiteve_rhythm_value_layout. The rest of its group, fields and ids alike, is
     * spelled intuitive, so a search for intuitive misses this view.
     */
    @NonNull
    public final LinearLayout intuiteveRhythmValueLayout;

    @NonNull
    public final ImageView intuitiveRhythmArrow;

    @NonNull
    public final TextView intuitiveRhythmName;

    @NonNull
    public final LinearLayout intuitiveRhythmNameLayout;

    @NonNull
    public final TextView intuitiveRhythmValue;

    @NonNull
    public final ImageView intuitiveRhythmWarning;

    @NonNull
    public final ImageView physicalRhythmArrow;

    @NonNull
    public final TextView physicalRhythmName;

    @NonNull
    public final LinearLayout physicalRhythmNameLayout;

    @NonNull
    public final TextView physicalRhythmValue;

    @NonNull
    public final LinearLayout physicalRhythmValueLayout;

    @NonNull
    public final ImageView physicalRhythmWarning;

    /**
     * Bound from rhythm_value_layout. Together with rhythmsBottomLayout and rhythmsTopLayout, it
     * is looked up after all four rhythm groups.
     */
    @NonNull
    public final LinearLayout rhythmValueLayout;

    @NonNull
    public final LinearLayout rhythmsBottomLayout;

    @NonNull
    public final LinearLayout rhythmsTopLayout;

    @NonNull
    public final LinearLayout userInfoLayout;

    @NonNull
    public final TextView userName;

    /**
     * Not found by id: bind casts the root view itself into this field, because the child search
     * never examines the root.
     */
    @NonNull
    public final RelativeLayout widgetMainLayout;

    /**
     * Private, so only bind creates instances, and only after all 29 lookups returned views. The
     * parameters comprise ten TextViews, eleven LinearLayouts and eight ImageViews, so swapping
     * two of the same type in bind's call would compile and store the wrong view; the call must
     * keep this order.
     */
    private SmallWidgetDefLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView currentDate, @NonNull ImageView emotionalRhythmArrow,
            @NonNull TextView emotionalRhythmName,
            @NonNull LinearLayout emotionalRhythmNameLayout,
            @NonNull TextView emotionalRhythmValue, @NonNull ImageView emotionalRhythmWarning,
            @NonNull ImageView intellectualRhythmArrow,
            @NonNull TextView intellectualRhythmName,
            @NonNull LinearLayout intellectualRhythmNameLayout,
            @NonNull TextView intellectualRhythmValue,
            @NonNull LinearLayout intellectualRhythmValueLayout,
            @NonNull ImageView intellectualRhythmWarning,
            @NonNull LinearLayout intuiteveRhythmValueLayout,
            @NonNull ImageView intuitiveRhythmArrow, @NonNull TextView intuitiveRhythmName,
            @NonNull LinearLayout intuitiveRhythmNameLayout,
            @NonNull TextView intuitiveRhythmValue, @NonNull ImageView intuitiveRhythmWarning,
            @NonNull ImageView physicalRhythmArrow, @NonNull TextView physicalRhythmName,
            @NonNull LinearLayout physicalRhythmNameLayout,
            @NonNull TextView physicalRhythmValue,
            @NonNull LinearLayout physicalRhythmValueLayout,
            @NonNull ImageView physicalRhythmWarning,
            @NonNull LinearLayout rhythmValueLayout,
            @NonNull LinearLayout rhythmsBottomLayout,
            @NonNull LinearLayout rhythmsTopLayout,
            @NonNull LinearLayout userInfoLayout, @NonNull TextView userName,
            @NonNull RelativeLayout widgetMainLayout) {
        this.rootView = rootView;
        this.currentDate = currentDate;
        this.emotionalRhythmArrow = emotionalRhythmArrow;
        this.emotionalRhythmName = emotionalRhythmName;
        this.emotionalRhythmNameLayout = emotionalRhythmNameLayout;
        this.emotionalRhythmValue = emotionalRhythmValue;
        this.emotionalRhythmWarning = emotionalRhythmWarning;
        this.intellectualRhythmArrow = intellectualRhythmArrow;
        this.intellectualRhythmName = intellectualRhythmName;
        this.intellectualRhythmNameLayout = intellectualRhythmNameLayout;
        this.intellectualRhythmValue = intellectualRhythmValue;
        this.intellectualRhythmValueLayout = intellectualRhythmValueLayout;
        this.intellectualRhythmWarning = intellectualRhythmWarning;
        this.intuiteveRhythmValueLayout = intuiteveRhythmValueLayout;
        this.intuitiveRhythmArrow = intuitiveRhythmArrow;
        this.intuitiveRhythmName = intuitiveRhythmName;
        this.intuitiveRhythmNameLayout = intuitiveRhythmNameLayout;
        this.intuitiveRhythmValue = intuitiveRhythmValue;
        this.intuitiveRhythmWarning = intuitiveRhythmWarning;
        this.physicalRhythmArrow = physicalRhythmArrow;
        this.physicalRhythmName = physicalRhythmName;
        this.physicalRhythmNameLayout = physicalRhythmNameLayout;
        this.physicalRhythmValue = physicalRhythmValue;
        this.physicalRhythmValueLayout = physicalRhythmValueLayout;
        this.physicalRhythmWarning = physicalRhythmWarning;
        this.rhythmValueLayout = rhythmValueLayout;
        this.rhythmsBottomLayout = rhythmsBottomLayout;
        this.rhythmsTopLayout = rhythmsTopLayout;
        this.userInfoLayout = userInfoLayout;
        this.userName = userName;
        this.widgetMainLayout = widgetMainLayout;
    }

    /**
     * Returns the RelativeLayout root, the same object held in widgetMainLayout.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so no layout parameters are built for the root and its layout_
     * attributes are not applied; the caller places getRoot itself.
     */
    @NonNull
    public static SmallWidgetDefLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes parent to the inflater only so that layout parameters for the root are generated from
     * it. Attaching is done separately with addView, because inflating with attachment would
     * return parent instead of the RelativeLayout that bind needs.
     */
    @NonNull
    public static SmallWidgetDefLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.small_widget_def_layout, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attaching, so a missing view throws with the tree already inside parent.
        return bind(root);
    }

    /**
     * Accepts any view whose descendants carry all 29 ids. rootView must itself be a
     * RelativeLayout, or the cast after the lookups throws ClassCastException once every lookup
     * has passed.
     */
    @NonNull
    public static SmallWidgetDefLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The id is set before each search, so the order below decides which missing view is
        // reported. For example, with emotionalRhythmValue and userName both absent, the message
        // names emotionalRhythmValue, the fifth lookup, and the rest are never tried.
        missingId: {
            id = R.id.currentDate;
            // findChildViewById searches below the root, not the root itself. Its result is cast
            // to TextView on assignment, so a view of another class under this id throws
            // ClassCastException rather than reaching the null check.
            TextView currentDate = ViewBindings.findChildViewById(rootView, id);
            if (currentDate == null) {
                break missingId;
            }

            id = R.id.emotionalRhythmArrow;
            ImageView emotionalRhythmArrow = ViewBindings.findChildViewById(rootView, id);
            if (emotionalRhythmArrow == null) {
                break missingId;
            }

            id = R.id.emotionalRhythmName;
            TextView emotionalRhythmName = ViewBindings.findChildViewById(rootView, id);
            if (emotionalRhythmName == null) {
                break missingId;
            }

            // This is one of the snake_case ids, and the field name is its camelCase form, while
            // the neighbouring lookups use camelCase ids as written.
            id = R.id.emotional_rhythm_name_layout;
            LinearLayout emotionalRhythmNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (emotionalRhythmNameLayout == null) {
                break missingId;
            }

            id = R.id.emotionalRhythmValue;
            TextView emotionalRhythmValue = ViewBindings.findChildViewById(rootView, id);
            if (emotionalRhythmValue == null) {
                break missingId;
            }

            id = R.id.emotionalRhythmWarning;
            ImageView emotionalRhythmWarning = ViewBindings.findChildViewById(rootView, id);
            if (emotionalRhythmWarning == null) {
                break missingId;
            }

            id = R.id.intellectualRhythmArrow;
            ImageView intellectualRhythmArrow = ViewBindings.findChildViewById(rootView, id);
            if (intellectualRhythmArrow == null) {
                break missingId;
            }

            id = R.id.intellectualRhythmName;
            TextView intellectualRhythmName = ViewBindings.findChildViewById(rootView, id);
            if (intellectualRhythmName == null) {
                break missingId;
            }

            id = R.id.intellectual_rhythm_name_layout;
            LinearLayout intellectualRhythmNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (intellectualRhythmNameLayout == null) {
                break missingId;
            }

            id = R.id.intellectualRhythmValue;
            TextView intellectualRhythmValue = ViewBindings.findChildViewById(rootView, id);
            if (intellectualRhythmValue == null) {
                break missingId;
            }

            id = R.id.intellectual_rhythm_value_layout;
            LinearLayout intellectualRhythmValueLayout = ViewBindings.findChildViewById(rootView, id);
            if (intellectualRhythmValueLayout == null) {
                break missingId;
            }

            id = R.id.intellectualRhythmWarning;
            ImageView intellectualRhythmWarning = ViewBindings.findChildViewById(rootView, id);
            if (intellectualRhythmWarning == null) {
                break missingId;
            }

            id = R.id.intuiteve_rhythm_value_layout;
            LinearLayout intuiteveRhythmValueLayout = ViewBindings.findChildViewById(rootView, id);
            if (intuiteveRhythmValueLayout == null) {
                break missingId;
            }

            id = R.id.intuitiveRhythmArrow;
            ImageView intuitiveRhythmArrow = ViewBindings.findChildViewById(rootView, id);
            if (intuitiveRhythmArrow == null) {
                break missingId;
            }

            id = R.id.intuitiveRhythmName;
            TextView intuitiveRhythmName = ViewBindings.findChildViewById(rootView, id);
            if (intuitiveRhythmName == null) {
                break missingId;
            }

            id = R.id.intuitive_rhythm_name_layout;
            LinearLayout intuitiveRhythmNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (intuitiveRhythmNameLayout == null) {
                break missingId;
            }

            id = R.id.intuitiveRhythmValue;
            TextView intuitiveRhythmValue = ViewBindings.findChildViewById(rootView, id);
            if (intuitiveRhythmValue == null) {
                break missingId;
            }

            id = R.id.intuitiveRhythmWarning;
            ImageView intuitiveRhythmWarning = ViewBindings.findChildViewById(rootView, id);
            if (intuitiveRhythmWarning == null) {
                break missingId;
            }

            id = R.id.physicalRhythmArrow;
            ImageView physicalRhythmArrow = ViewBindings.findChildViewById(rootView, id);
            if (physicalRhythmArrow == null) {
                break missingId;
            }

            id = R.id.physicalRhythmName;
            TextView physicalRhythmName = ViewBindings.findChildViewById(rootView, id);
            if (physicalRhythmName == null) {
                break missingId;
            }

            id = R.id.physical_rhythm_name_layout;
            LinearLayout physicalRhythmNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (physicalRhythmNameLayout == null) {
                break missingId;
            }

            id = R.id.physicalRhythmValue;
            TextView physicalRhythmValue = ViewBindings.findChildViewById(rootView, id);
            if (physicalRhythmValue == null) {
                break missingId;
            }

            id = R.id.physical_rhythm_value_layout;
            LinearLayout physicalRhythmValueLayout = ViewBindings.findChildViewById(rootView, id);
            if (physicalRhythmValueLayout == null) {
                break missingId;
            }

            id = R.id.physicalRhythmWarning;
            ImageView physicalRhythmWarning = ViewBindings.findChildViewById(rootView, id);
            if (physicalRhythmWarning == null) {
                break missingId;
            }

            // The last five lookups cover the container layouts and the user name, which sit
            // outside the four rhythm groups. A missing one is reported only if the first 24
            // lookups passed.
            id = R.id.rhythm_value_layout;
            LinearLayout rhythmValueLayout = ViewBindings.findChildViewById(rootView, id);
            if (rhythmValueLayout == null) {
                break missingId;
            }

            id = R.id.rhythms_bottom_layout;
            LinearLayout rhythmsBottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (rhythmsBottomLayout == null) {
                break missingId;
            }

            id = R.id.rhythms_top_layout;
            LinearLayout rhythmsTopLayout = ViewBindings.findChildViewById(rootView, id);
            if (rhythmsTopLayout == null) {
                break missingId;
            }

            id = R.id.user_info_layout;
            LinearLayout userInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (userInfoLayout == null) {
                break missingId;
            }

            id = R.id.userName;
            TextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            // This line is reached only after all 29 lookups succeeded. The root is cast here and
            // again in the constructor call, so both root fields hold one object.
            RelativeLayout widgetMainLayout = (RelativeLayout) rootView;

            return new SmallWidgetDefLayoutBinding((RelativeLayout) rootView, currentDate,
                    emotionalRhythmArrow, emotionalRhythmName, emotionalRhythmNameLayout,
                    emotionalRhythmValue, emotionalRhythmWarning, intellectualRhythmArrow,
                    intellectualRhythmName, intellectualRhythmNameLayout, intellectualRhythmValue,
                    intellectualRhythmValueLayout, intellectualRhythmWarning,
                    intuiteveRhythmValueLayout, intuitiveRhythmArrow, intuitiveRhythmName,
                    intuitiveRhythmNameLayout, intuitiveRhythmValue, intuitiveRhythmWarning,
                    physicalRhythmArrow, physicalRhythmName, physicalRhythmNameLayout,
                    physicalRhythmValue, physicalRhythmValueLayout, physicalRhythmWarning,
                    rhythmValueLayout, rhythmsBottomLayout, rhythmsTopLayout, userInfoLayout,
                    userName, widgetMainLayout);
        }
        // Gives the full resource name, e.g. com.fenteza.biorhythms:id/currentDate, for the first
        // view not found.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is unchecked, so neither bind nor inflate declares it. The message
        // is a fixed prefix joined with the resource name from above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
