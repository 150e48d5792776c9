package com.cocosw.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BottomSheetDismissListener;
import unnamed.BottomSheetItemClickListener;
import unnamed.BottomSheetLayoutListener;
import unnamed.BottomSheetMenuItem;

/**
 * Stand-in for the bottomsheet library's BottomSheet: a Dialog that shows the Builder's items in
 * a list at the bottom of the screen, under the title if one is set, with a line where divider()
 * was called. A tap on an item hands its id to the Builder's listener and dismisses the sheet; a
 * drag down or a tap beside the sheet dismisses it too. The views are built in code.
 */
public class BottomSheet extends Dialog {

    private final Builder builder;

    private final ListView list;

    private final ItemAdapter adapter;

    BottomSheet(Builder builder) {
        super(builder.context);
        this.builder = builder;
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout sheetView = new LinearLayout(context);
        sheetView.setOrientation(LinearLayout.VERTICAL);
        TypedValue background = new TypedValue();
        boolean themed = context.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        sheetView.setBackgroundColor(themed ? background.data : Color.WHITE);
        sheetView.setPadding(0, (int) (8 * density), 0, (int) (8 * density));

        if (builder.title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(builder.title);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setPadding((int) (16 * density), (int) (8 * density), (int) (16 * density), (int) (8 * density));
            sheetView.addView(titleView);
        }

        adapter = new ItemAdapter(builder.items);
        list = new ListView(context);
        list.setDivider(null);
        list.setAdapter(adapter);
        sheetView.addView(list, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Fits the list's height to its rows once they are laid out.
        list.getViewTreeObserver().addOnGlobalLayoutListener(new BottomSheetLayoutListener(this));

        ClosableSlidingLayout slidingLayout = new ClosableSlidingLayout(context);
        slidingLayout.addView(sheetView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        slidingLayout.setOnClickListener(new BottomSheetDismissListener(this));
        slidingLayout.setOnCloseListener(new ClosableSlidingLayout.OnCloseListener() {
            @Override
            public void onClosed() {
                dismiss();
            }
        });
        list.setOnItemClickListener(new BottomSheetItemClickListener(this, slidingLayout));

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(slidingLayout);
        // The sliding layout covers the window, so a tap beside the sheet reaches its click
        // listener; the dim behind the window stays.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    // Accessors for the sheet's parts in unnamed/

    /**
     * Shows the whole list: it takes its natural height again and is fitted to its rows anew.
     */
    public static void showFullList(BottomSheet sheet) {
        sheet.list.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        sheet.list.getViewTreeObserver().addOnGlobalLayoutListener(new BottomSheetLayoutListener(sheet));
        sheet.adapter.notifyDataSetChanged();
    }

    public static BaseAdapter adapterOf(BottomSheet sheet) {
        return sheet.adapter;
    }

    public static ListView listOf(BottomSheet sheet) {
        return sheet.list;
    }

    public static Builder builderOf(BottomSheet sheet) {
        return sheet.builder;
    }

    public static void dismissSheet(BottomSheet sheet) {
        sheet.dismiss();
    }

    /**
     * Rows of the sheet: an item is its text after its icon, a divider is a thin line that takes
     * no tap.
     */
    private static final class ItemAdapter extends BaseAdapter {

        private final List<BottomSheetMenuItem> items;

        ItemAdapter(List<BottomSheetMenuItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).id;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).divider ? 1 : 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return !items.get(position).divider;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BottomSheetMenuItem item = items.get(position);
            float density = parent.getResources().getDisplayMetrics().density;
            if (item.divider) {
                if (convertView == null) {
                    convertView = new View(parent.getContext());
                    convertView.setBackgroundColor(Color.GRAY);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
                }
                return convertView;
            }
            TextView row = (TextView) convertView;
            if (row == null) {
                row = new TextView(parent.getContext());
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setMinHeight((int) (48 * density));
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.setCompoundDrawablePadding((int) (16 * density));
                row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
            }
            row.setText(item.text);
            row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
            return row;
        }
    }

    /**
     * Collects the sheet's title, items and listener; build makes the sheet.
     */
    public static class Builder {

        private final Context context;

        private CharSequence title;

        private final List<BottomSheetMenuItem> items = new ArrayList<>();

        private DialogInterface.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public static DialogInterface.OnClickListener listenerOf(Builder builder) {
            return builder.listener;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder sheet(int id, Drawable icon, CharSequence text) {
            items.add(new BottomSheetMenuItem(id, text, icon, (byte) 0));
            return this;
        }

        public Builder divider() {
            BottomSheetMenuItem divider = new BottomSheetMenuItem((byte) 0);
            divider.divider = true;
            items.add(divider);
            return this;
        }

        /**
         * Hears the id of the item tapped.
         */
        public Builder listener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomSheet build() {
            return new BottomSheet(this);
        }
    }
}
