/*
 * Shows images in a CycleViewPager with a row of indicator dots along the bottom, and can advance
 * the pages on a timer. A caller may pass a Config first, which copies its styling into this
 * view's fields and rebuilds the indicator container. setImageRes or setImageUrl then create one
 * dot per image, install an adapter and register a page listener that keeps mImageIndex and the
 * selected dot in step. start and stop post or cancel a delayed task on mHandler, and dragging the
 * pager stops the timer until the pager is idle again. setConfig throws if images were already set
 * or the timer is running.
 */
package com.example.YNQYFW.weicong;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.YNQYFW.R;

import java.util.ArrayList;

/**
 * 图片轮播控件
 */
public class ImageCycleView extends RelativeLayout {

    /**
     * Values for mIndicatorPos; any value other than RIGHT takes the centered branch in
     * initIndicatorLayout.
     */
    public static final int CENTER = 0;
    public static final int RIGHT = 1;

    private int mIndicatorMargin = 5;
    /**
     * Bottom and right margins are dp values, multiplied by mDensity when the indicator container
     * is laid out.
     */
    private int mBottomMargin = 10;
    private int mRightMargin = 12;

    private int mIndicatorPos = 0;

    private int mIndicatorSelect = R.drawable.indicator_select;
    private int mIndicatorNormal = R.drawable.indicator_normal;

    private int mPlaceHolder = R.drawable.placeholder;

    /**
     * Index of the current page and of the selected dot; set from Config.setCurrentIndex and reset
     * to 0 when a new list is shorter.
     */
    private int mImageIndex = 0;
    /**
     * Set once an adapter is installed, after which setConfig refuses to run.
     */
    private boolean mIsSetImage = false;
    private boolean mRun = false;

    //轮播间隔时间，毫秒单位
    private int mTime = 5000;

    /*Task*/
    private Handler mHandler = new Handler();
    /**
     * Posted by start; it does nothing until images are set, because mImageIndicators stays null
     * until initIndicators runs.
     */
    private Runnable mImageTimerTask = new Runnable() {

        @Override
        public void run() {
            if (mImageIndicators != null) {
                int nextItem = (mImageIndex + 1) % (mImageIndicators.length + 1);
                mCycleViewPager.setCurrentItem(nextItem);
            }
        }
    };
    //设备的密度
    private float mDensity;
    /*UI*/
    //添加显示图片的容器
    private CycleViewPager mCycleViewPager;
    //用于显示指示器的布局(底部的选中和未选中布局)
    private LinearLayout mIndicatorLayout;
    private PagerAdapter mPagerAdapter;
    //用于显示指示器的图片
    private ImageView[] mImageIndicators;
    //点击监听器
    private OnItemClickListener mListener;

    /**
     * 初始化
     */
    private void init() {
        // For example, a density of 2.0 turns the default 10 dp bottom margin into 20 pixels.
        mDensity = getResources().getDisplayMetrics().density;

        //添加显示图片的容器
        mCycleViewPager = new CycleViewPager(getContext());
        RelativeLayout.LayoutParams rp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The pager is added first so the indicator layout, added afterwards, is drawn on top of
        // it.
        addView(mCycleViewPager, rp);

        //初始化指示器的容器
        initIndicatorLayout();
    }

