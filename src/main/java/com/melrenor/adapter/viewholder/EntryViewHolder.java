/*
 * Holds references to the child views of one entry row, looked up once by id from the row view, so
 * a list adapter can reuse them without repeated findViewById calls. Each cast requires the
 * layout's view with that id to be of the matching type.
 */
package com.melrenor.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrenor.view.CABTextView;

import org.melrenor.R;

public class EntryViewHolder
{

    public TextView entryRankTextView;
    /**
     * Cast to the app's CABTextView, so the layout's entryBodyTextView must be that type or the
     * constructor throws ClassCastException.
     */
    public CABTextView entryBodyTextView;
    public TextView entryAuthorTextView;
    public TextView entryDateInfoTextView;
    public ImageView entryFavoriteImageView;
    public TextView entryFavoriteTextView;
    public View progressBarEntryAction;
    public View entryMenuButton;

    public EntryViewHolder(View entryItemView)
    {
        entryRankTextView = (TextView) entryItemView.findViewById(R.id.entryRankTextView);
        entryBodyTextView = (CABTextView) entryItemView.findViewById(R.id.entryBodyTextView);
        entryAuthorTextView = (TextView) entryItemView.findViewById(R.id.entryAuthorTextView);
        entryDateInfoTextView = (TextView) entryItemView.findViewById(R.id.entryDateInfoTextView);
        entryFavoriteImageView = (ImageView) entryItemView.findViewById(R.id.entryFavoriteImageView);
        entryFavoriteTextView = (TextView) entryItemView.findViewById(R.id.entryFavoriteTextView);
        entryMenuButton = entryItemView.findViewById(R.id.entryMenuButton);
        progressBarEntryAction = entryItemView.findViewById(R.id.progressBarEntryAction);
    }
}
