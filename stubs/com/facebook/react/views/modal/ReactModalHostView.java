// Stand-in for React Native's ReactModalHostView: the container of a JS modal's children.
package com.facebook.react.views.modal;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactModalHostView extends FrameLayout {
    public ReactModalHostView(Context context) {
        super(context);
    }
}
