/*
 * Shows a list of asset file names as full pages of a banner, with auto-scroll off and the
 * indicator bar hidden on the last page. createItemView inflates each page and decodes its bitmap
 * from assets by the page's index in items; only the last page shows the jump view. One listener,
 * set with setOnJumpClickL, receives both the pager's page selections and taps on the jump view.
 * With no listener set, both are dropped.
 */
package com.draratro.store.china.ui.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.lib.util.LogUtil;
import com.draratro.store.china.thirdlib.flyco.banner.widget.Banner.BaseIndicatorBanner;

import java.io.IOException;
import java.io.InputStream;

/**
 * The guide pages: one asset image (a file name under assets/) a page, paged by hand; the last
 * page has the "jump" button, and the indicator bar hides there.
 */
public class GuideBanner extends BaseIndicatorBanner<String, GuideBanner> {
    private OnJumpClickListener onJumpClickListener;

    public GuideBanner(Context context) {
        this(context, null, 0);
    }

    public GuideBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAutoScrollEnable(false);
        setBarShowWhenLast(false);
        // The pager listener is installed here but reads the field at call time, so a jump
        // listener set later still receives page changes.
        setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (onJumpClickListener != null) {
                    onJumpClickListener.onPageSelected(position);
                }
            }
        });
    }

    public void setOnJumpClickL(OnJumpClickListener onJumpClickListener) {
        this.onJumpClickListener = onJumpClickListener;
    }

    @Override
    public View createItemView(final int position) {
        View itemView = View.inflate(context, R.layout.item_guide_banner, null);
        ImageView guideImage = (ImageView) itemView.findViewById(R.id.ivGuide);
        TextView jumpView = (TextView) itemView.findViewById(R.id.tvJump);
        try {
            // A file that cannot be opened is logged and leaves the image empty rather than
            // failing the page.
            InputStream in = context.getAssets().open(items.get(position));
            guideImage.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            LogUtil.debug(this, "guide image missing: " + items.get(position));
        }
        // With three items, positions 0 and 1 hide the jump view and position 2 shows it.
        jumpView.setVisibility(position == items.size() - 1 ? VISIBLE : GONE);
        jumpView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump reports the page it was tapped on as well.
                if (onJumpClickListener != null) {
                    // onJumpClick runs before onPageSelected, so the listener learns of the jump
                    // first.
                    onJumpClickListener.onJumpClick();
                    onJumpClickListener.onPageSelected(position);
                }
            }
        });
        return itemView;
    }

    @Override
    public void bindTitle(TextView tv, int position) {
        // Guide pages have no title.
        tv.setVisibility(GONE);
    }

    public interface OnJumpClickListener {
        void onJumpClick();

        void onPageSelected(int position);
    }
}
