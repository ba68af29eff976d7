/*
 * First-run guide screen: two stacked banners show three background and three foreground images,
 * and the foreground's enter button opens MainActivity. The base class drives it, and only
 * configViews has work, since there is no toolbar, data or injection.
 */
package com.meldaren.app.ui.activity;

import butterknife.BindView;

import com.meldaren.app.R;
import com.meldaren.app.base.BaseActivity;
import com.meldaren.app.dagger.component.AppComponent;
import com.zwy.kutils.widget.guide.BGABanner;

/**
 * <p>Des:引导页</p>
 * <p>Package: com.meldaren.app.ui.activity</p>
 */
public class GuideAty extends BaseActivity {

    @BindView(R.id.banner_guide_background)
    BGABanner mBannerGuideBackground;

    @BindView(R.id.banner_guide_foreground)
    BGABanner mBannerGuideForeground;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void configViews() {
        mBannerGuideBackground.setData(R.drawable.guide_background_1, R.drawable.guide_background_2, R.drawable.guide_background_3);
        mBannerGuideForeground.setData(R.drawable.guide_foreground_1, R.drawable.guide_foreground_2, R.drawable.guide_foreground_3);
        mBannerGuideForeground.setEnterViewIdAndDelegate(R.id.btn_guide_enter, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnter() {
                // finish after starting MainActivity takes the guide off the back stack, so Back
                // does not return to it.
                MainActivity.startActivity(GuideAty.this, 0);
                finish();
            }
        });
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
    }
}
