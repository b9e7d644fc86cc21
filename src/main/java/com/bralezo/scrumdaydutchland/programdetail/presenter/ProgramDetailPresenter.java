/*
 * Operations the program detail screen calls: load a URL, get margins, cancel.
 */
package com.bralezo.scrumdaydutchland.programdetail.presenter;

public interface ProgramDetailPresenter {
    void loadProgram(String url);

    int[] getMargins();

    void cancel();
}
