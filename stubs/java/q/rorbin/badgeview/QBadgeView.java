// Stand-in for q.rorbin.badgeview.QBadgeView (rorbin BadgeView, not served): a round badge with a
// number drawn over a target view, in the corner its gravity names. A target that is a ViewGroup
// gets the badge as a top-most child; another view is wrapped in a FrameLayout with the badge.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View {

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private int mBadgeNumber;
    private int mGravity = Gravity.END | Gravity.TOP;

    public QBadgeView(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        mBackgroundPaint.setColor(0xFFE84E40);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(11 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setVisibility(GONE);
    }

    public QBadgeView setBadgeNumber(int badgeNumber) {
        mBadgeNumber = badgeNumber;
        setVisibility(badgeNumber > 0 ? VISIBLE : GONE);
        invalidate();
        return this;
    }

    public int getBadgeNumber() {
        return mBadgeNumber;
    }

    public QBadgeView setBadgeGravity(int gravity) {
        mGravity = gravity;
        invalidate();
        return this;
    }

    /**
     * Shows the badge over the target, moving it from an earlier target.
     */
    public QBadgeView bindTarget(View target) {
        ViewGroup.LayoutParams matchParent = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (getParent() instanceof ViewGroup) {
            if (getParent() == target) {
                return this;
            }
            ((ViewGroup) getParent()).removeView(this);
        }
        // A ViewGroup target gets the badge as its own child here; the library always wraps the
        // target in a new container in its parent.
        if (target instanceof ViewGroup) {
            ((ViewGroup) target).addView(this, matchParent);
        } else {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            container.addView(target, matchParent);
            container.addView(this, matchParent);
            parent.addView(container, index, params);
        }
        return this;
    }

    public void hide(boolean animate) {
        if (animate && getVisibility() == VISIBLE) {
            animate().alpha(0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                    setAlpha(1f);
                }
            });
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = mBadgeNumber > 99 ? "99+" : String.valueOf(mBadgeNumber);
        float radius = Math.max(8 * mDensity, mTextPaint.measureText(text) / 2 + 4 * mDensity);
        float margin = 2 * mDensity;
        int horizontal = Gravity.getAbsoluteGravity(mGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        float cx = horizontal == Gravity.LEFT ? margin + radius
                : horizontal == Gravity.CENTER_HORIZONTAL ? getWidth() / 2f : getWidth() - margin - radius;
        int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        float cy = vertical == Gravity.BOTTOM ? getHeight() - margin - radius
                : vertical == Gravity.CENTER_VERTICAL ? getHeight() / 2f : margin + radius;
        canvas.drawCircle(cx, cy, radius, mBackgroundPaint);
        canvas.drawText(text, cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
    }
}
