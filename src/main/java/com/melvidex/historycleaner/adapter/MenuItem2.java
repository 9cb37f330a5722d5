/*
 * Holds one menu row and resolves its title, optional description and optional icon through
 * Globals when it is built; an id of 0 means no description or no icon. count starts at -1, which
 * HistoryAdapter treats as no count to show.
 */
package com.melvidex.historycleaner.adapter;

import android.graphics.drawable.Drawable;

import com.melvidex.historycleaner.Globals;

public class MenuItem2 {

    String title;
    String description;
    public boolean checked = false;
    boolean visible = true;
    public int id;
    public Drawable icon;
    public int count = -1;

    public MenuItem2(int titleId, int descriptionId, int iconId, int menuId, boolean isChecked, boolean isVisible) {
        id = menuId;
        title = Globals.getString2(titleId);
        if (descriptionId != 0) {
            description = Globals.getString2(descriptionId);
        }
        if (iconId != 0) {
            icon = Globals.getDrawable2(iconId);
        }
        checked = isChecked;
        visible = isVisible;
    }
}
