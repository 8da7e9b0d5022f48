/*
 * Lays out child views left to right and starts a new row whenever the next child's margin box
 * would pass the width inside the padding, so children wrap instead of overflowing. onMeasure
 * hands off to measureRows, which measures each visible child and sums row heights. When
 * adjustChildWidthWithParent is set, measureRows also widens narrow children of each finished row
 * through equalizeRowWidths. onLayout then repeats the same wrap test against the final width to
 * place the children. setKeywords and setKeywordsArray rebuild all children through a
 * KeywordViewFactory, which must be set first, and tag each label with its keyword so that onClick
 * can hand it to a listener.
 */
package com.draratro.store.china.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.draratro.store.china.biz.selection.SelectableItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 类似 {@link android.widget.LinearLayout#HORIZONTAL}, 但不同于 {@link android.widget.LinearLayout#HORIZONTAL} 的是，
 * LinearLineWrapLayout的孩子们会进行换行，而不会overflow。
 */
@NBSInstrumented
public class LinearLineWrapLayout extends ViewGroup implements View.OnClickListener {
	/**
	 * 我们需要child与Parent边缘没有空隙
	 */
	private boolean adjustChildWidthWithParent;
	/**
	 * Receives the SelectableItem tag of a clicked label; onClick casts the tag for every listener
	 * that is set, so set only the listener that matches the setter used to fill the layout.
	 */
	private OnClickKeywordListener onClickKeywordListener;
	private OnClickKeywordArrayListener onClickKeywordArrayListener;
	/**
	 * Builds one holder per keyword; both keyword setters throw IllegalStateException while this
	 * is null.
	 */
	private KeywordViewFactory keywordViewFactory;

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Children added without params get WRAP_CONTENT params of the nested LayoutParams type,
		// which measureRows and onLayout cast to in order to read margins.
		return createDefaultLayoutParams();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return createLayoutParams(attrs);
	}

	public LinearLineWrapLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearLineWrapLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		measureRows(widthMeasureSpec, heightMeasureSpec, widthMode, widthSize, heightMode, heightSize);
	}

	/**
	 * In wrapping mode a row closes when the next child would push the running width past
	 * availableWidth; e.g. with 300 px available and margin boxes of 120, 120 and 100 px, the
	 * third gives 340 > 300, so the row of 120 + 120 closes, its tallest height is added to
	 * parentViewH, and the 100 px child opens row two.
	 */
	private void measureRows(int widthMeasureSpec, int heightMeasureSpec, int widthMode, int widthSize, int heightMode, int heightSize) {
		// 父View的实际宽度(且需要减去父View的左右padding)
		int availableWidth = widthSize - getPaddingLeft() - getPaddingRight();
		// 声明父View的总高度
		int parentViewH = 0;
		// 当前行已经占据的宽度
		int rowW = 0;
		// 当前行的高度
		int rowH = 0;
		// 待调整给定Parent宽度的View
		LinkedList<View> prepareAdjust = new LinkedList<>();
		// 水平滚动
		boolean needScrollH = widthMode == MeasureSpec.UNSPECIFIED;

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// 隐藏的View不排版
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Each child is measured against this view's own specs with no width used, so its size
			// does not depend on its position in the row.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			LayoutParams childLP = (LayoutParams) child.getLayoutParams();
			int childW = childLP.leftMargin + child.getMeasuredWidth() + childLP.rightMargin;
			int childH = childLP.topMargin + child.getMeasuredHeight() + childLP.bottomMargin;
			if (needScrollH) {
				// 如果不是垂直滚动，只记最大高度
				rowW += childW;

				if (childH > parentViewH) {
					parentViewH = childH;
				}
			} else {
				if (rowW + childW > availableWidth) {
					if (adjustChildWidthWithParent) {
						// Rows are equalized only when they close, so the list holds just the
						// finished row; when the first child alone is too wide the list is still
						// empty and that child gets a row to itself.
						equalizeRowWidths(prepareAdjust, availableWidth, widthMeasureSpec, heightMeasureSpec);
					}
					prepareAdjust.clear();
					rowW = 0;
					parentViewH += rowH;
					rowH = 0;
				}
				prepareAdjust.add(child);
				rowW += childW;

				if (childH > rowH) {
					rowH = childH;
				}
			}
		}

		// The last row never trips the wrap test, so it is closed here; with no visible children
		// the list is empty and parentViewH stays 0.
		if (!needScrollH && !prepareAdjust.isEmpty()) {
			if (adjustChildWidthWithParent) {
				equalizeRowWidths(prepareAdjust, availableWidth, widthMeasureSpec, heightMeasureSpec);
			}
			prepareAdjust.clear();
			parentViewH += rowH;
		}

		int measuredWidth = 0;
		int measuredHeight = 0;

		// In wrapping mode the full offered width is reported even when rows are shorter; with
		// UNSPECIFIED it is the single row's width plus padding.
		switch (widthMode) {
		case MeasureSpec.AT_MOST:
		case MeasureSpec.EXACTLY:
			measuredWidth = widthSize;
			break;
		case MeasureSpec.UNSPECIFIED:
			// 如果是水平滚动就为需求的宽度
			measuredWidth = getPaddingLeft() + rowW + getPaddingRight();
			break;
		}

		// UNSPECIFIED and AT_MOST both report the summed row heights plus vertical padding; only
		// EXACTLY takes the given height.
		switch (heightMode) {
		case MeasureSpec.UNSPECIFIED:
		case MeasureSpec.AT_MOST:
			// 如果是垂直滚动就为需求的高度
			measuredHeight = parentViewH + getPaddingTop() + getPaddingBottom();
			break;
		case MeasureSpec.EXACTLY:
			measuredHeight = heightSize;
			break;
		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	/**
	 * 使同一行的所有孩子的长度平均值等于父View的长度值。
	 *
	 * @param prepareAdjust  某行车有孩子们的集合
	 * @param selfWith       父View实现的长度值(父View的左右padding值已经被减过了)
	 * @param parentWidthMeasureSpec 父View的widthMeasureSpec
	 * @param parentHeightMeasureSpec 父View的heightMeasureSpec
	 */
	private void equalizeRowWidths(LinkedList<View> prepareAdjust, int selfWith, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		// 空行(第一个孩子就超出宽度时)无需调整
		if (prepareAdjust.isEmpty()) {
			return;
		}

		// 首先减去孩子们的外边距的和
		for (View aPrepareAdjust : prepareAdjust) {
			// Margins are taken off the shared width first, so only the children's measured widths
			// compete for what remains.
			if (aPrepareAdjust.getLayoutParams() instanceof MarginLayoutParams) {
				MarginLayoutParams lp = (MarginLayoutParams) aPrepareAdjust.getLayoutParams();
				selfWith -= (lp.leftMargin + lp.rightMargin);
			}
		}

		// 计算ChildView平均占有的宽度
		int average = selfWith / prepareAdjust.size();
		// 待调整View的个数
		int firstAdjustN = prepareAdjust.size();
		// Children wider than the average keep their width and leave the pool, and the average is
		// recomputed until none exceed it; e.g. 300 px over widths 200, 40 and 30 gives 100, the
		// 200 px child leaves, 100 px remain for two children, the average becomes 50 and the loop
		// ends.
		while (true) {
			// 移除宽度大于平均值的View
			for (Iterator<View> iter = prepareAdjust.iterator(); iter.hasNext();) {
				View child = iter.next();
				// 发现宽度大于平均值的View，从平均值和待调整的列表中移除
				if (child.getMeasuredWidth() > average) {
					selfWith -= child.getMeasuredWidth();
					firstAdjustN--;
					iter.remove();
				}
			}
			average = selfWith / firstAdjustN;
			// 当没有View的宽度大于平均值时结束
			boolean needAdjust = true;
			for (View child : prepareAdjust) {
				if (child.getMeasuredWidth() > average) {
					needAdjust = false;
				}
			}
			if (needAdjust) {
				break;
			}
		}

		// 对宽度小于平均值的child进行调整
		for (View child : prepareAdjust) {
			// Only children narrower than the final average are widened; in the example both
			// become 50 px, filling 200 + 50 + 50 = 300.
			if (child.getMeasuredWidth() < average) {
				// 获取参数，设置新的宽度
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				// The width is written into the layout params, so it stays fixed for later measure
				// passes as well.
				lp.width = average;
				child.setLayoutParams(lp);

				// 需要把改变后的View进行重新测量
				if (lp instanceof MarginLayoutParams) {
					// Remeasuring puts the new width into getMeasuredWidth, which onLayout reads.
					measureChildWithMargins(child, parentWidthMeasureSpec, 0, parentHeightMeasureSpec, 0);
					continue;
				}
				measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Row breaks are not stored, so they are rebuilt here: a child starts a new row when its
		// margin box would end past the right padding, and the top moves down by the tallest
		// margin box of the previous row.
		final int vwidth = r - l;
		int childLeft = getPaddingLeft();
		int childTop = getPaddingTop();
		int rowH = 0;

		int vCount = getChildCount();
		for (int i = 0; i < vCount; i++) {
			View child = getChildAt(i);
			// Gone children are skipped here as in measureRows.
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams childLP = (LayoutParams) child.getLayoutParams();
			int childW = childLP.leftMargin + child.getMeasuredWidth() + childLP.rightMargin;

			if (childLeft + childW + getPaddingRight() > vwidth) {
				childLeft = getPaddingLeft();
				childTop += rowH;
				rowH = 0;
			}

			int viewLeft = childLeft + childLP.leftMargin;
			int viewTop = childTop + childLP.topMargin;
			// Right and bottom come from the measured size, so each child gets exactly the size
			// measure gave it, inside its margins.
			int viewRight = childLP.leftMargin + childLeft + child.getMeasuredWidth();
			int viewBottom = childLP.topMargin + childTop + child.getMeasuredHeight();

			child.layout(viewLeft, viewTop, viewRight, viewBottom);
			childLeft += childW;
			int childH = childLP.topMargin + child.getMeasuredHeight() + childLP.bottomMargin;

			if (childH > rowH) {
				rowH = childH;
			}
		}
	}

	protected LayoutParams createDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	public LayoutParams createLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Params of any other type are converted by generateLayoutParams, which keeps the casts in
		// measureRows and onLayout valid.
		return p instanceof LayoutParams;
	}

	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	public void setAdjustChildWidthWithParent(boolean adjustChildWidthWithParent) {
		this.adjustChildWidthWithParent = adjustChildWidthWithParent;
		// Triggers a new measure pass so the setting takes effect.
		requestLayout();
	}

	/**
	 * @param keywords
	 *            ：关键字数组，该函数在绑定数据的同时刷新界面
	 */
	public void setKeywords(SelectableItem... keywords) {
		// Checked before removeAllViews, so a missing factory leaves the current children in
		// place.
		if(keywordViewFactory == null){
			throw new IllegalStateException("你必须设置keywordViewFactory");
		}

		removeAllViews();
		for (SelectableItem keyword : keywords) {
			KeywordViewHolder holder = keywordViewFactory.makeKeywordView();
			if(holder == null){
				throw new IllegalArgumentException("KeywordViewFactory.makeKeywordView()不能返回null");
			}

			holder.label.setText(keyword.getKeyWord());
			// The whole item is stored as the tag so onClick can hand it to
			// OnClickKeywordListener.
			holder.label.setTag(keyword);
			holder.label.setOnClickListener(this);
			holder.label.setSelected(keyword.isSelected());
			holder.label.setEnabled(keyword.isEnable());
			addView(holder.rootView);
		}

		startLayoutAnimation();
	}

	public void setKeywordsArray(ArrayList<String> keywordArray) {
		if(keywordViewFactory == null){
			throw new IllegalStateException("你必须设置keywordViewFactory");
		}

		this.removeAllViews();
		for (String keyword : keywordArray) {
			KeywordViewHolder holder = keywordViewFactory.makeKeywordView();
			if(holder == null){
				throw new IllegalArgumentException("KeywordViewFactory.makeKeywordView()不能返回null");
			}

			// Labels built here carry a String tag and keep their default selected and enabled
			// states.
			holder.label.setText(keyword);
			holder.label.setTag(keyword);
			holder.label.setOnClickListener(this);
			addView(holder.rootView);
		}

		startLayoutAnimation();
	}

	@Override
	public void onClick(View v) {
		// The instrumentation enter and exit calls bracket the listener dispatch.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		if (onClickKeywordListener != null) {
			onClickKeywordListener.onKeywordClick((SelectableItem) v.getTag());
		}

		if (onClickKeywordArrayListener != null) {
			String keyword = (String) v.getTag();
			onClickKeywordArrayListener.onKeywordClick(keyword);
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	public void setOnClickKeywordListener(OnClickKeywordListener onClickKeywordListener) {
		this.onClickKeywordListener = onClickKeywordListener;
	}

	public void setOnClickKeywordArrayListener(OnClickKeywordArrayListener onClickKeywordListener) {
		this.onClickKeywordArrayListener = onClickKeywordListener;
	}


	public void setKeywordViewFactory(KeywordViewFactory keywordViewFactory) {
		this.keywordViewFactory = keywordViewFactory;
	}

	public interface OnClickKeywordListener {
		void onKeywordClick(SelectableItem keyWord);
	}

	public interface OnClickKeywordArrayListener {
		void onKeywordClick(String keyword);
	}

	public interface KeywordViewFactory{
		KeywordViewHolder makeKeywordView();
	}

	/**
	 * The constructor looks up the label with getTextViewId, which runs before subclass fields are
	 * assigned, so it should return a constant such as a resource id.
	 */
	public static abstract class KeywordViewHolder{
		View rootView;
		TextView label;

		public KeywordViewHolder(View rootView) {
			this.rootView = rootView;
			label = (TextView) rootView.findViewById(getTextViewId());
		}

		public abstract int getTextViewId();
	}
}
