// Stand-in for the CircleProgress library's ArcProgress, which no registry here serves: only a
// field's type in this app, so a plain View.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.view.View;

public class ArcProgress extends View {

    /**
     * Draws nothing, unlike the real arc view.
     */
    public ArcProgress(Context context) {
        super(context);
    }
}
