/*
 * Clickable text span that opens EntryBrowseActivity with a list URL and a list name as intent
 * extras.
 */
package com.melrenor.object;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.melrenor.activity.EntryBrowseActivity;

public final class CallbackSpan extends ClickableSpan {
    private String listUrl;
    private String listName;

    public CallbackSpan(String link, String name) {
        // The relative link is prefixed with a fixed site root once, at construction, so every
        // click sends the same absolute URL.
        listUrl = "https://eksisozluk.com" + link;
        listName = name;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(view.getContext(), EntryBrowseActivity.class);
        intent.putExtra("entryListUrl", listUrl);
        intent.putExtra("entryListName", listName);
        view.getContext().startActivity(intent);
    }

    /**
     * Left empty so the span keeps the look of the surrounding text instead of link colour and
     * underline.
     */
    @Override
    public final void updateDrawState(TextPaint ds) {}
}
