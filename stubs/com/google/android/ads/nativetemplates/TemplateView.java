// Stand-in for the native ad templates that go with the Google Mobile Ads SDK (see README).
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

/** A plain view for a layout; it shows no ad. */
public class TemplateView extends FrameLayout {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
    }

    /**
     * The ad is ignored here, whereas the real template fills its views from it.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
