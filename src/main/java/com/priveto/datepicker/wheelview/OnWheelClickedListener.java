package com.priveto.datepicker.wheelview;

/**
 * Wheel clicked listener interface.
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param index the index of clicked item
     */
    void onItemClicked(WheelView wheel, int index);
}
