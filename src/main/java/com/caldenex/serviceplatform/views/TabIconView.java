/*
 * Bottom-bar tab made of an icon, an optional caption and a red badge dot, styled entirely from
 * XML attributes. The constructor reads the attributes into fields, recycles the TypedArray,
 * inflates the child layout and looks up its three children. It then applies padding, background,
 * icon, text and colour through updateView. Afterwards setIconStatus switches between the disabled
 * look (status 0) and the normal or selected look, and setShowRedDot toggles the badge. In this
 * class the selected flag is assigned only from the XML attribute.
 */
package com.caldenex.serviceplatform.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.healthhandan.R;
import com.caldenex.serviceplatform.utils.DensityUtil;
import com.caldenex.serviceplatform.utils.LogUtil;

/**
 * 显示在主界面底部的ICON对应的View
 */
@SuppressWarnings("unused")
public class TabIconView extends LinearLayout {

    Drawable selectedIcon;
    Drawable normalIcon;
    Drawable disabledIcon;
    Drawable normalBackground;
    Drawable emptyBackground;
    Drawable selectedBackground;

    /**
     * ColorStateList返回的是ColorStateList资源文件
     */
    ColorStateList selectedTextColor;
    /**
     * Plain colour int, 0 when the attribute is absent, which is fully transparent, so a tab
     * without tabNormalTextColor shows invisible text.
     */
    int normalTextColor;
    int disabledTextColor;
    /**
     * 1 by default, so the tab starts in the enabled look; setIconStatus treats only 0 specially.
     */
    int iconStatus = 1;

    String text;
    int iconSize;
    /**
     * Stored in pixels and applied with COMPLEX_UNIT_PX, so the 12sp default is converted once
     * here and is not scaled again by setTextSize.
     */
    float textSize = DensityUtil.spToPx(12.0f);
    int verticalPadding;
    int horizontalPadding;
    int redDotMargin;
    boolean selected;
    ImageView redDot;

    Context context;
    TextView tabText;
    ImageView tabIcon;
    LayoutInflater inflater;
    LinearLayout.LayoutParams layoutParams;

