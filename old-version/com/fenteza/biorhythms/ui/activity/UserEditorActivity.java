/*
 * Edits a user through UserEditorController. initLayout binds the controller to the layout and
 * loads its state from the launch extras. It finishes at once when loadState reports nothing to
 * edit. The controller reports back through EditorListener, and on both save and cancel it gets
 * its onSave or onCancel call before the activity finishes.
 */
package com.fenteza.biorhythms.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.fenteza.biorhythms.R;
import com.fenteza.biorhythms.model.User;
import com.fenteza.biorhythms.common.Theme;
import com.fenteza.biorhythms.ui.editor.UserEditorController;

public class UserEditorActivity extends BaseActivity implements UserEditorController.EditorListener {

    // controllers
    private UserEditorController editor;

    /*************************************************************************
     * Editor callback methods
     *************************************************************************/

    @Override
    public void onUserSaved(User user) {
        editor.onSave(this);
        finish();
    }

    /*************************************************************************
     * Theme related methods
     *************************************************************************/

    @Override
    public void applyTheme(Theme theme) {
        // applyTheme may be called while editor is still null, and then it does nothing.
        if (editor != null) {
            editor.applyTheme(theme);
        }
    }


    /*************************************************************************
     * Activity related methods
     *************************************************************************/

    @Override
    public void initLayout() {
        setContentView(R.layout.add_new_layout);

        View rootView = findViewById(R.id.mainLayout);

        editor = new UserEditorController(this);
        editor.bindView(rootView);
        // A missing intent or missing extras reach loadState as null.
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        // nothing to edit: close the editor
        if (!editor.loadState(extras)) {
            finish();
        }
        // finish does not stop this method, so the listener is attached even when the editor is
        // about to close.
        editor.setListener(this);
    }

    @Override
    public void onEditCancelled() {
        editor.onCancel(this);
        finish();
    }
}
