/*
 * Turns a ViewPager's pages into a horizontally scrolling strip of text tabs with a sliding
 * underline. setViewPager must come first: it installs the inner page listener on the pager,
 * replacing any listener already there, and builds one tab per adapter page. Page scroll callbacks
 * store selectedPosition and positionOffset, scroll the strip so the current tab stays in view,
 * and trigger onDraw. onDraw paints a base line and moves the selected-colour indicator between
 * tabs. Tab clicks move the pager, and page selection recolours tab text. Callers who need page
 * events register through setOnPageChangeListener, and each event is forwarded to them after the
 * strip has handled it.
 */
package android.gira.shiyan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

public class LineTabIndicator extends HorizontalScrollView {
  /**
   * Page count read from the adapter by populateTabs; while it is zero, scrollToChild and onDraw
   * do nothing.
   */
  private int tabCount;
  /**
   * Page index and fraction from the latest onPageScrolled; onDraw reads both to place the
   * indicator.
   */
  private int selectedPosition = 0;
  private float positionOffset = 0;

  protected LinearLayout tabContainer;
  private ViewPager viewPager;
  /**
   * Outside listener; each pager event reaches it after the strip has updated itself.
   */
  public ViewPager.OnPageChangeListener pageChangeListener;
  private OnTabReselectedListener tabReselectedListener;

  private Paint indicatorPaint;
  private Paint dividerPaint;
  private Paint bottomLinePaint;

  private boolean expandEnabled = true;
  private boolean dividerEnabled = false;
  private boolean indicatorOnTop = false;
  private boolean scrollWithAnimation = true;

  /**
   * Pixels left showing to the left of the target tab when scrolling, so the previous tab stays
   * partly visible.
   */
  private int scrollOffset = 52;
  private int tabPadding;
  private int dividerPadding;
  private int dividerWidth;
  private int indicatorColor;
  private int selectedColor;
  private int dividerColor;
  private int selectedTextColor;
  private int unselectedTextColor;
  private int bottomLineHeight;
  private int bottomLineColor;
  /**
   * Last scroll position requested, kept so repeated callbacks with the same target skip scrollTo.
   */
  private int lastScrollX = 0;

  private float textSize;
  private float indicatorHeight;
  private float underlineHeight;

  private boolean bottomLineEnabled;

  public LineTabIndicator(Context context) {
    this(context, null);
  }

  public LineTabIndicator(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LineTabIndicator(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Defaults are raw pixels, not dp or sp.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineTabIndicator);
    DisplayMetrics dm = getResources().getDisplayMetrics();
    selectedColor = typedArray.getColor(R.styleable.LineTabIndicator_ltiSelectedColor, 0xFF00C356);
    indicatorColor = typedArray.getColor(R.styleable.LineTabIndicator_ltiIndicatorColor, Color.WHITE);
    dividerColor = typedArray.getColor(R.styleable.LineTabIndicator_ltiDividerColor, 0x1A000000);
    selectedTextColor = typedArray.getColor(R.styleable.LineTabIndicator_ltiSelectedTextColor, 0xFF00C356);
    unselectedTextColor = typedArray.getColor(R.styleable.LineTabIndicator_ltiUnselectedTextColor, 0xFF808080);
    expandEnabled = typedArray.getBoolean(R.styleable.LineTabIndicator_ltiExpandEnabled, true);
    dividerEnabled = typedArray.getBoolean(R.styleable.LineTabIndicator_ltiDividerEnabled, false);
    indicatorOnTop = typedArray.getBoolean(R.styleable.LineTabIndicator_ltiIndicatorOnTop, false);
    scrollWithAnimation = typedArray.getBoolean(R.styleable.LineTabIndicator_ltiScrollWithAnimation, true);
    // Read as a pixel size; TabView later divides it by the font scale.
    textSize = typedArray.getDimension(R.styleable.LineTabIndicator_ltiTextSize, 16);
    indicatorHeight = typedArray.getDimension(R.styleable.LineTabIndicator_ltiIndicatorHeight, 1.5f);
    underlineHeight = typedArray.getDimension(R.styleable.LineTabIndicator_ltiUnderlineHeight, 1);
    dividerPadding = typedArray.getDimensionPixelSize(R.styleable.LineTabIndicator_ltiDividerPadding, 12);
    tabPadding = typedArray.getDimensionPixelSize(R.styleable.LineTabIndicator_ltiTabPadding, 24);
    dividerWidth = typedArray.getDimensionPixelSize(R.styleable.LineTabIndicator_ltiDividerWidth, 1);
    bottomLineHeight = typedArray.getDimensionPixelSize(R.styleable.LineTabIndicator_ltiBottomLineHeight, 2);
    bottomLineColor = typedArray.getColor(R.styleable.LineTabIndicator_ltiBottomLineColor, 0x55000000);
    bottomLineEnabled = typedArray.getBoolean(R.styleable.LineTabIndicator_ltiBottomLineEnabled, true);
    typedArray.recycle();

    // Lets the container stretch to the full width, so weighted tabs in expand mode fill the strip
    // even when they are narrower in total.
    setFillViewport(true);
    // The scroll view would skip onDraw otherwise, and the lines would never be painted.
    setWillNotDraw(false);
    tabContainer = new LinearLayout(context);
    tabContainer.setOrientation(LinearLayout.HORIZONTAL);
    FrameLayout.LayoutParams tabParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    // Container height is fixed at 50dp, overriding the MATCH_PARENT height set just above.
    tabParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm);
    tabContainer.setLayoutParams(tabParams);
    addView(tabContainer);

