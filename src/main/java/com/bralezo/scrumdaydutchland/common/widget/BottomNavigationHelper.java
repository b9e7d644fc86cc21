/*
 * Makes a BottomNavigationView label every item and stop its items shifting. It writes a private
 * field of the inner menu view through reflection, then resets each item view. If the field cannot
 * be found or written, the error is logged and no item is touched, because the item loop sits
 * after the reflective write in the same try block.
 */
package com.bralezo.scrumdaydutchland.common.widget;

import android.annotation.SuppressLint;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.Log;

import java.lang.reflect.Field;

public class BottomNavigationHelper {

    // Turns off the shifting mode of the menu and its items through reflection.
    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView view) {
        // Relies on the menu view being the navigation view's first child; any other child makes
        // this cast throw a ClassCastException, which is not caught here.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);

        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("labelVisibilityMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setInt(menuView, LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
            shiftingMode.setAccessible(false);

            // Items are reset only when the menu holds fewer than eight. Each one has shifting
            // turned off and then gets its current checked state applied again.
            if (menuView.getChildCount() < 8) {
                for (int i = 0; i < menuView.getChildCount(); i++) {
                    BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                    item.setShifting(false);
                    item.setChecked(item.getItemData().isChecked());
                }
            }
        }

        catch (NoSuchFieldException e) {
            Log.e("BNVHelper", "Unable to get shift mode field", e);
        }

        catch (IllegalAccessException e) {
            Log.e("BNVHelper", "Unable to change value of shift mode", e);
        }
    }
}
