/*
 * Draws a 3x3 grid of nodes, tracks a finger through them, and reports the nodes touched as digits
 * once the finger lifts. Nodes are indexed 0 to 8 in code and recorded as digits 1 to 9. Touch
 * events fill the pattern buffer, and onDraw renders it along with a line to the current finger
 * position.
 */
package today.applock.LockView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 3x3 grid of nodes. The user draws a path through them; when the finger lifts, the callback
 * gets the digits "1".."9" of the nodes in the order drawn (node 1 top left, node 9 bottom right).
 */
public class Lock9View extends View {
    public interface CallBack {
        void onComplete(String pattern);
    }

    private CallBack callBack;
    private final StringBuilder pattern = new StringBuilder();
    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float touchX, touchY;

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        nodePaint.setColor(Color.WHITE);
        selectedPaint.setColor(Color.rgb(0, 200, 255));
        pathPaint.setColor(Color.rgb(0, 200, 255));
        pathPaint.setStrokeWidth(8);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private float centerX(int node) {
        // The column is node % 3, and centres fall at 1/6, 3/6 and 5/6 of the width; node 5 (digit
        // 6) is column 2, so its x is 5/6 of the width.
        return getWidth() * (node % 3 * 2 + 1) / 6f;
    }

    private float centerY(int node) {
        // The row is node / 3; node 5 is row 1, at half the height.
        return getHeight() * (node / 3 * 2 + 1) / 6f;
    }

    private float radius() {
        // Touch radius; nodes are drawn at half of it.
        return Math.min(getWidth(), getHeight()) / 10f;
    }

    /** The node whose circle holds the point, or -1. */
    private int nodeAt(float x, float y) {
        for (int node = 0; node < 9; node++) {
            if (Math.hypot(x - centerX(node), y - centerY(node)) <= radius()) {
                return node;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No break: the down event also runs the move case, so the node under the first
                // touch is recorded.
                pattern.setLength(0);
            case MotionEvent.ACTION_MOVE:
                int node = nodeAt(touchX, touchY);
                // Each node counts once; crossing it again adds nothing.
                if (node >= 0 && pattern.indexOf(String.valueOf(node + 1)) < 0) {
                    pattern.append(node + 1);
                }
                break;
            case MotionEvent.ACTION_UP:
                String drawn = pattern.toString();
                // Cleared before the callback so the grid redraws empty; a touch that hit no node
                // reports nothing.
                pattern.setLength(0);
                if (drawn.length() > 0 && callBack != null) {
                    callBack.onComplete(drawn);
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 1; i < pattern.length(); i++) {
            // Subtracting '1' turns a digit back into a node index.
            int from = pattern.charAt(i - 1) - '1', to = pattern.charAt(i) - '1';
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), pathPaint);
        }
        if (pattern.length() > 0) {
            int last = pattern.charAt(pattern.length() - 1) - '1';
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, pathPaint);
        }
        for (int node = 0; node < 9; node++) {
            boolean selected = pattern.indexOf(String.valueOf(node + 1)) >= 0;
            canvas.drawCircle(centerX(node), centerY(node), radius() / 2, selected ? selectedPaint : nodePaint);
        }
    }
}