    public TabIconView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attributeSet, R.styleable.TabIconView, 0, 0);
        readAttributes(ta);
        // Recycled before inflating because all attribute values have already been copied to
        // fields.
        ta.recycle();

        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_tab_icon, this, true);
        tabText = (TextView) findViewById(R.id.tvTabText);
        tabIcon = (ImageView) findViewById(R.id.ivTabIconLogo);
        redDot = (ImageView) findViewById(R.id.tab_red_dot);
        layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        updateView();
    }

    @SuppressWarnings("deprecation")
    private void updateView() {
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // The selected background is used only when the tab is selected and one was supplied.
        // Otherwise the normal background is used, and if that is null too the view is left
        // without a background.
        setBackgroundDrawable(selected && selectedBackground != null ? selectedBackground : normalBackground);
        // The icon is set as the ImageView's background, not its image, so it is stretched to the
        // view's bounds; setIconStatus follows the same convention.
        tabIcon.setBackgroundDrawable(selected && selectedIcon != null ? selectedIcon : normalIcon);
        // Empty or null text removes the caption from layout entirely rather than leaving an empty
        // TextView taking space.
        if (TextUtils.isEmpty(text)) {
            tabText.setVisibility(GONE);
        } else {
            tabText.setVisibility(VISIBLE);
        }
        tabText.setText(text);
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (selected && selectedTextColor != null) {
            tabText.setTextColor(selectedTextColor);
        } else {
            tabText.setTextColor(normalTextColor);
        }
    }

    private void readAttributes(TypedArray typedArray) {
        LogUtil.log("TabIconView", "reading costumed params");
        // Only attributes present in XML are visited. Absent ones keep their field values: 0, null
        // or false, but textSize keeps its 12sp.
        final int attrCount = typedArray.getIndexCount();
        for (int i = 0; i < attrCount; ++i) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.TabIconView_tabSelectedIcon:
                    selectedIcon = getResources().getDrawable(typedArray.getResourceId(attr,
                            0));
                    break;

                case R.styleable.TabIconView_tabNormalIcon:
                    normalIcon = getResources().getDrawable(typedArray.getResourceId(attr, 0));
                    break;

                case R.styleable.TabIconView_tabDisabledIcon:
                    disabledIcon = getResources().getDrawable(typedArray.getResourceId(attr, 0));
                    break;

                case R.styleable.TabIconView_tabSelectedTextColor:
                    // Kept as a ColorStateList, so a selector resource can vary the caption colour
                    // by view state.
                    selectedTextColor = typedArray.getColorStateList(attr);
                    break;

                case R.styleable.TabIconView_tabNormalTextColor:
                    normalTextColor = typedArray.getColor(attr, 0);
                    break;

                case R.styleable.TabIconView_tabDisabledTextColor:
                    disabledTextColor = typedArray.getColor(attr, 0);
                    break;

                case R.styleable.TabIconView_tabSelectedBackground:
                    selectedBackground = getResources().getDrawable(typedArray.getResourceId(
                            attr, 0));
                    break;

                case R.styleable.TabIconView_tabNormalBackground:
                    normalBackground = getResources().getDrawable(typedArray.getResourceId(
                            attr, 0));
                    break;

                case R.styleable.TabIconView_tabEmptyBackground:
                    emptyBackground = getResources().getDrawable(typedArray.getResourceId(
                            attr, 0));
                    break;

                case R.styleable.TabIconView_tabTextSize:
                    // At a font scale of 1.5, a 12sp size is 18 pixels. Fractional results are
                    // rounded to an integer before being stored in the float.
                    textSize = typedArray.getDimensionPixelSize(attr, DensityUtil.spToPx(12.0f));
                    break;

                case R.styleable.TabIconView_tabText:
                    text = typedArray.getString(attr);
                    break;

                case R.styleable.TabIconView_tabIconSize:
                    iconSize = typedArray.getDimensionPixelSize(attr, DensityUtil.dpToPx(40.0f));
                    break;

                case R.styleable.TabIconView_tabHorizontalPadding:
                    horizontalPadding = typedArray.getDimensionPixelSize(attr, DensityUtil.dpToPx(2.0f));
                    break;

                case R.styleable.TabIconView_tabVerticalPadding:
                    verticalPadding = typedArray.getDimensionPixelSize(attr, DensityUtil.dpToPx(2.0f));
                    break;

                case R.styleable.TabIconView_tabRedDotMargin:
                    redDotMargin = typedArray.getDimensionPixelSize(attr, DensityUtil.dpToPx(5.0f));
                    break;

                case R.styleable.TabIconView_tabSelected:
                    // Read only here; it decides which drawable and colour updateView and
                    // setIconStatus pick.
                    selected = typedArray.getBoolean(attr, false);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 获取当前的ICON及文字的状态。
     *
     * @return 当前ICON对应的状态值
     */
    public int getIconStatus() {
        return iconStatus;
    }

    /**
     * 设置当前的ICON及文字的状态。 状态值为0时显示不可用的样式，其他值显示正常或选中的样式
     */
    @SuppressWarnings("deprecation")
    public void setIconStatus(int statusValue) {
        // Any value is stored; every non-zero status, such as -1 or 2, takes the enabled branch.
        iconStatus = statusValue;
        if (statusValue == 0) {
            // The disabled look also hides the red dot. Switching back to an enabled status does
            // not show it again, so setShowRedDot must be called again.
            tabIcon.setBackgroundDrawable(disabledIcon);
            tabText.setTextColor(disabledTextColor);
            redDot.setVisibility(GONE);
        } else {
            // Unlike updateView, there is no fallback to the normal icon here; a missing selected
            // color falls back to the normal one.
            if (selected) {
                tabIcon.setBackgroundDrawable(selectedIcon);
                tabText.setTextColor(selectedTextColor != null ? selectedTextColor : ColorStateList.valueOf(normalTextColor));
            } else {
                tabIcon.setBackgroundDrawable(normalIcon);
                tabText.setTextColor(normalTextColor);
            }
        }
    }

    /**
     * 设置是否显示红色的小点
     *
     * @param show 红色的小点状态
     */
    public void setShowRedDot(boolean show) {
        if (show) {
            redDot.setVisibility(VISIBLE);
        } else {
            redDot.setVisibility(GONE);
        }
    }
}
