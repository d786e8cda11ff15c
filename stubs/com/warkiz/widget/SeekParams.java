/* Stand-in for the IndicatorSeekBar library (not available here): the progress reported to
 * OnSeekChangeListener.onSeeking. */
package com.warkiz.widget;

public class SeekParams {

    public int progress;

    public SeekParams(int progress) {
        this.progress = progress;
    }
}
