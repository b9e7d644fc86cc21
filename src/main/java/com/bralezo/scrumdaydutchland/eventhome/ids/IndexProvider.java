/*
 * Contract for anything that hands out an array of ints.
 */
package com.bralezo.scrumdaydutchland.eventhome.ids;

public interface IndexProvider {
    int[] getIndices();
}
