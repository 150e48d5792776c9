/*
 * Waits for the first global layout of the sheet's list view, detaches itself, then sets that
 * view's height from its last child's position.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.cocosw.bottomsheet.BottomSheet;

/**
 * One-shot layout pass that fixes the height of the view from BottomSheet.listOf so it fits its
 * last child.
 */
public final class BottomSheetLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BottomSheet sheet;
    
    public BottomSheetLayoutListener(BottomSheet sheet) {
        this.sheet = sheet;
    }
    
    @Override
    public final void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists only from API 16, so older platforms need the
        // deprecated removeGlobalOnLayoutListener. Removing first also keeps the layout pass
        // caused by setLayoutParams below from calling this again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            BottomSheet.listOf(sheet).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            BottomSheet.listOf(sheet).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        // On an empty list getChildAt(-1) returns null, so nothing is resized. Example: a last
        // child with bottom 480 and bottom padding 8, in a list with bottom padding 16, gives a
        // height of 504.
        View lastChild = BottomSheet.listOf(sheet).getChildAt(BottomSheet.listOf(sheet).getChildCount() - 1);
        if (lastChild != null) {
            BottomSheet.listOf(sheet).setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    lastChild.getBottom()
                            + lastChild.getPaddingBottom()
                            + BottomSheet.listOf(sheet).getPaddingBottom()
            ));
        }
    }
}
