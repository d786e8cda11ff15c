/* Stand-in for the IndicatorSeekBar library (not available here): the progress reported to
 * OnSeekChangeListener.onSeeking, in field a. */
package com.warkiz.widget;

public class SeekParams {

    public int a;

    public SeekParams(int progress) {
        this.a = progress;
    }
}
