/*
 * Shows a find-in-topic dialog with a free-text query and four preset searches, each turned into a
 * URL on the topic URL from the arguments. onCreateDialog computes the preset URLs once. The click
 * listeners built with this fragment read them back through the static accessors and can pass them
 * to the listener set by setActionUrlListener. The typed query goes through buildQueryUrl, which
 * chooses an author search or a keyword search. The preset buttons get listeners only when a topic
 * URL was given, and an optional query argument fills the text field in advance.
 */
package com.melrenor.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melrenor.fragment.base.BaseDialogFragment;
import com.melrenor.listener.OnFindActionUrlListener;
import com.melrenor.util.UrlUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.melrenor.R;

import unnamed.FindInTopicBuddiesClickListener;
import unnamed.FindInTopicLinksClickListener;
import unnamed.FindInTopicNiceClickListener;
import unnamed.FindInTopicTextSubmitListener;
import unnamed.FindInTopicTodayClickListener;

public class FindInTopicDialogFragment extends BaseDialogFragment {

    /**
     * Stays null until setActionUrlListener is called, and actionUrlListenerOf returns it as it
     * is.
     */
    private OnFindActionUrlListener actionUrlListener = null;
    private String topicUrl;
    private String todayUrl;
    private String linksUrl;
    private String buddyUrl;
    private String niceUrl;

    // Accessors for the listeners kept outside this package
    public static String todayUrlOf(FindInTopicDialogFragment fragment) {
        return fragment.todayUrl;
    }

    // A query starting with "@" searches by author, anything else by keywords
    public static String buildQueryUrl(FindInTopicDialogFragment fragment, String query) {
        // For example, "@abc" gives a=search and author=abc, while "rain" gives a=find and
        // keywords=rain. The result relies on topicUrl having been set in onCreateDialog.
        Map<String, String> parameters = new HashMap<>();
        if (query.startsWith("@")) {
            parameters.put("a", "search");
            parameters.put("author", query.substring(1));
        } else {
            parameters.put("a", "find");
            parameters.put("keywords", query);
        }
        return UrlUtil.getParamUrl(fragment.topicUrl, parameters);
    }

    public static OnFindActionUrlListener actionUrlListenerOf(FindInTopicDialogFragment fragment) {
        return fragment.actionUrlListener;
    }

    public static String niceUrlOf(FindInTopicDialogFragment fragment) {
        return fragment.niceUrl;
    }

    public static String linksUrlOf(FindInTopicDialogFragment fragment) {
        return fragment.linksUrl;
    }

    public static String buddyUrlOf(FindInTopicDialogFragment fragment) {
        return fragment.buddyUrl;
    }

    public static FindInTopicDialogFragment newInstance(String topicUrl) {
        FindInTopicDialogFragment findInTopicDialogFragment = new FindInTopicDialogFragment();
        Bundle b = new Bundle();
        b.putString("topicUrl", topicUrl);
        findInTopicDialogFragment.setArguments(b);
        return findInTopicDialogFragment;
    }

    public static FindInTopicDialogFragment newInstance(String topicUrl, String query) {
        FindInTopicDialogFragment findInTopicDialogFragment = new FindInTopicDialogFragment();
        Bundle b = new Bundle();
        b.putString("topicUrl", topicUrl);
        // The query is only used to fill the text field in advance. It is not searched until the
        // user submits.
        b.putString("query", query);
        findInTopicDialogFragment.setArguments(b);
        return findInTopicDialogFragment;
    }

    public void setActionUrlListener(OnFindActionUrlListener listener) {
        actionUrlListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_findintopic, null);
        EditText editFindQuery = (EditText) v.findViewById(R.id.editFindQuery);

        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(v);

        alertDialogBuilder.setTitle(getActivity().getString(R.string.find_in_topic))
                .setNeutralButton(getActivity().getString(R.string.search), new FindInTopicTextSubmitListener(this, editFindQuery));
        Bundle bundle = getArguments();
        if (bundle != null) {
            String topicUrl = bundle.getString("topicUrl");
            if (topicUrl != null) {
                this.topicUrl = topicUrl;

                final Calendar c = Calendar.getInstance();
                // The digits in the pattern are not pattern letters, so they stay literal. The
                // result is today's date in the default time zone, fixed at midnight.
                SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy 00:00:00");
                String formattedDate = df.format(c.getTime());
                Map<String, String> parameters = new HashMap<>();
                parameters.put("day", formattedDate);

                todayUrl = UrlUtil.getParamUrl(topicUrl, parameters);
                // The map is cleared between URLs, so one search's parameters never leak into the
                // next.
                parameters.clear();

                parameters.put("a", "nice");
                niceUrl = UrlUtil.getParamUrl(topicUrl, parameters);
                parameters.clear();

                parameters.put("a", "find");
                parameters.put("keywords", "http://");
                linksUrl = UrlUtil.getParamUrl(topicUrl, parameters);
                parameters.clear();

                parameters.put("a", "buddy");
                buddyUrl = UrlUtil.getParamUrl(topicUrl, parameters);

                Button butToday = (Button) v.findViewById(R.id.butToday);
                Button butNice = (Button) v.findViewById(R.id.butNice);
                Button butLinks = (Button) v.findViewById(R.id.butLinks);
                Button butBuddies = (Button) v.findViewById(R.id.butBuddyEntries);

                butToday.setOnClickListener(new FindInTopicTodayClickListener(this));
                butNice.setOnClickListener(new FindInTopicNiceClickListener(this));
                butLinks.setOnClickListener(new FindInTopicLinksClickListener(this));
                butBuddies.setOnClickListener(new FindInTopicBuddiesClickListener(this));
            }

            // The query prefill applies even when no topic URL was given.
            String query = bundle.getString("query");
            if (query != null) {
                editFindQuery.setText(query);
            }
        }

        // Create alert dialog object through builder
        return alertDialogBuilder.create();
    }
}
