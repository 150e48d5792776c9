/*
 * Editor for writing a new entry or changing an existing one; the "isEditing" argument from one of
 * three factory methods picks the mode. onCreate reads the arguments into fields before
 * onCreateView sets the topic name and prefills the body, and it joins the bus, which onDestroy
 * leaves. Each toolbar button replaces the current selection with a template built from the
 * selected text. getComposedEntry and getEditedEntry read the body back into a value object for
 * the caller.
 */
package com.melrenor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melrenor.bus.BusProvider;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.events.FragmentAttachEvent;
import com.melrenor.fragment.base.BaseFragment;
import com.melrenor.object.ComposedEntry;
import com.melrenor.object.EditedEntry;

import java.util.Date;

import org.melrenor.R;

public class EntryComposeFragment extends BaseFragment implements View.OnClickListener {
    View rootView;

    String topicName;

    String topicUrl;

    /**
     * New entries get the current time formatted with DF_TURKEY in onCreate; edits reuse the value
     * passed in.
     */
    String inputStartTime;

    String entryId;

    /**
     * Initial body text: a draft for new entries, the existing text for edits; null leaves the
     * body empty.
     */
    String content;

    /**
     * Set only in edit mode and passed on in getEditedEntry.
     */
    String requestToken;

    EditText bodyEditText;

