// Stand-in for com.danimahardhika's colour helper.
package com.danimahardhika.android.helpers.core;

import androidx.core.graphics.ColorUtils;

public class ColorHelper {

    /** A body-text colour that reads well on the given background: dark on light, light on dark. */
    public static int getBodyTextColor(int backgroundColor) {
        return ColorUtils.calculateLuminance(backgroundColor) > 0.179 ? 0xDE000000 : 0xFFFFFFFF;
    }
}
