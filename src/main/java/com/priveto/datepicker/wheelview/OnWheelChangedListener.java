package com.priveto.datepicker.wheelview;

/**
 * Interface of changing the wheel view item
 */
public interface OnWheelChangedListener {

    /**
     * Callback invoked when the current item has changed.
     * @param wheel the wheel view whose state has changed.
     * @param oldValue old item index.
     * @param newValue new item index.
     */
    public void onChanged(WheelView wheel, int oldValue, int newValue);
}
