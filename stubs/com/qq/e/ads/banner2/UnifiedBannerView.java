// Stand-in for the GDT ad SDK (an ad service, not served here): not the real SDK; only declared
// (MainActivity keeps a field of this type), an empty view.
package com.qq.e.ads.banner2;

import android.content.Context;
import android.widget.FrameLayout;

public class UnifiedBannerView extends FrameLayout {

    public UnifiedBannerView(Context context) {
        super(context);
    }
}
