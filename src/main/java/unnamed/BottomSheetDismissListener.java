package unnamed;

import android.view.View;

import com.cocosw.bottomsheet.BottomSheet;

/**
 * Click handler that passes every click to BottomSheet.dismissSheet for its sheet.
 */
public final class BottomSheetDismissListener implements View.OnClickListener {
    final BottomSheet sheet;
    
    public BottomSheetDismissListener(BottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        BottomSheet.dismissSheet(sheet);
    }
    
}
