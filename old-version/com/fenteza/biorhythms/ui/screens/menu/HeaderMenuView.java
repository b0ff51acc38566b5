/*
 * Turns a MenuData's items into clickable containers inside this LinearLayout and forwards taps to
 * the current ScreenController. setMenu rebuilds the children. Each container gets its list
 * position as view id and its MenuItem as tag. onClick reads the tag back and calls the screen
 * with the item and the item's own id. Taps are dropped until setCurrentScreen has supplied a
 * non-null screen.
 */
package com.fenteza.biorhythms.ui.screens.menu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenteza.biorhythms.R;
import com.fenteza.biorhythms.ui.screens.ScreenController;

public class HeaderMenuView extends LinearLayout  implements View.OnClickListener {

    /**
     * Receiver of clicks; it is null until setCurrentScreen is called, and onClick does nothing
     * while it is null.
     */
    private ScreenController screen;
    public HeaderMenuView(Context context) {
        super(context);
    }

    public HeaderMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ImageView createIconView(MenuItem menu){
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(menu.getIconResId());
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        return imageView;
    }

    /**
     * The container is added, sized to the item's width and made clickable before its content is
     * chosen. An item with neither icon nor text therefore still leaves an empty, tappable slot.
     * When an icon id above zero is present it wins over the text.
     */
    private void addMenuItem(MenuItem menuData, int id) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(menuData.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout buttonContainer = new LinearLayout(getContext());
        buttonContainer.setId(id);
        buttonContainer.setGravity(Gravity.CENTER);
        buttonContainer.setOrientation(VERTICAL);
        buttonContainer.setLayoutParams(params);
        buttonContainer.setOnClickListener(this);
        buttonContainer.setTag(menuData);
        buttonContainer.setClickable(true);
        buttonContainer.setBackgroundResource(R.drawable.black_selectable_bgr);
        addView(buttonContainer);
        View view;
        if (menuData.getIconResId() > 0) {
            view = createIconView(menuData);
        } else if (TextUtils.isEmpty(menuData.getText())){
            return;
        } else {
            view = createLabelView(menuData);
        }
        buttonContainer.addView(view);
    }

    private TextView createLabelView(MenuItem menuData){
        TextView textView = new TextView(getContext());
        textView.setText(menuData.getText());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(menuData.getTextSize());
        textView.setTextColor(menuData.getTextColor());
        return textView;
    }

    public void setMenu(MenuData menu){
        // Clearing first makes each call replace the menu rather than append to it; ids restart at
        // 0, so the third item gets view id 2.
        removeAllViews();
        int i = 0;
        for (MenuItem item: menu.getItems()){
            addMenuItem(item, i++);
        }
    }


    @Override
    public void onClick(View v) {
        if (screen != null){
            MenuItem menuItem = null;
            int id = v.getId();
            // Containers from addMenuItem carry their MenuItem tag, so the item's own id replaces
            // the positional view id. A view without such a tag reports its view id with a null
            // item.
            if (v.getTag() != null && v.getTag() instanceof MenuItem){
                menuItem = (MenuItem) v.getTag();
                id = menuItem.getId();
            }
           screen.onMenuItemClick(menuItem, id);
        }
    }


    public void setCurrentScreen(ScreenController screen) {
        this.screen = screen;
    }
}
