/*
 * Keeps list items grouped under named sections, in the order the sections were first added, and
 * presents them to the base adapter as one flat, position-indexed list. init and clear start over,
 * addAll appends to an existing or new section, and remove drops an item. Each of these changes
 * updates itemCount, which getCount reports, and then calls notifyDataSetChanged. Positions are
 * mapped to items and sections by walking the sections in insertion order, so a lookup's cost
 * grows with the position. The first section is treated as headerless: positions inside it hide
 * both the inline and the pinned header, and page requests go to the optional listener.
 */
package com.melrenor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melrenor.listener.OnNextPageRequestedListener;
import com.foound.widget.AmazingAdapter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.melrenor.R;

public abstract class SectionedPaginationAdapter<T> extends AmazingAdapter
{
    /**
     * A LinkedHashMap keeps sections in insertion order; getSections, getPositionForSection and
     * getSectionForPosition all rely on that order so their section indices agree.
     */
    Map<String, List<T>> sectionItems = new LinkedHashMap<>();
    /**
     * Maps a section name to the index it got when first added, which matches its place in
     * sectionItems' key order.
     */
    Map<String, Integer> sectionPositions = new HashMap<>();
    int sectionCount;
    int firstSectionSize;
    /**
     * Running total of items across all sections; getCount returns it instead of recounting the
     * lists.
     */
    int itemCount;
    public Context context;
    /**
     * Null when the single-argument constructor is used; onNextPageRequested checks for that.
     */
    OnNextPageRequestedListener nextPageListener;

    public SectionedPaginationAdapter(Context context, OnNextPageRequestedListener nextPageListener)
    {
        this.context = context;
        this.sectionCount = 0;
        this.firstSectionSize = 0;
        this.itemCount = 0;

        this.nextPageListener = nextPageListener;
    }

    public SectionedPaginationAdapter(Context context)
    {
        this.context = context;
        this.sectionCount = 0;
        this.firstSectionSize = 0;
        this.itemCount = 0;
    }

    public Context getContext()
    {
        return this.context;
    }

    /**
     * Replaces all content with one section. The given list is stored as is, not copied, so a
     * later addAll on the same section adds into the caller's list.
     */
    public void init(String section, List<T> items)
    {
        sectionItems.clear();
        sectionPositions.clear();
        this.sectionCount = 0;
        this.itemCount = 0;

        if (sectionItems.containsKey(section))
        {
            sectionItems.get(section).addAll(items);
        } else
        {
            sectionItems.put(section, items);
            sectionPositions.put(section, this.sectionCount);
            this.sectionCount += 1;
        }

        int size = items.size();

        // The section count is 1 here, so firstSectionSize is set, and header logic later
        // compares positions against it.
        if (this.sectionCount == 1)
        {
            firstSectionSize = size;
        }

        this.itemCount += size;

        this.notifyDataSetChanged();
        this.resetPage();
    }

    /**
     * Appends to a section whose name already exists, otherwise adds it as the last section with
     * the next index. firstSectionSize is left unchanged, so items added here beyond the first
     * section can get headers. Ends with nextPage, where init and clear call resetPage.
     */
    public void addAll(String section, List<T> items)
    {
        if (sectionItems.containsKey(section))
        {
            sectionItems.get(section).addAll(items);
        } else
        {
            sectionItems.put(section, items);
            sectionPositions.put(section, this.sectionCount);
            this.sectionCount += 1;
        }

        this.itemCount += items.size();

        this.notifyDataSetChanged();
        this.nextPage();
    }

    /**
     * List.remove(Object) drops the first equal element from each section list, then itemCount is
     * lowered by one.
     */
    public void remove(T object)
    {
        for (List<T> items : sectionItems.values())
        {
            items.remove(object);
        }

        this.itemCount -= 1;
        this.notifyDataSetChanged();
    }

    public void clear()
    {
        sectionItems.clear();
        sectionPositions.clear();
        this.sectionCount = 0;
        this.firstSectionSize = 0;
        this.itemCount = 0;

        this.notifyDataSetChanged();
        this.resetPage();
    }

    @Override
    public int getCount()
    {
        return this.itemCount;
    }

    @Override
    public T getItem(int position)
    {
        // Counts items section by section until the counter equals position; a position at or past
        // the total returns null. Example: sections A=[a,b] and B=[c], position 2 returns c.
        int i = 0;
        for (List<T> items : sectionItems.values())
        {
            for (T item : items)
            {
                if (i++ == position)
                {
                    return item;
                }
            }

        }

        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    protected void onNextPageRequested(int page)
    {
        if (nextPageListener != null)
        {
            nextPageListener.onNextPageRequested(page);
        }
    }

    @Override
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader)
    {
        TextView dynamicPageHeader = (TextView) view.findViewById(R.id.dynamicPageHeader);
        if (dynamicPageHeader != null)
        {
            // Positions in the first section never show the inline header; others show it only
            // when the base adapter asks. Example: firstSectionSize 20, position 5 hides it,
            // position 25 with displaySectionHeader true shows the name of the section holding 25.
            if (position < this.firstSectionSize || !displaySectionHeader)
            {
                dynamicPageHeader.setVisibility(View.GONE);
            } else
            {
                dynamicPageHeader.setVisibility(View.VISIBLE);
                int sectionForPosition = this.getSectionForPosition(position);
                // The section index and getSections come from the same key order, so the index
                // picks the matching name; keys are Strings, hence the cast.
                dynamicPageHeader.setText((String) this.getSections()[sectionForPosition]);
            }
        }
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha)
    {
        TextView pinnedHeader = (TextView) header;
        if (pinnedHeader != null)
        {
            int sectionForPosition = this.getSectionForPosition(position);
            pinnedHeader.setText((String) this.getSections()[sectionForPosition]);
        }
    }

    @Override
    public int getPinnedHeaderState(int position)
    {
        // Matches bindSectionHeader: no pinned header while the position is inside the first
        // section.
        if (position < this.firstSectionSize)
        {
            return PINNED_HEADER_GONE;
        }

        return super.getPinnedHeaderState(position);
    }

    @Override
    public int getPositionForSection(int section)
    {
        // Sums the sizes of the sections before the requested one. Example: sizes 3 and 4, section
        // 1 gives 3. An index past the last section returns 0.
        int i = 0;
        int position = 0;
        for (List<T> items : sectionItems.values())
        {
            if (i == section)
            {
                return position;
            }

            position += items.size();
            i += 1;
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position)
    {
        // Returns the index of the section holding position; out-of-range positions return 0.
        // Example: sizes 3 and 4, position 5 gives section 1.
        int i = 0, section = 0;
        for (List<T> items : sectionItems.values())
        {
            for (T item : items)
            {
                if (i++ == position)
                {
                    return section;
                }
            }

            section += 1;
        }

        return 0;
    }

    @Override
    public Object[] getSections()
    {
        // A new key array in insertion order is built on each call.
        return sectionItems.keySet().toArray();
    }
}