    /*初始化指示器的容器*/
    private void initIndicatorLayout() {

        // Reached again from Config.apply: the existing container is detached and re-added with
        // fresh layout params, so a new position or new margins take effect without creating a
        // second container.
        if (mIndicatorLayout != null) {
            removeView(mIndicatorLayout);
        } else {
            mIndicatorLayout = new LinearLayout(getContext());
            mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        // Example: RIGHT on a density of 3.0 gives a right margin of 36 pixels and a bottom margin
        // of 30 pixels.
        if (mIndicatorPos == RIGHT) {
            lp.addRule(ALIGN_PARENT_RIGHT);
            lp.setMargins(0, 0, (int) (mRightMargin * mDensity), (int) (mBottomMargin * mDensity));
        } else {
            lp.addRule(CENTER_HORIZONTAL);
            lp.setMargins(0, 0, 0, (int) (mBottomMargin * mDensity));
        }
        addView(mIndicatorLayout, lp);
    }

    /*初始化指示器*/
    private void initIndicators(int numbers) {
        // Clears the dots of any earlier image list so a second setImage call does not double
        // them.
        mIndicatorLayout.removeAllViews();

        mImageIndicators = new ImageView[numbers];
        // Keeps the selected index in range. For example, a Config index of 5 with 3 images
        // becomes 0, and an empty list leaves index 0 with no dots at all.
        if (mImageIndex >= numbers) {
            mImageIndex = 0;
        }

        for (int i = 0; i < numbers; i++) {
            //给每个indicators设置属性
            // *将布局中的img控件给创建出来
            mImageIndicators[i] = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // mIndicatorMargin is applied here as pixels, without the mDensity scaling used for
            // the container margins.
            lp.setMargins(mIndicatorMargin, 0, mIndicatorMargin, 0);
            mImageIndicators[i].setLayoutParams(lp);

            //设置选中状态
            if (i == mImageIndex) {
                mImageIndicators[i].setImageResource(mIndicatorSelect);
            } else {
                mImageIndicators[i].setImageResource(mIndicatorNormal);
            }

            //将indicator致于布局容器中
            mIndicatorLayout.addView(mImageIndicators[i]);
        }
    }

    /**
     * 轮播本地图片
     *
     * @param imageList 集合中的值为资源ID
     */
    public void setImageRes(ArrayList<Integer> imageList) {
        //根据图片资源的个数设置指示器的个数
        initIndicators(imageList.size());
        // The adapter captures mListener now, so a listener set through Config must be applied
        // before this call.
        mPagerAdapter = new ImageResAdapter(getContext(), imageList, mListener);
        setAdapter();

    }

    /**
     * 设置网络图片
     */
    public void setImageUrl(ArrayList<String> imageUrls) {
        //根据图片资源的个数设置指示器的个数
        initIndicators(imageUrls.size());
        mPagerAdapter = new ImageUrlAdapter(getContext(), imageUrls, mPlaceHolder, mListener);
        setAdapter();

    }

    /*用于给CycleViewPager 设置适配器*/
    private void setAdapter() {
        // The adapter is set before setCurrentItem so the index refers to a page that exists. The
        // listener is attached last, and the matching dot was already selected in initIndicators.
        mCycleViewPager.setAdapter(mPagerAdapter);
        mCycleViewPager.setCurrentItem(mImageIndex);
        mCycleViewPager.setOnPageChangeListener(new MyPageChangeListener());
        mIsSetImage = true;
    }

    //外部为本控件设置样式属性
    public void setConfig(Config config) {
        // Config.apply rebuilds only the container, not the dots or the adapter, so styling
        // changes after images are set would not reach them.
        if (mIsSetImage) {
            throw new RuntimeException("必须在setImageRes或setImageUrl方法前调用");
        }
        if (mRun) {
            throw new RuntimeException("必须在start方法前调用");
        }
        config.apply(this);
    }

    /*View*/
    public void start() {
        // Cancelling first keeps repeated start calls from stacking several pending posts.
        stop();
        mHandler.postDelayed(mImageTimerTask, mTime);
        mRun = true;
    }

    public void stop() {
        mHandler.removeCallbacks(mImageTimerTask);
        mRun = false;
    }

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    //图片点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int imageIndex);
    }

