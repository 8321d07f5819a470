/*
 * Row of small image dots for a pager-style indicator: one dot shows the selected drawable and the
 * rest show the unselected one. The constructor reads XML attributes into fields, recycles the
 * TypedArray, derives a square layout params object from the size and margins, then builds the
 * dots once. Changing the count later through setIndicatorsCount only stores it, so
 * buildIndicators must be called to recreate the children. setSelectedIndex relies on those
 * children existing and swaps drawables on two dots without rebuilding.
 */
package com.caldenex.serviceplatform.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldenex.healthhandan.R;
import com.caldenex.serviceplatform.utils.DensityUtil;
import com.caldenex.serviceplatform.utils.LogUtil;

/**
 * 用于Viewpager内指示器的自定义View
 */
@SuppressWarnings("unused")
public class PageIndicatorView extends LinearLayout {
    /**
     * 指示器的总数
     */
    int indicatorsCount;
    /**
     * 被选中的指示器的坐标，从0开始
     */
    int selectedIndex;
    /**
     * 选中时显示的view图片
     */
    Drawable selectedDrawable;
    /**
     * 未被选中时显示的view图片
     */
    Drawable unselectedDrawable;
    /**
     * 指示器的背景view图片
     */
    Drawable background;
    /**
     * 指示器的大小
     */
    int indicatorSize = DensityUtil.dpToPx(3.0f);
    /**
     * 垂直方向上的边距
     */
    int verticalMargin;
    /**
     * 水平方向的边距
     */
    int horizontalMargin;
    /**
     * 水平方向的padding
     */
    int horizontalPadding;
    /**
     * 父窗口的context
     */
    Context context;
    /**
     * 容器的参数
     */
    LinearLayout.LayoutParams containerParams;
    /**
     * 每个指示器的参数
     */
    LinearLayout.LayoutParams indicatorParams;

    public PageIndicatorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        TypedArray ta = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.PageIndicatorView, 0, 0);
        readAttributes(ta);
        // Recycled right after reading, since every value has been copied into fields and the
        // array is not used again.
        ta.recycle();
        containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Built after readAttributes so an XML indicatorSize wins over the 3dp default. Every dot
        // later shares this one params object, so each is indicatorSize pixels square, with
        // horizontalMargin on both sides and verticalMargin above and below.
        indicatorParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
        indicatorParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        buildIndicators();
    }

    private void readAttributes(TypedArray typedArray) {
        LogUtil.log("PageIndicatorView", "reading costumed params");
        // Only attributes set in XML are visited. Unset ones keep their Java defaults (0 or null,
        // but indicatorSize keeps its 3dp). For example, with no count attribute indicatorsCount
        // stays 0 and buildIndicators hides the view.
        final int attrCount = typedArray.getIndexCount();
        for (int i = 0; i < attrCount; ++i) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.PageIndicatorView_indicatorCount:
                    indicatorsCount = typedArray.getInt(attr, 1);
                    break;
                case R.styleable.PageIndicatorView_indicatorSelectedIndex:
                    selectedIndex = typedArray.getInt(attr, 0);
                    break;
                case R.styleable.PageIndicatorView_indicatorSelectedDrawable:
                    selectedDrawable = getResources().getDrawable(typedArray.getResourceId(attr, 0));
                    break;
                case R.styleable.PageIndicatorView_indicatorUnselectedDrawable:
                    unselectedDrawable = getResources().getDrawable(typedArray.getResourceId(attr, 0));
                    break;
                case R.styleable.PageIndicatorView_indicatorBackground:
                    background = getResources().getDrawable(typedArray.getResourceId(attr, 0));
                    break;
                case R.styleable.PageIndicatorView_indicatorSize:
                    // Read as whole pixels: a 4dp value at display density 2.0 becomes 8 pixels,
                    // which is the side of every dot.
                    indicatorSize = typedArray.getDimensionPixelSize(attr, DensityUtil.dpToPx(3.0f));
                    break;
                case R.styleable.PageIndicatorView_indicatorVerticalMargin:
                    verticalMargin = typedArray.getDimensionPixelSize(attr, DensityUtil.dpToPx(3.0f));
                    break;
                case R.styleable.PageIndicatorView_indicatorHorizontalMargin:
                    horizontalMargin = typedArray.getDimensionPixelSize(attr, DensityUtil.dpToPx(3.0f));
                    break;
                case R.styleable.PageIndicatorView_indicatorHorizontalPadding:
                    horizontalPadding = typedArray.getDimensionPixelSize(attr, DensityUtil.dpToPx(3.0f));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置容器内指示器的总数
     *
     * @param indicatorsCount 容器内指示器的总数
     * @return 返回该自定义View，以方便后续调用
     */
    public PageIndicatorView setIndicatorsCount(int indicatorsCount) {
        // Only stores the value; the children keep the old count until buildIndicators runs, while
        // setSelectedIndex already checks its bounds against the new count.
        this.indicatorsCount = indicatorsCount;
        return this;
    }

    /**
     * 根据当前的参数，创建指示器
     */
    @SuppressWarnings("deprecation")
    public void buildIndicators() {
        // A count of zero or less hides the row instead of building an empty container.
        if (indicatorsCount <= 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            setBackgroundDrawable(background);
            setPadding(horizontalPadding, 0, horizontalPadding, 0);
            // Replaces the view's layout params with wrap-content in both directions, so the row
            // sizes to its dots plus horizontalPadding on each side.
            setLayoutParams(containerParams);
            // Clearing first makes repeated calls rebuild rather than append: with 3 dots present
            // and a count of 5, the result is 5 dots, not 8.
            removeAllViews();
            for (int i = 0; i < indicatorsCount; i++) {
                ImageView imageView = new ImageView(context);
                // If selectedIndex is outside 0..count-1, for example 5 with 3 dots, no dot gets
                // the selected drawable.
                if (i == selectedIndex) {
                    imageView.setImageDrawable(selectedDrawable);
                } else {
                    imageView.setImageDrawable(unselectedDrawable);
                }
                imageView.setLayoutParams(indicatorParams);
                addView(imageView);
            }
        }
    }

    /**
     * 获取指示器的总数
     *
     * @return 指示器的总数
     * @see #setIndicatorsCount(int indicatorsCount)
     * @see #buildIndicators()
     */
    public int getIndicatorsCount() {
        return indicatorsCount;
    }

    /**
     * 设置当前选中的指示器的所对应的坐标
     *
     * @param selectedIndex 当前选中的指示器的所对应的坐标
     */
    public void setSelectedIndex(int selectedIndex) {
        // Out-of-range indices are ignored. This assumes the children were built for the current
        // count. For example, with 5 dots and 2 selected, setSelectedIndex(4) resets child 2 and
        // marks child 4. An old index with no dot since a rebuild has nothing to reset.
        if (selectedIndex >= 0 && selectedIndex < indicatorsCount) {
            // this.selectedIndex is the previous selection here, because the parameter shadows the
            // field and the field is updated only on the last line.
            ImageView oldDot = (ImageView) getChildAt(this.selectedIndex);
            if (oldDot != null) {
                oldDot.setImageDrawable(unselectedDrawable);
            }
            ((ImageView) getChildAt(selectedIndex)).setImageDrawable(selectedDrawable);
            this.selectedIndex = selectedIndex;
        }
    }
}
