/*
 * Supplies four values, each the result of AppUtils.dpToPx applied to its own position, 0 through
 * 3.
 */
package com.bralezo.scrumdaydutchland.eventhome.ids;

import com.bralezo.scrumdaydutchland.common.util.AppUtils;

public class DefaultIndexProvider implements IndexProvider {

    @Override
    public int[] getIndices() {
        int[] ids = new int[]{0, 0, 0, 0};
        for (int i = 0; i < ids.length; i++) {
            ids[i] = AppUtils.dpToPx(i);
        }
        return ids;
    }
}
