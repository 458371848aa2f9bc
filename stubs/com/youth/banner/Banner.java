// Stand-in for the banner library 1.x view (com.youth.banner.Banner); the served 2.x has another
// API. A ViewPager of images put in by the given ImageLoader with the page's title and "n/N" below;
// it turns to the next page every delay while auto play is on, and reports a tap with the position.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final TextView titleView;
    private ImageLoader imageLoader;
    private List<?> images;
    private List<String> titles;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private OnBannerListener listener;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (autoPlay && images.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x88000000);
        titleView.setPadding(24, 8, 24, 8);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
    }

    /** This stand-in has one look: title and page number in a bar at the bottom. */
    public void setBannerStyle(int bannerStyle) {
    }

    public void setIndicatorGravity(int type) {
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setImages(List<?> images) {
        this.images = images;
    }

    public void setBannerAnimation(ViewPager.PageTransformer transformer) {
        pager.setPageTransformer(true, transformer);
    }

    public void setBannerTitles(List<String> titles) {
        this.titles = titles;
    }

    public void isAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    /** Shows the images given so far from the first page on and starts turning them. */
    public void start() {
        removeCallbacks(turn);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(Color.GRAY);
                image.setOnClickListener(v -> listener.OnBannerClick(position));
                container.addView(image);
                imageLoader.displayImage(container.getContext(), images.get(position), image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showTitle(0);
        postDelayed(turn, delayTime);
    }

    private void showTitle(int position) {
        titleView.setVisibility(images.isEmpty() ? GONE : VISIBLE);
        if (position < images.size()) {
            titleView.setText(titles.get(position) + "    " + (position + 1) + "/" + images.size());
        }
    }

    /** Turning goes on when a started banner comes back on screen, as in a list's cached row. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(turn);
        if (pager.getAdapter() != null) {
            postDelayed(turn, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