    bottomLinePaint = new Paint();
    bottomLinePaint.setAntiAlias(true);
    bottomLinePaint.setStyle(Paint.Style.FILL);

    indicatorPaint = new Paint();
    indicatorPaint.setAntiAlias(true);
    indicatorPaint.setStyle(Paint.Style.FILL);

    dividerPaint = new Paint();
    dividerPaint.setAntiAlias(true);
    dividerPaint.setStrokeWidth(dividerWidth);
  }

  /**
   * Target x is the tab's left edge plus the in-page offset, minus scrollOffset; for example, left
   * 300 and offset 40 give 340 - 52 = 288.
   */
  private void scrollToChild(int position, int offset) {
    if (tabCount == 0) {
      return;
    }
    int newScrollX = tabContainer.getChildAt(position).getLeft() + offset;
    // Only the first tab with no offset skips the margin, so the strip can return exactly to x =
    // 0.
    if (position > 0 || offset > 0) {
      newScrollX -= scrollOffset;
    }
    if (newScrollX != lastScrollX) {
      lastScrollX = newScrollX;
      scrollTo(newScrollX, 0);
    }
  }

  private class ViewPagerListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrollStateChanged(int state) {
      // Once the swipe settles, the strip snaps to the current item with no fractional offset.
      if (state == ViewPager.SCROLL_STATE_IDLE) {
        scrollToChild(viewPager.getCurrentItem(), 0);
      }

      if (pageChangeListener != null) {
        pageChangeListener.onPageScrollStateChanged(state);
      }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      selectedPosition = position;
      LineTabIndicator.this.positionOffset = positionOffset;

      // Converts the page fraction into pixels of the current tab's width; for example, 0.5 of a
      // 200 px tab gives 100.
      scrollToChild(position, (int) (positionOffset * tabContainer.getChildAt(position).getWidth()));

      invalidate();

      if (pageChangeListener != null) {
        pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }
    }

    @Override
    public void onPageSelected(int position) {
      // Only text colour changes here; the indicator position comes from onPageScrolled.
      highlightTab(position);

      if (pageChangeListener != null) {
        pageChangeListener.onPageSelected(position);
      }
    }

  }

  private void addTab(final int position, String title) {
    TabView tab = new TabView(getContext());
    tab.getTextView().setText(title);
    tab.setFocusable(true);
    tab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The reselect callback fires only when the tapped tab is already the current page, and it
        // fires before setCurrentItem.
        if (viewPager.getCurrentItem() == position && tabReselectedListener != null) {
          tabReselectedListener.onTabReselected(position);
        }

        viewPager.setCurrentItem(position, scrollWithAnimation);
      }
    });

    // Side padding applies only in wrap-content mode; expanded tabs share the width equally
    // instead.
    if (!expandEnabled) {
      tab.setPadding(tabPadding, 0, tabPadding, 0);
    }

    // Expand mode gives every tab width 0 and weight 1; otherwise each tab wraps its text.
    tabContainer.addView(tab, position, expandEnabled ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1) : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
  }

  /**
   * Clears each tab's background, then reapplies text colours for the pager's current item.
   */
  private void refreshTabs() {
    for (int i = 0; i < tabCount; i++) {
      tabContainer.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
    }

    highlightTab(viewPager.getCurrentItem());
  }

  /**
   * Rebuilds all tabs from the adapter, so it can be called again after the page set changes; a
   * viewPager must already be set.
   */
  public void populateTabs() {
    tabContainer.removeAllViews();
    tabCount = viewPager.getAdapter().getCount();

    for (int i = 0; i < tabCount; i++) {
      addTab(i, viewPager.getAdapter().getPageTitle(i).toString());
    }

    refreshTabs();
  }

  /**
   * Every child is cast to TabView, so the container must hold only tabs made by addTab.
   */
  protected void highlightTab(int position) {
    int tabChildCount = tabContainer.getChildCount();
    for (int i = 0; i < tabChildCount; i++) {
      View tabView = tabContainer.getChildAt(i);
      boolean isSelected = i == position;
      tabView.setSelected(isSelected);
      if(isSelected){
        ((TabView)tabView).getTextView().setTextColor(selectedTextColor);
      }else{
        ((TabView)tabView).getTextView().setTextColor(unselectedTextColor);
      }
    }
  }

  public boolean getViewPagerScrollWithAnimation() {
    return scrollWithAnimation;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Skipped in layout-editor preview and when there are no tabs to measure.
    if (isInEditMode() || tabCount == 0) {
      return;
    }

    final int height = getHeight();
    if(bottomLineEnabled) {
      bottomLinePaint.setColor(bottomLineColor);
      // A bottom line height of 1 is drawn 2 px tall; any other value is used as given.
      canvas.drawRect(0, getHeight() - (bottomLineHeight == 1 ? 2 : bottomLineHeight), getWidth(), getHeight(), bottomLinePaint);
    }
    indicatorPaint.setColor(indicatorColor);

    if(indicatorOnTop) {
      // A thin base line spans the full container width in indicatorColor, underlineHeight tall.
      canvas.drawRect(0, 0, tabContainer.getWidth(), underlineHeight, indicatorPaint);
    } else {
      canvas.drawRect(0, height - underlineHeight, tabContainer.getWidth(), height, indicatorPaint);
    }

    // draw indicator line
    indicatorPaint.setColor(selectedColor);

    float lineLeft = tabContainer.getChildAt(selectedPosition).getLeft();
    float lineRight = tabContainer.getChildAt(selectedPosition).getRight();

    // if there is an offset, start interpolating left and right coordinates between current and next tab
    if (positionOffset > 0f && selectedPosition < (tabCount - 1)) {
      float nextTabLeft = tabContainer.getChildAt(selectedPosition + 1).getLeft();
      float nextTabRight = tabContainer.getChildAt(selectedPosition + 1).getRight();

      lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset) * lineLeft);
      lineRight = (positionOffset * nextTabRight + (1f - positionOffset) * lineRight);
    }

    if(indicatorOnTop) {
      canvas.drawRect(lineLeft, 0, lineRight, indicatorHeight, indicatorPaint);
    } else {
      canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);
    }

    if (dividerEnabled) {
      dividerPaint.setColor(dividerColor);
      // Draws a divider at the right edge of every tab except the last, inset by dividerPadding at
      // top and bottom.
      for (int i = 0; i < tabCount - 1; i++) {
        View tab = tabContainer.getChildAt(i);
        canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
      }
    }
  }

  /**
   * Uses the same animation flag as tab clicks.
   */
  protected void setCurrentItem(int position) {
    this.viewPager.setCurrentItem(position, scrollWithAnimation);
  }

  public void setViewPagerScrollWithAnimation(boolean viewPagerScrollWithAnimation) {
    this.scrollWithAnimation = viewPagerScrollWithAnimation;
  }

  /**
   * No redraw is requested here; the change shows at the next onDraw.
   */
  public void setEnableDivider(boolean enableDivider) {
    this.dividerEnabled = enableDivider;
  }

  /**
   * Read only in addTab, so it affects tabs built by a later populateTabs.
   */
  public void setEnableExpand(boolean enableExpand) {
    this.expandEnabled = enableExpand;
  }

  /**
   * Read in onDraw, so it takes effect at the next redraw.
   */
  public void setIndicatorOnTop(boolean indicatorOnTop) {
    this.indicatorOnTop = indicatorOnTop;
  }

  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    this.pageChangeListener = listener;
  }

  public void setOnTabReselectedListener(LineTabIndicator.OnTabReselectedListener listener) {
    this.tabReselectedListener = listener;
  }

  /**
   * The pager is stored before the adapter check, and an IllegalStateException is thrown if the
   * pager has no adapter.
   */
  public void setViewPager(ViewPager pager) {
    this.viewPager = pager;
    if (pager.getAdapter() == null) {
      throw new IllegalStateException("ViewPager does not have adapter instance.");
    }

    pager.setOnPageChangeListener(new ViewPagerListener());

    populateTabs();
  }

  public interface OnTabReselectedListener {
    public void onTabReselected(int position);
  }

  /**
   * Tab view: a RelativeLayout holding one centred, single-line TextView that fills it.
   */
  protected class TabView extends RelativeLayout {
    private TextView textView;

    public TabView(Context context) {
      super(context);
      initView();
    }

    private void initView() {
      textView = new TextView(getContext());
      // Pixel size is textSize divided by the system font scale; for example, 48 px at scale 1.2
      // becomes 40 px.
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / getResources().getConfiguration().fontScale);
      textView.setSingleLine(true);
      textView.setGravity(Gravity.CENTER);

      RelativeLayout.LayoutParams textLP = new RelativeLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      addView(textView, textLP);
    }

    public TextView getTextView() {
      return textView;
    }
  }
}
