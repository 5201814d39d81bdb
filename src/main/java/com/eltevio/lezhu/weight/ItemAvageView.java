/*
 * Shows a list of menu entries as a grid of square cells, each with an icon loaded through Glide
 * and a title. The list arrives through setItemListData, which removes the old children and
 * inflates one cell per entry, applying the size, margin and padding values read from XML
 * attributes or set earlier. onMeasure then walks the children left to right, starts a new row
 * after every mColRootCount cells, stores each child's rectangle in its tag and sums the row
 * heights into the measured height. onLayout only reads those tags back, so it depends on the
 * measure pass having tagged every child first.
 */
package com.eltevio.lezhu.weight;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.entity.MenuLogoEntity;
import com.eltevio.lezhu.util.LocationUtils;

import java.util.List;

public class ItemAvageView extends ViewGroup {
    private Context mContext;
    private int mItemPadding;//item 内边距
    private int mItemMargin;//item之间的外边距
    private int mItemImageSize;//图标大小
    private int mItemTextSize;//文字大小
    /**
     * Side length in pixels of every square cell, worked out in initItemView from the screen width
     * and the column count.
     */
    private int mItemWidthAndHeight;//item的宽高值
    private List<MenuLogoEntity.DataBean> mItemListData;//数据源
    /**
     * Column count, 4 by default; it divides the width into cells and decides where a row wraps,
     * so a value of 0 makes either division throw ArithmeticException.
     */
    private int mColRootCount;//列数量
    private int mRowRootCount;//行数量
    private int mHeight;
    /**
     * Full display width from getDisplayInfo, not the measured width of this view; the cell size
     * is based on it.
     */
    private int mWidth;
    private OnItemClickListener mOnItemClickListener;

    public ItemAvageView(Context context) {
        this(context,null);
    }

