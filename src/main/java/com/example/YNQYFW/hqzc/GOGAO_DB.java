/*
 * Shows three policy listing activities as pages of a swipeable ViewPager inside this activity.
 * Each page is started through a LocalActivityManager and displayed through its window's decor
 * view. onCreate must create and dispatch that manager before the pages are built, and the
 * lifecycle callbacks pass resume, pause and destroy on to the embedded activities. A TabLayout
 * tied to the pager shows the page titles. Selecting a tab rebinds the "more" button so it opens
 * the matching activity on its own with the extra "more" set to "2", while the embedded copies get
 * "1".
 */
package com.example.YNQYFW.hqzc;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class GOGAO_DB extends Activity {

    Context context = null;// activity环境上下文
    /**
     * Owns the embedded page activities; getView needs it, so it must exist and have
     * dispatchCreate called before initPagerViewer runs.
     */
    LocalActivityManager localActivityManager = null;
    ViewPager pager = null;
    TextView tab1,tab2,tab3;
    TextView titleText;
    private String method = "";
    private String methodName = "";
    TabHost tabHost = null;
    private ImageView cursor;
    /**
     * Horizontal start of the cursor image in pixels, set by initImageView and reused by
     * MyOnPageChangeListener to derive its page offsets.
     */
    private int offset=0;
    /**
     * Page index the cursor was last animated to; onPageSelected reads it to choose the start of
     * each slide, then overwrites it.
     */
    private int currIndex = 0;
    private int bitmapWidth;
    Button moreButton;
    LinearLayout header;
    private List<String> titleList;
    private View line;
    private String tabName;
    private String[] categories;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ggao_db);
        context = this;
        // The second argument puts the manager in single mode, which keeps one embedded activity
        // resumed at a time.
        localActivityManager = new LocalActivityManager(this, true);
        localActivityManager.dispatchCreate(savedInstanceState);
        // initImageView runs first so offset and bitmapWidth are set before anything reads them,
        // and initTextView runs before initPagerViewer because the tab listener and the line view
        // hiding use moreButton and line.
        initImageView();
        initTextView();
        initPagerViewer();
        initStatusBar();
    }

    private void initStatusBar() {
        //android6.0以后可以对状态栏文字颜色和图标进行修改
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(this,R.color.btground);
        }
    }

    private void initTextView() {
        tab1 = (TextView) findViewById(R.id.text1);
        tab2 = (TextView) findViewById(R.id.text2);
        tab3 = (TextView) findViewById(R.id.text3);
        header = (LinearLayout)findViewById(R.id.lq);
        moreButton =(Button) findViewById(R.id.bj);
        line =(View)findViewById(R.id.V1);
        titleText = (TextView) findViewById(R.id.Text2);
        tab1.setOnClickListener(new MyOnClickListener(0));
        tab2.setOnClickListener(new MyOnClickListener(1));
        tab3.setOnClickListener(new MyOnClickListener(2));
        titleText.setText("惠企政策");
        // The header row is hidden, so the tab strip and pages fill the space below the title.
        header.setVisibility(View.GONE);
        // Default binding for the first page. Clicking opens the featured-policy activity on its
        // own, with "more" set to "2" to separate it from the embedded copy, which gets "1".
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GOGAO_DB.this, HQZC_JXZC.class);
                intent.putExtra("more", "2");
                intent.putExtra("btname", "精选政策");
                startActivity(intent);
            }
        });
    }


    private void initPagerViewer()
    {
        pager = (ViewPager)findViewById(R.id.viewpage);
        TabLayout tabLayout =(TabLayout)findViewById(R.id.tab) ;
        // Tab labels come from a string array resource. The selection listener below only reacts
        // to text that equals one of the three hard-coded titles; any other label leaves
        // moreButton's previous binding in place.
        categories = getResources().getStringArray(R.array.hqzcfl);
        for(int i=0;i<categories.length;i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(categories[i]);
            tabLayout.addTab(tab);
        }
        // Keeps moreButton pointed at the activity for the current tab. Each branch replaces the
        // button's listener, so only the last selected tab's target is live.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                CharSequence tabName = tab.getText();
                if (tabName.equals("精选政策")){
                    moreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GOGAO_DB.this, HQZC_JXZC.class);
                            intent.putExtra("more", "2");
                            intent.putExtra("btname", "精选政策");
                            startActivity(intent);
                        }
                    });
                }else if (tabName.equals("分类政策")){
                    moreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GOGAO_DB.this, HQZC_FLZC.class);
                            intent.putExtra("more", "2");
                            intent.putExtra("btname", "分类政策");
                            startActivity(intent);
                        }
                    });
                }else if (tabName.equals("部门政策")){
                    moreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GOGAO_DB.this, HQZC_BMZC.class);
                            intent.putExtra("more", "2");
                            intent.putExtra("btname", "部门政策");
                            startActivity(intent);
                        }
                    });
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            // Reselecting a tab repeats the binding done in onTabSelected, giving the same result
            // as a fresh selection.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                CharSequence tabName = tab.getText();
                if (tabName.equals("精选政策")){
                    moreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GOGAO_DB.this, HQZC_JXZC.class);
                            intent.putExtra("more", "2");
                            intent.putExtra("btname", "精选政策");
                            startActivity(intent);
                        }
                    });
                }else if (tabName.equals("分类政策")){
                    moreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GOGAO_DB.this, HQZC_FLZC.class);
                            intent.putExtra("more", "2");
                            intent.putExtra("btname", "分类政策");
                            startActivity(intent);
                        }
                    });
                }else if (tabName.equals("部门政策")){
                    moreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GOGAO_DB.this, HQZC_BMZC.class);
                            intent.putExtra("more", "2");
                            intent.putExtra("btname", "部门政策");
                            startActivity(intent);
                        }
                    });
                }
            }
        });
        ArrayList<View> list = new ArrayList<View>();
        // Each embedded page gets "more"="1" and its own manager id ("A", "B", "C"). The list
        // order must match the adapter's titles array: featured, category, department.
        Intent intent_jx = new Intent(context, HQZC_JXZC.class);
        Bundle b1 = new Bundle();
        intent_jx.putExtra("more", "1");
        intent_jx.putExtra("btname", "精选政策");
        intent_jx.putExtras(b1);
        // getView starts the child activity right away, so all three pages are created during
        // onCreate, not when first swiped to.
        list.add(getView("A", intent_jx));
        Intent intent_fl = new Intent(context, HQZC_FLZC.class);
        Bundle b2 = new Bundle();
        intent_fl.putExtra("more", "1");
        intent_fl.putExtra("btname", "分类政策");
        intent_fl.putExtras(b2);
        list.add(getView("B", intent_fl));
        Intent intent_bm = new Intent(context, HQZC_BMZC.class);
        Bundle b3 = new Bundle();
        intent_bm.putExtra("more", "1");
        intent_bm.putExtra("btname", "部门政策");
        intent_bm.putExtras(b3);
        list.add(getView("C", intent_bm));
        line.setVisibility(View.GONE);
        pager.setAdapter(new MyPagerAdapter(list));
        pager.setCurrentItem(0);
        // setupWithViewPager fills the tab strip from the adapter's page titles. That replaces the
        // tabs added from the resource array, and later tab selections also drive the pager.
        tabLayout.setupWithViewPager(pager);
    }
    private void initImageView()
    {
        cursor=(ImageView)findViewById(R.id.cursor);
        // The cursor bitmap is decoded only to measure its width in pixels.
        bitmapWidth=BitmapFactory.decodeResource(getResources(), R.mipmap.roller).getWidth();
        DisplayMetrics DisplayMetrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(DisplayMetrics);
        int screenWidth=DisplayMetrics.widthPixels;
        // Centres the cursor within half the screen width. For example, a 1080-pixel screen and a
        // 100-pixel bitmap give (540 - 100) / 2 = 220.
        offset=((screenWidth/2)-bitmapWidth)/2;
        Matrix matrix=new Matrix();
        // The translation is set on the image matrix, so the cursor is drawn shifted by offset
        // without the view itself moving.
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);
    }
    /**
     * Switches the pager to a fixed page index when one of the three text tabs is clicked.
     */
    public class MyOnClickListener implements View.OnClickListener
    {
        private int index=0;
        public MyOnClickListener(int i)
        {
            index=i;
        }
        @Override
        public void onClick(View v) {
            pager.setCurrentItem(index);
        }
    }
    /**
     * Slides the cursor between tab positions and colours the selected text tab red and the others
     * black.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
    {
        /**
         * Both fields are computed when the listener is constructed, so offset and bitmapWidth
         * must already be set. With offset 220 and bitmap 100, one = 540 and two = 1080.
         */
        int one=offset*2+bitmapWidth;//页卡1->页卡2偏移量
        int two=one*2;//页卡1->页卡3偏移量
        @Override
        public void onPageSelected(int arg0) {
            Animation animation=null;
            // Each case handles only a move from one of the other two pages. The slide starts at
            // the old position (offset, one or two) and ends at the new one.
            switch(arg0)
            {
                case 0:
                    if(currIndex==1)
                    {
                        animation=new TranslateAnimation(one, 0, 0, 0);
                        tab1.setTextColor(Color.rgb(255, 0, 0));
                        tab2.setTextColor(Color.rgb(0, 0, 0));
                        tab3.setTextColor(Color.rgb(0, 0, 0));
                    }
                    else if(currIndex==2)
                    {
                        animation=new TranslateAnimation(two, 0, 0, 0);
                        tab1.setTextColor(Color.rgb(255, 0, 0));
                        tab2.setTextColor(Color.rgb(0, 0, 0));
                        tab3.setTextColor(Color.rgb(0, 0, 0));
                    }
                    break;
                case 2:
                    if(currIndex==0)
                    {
                        animation=new TranslateAnimation(offset, two, 0, 0);
                        tab3.setTextColor(Color.rgb(255, 0, 0));
                        tab1.setTextColor(Color.rgb(0, 0, 0));
                        tab2.setTextColor(Color.rgb(0, 0, 0));
                    }
                    else if(currIndex==1)
                    {
                        animation=new TranslateAnimation(one, two, 0, 0);
                        tab3.setTextColor(Color.rgb(255, 0, 0));
                        tab1.setTextColor(Color.rgb(0, 0, 0));
                        tab2.setTextColor(Color.rgb(0, 0, 0));
                    }
                    break;
                case 1:
                    if(currIndex==0)
                    {
                        animation=new TranslateAnimation(offset, one, 0, 0);
                        tab2.setTextColor(Color.rgb(255, 0, 0));
                        tab1.setTextColor(Color.rgb(0, 0, 0));
                        tab3.setTextColor(Color.rgb(0, 0, 0));
                    }
                    else if(currIndex==2)
                    {
                        animation=new TranslateAnimation(two, one, 0, 0);
                        tab2.setTextColor(Color.rgb(255, 0, 0));
                        tab1.setTextColor(Color.rgb(0, 0, 0));
                        tab3.setTextColor(Color.rgb(0, 0, 0));
                    }
                    break;
            }
            currIndex=arg0;
            // A TranslateAnimation does not move the view itself, so fill-after keeps the cursor
            // drawn at its end position after the 300 ms slide.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with nothing inflated still reports the options menu as handled.
        return true;
    }
    private View getView(String id, Intent intent) {
        // Starts, or reuses by id, the embedded activity and hands back its root window view so
        // the pager can host it like an ordinary view.
        return localActivityManager.startActivity(id, intent).getDecorView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Pass the host's lifecycle on to the embedded activities. isFinishing tells them whether
        // the host is ending for good.
        localActivityManager.dispatchResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        localActivityManager.dispatchPause(isFinishing());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        localActivityManager.dispatchDestroy(isFinishing());
    }
    public class MyPagerAdapter extends PagerAdapter
    {
        /**
         * Holds the already-created page views. Pages are never rebuilt; they are only attached
         * and detached.
         */
        List<View> mListViews = new ArrayList<>();
        /**
         * Titles are indexed by page position and must stay in step with the order in which
         * initPagerViewer adds the views.
         */
        private String[] titles = new String[] {"精选政策","分类政策","部门政策"};
        public MyPagerAdapter(ArrayList<View> mListViews)
        {
            this.mListViews=mListViews;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            ((ViewPager)container).removeView(mListViews.get(position));
        }
        @Override
        public int getCount()
        {
            return mListViews.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
        @Override
        public Object instantiateItem(View container, int position)
        {
            ((ViewPager)container).addView(mListViews.get(position));
            // The view itself is returned as the page key, which is why isViewFromObject can
            // compare by identity.
            return mListViews.get(position);
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return arg0==arg1;
        }
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1)
        {
        }
        @Override
        public Parcelable saveState()
        {
            // Returning null means the adapter saves no state of its own across recreation.
            return null;
        }
        @Override
        public void startUpdate(View container)
        {
        }
    }
    public void bt_back(View v) {
        // Closing the host goes through onDestroy, which also destroys the embedded activities.
        finish();
    }
}