    private final class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        //滚动监听方法
        @Override
        public void onPageScrollStateChanged(int state) {
            // ViewPager reports 1 while the user drags and 0 when idle. Returning to idle calls
            // start even if start was never called, so any page change schedules the next timed
            // advance.
            if (state == 1) {
                stop();
            } else if (state == 0) {
                start();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        //当某页被选中
        @Override
        public void onPageSelected(int imageIndex) {
            // Swaps the two dot images and records the new index; an unchanged index needs no
            // redraw.
            if (mImageIndex != imageIndex) {
                mImageIndicators[mImageIndex].setImageResource(mIndicatorNormal);
                mImageIndicators[imageIndex].setImageResource(mIndicatorSelect);
                mImageIndex = imageIndex;
            }
        }
    }

    //用于描述可以往ImageCycleView中添加那些属性
    public final static class Config {

        /**
         * Defaults match the view's own field defaults, so unset options leave the view as it was
         * built.
         */
        private int mIndicatorMargin = 5;
        private int mBottomMargin = 10;
        private int mRightMargin = 12;

        private int mTime = 5000;
        private int mIndicatorPos = 0;

        private int mIndicatorSelect = R.drawable.indicator_select;
        private int mIndicatorNormal = R.drawable.indicator_normal;

        private int mPlaceHolder = R.drawable.placeholder;

        /**
         * Copied into the view's mImageIndex; its upper bound is checked later in initIndicators.
         */
        private int mCurrentIndex = 0;

        private OnItemClickListener mListener;


        /**
         * 设置指示器选中状态图片
         *
         * @param res 图片ID
         */
        public Config setIndicatorSelectRes(@DrawableRes int res) {
            this.mIndicatorSelect = res;
            return this;
        }

        /**
         * 设置指示器非选中状态图片
         *
         * @param res 图片ID
         */
        public Config setIndicatorNormalRes(@DrawableRes int res) {
            this.mIndicatorNormal = res;
            return this;
        }

        /**
         * 设置图片加载时的占位图片
         *
         * @param res 图片ID
         */
        public Config setPlaceHolder(@DrawableRes int res) {
            this.mPlaceHolder = res;
            return this;
        }

        /**
         * 设置指示器位置
         *
         * @param pos [ImageCycleView.CENTER]
         *            [ImageCycleView.RIGHT]
         */
        public Config setIndicatorPos(int pos) {
            // Expects CENTER or RIGHT; anything else is laid out as centered.
            this.mIndicatorPos = pos;
            return this;
        }

        /**
         * 设置轮播间隔时间
         *
         * @param time 毫秒单位
         */
        public Config setTime(int time) {
            // Used as the postDelayed delay in start, in milliseconds.
            this.mTime = time;
            return this;
        }

        /**
         * 设置当前图片索引
         *
         * @param index 图片索引
         */
        public Config setCurrentIndex(int index) {
            // Negative indexes become 0, for example -2 gives 0.
            if (index < 0) {
                index = 0;
            }
            this.mCurrentIndex = index;
            return this;
        }

        /**
         * 设置图片点击监听器
         */
        public Config setOnItemClickListener(OnItemClickListener listener) {
            this.mListener = listener;
            return this;
        }

        /**
         * 指示器位置在右边时,使用此方法设置其相距右边的距离
         * 单位dp(不用考虑设备密度)
         *
         * @param margin 距离
         */
        public Config setRightMargin(int margin) {
            this.mRightMargin = margin;
            return this;
        }

        /**
         * 指示器位置在下方时,使用此方法设置其相距下方的距离
         * 单位dp(不用考虑设备密度)
         *
         * @param margin 距离
         */
        public Config setBottomMargin(int margin) {
            this.mBottomMargin = margin;
            return this;
        }

        /**
         * 设置指示器之间的距离
         * 单位dp(不用考虑设备密度)
         *
         * @param margin 距离
         */
        public Config setIndicatorMargin(int margin) {
            this.mIndicatorMargin = margin;
            return this;
        }

        //将config里面的属性存储到ImageCycleView
        private void apply(ImageCycleView view) {
            view.mIndicatorMargin = mIndicatorMargin;
            view.mBottomMargin = mBottomMargin;
            view.mRightMargin = mRightMargin;
            view.mIndicatorPos = mIndicatorPos;
            view.mIndicatorSelect = mIndicatorSelect;
            view.mIndicatorNormal = mIndicatorNormal;
            view.mImageIndex = mCurrentIndex;
            view.mTime = mTime;
            view.mPlaceHolder = mPlaceHolder;
            view.mListener = mListener;
            view.initIndicatorLayout();
        }
    }
}
