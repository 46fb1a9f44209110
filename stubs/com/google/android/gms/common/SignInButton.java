// Stand-in for Google Play services' sign-in button (Play services is a service this host lacks): a plain button with the words "Sign in with Google".
package com.google.android.gms.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A plain Button here, while Play services' button is a FrameLayout with the Google logo.
 */
public class SignInButton extends Button {

    public static final int SIZE_WIDE = 1;
    public static final int COLOR_LIGHT = 1;

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAllCaps(false);
        setSize(SIZE_WIDE);
        setColorScheme(COLOR_LIGHT);
    }

    public void setSize(int size) {
        setText(size == SIZE_WIDE ? "Sign in with Google" : "Sign in");
    }

    // Light: white with dark words; otherwise blue with white words.
    public void setColorScheme(int colorScheme) {
        boolean light = colorScheme == COLOR_LIGHT;
        setBackgroundColor(light ? Color.WHITE : Color.rgb(0x42, 0x85, 0xF4));
        setTextColor(light ? Color.rgb(0x44, 0x44, 0x44) : Color.WHITE);
    }
}
