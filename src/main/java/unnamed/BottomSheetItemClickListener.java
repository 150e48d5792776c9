/*
 * Handles a tap on a bottom sheet row by reading the BottomSheetMenuItem at that position from the
 * sheet's adapter. The bs_more row expands the sheet to its full list and keeps it open. Any other
 * row reports its id to the builder's listener and then closes the sheet.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.cocosw.bottomsheet.BottomSheet;
import com.cocosw.bottomsheet.ClosableSlidingLayout;
import com.cocosw.bottomsheet.R;

public final class BottomSheetItemClickListener implements AdapterView.OnItemClickListener {
    final BottomSheet sheet;

    final ClosableSlidingLayout slidingLayout;
    
    public BottomSheetItemClickListener(BottomSheet sheet, ClosableSlidingLayout slidingLayout) {
        this.sheet = sheet;
        this.slidingLayout = slidingLayout;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (((BottomSheetMenuItem) BottomSheet.adapterOf(sheet).getItem(position)).id == R.id.bs_more) {
            BottomSheet.showFullList(sheet);
            // The sheet is not dismissed in this branch, and nothing here sets dragEnabled back to
            // true afterwards.
            slidingLayout.dragEnabled = false;
        } else {
            // When BottomSheet.Builder.listenerOf gives null, the tap only dismisses the sheet.
            if (BottomSheet.Builder.listenerOf(BottomSheet.builderOf(sheet)) != null) {
                BottomSheet.Builder.listenerOf(BottomSheet.builderOf(sheet)).onClick(sheet,
                        ((BottomSheetMenuItem) BottomSheet.adapterOf(sheet).getItem(position)).id);
            }
            sheet.dismiss();
        }    
    }
}