    public ItemAvageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ItemAvageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
        initView(context,attrs);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemAvageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext=context;
        initView(context,attrs);
    }
    /**
     * getDisplayInfo has to run first because initItemView reads mWidth; during construction the
     * data list is still null, so initItemView adds nothing here.
     */
    private void initView(Context context, AttributeSet attrs) {
        //获取当前屏幕宽高
        getDisplayInfo();
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.ItemView);
        if (ta != null) {
            mItemPadding=ta.getDimensionPixelSize(R.styleable.ItemView_itemPaddingSize,0);
            mItemMargin=ta.getDimensionPixelSize(R.styleable.ItemView_itemMargin,0);
            mItemImageSize=ta.getDimensionPixelSize(R.styleable.ItemView_itemImageSize,0);
            mItemTextSize=ta.getDimensionPixelSize(R.styleable.ItemView_itemTextSize,0);
            // Without the attributes the grid falls back to 4 columns and 4 rows.
            mColRootCount=ta.getInteger(R.styleable.ItemView_colRootCount,4);
            mRowRootCount=ta.getInteger(R.styleable.ItemView_rowRootCount,4);
            ta.recycle();
        }
        initItemView();
    }
    private View mItemView;


    private int mRootLayoutPaddingTop;//上内边距
    private int mRootLayoutPaddingLeft;//左内边距
    private int mRootLayoutPaddingRight;//右内边距
    private int mRootLayoutPaddingBottom;//下内边距
    private int mRootLineLayoutHeght;//一行的高度
    private int mRootLineLayoutWidth;//一行的宽度
    private int mRootLayoutHeight;//root布局的高度
    private int mRootLayoutWidth;//root布局的宽度
    private void initItemView() {
        // Example: with a 1080 px screen, no recorded horizontal padding and 4 columns, each cell
        // is (1080 - 0) / 4 = 270 px square; the padding values come from the last onMeasure and
        // are 0 before the first one.
        if (mItemListData != null&& mItemListData.size()>0) {
            //item宽高相等
            mItemWidthAndHeight=(mWidth-(mRootLayoutPaddingRight+mRootLayoutPaddingLeft))/mColRootCount;
            for (int i = 0; i < mItemListData.size(); i++) {
                // Inflated with no parent, so the XML root's layout params are not attached; the
                // square params are supplied at addView instead.
                mItemView= LayoutInflater.from(mContext).inflate(R.layout.item_avage,null,false);
                LinearLayout containerLayout = (LinearLayout) mItemView.findViewById(R.id.ll_item);
                ImageView ivIcon = (ImageView) mItemView.findViewById(R.id.iv_item_icon);
                TextView tvTitle = (TextView) mItemView.findViewById(R.id.tv_item_title);
                MenuLogoEntity.DataBean itemBeanData = mItemListData.get(i);
                //图片设置值
                if (ivIcon != null&&mItemImageSize>0) {
                    LinearLayout.LayoutParams layoutImageParams = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                    layoutImageParams.width = mItemImageSize;
                    layoutImageParams.height = mItemImageSize;
                    ivIcon.setLayoutParams(layoutImageParams);
                }
                //文字设置值
                if (tvTitle != null&&mItemTextSize>0) {
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mItemTextSize);
                }
                if (itemBeanData != null) {
                    if (ivIcon != null) {
                        // The placeholder icon shows until the picture loads, and
                        // DiskCacheStrategy.ALL keeps the result on disk for later loads.
                        Glide.with(mContext).load(itemBeanData.getPic()).placeholder(R.mipmap.menu_add_card).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivIcon);
                    }
                    tvTitle.setText(itemBeanData.getName());
                }

                // Margin and padding are applied only when positive, so a value of 0 keeps
                // whatever the item layout XML defines.
                if (containerLayout != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
                    if (mItemMargin>0){
                        layoutParams.setMargins(mItemMargin, mItemMargin,
                                mItemMargin, mItemMargin);
                        containerLayout.setLayoutParams(layoutParams);
                    }

                    if (mItemPadding >0) {
                        containerLayout.setPadding(mItemPadding, mItemPadding, mItemPadding, mItemPadding);
                    }
                }
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mItemWidthAndHeight, mItemWidthAndHeight);
                // The loop index is copied into a final local so the listener can report this
                // cell's position together with its entry.
                final int finalI = i;
                mItemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(finalI, itemBeanData);
                        }
                    }
                });
                addView(mItemView,params);
            }
        }
    }

    //设置组件item内间距
    public void setItemPaddings(int itemPaddings){
        // These setters only store the value; cells already added keep their old look until
        // setItemListData rebuilds them.
        this.mItemPadding =itemPaddings;
    }
    //设置组件item间距
    public void setItemMargins(int itemMargins){
        this.mItemMargin =itemMargins;
    }

    //设置图标大小
    public void setItemImageSize(int itemImageSize){
        this.mItemImageSize=itemImageSize;
    }
    //设置文字大小
    public void setItemTextSize(int textSize){
        this.mItemTextSize=textSize;
    }

    private void getDisplayInfo() {
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // The width and height of the whole default display.
            mWidth = wm.getDefaultDisplay().getWidth();
            mHeight = wm.getDefaultDisplay().getHeight();
        }
    }

    /**
     * Replaces the data and rebuilds every cell; a null or empty list leaves the grid with no
     * children.
     */
    public void setItemListData(List data){
        this.mItemListData=data;
        removeAllViews();
        initItemView();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count>0){
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                // The tag is the LocationUtils rectangle saved by measureViewLocation; a child
                // that has not been through a measure pass here has no such tag.
                LocationUtils locate = (LocationUtils) child.getTag();
                child.layout(locate.getLeft(), locate.getTop(),
                        locate.getRight(),locate.getBottom());
            }
        }
    }
    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mRootLayoutPaddingTop=getPaddingTop();
        mRootLayoutPaddingLeft=getPaddingLeft();
        mRootLayoutPaddingRight=getPaddingRight();
        mRootLayoutPaddingBottom=getPaddingBottom();

        // The total width and height are reset so sums from an earlier measure pass do not carry
        // over.
        mRootLayoutWidth=0;
        mRootLayoutHeight=0;
        measureViewLocation(widthMeasureSpec, heightMeasureSpec);//测量子view位置
        // The height is the row total that measureViewLocation builds up, not a value taken from
        // heightMeasureSpec.
        setMeasuredDimension(widthMeasureSpec,mRootLayoutHeight);
    }
    //测量子view位置
    private void measureViewLocation(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        mRootLineLayoutWidth=0;//赋值为0
        mRootLineLayoutHeght=0;//赋值为0
        for (int i = 0; i < childCount; i++) { //每个单元View的位置
            View childView = getChildAt(i);//获取需要测量的子View
            // measureChild uses the square params given at addView, together with this view's
            // padding.
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);//测量子View
            int measureChildWidth = childView.getMeasuredWidth();//获取子View的宽度
            int measureChildHeight = childView.getMeasuredHeight();//获取子View的高度
            ViewGroup.LayoutParams lp = childView.getLayoutParams();//获取子View的布局参数
            if (null != lp) {
                // The cells receive plain ViewGroup.LayoutParams from initItemView, so for them
                // this branch adds no margin.
                if (lp instanceof ViewGroup.MarginLayoutParams) {//判断布局参数是否是ViewGroup的MarginLayoutParams类型
                    ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) lp;
                    measureChildWidth += marginLp.leftMargin + marginLp.rightMargin;
                    measureChildHeight += marginLp.topMargin + marginLp.bottomMargin;
                }
            }
            // Records the child's left, top, right and bottom, offset by the root padding and the
            // position reached so far in the current row and column.
            childView.setTag(new LocationUtils(
                    mRootLayoutPaddingLeft + mRootLineLayoutWidth,
                    mRootLayoutPaddingTop+mRootLineLayoutHeght,
                    mRootLayoutPaddingLeft + mRootLineLayoutWidth + measureChildWidth,
                    mRootLayoutPaddingTop+mRootLineLayoutHeght+measureChildHeight
            ));

            mRootLineLayoutWidth += measureChildWidth;
            //一行满了或到最后一个子View时换行
            if ((i+1)%mColRootCount ==0||i==childCount-1) {
                // paddingTop is added once per row. Example: cells 270 px high with 10 px top and
                // bottom padding give 280 after row one and 560 + 10 = 570 after row two; row two
                // starts at top 10 + 280 = 290.
                mRootLayoutHeight += measureChildHeight+getPaddingTop();
                if (i==childCount-1){
                    mRootLayoutHeight+=mRootLayoutPaddingBottom;
                }
                // Holds the width of the row that just closed.
                mRootLayoutWidth = mRootLineLayoutWidth;
                //将lineWidth清0，建立新行
                mRootLineLayoutWidth= 0;
                //将heghtLineLayoutWidth清0，建立新行
                mRootLineLayoutHeght=mRootLayoutHeight;
            }
        }


    }

    /**
     * Returns the given default for EXACTLY and AT_MOST and the spec's size only for UNSPECIFIED.
     */
    public int getDefault(int defaultWidth, int measureSpec) {
        int result = defaultWidth;
        int specMode = MeasureSpec.getMode(measureSpec);//获取模式
        int specSize = MeasureSpec.getSize(measureSpec);//获取大小
        switch (specMode){
            case MeasureSpec.EXACTLY://精确值模式,当我们将控件的layout_width或layout_height指定为具体数值时或者FILL_PARENT是
                result = defaultWidth;
                break;
            case MeasureSpec.AT_MOST://表示子布局限制在一个最大值内，一般为WARP_CONTENT
                result = defaultWidth;
                break;
            case MeasureSpec.UNSPECIFIED://表示子布局想要多大就多大,一般出现在自定义控件中
                result = specSize;
                break;
        }
        return result;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;
    }
    /**
     * Receives the cell's index in the data list and its entry.
     */
    public interface OnItemClickListener{
        public void onItemClick(int position,MenuLogoEntity.DataBean bean);
    }
}
