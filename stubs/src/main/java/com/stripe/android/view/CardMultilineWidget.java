// Stand-in for Stripe Android's CardMultilineWidget: the Stripe SDK (a billing service) isn't used here and
// the app only declares a field of this type, so it is a plain LinearLayout.
package com.stripe.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CardMultilineWidget extends LinearLayout {

    public CardMultilineWidget(Context context) {
        super(context);
    }

    public CardMultilineWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
