// Stand-in for the kankan wheel picker library: a small wheel view. It draws the current item's text in the
// middle with its neighbours above and below, changes the current item on a vertical drag or fling, and
// tells its changing listeners (d) of each change.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Unlike the library's wheel, there are no scrolling or clicking listeners, no animation and no
 * item views; each item is plain text from getItemText.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private boolean cyclic = false;
	private final List<d> changingListeners = new ArrayList<d>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final int itemHeight;
	/** Pixels the items are dragged upwards from their resting place, less than half an item. */
	private float scrollOffset = 0;
	private final GestureDetector gestureDetector;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				context.getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.GRAY);
		itemHeight = (int) (textPaint.getTextSize() * 2);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				scrollBy(distanceY);
				return true;
			}

			// Jumps straight to the item round(velocityY / (4 × itemHeight)) away, where the
			// library flings with an animated scroller; velocityY -2400 at itemHeight 60 moves ten
			// items forward.
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				scrollOffset = 0;
				moveBy(-Math.round(velocityY / (itemHeight * 4)));
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index the current item (wrapped round when cyclic; an index out of range is ignored
	 * otherwise) and tells the changing listeners.
	 */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count > 0) {
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				return;
			}
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (d listener : new ArrayList<d>(changingListeners)) {
				listener.a(this, old, currentItem);
			}
		}
		invalidate();
	}

	/**
	 * Adds a listener told of every change of the current item.
	 */
	public void a(d listener) {
		changingListeners.add(listener);
	}

	private int itemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void moveBy(int items) {
		int count = itemsCount();
		if (count == 0 || items == 0) {
			return;
		}
		int target = currentItem + items;
		if (!cyclic) {
			target = Math.max(0, Math.min(count - 1, target));
		}
		setCurrentItem(target);
	}

	private void scrollBy(float distance) {
		scrollOffset += distance;
		while (scrollOffset > itemHeight / 2f) {
			if (!cyclic && currentItem >= itemsCount() - 1) {
				scrollOffset = 0;
				break;
			}
			scrollOffset -= itemHeight;
			moveBy(1);
		}
		while (scrollOffset < -itemHeight / 2f) {
			if (!cyclic && currentItem <= 0) {
				scrollOffset = 0;
				break;
			}
			scrollOffset += itemHeight;
			moveBy(-1);
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// The drag offset snaps back to zero on release, with none of the library's justifying
		// animation.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			scrollOffset = 0;
			invalidate();
		}
		if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textWidth = textPaint.measureText("00");
		for (int i = 0; i < itemsCount(); i++) {
			CharSequence text = viewAdapter.getItemText(i);
			if (text != null) {
				textWidth = Math.max(textWidth, textPaint.measureText(text.toString()));
			}
		}
		int width = (int) textWidth + itemHeight + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = itemsCount();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// Two gray lines mark the centre row, where the library draws a centre drawable and shaded
		// top and bottom edges.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (count == 0) {
			return;
		}
		float baseline = -(textPaint.ascent() + textPaint.descent()) / 2f;
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			CharSequence text = viewAdapter.getItemText(index);
			if (text == null) {
				continue;
			}
			textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			float y = centerY + i * itemHeight - scrollOffset;
			canvas.drawText(text.toString(), centerX, y + baseline, textPaint);
		}
	}
}
