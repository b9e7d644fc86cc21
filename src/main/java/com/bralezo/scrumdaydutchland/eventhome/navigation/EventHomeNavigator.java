/*
 * Contract for supplying the tab fragments and the menu items that go with them.
 */
package com.bralezo.scrumdaydutchland.eventhome.navigation;

import android.view.Menu;

import com.bralezo.scrumdaydutchland.common.base.BaseFragment;

import java.util.List;

public interface EventHomeNavigator {

    List<BaseFragment> getTabs();

    void addMenuItems(Menu menu);

}