    /**
     * False unless the arguments say otherwise, since getBoolean defaults to false.
     */
    boolean editing;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_entrycompose, null);

        rootView.findViewById(R.id.butBkz).setOnClickListener(this);
        rootView.findViewById(R.id.butGBkz).setOnClickListener(this);
        rootView.findViewById(R.id.butABkz).setOnClickListener(this);
        rootView.findViewById(R.id.butSpoiler).setOnClickListener(this);
        rootView.findViewById(R.id.butHttp).setOnClickListener(this);

        // The topic name view keeps its layout text when no name was given.
        if (topicName != null)
            ((TextView) rootView.findViewById(R.id.topicNameTextView)).setText(topicName);

        bodyEditText = (EditText) rootView.findViewById(R.id.editBody);

        // Uses content, which onCreate has already filled, since onCreate runs before
        // onCreateView.
        if (content != null)
            bodyEditText.setText(content);

        return rootView;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            editing = args.getBoolean("isEditing");

            if (!editing) {
                topicUrl = args.getString("topicUrl");
                topicName = args.getString("topicName");
                // The start time is stamped each time onCreate runs in the new-entry mode.
                inputStartTime = MelrenorConstants.DF_TURKEY.format(new Date());

                String draft = args.getString("draft");
                // Only newDraftInstance supplies a draft; otherwise content stays null.
                if (draft != null) {
                    content = draft;
                }

            } else {
                // Edit mode takes topicName but no topicUrl, so topicUrl stays null.
                entryId = args.getString("entryId");
                topicName = args.getString("topicName");
                content = args.getString("content");
                inputStartTime = args.getString("inputStartTime");
                requestToken = args.getString("requestToken");
            }
        }

        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);

        super.onDestroy();
    }

    /**
     * Plain new entry: no draft, not editing.
     */
    public static EntryComposeFragment newInstance(String topicName, String topicUrl) {
        EntryComposeFragment fragment = new EntryComposeFragment();
        Bundle args = new Bundle();
        args.putBoolean("isEditing", false);
        args.putString("topicUrl", topicUrl);
        args.putString("topicName", topicName);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance, plus a draft that prefills the body.
     */
    public static EntryComposeFragment newDraftInstance(String topicName, String topicUrl,
        String draft) {
        EntryComposeFragment fragment = new EntryComposeFragment();
        Bundle args = new Bundle();
        args.putBoolean("isEditing", false);
        args.putString("topicUrl", topicUrl);
        args.putString("topicName", topicName);
        args.putString("draft", draft);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Edit mode; the time and token given here are passed through unchanged to getEditedEntry.
     */
    public static EntryComposeFragment newEditInstance(String topicName, String entryId,
        String content, String inputStartTime, String requestToken) {
        EntryComposeFragment fragment = new EntryComposeFragment();
        Bundle args = new Bundle();
        args.putBoolean("isEditing", true);
        args.putString("topicName", topicName);
        args.putString("entryId", entryId);
        args.putString("content", content);
        args.putString("inputStartTime", inputStartTime);
        args.putString("requestToken", requestToken);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        BusProvider.getInstance().post(
                new FragmentAttachEvent(EntryComposeFragment.class));
    }

    /**
     * Requires onCreateView to have run, since it reads the body from rootView; the text is taken
     * at call time. topicUrl is null if the fragment was built for editing.
     */
    public ComposedEntry getComposedEntry() {
        EditText bodyEditText = (EditText) rootView.findViewById(R.id.editBody);
        return new ComposedEntry(topicName, topicUrl, inputStartTime, bodyEditText.getText()
            .toString());
    }

    /**
     * entryId and requestToken are null unless the fragment was built with newEditInstance.
     */
    public EditedEntry getEditedEntry() {
        EditText bodyEditText = (EditText) rootView.findViewById(R.id.editBody);
        return new EditedEntry(entryId, topicName, inputStartTime, bodyEditText.getText().toString(),
            requestToken);
    }

    /**
     * Selection start can exceed end after a backward selection, so each case uses min and max for
     * the range. With nothing selected, start equals end and the template is inserted at the
     * cursor with an empty string in place of the selection.
     */
    @Override public void onClick(View v) {
        if (bodyEditText != null) {
            int selectionStart = bodyEditText.getSelectionStart();
            int selectionEnd = bodyEditText.getSelectionEnd();
            Editable editable = bodyEditText.getText();
            if (editable != null) {
                switch (v.getId()) {
                case R.id.butBkz:
                    CharSequence bkzSelection;
                    // Example: body "hello world" with "world" selected (6 to 11): that range is
                    // replaced by the template with every "x" in it swapped for "world".
                    if (selectionStart != selectionEnd)
                        bkzSelection = editable.subSequence(Math.min(selectionStart, selectionEnd),
                            Math.max(selectionStart, selectionEnd));
                    else
                        bkzSelection = "";
                    editable.replace(Math.min(selectionStart, selectionEnd),
                        Math.max(selectionStart, selectionEnd),
                        getString(R.string.CTxtBkz).replace("x", bkzSelection));
                    break;
                case R.id.butGBkz:
                    CharSequence gBkzSelection;

                    if (selectionStart != selectionEnd)
                        gBkzSelection = editable.subSequence(Math.min(selectionStart, selectionEnd),
                            Math.max(selectionStart, selectionEnd));
                    else
                        gBkzSelection = "";
                    editable.replace(Math.min(selectionStart, selectionEnd),
                        Math.max(selectionStart, selectionEnd),
                        getString(R.string.CTxtGBkz).replace("x", gBkzSelection));
                    break;
                case R.id.butABkz:
                    CharSequence aBkzSelection;

                    if (selectionStart != selectionEnd)
                        aBkzSelection = editable.subSequence(Math.min(selectionStart, selectionEnd),
                            Math.max(selectionStart, selectionEnd));
                    else
                        aBkzSelection = "";
                    editable.replace(Math.min(selectionStart, selectionEnd),
                        Math.max(selectionStart, selectionEnd),
                        getString(R.string.CTxtABkz).replace("x", aBkzSelection));
                    break;
                case R.id.butSpoiler:
                    String spoil = getString(R.string.CTxtSpoiler);
                    CharSequence selection;

                    if (selectionStart != selectionEnd)
                        selection = editable.subSequence(Math.min(selectionStart, selectionEnd),
                            Math.max(selectionStart, selectionEnd));
                    else
                        selection = "";

                    // Puts the selection on its own line between two copies of the spoiler marker:
                    // marker, newline, selection, newline, marker.
                    editable.replace(Math.min(selectionStart, selectionEnd),
                        Math.max(selectionStart, selectionEnd), spoil + "\n" + selection + "\n"
                            + spoil);
                    break;
                case R.id.butHttp:
                    CharSequence httpSelection;
                    if (selectionStart != selectionEnd)
                        httpSelection = editable.subSequence(Math.min(selectionStart, selectionEnd),
                            Math.max(selectionStart, selectionEnd));
                    else
                        httpSelection = "";
                    editable.replace(Math.min(selectionStart, selectionEnd),
                        Math.max(selectionStart, selectionEnd),
                        getString(R.string.CTxtHttp).replace("x", httpSelection));
                    break;
                }
            }
        }
    }
}
