/*
 * Source-only IntDef listing the corner constants. BOTTOM_RIGHT is 2 and BOTTOM_LEFT is 3, so the
 * values run clockwise from top left.
 */
package com.priveto.roundedimageview;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({
        Corner.TOP_LEFT,
        Corner.TOP_RIGHT,
        Corner.BOTTOM_LEFT,
        Corner.BOTTOM_RIGHT
})
public @interface Corner {

    int TOP_LEFT = 0;
    int TOP_RIGHT = 1;
    int BOTTOM_LEFT = 3;
    int BOTTOM_RIGHT = 2;

}
