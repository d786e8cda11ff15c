/* Stand-in for the IndicatorSeekBar library (not available here): seek events of an
 * IndicatorSeekBar; a = tracking started, b = tracking stopped. */
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void a(IndicatorSeekBar seekBar);

    void b(IndicatorSeekBar seekBar);
}
