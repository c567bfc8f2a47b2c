/*
 * Shows a row of banner images in a ViewPager and can page through them by itself. setImageUrl
 * builds one ImageView per item, loads it with GlideUtil and hands the list to BannerAdapter. The
 * play flag and playRunnable drive the timed paging through the view's own message queue. The
 * runnable is removed when the view leaves the window and posted again on return if play is still
 * set, so paging runs only while the view is attached.
 */
package com.bm.guake.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bm.guake.bean.home.LbtJSONArrayBean;
import com.bm.guake.util.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图. A ViewPager with one page per banner item; while playing it moves to the next page
 * every PLAY_DELAY ms and wraps from the last page back to the first.
 */
public class BannerView extends FrameLayout {

    private static final long PLAY_DELAY = 3000;

    private ViewPager viewPager;
    private List<ImageView> imageViews = new ArrayList<>();
    private BannerClickListener bannerClickListener;
    /**
     * Kept so that onAttachedToWindow can restart paging that was on before a detach.
     */
    private boolean play;

    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            // With one page or none there is nowhere to move, but the runnable still posts itself
            // again.
            if (imageViews.size() > 1) {
                // The modulo wraps the last page back to the first: with 4 pages, index 3 gives (3
                // + 1) % 4 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
            }
            // Posting again from inside run keeps the loop going until removeCallbacks stops it.
            postDelayed(this, PLAY_DELAY);
        }
    };

    public BannerView(Context context) {
        super(context);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the pages shown with one image per item. The position reported to the listener is
     * the index into this list.
     */
    public void setImageUrl(List<LbtJSONArrayBean> list) {
        // A fresh list is made instead of clearing the old one, so the previous adapter keeps its
        // own views; playRunnable now counts the new pages.
        imageViews = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Copied into a final local so that each click listener reports its own index.
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerClickListener != null) {
                        bannerClickListener.onBannerClick(position);
                    }
                }
            });
            GlideUtil.loadImg(list.get(i).getSlideshowImg(), imageView);
            imageViews.add(imageView);
        }
        viewPager.setAdapter(new BannerAdapter(imageViews));
    }

    /**
     * true starts the automatic paging, false stops it.
     */
    public void setPlay(boolean play) {
        this.play = play;
        // Removing first means repeated setPlay(true) calls never stack two runnables, which would
        // page twice as often.
        removeCallbacks(playRunnable);
        if (play) {
            postDelayed(playRunnable, PLAY_DELAY);
        }
    }

    public void setOnBannerClickListener(BannerClickListener bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (play) {
            // Cleared first for the same reason as in setPlay.
            removeCallbacks(playRunnable);
            postDelayed(playRunnable, PLAY_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the pending runnable would keep posting itself again and hold on to the
        // view after it has gone.
        removeCallbacks(playRunnable);
        super.onDetachedFromWindow();
    }

    public interface BannerClickListener {
        void onBannerClick(int position);
    }

    private static class BannerAdapter extends PagerAdapter {

        private List<ImageView> views;

        BannerAdapter(List<ImageView> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views are created once in setImageUrl and reused; the adapter only attaches and
            // detaches them.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
