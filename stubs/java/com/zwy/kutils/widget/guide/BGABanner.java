/* Stand-in for the KUtils library's guide banner: shows one image at a time, a tap turns every banner
 * beside it to the next page, and the enter view shows on the last page and calls the delegate. */
package com.zwy.kutils.widget.guide;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class BGABanner extends FrameLayout {
    private final ImageView image;
    private int[] resIds = new int[0];
    private int current;
    private View enterView;

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(-1, -1));
        // In this stub a tap turns this banner and every sibling banner to the next page. The
        // library's banner turns pages by swiping, not on a tap.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup parent = (ViewGroup) getParent();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (parent.getChildAt(i) instanceof BGABanner) {
                        ((BGABanner) parent.getChildAt(i)).setCurrentItem(current + 1);
                    }
                }
            }
        });
    }

    public void setData(int... resIds) {
        this.resIds = resIds;
        setCurrentItem(0);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (item < 0 || item >= resIds.length) {
            return;
        }
        current = item;
        image.setImageResource(resIds[item]);
        if (enterView != null) {
            enterView.setVisibility(item == resIds.length - 1 ? VISIBLE : GONE);
        }
    }

    public void setEnterViewIdAndDelegate(int enterResId, final GuideDelegate delegate) {
        enterView = ((Activity) getContext()).findViewById(enterResId);
        enterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onClickEnter();
            }
        });
        setCurrentItem(current);
    }

    public interface GuideDelegate {
        void onClickEnter();
    }
}
