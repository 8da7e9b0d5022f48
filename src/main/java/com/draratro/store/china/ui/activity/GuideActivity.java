/*
 * Shows a scrolling guide of image names and leaves it for the main screen when the user jumps
 * out. The image list depends on how the activity was opened: a feature intent type always gets
 * the default guides, and otherwise the launch status picks the install or upgrade set. A jump
 * clears the first-launch flag, starts MainActivity with firstActivity set to yes and raises the
 * jumped flag. This activity finishes only on a page-selected callback that arrives after that
 * flag is set.
 */
package com.draratro.store.china.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draratro.store.china.R;
import com.draratro.store.china.app.AppConfig;
import com.draratro.store.china.biz.launch.AppLaunch;
import com.draratro.store.china.biz.launch.CacheClearService;
import com.draratro.store.china.ui.widget.GuideBanner;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    private View decorView;
    boolean useLaunchStatus = true;
    private boolean jumped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String intentType = getIntent().getStringExtra("com.draratro.store.china.INTENT_TYPE");
        // Only the feature intent type turns launch status off; a missing extra gives null, which
        // does not equal that string, so the status is used.
        useLaunchStatus = !"com.draratro.store.china.INTENT_TYPE_FEATURE".equals(intentType);

        setContentView(R.layout.activity_app_guide);
        decorView = getWindow().getDecorView();
        initBanner();
    }

    private void initBanner() {

        GuideBanner guideBanner = (GuideBanner) decorView.findViewById(R.id.sgb);
        // getGuideList is evaluated here, after onCreate has already set useLaunchStatus, on which
        // its choice depends.
        guideBanner.setIndicatorWidth(6f).setIndicatorHeight(6f).setIndicatorGap(12f).setIndicatorCornerRadius(3.5f).barPadding(0f, 10f, 0f, 10f).setSource(getGuideList()).startScroll();

        guideBanner.setOnJumpClickL(new GuideBanner.OnJumpClickListener() {
            @Override
            public void onJumpClick() {
                AppConfig.setFirstLaunch(false);
                jumped = true;
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                intent.putExtra("firstActivity", "yes");
                startActivity(intent);
            }

            @Override
            public void onPageSelected(int position) {
                // Paging keeps the guide open; the page that the jump reports closes it.
                if (jumped) {
                    finish();
                }
            }
        });

    }

    /**
     * INSTALL yields seven images and UPGRADE yields one. Any other status leaves the list null,
     * which falls back to the default set, and an empty list falls back too.
     */
    public List<String> getGuideList() {
        List<String> guideList = null;
        if (useLaunchStatus) {
            AppLaunch.LaunchStatus runStatus = CacheClearService.getInstance().getLaunchStatus();
            if (runStatus == AppLaunch.LaunchStatus.INSTALL)
                guideList = getInstallGuides();
            else if (runStatus == AppLaunch.LaunchStatus.UPGRADE)
                guideList = getUpgradeGuides();

            if (guideList == null || guideList.size() == 0) {
                guideList = getDefaultGuides();
            }
        } else {
            guideList = getDefaultGuides();
        }
        return guideList;
    }

    List<String> getUpgradeGuides() {
        List<String> guidList = new ArrayList<>();
        guidList.add("app_guide7.jpg");
        return guidList;
    }

    /**
     * Lists the same seven images, in the same order, as getDefaultGuides.
     */
    List<String> getInstallGuides() {
        List<String> guidList = new ArrayList<>();
        guidList.add("app_guide1.jpg");
        guidList.add("app_guide2.jpg");
        guidList.add("app_guide3.jpg");
        guidList.add("app_guide4.jpg");
        guidList.add("app_guide5_2.jpg");
        guidList.add("app_guide6.jpg");
        guidList.add("app_guide7.jpg");
        return guidList;
    }

    List<String> getDefaultGuides() {
        List<String> guidList = new ArrayList<>();
        guidList.add("app_guide1.jpg");
        guidList.add("app_guide2.jpg");
        guidList.add("app_guide3.jpg");
        guidList.add("app_guide4.jpg");
        guidList.add("app_guide5_2.jpg");
        guidList.add("app_guide6.jpg");
        guidList.add("app_guide7.jpg");
        return guidList;
    }
}
