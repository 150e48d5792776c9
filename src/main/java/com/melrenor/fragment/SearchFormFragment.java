/*
 * Presents the search form and turns its fields into a SearchParams, which is posted as a
 * SearchEvent on the shared bus. Initial values come from the creation arguments: onCreate unpacks
 * them, and setQuery copies them into the widgets in onActivityCreated when they are not empty.
 * The two date buttons double as fields. A child DatePickerFragment handles the chosen date, and
 * searchClick reads the dates back from the button text. The activity's progress indicator is
 * switched on when a search is sent and off when the SearchEvent is delivered back to this
 * fragment.
 */
package com.melrenor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.melrenor.bus.BusProvider;
import com.melrenor.events.FragmentAttachEvent;
import com.melrenor.events.SearchEvent;
import com.melrenor.fragment.base.BaseFragment;
import com.melrenor.object.SearchParams;
import com.melrenor.object.SearchSortOrder;
import com.squareup.otto.Subscribe;

import org.melrenor.R;

import unnamed.SearchDatePickerClickListener;
import unnamed.SearchClickListener;
import unnamed.SearchDateSetListener;

public class SearchFormFragment extends BaseFragment {
    View         rootView;
    SearchParams searchParams;

    public SearchFormFragment() {
        // empty
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_form, null);
        ((Button) (rootView.findViewById(R.id.butWhenFrom))).setOnClickListener(new SearchDatePickerClickListener(this));
        ((Button) (rootView.findViewById(R.id.butWhenTo))).setOnClickListener(new SearchDatePickerClickListener(this));
        ((Button) (rootView.findViewById(R.id.butSearch))).setOnClickListener(new SearchClickListener(this));

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            String keywords = args.getString("keywords");
            String author = args.getString("author");
            String whenFrom = args.getString("whenFrom");
            String whenTo = args.getString("whenTo");
            boolean niceOnly = args.getBoolean("niceOnly");
            SearchSortOrder[] values = SearchSortOrder.values();
            int ordinal = args.getInt("sortOrder");
            // An ordinal at or past the end of the enum falls back to COUNT, and a missing key
            // reads as 0, the first constant.
            SearchSortOrder sortOrder = ordinal < values.length ? values[ordinal] : SearchSortOrder.COUNT;

            searchParams = new SearchParams(keywords, author, whenFrom, whenTo, niceOnly, sortOrder);
        } else {
            searchParams = new SearchParams();
        }

        // Stays registered until onDestroy so that onSearch can clear the progress indicator after
        // searchClick posts.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    public static SearchFormFragment newInstance() {
        return new SearchFormFragment();
    }

    public static SearchFormFragment newInstance(SearchParams searchParams) {
        SearchFormFragment frag = new SearchFormFragment();
        Bundle args = new Bundle();
        args.putString("keywords", searchParams.keywords);
        args.putString("author", searchParams.author);
        args.putString("whenFrom", searchParams.whenFrom);
        args.putString("whenTo", searchParams.whenTo);
        args.putBoolean("niceOnly", searchParams.niceOnly);
        args.putInt("sortOrder", searchParams.sortOrder.ordinal());
        frag.setArguments(args);
        return frag;
    }

    /**
     * Requires rootView, so it may only be called after onCreateView. onActivityCreated calls it
     * only for a non-empty query.
     */
    public void setQuery(SearchParams searchParams) {
        //search params defined
        EditText editKeywords = (EditText) (rootView.findViewById(R.id.editKeywords));
        EditText editAuthor = (EditText) (rootView.findViewById(R.id.editAuthor));
        Button butWhenFrom = ((Button) rootView.findViewById(R.id.butWhenFrom));
        Button butWhenTo = ((Button) rootView.findViewById(R.id.butWhenTo));
        CheckBox chkNiceOnly = (CheckBox) (rootView.findViewById(R.id.chkNiceOnly));
        Spinner spnSortOrder = (Spinner) (rootView.findViewById(R.id.spnSortOrder));

        editKeywords.setText(searchParams.keywords);
        editAuthor.setText(searchParams.author);
        // Dates are shown as the button labels, which searchClick later reads back as the whenFrom
        // and whenTo strings.
        butWhenFrom.setText(searchParams.whenFrom);
        butWhenTo.setText(searchParams.whenTo);
        chkNiceOnly.setChecked(searchParams.niceOnly);
        // The spinner position equals the enum ordinal, and searchClick relies on the same mapping
        // in reverse. The spinner entries must therefore stay in SearchSortOrder order.
        spnSortOrder.setSelection(searchParams.sortOrder.ordinal());
    }

    public void searchClick(View view) {
        // Turns on the activity's indeterminate progress indicator; onSearch turns it off again.
        getActivity().setProgressBarIndeterminateVisibility(true);
        EditText editKeywords = (EditText) (rootView.findViewById(R.id.editKeywords));
        EditText editAuthor = (EditText) (rootView.findViewById(R.id.editAuthor));
        Button butWhenFrom = ((Button) rootView.findViewById(R.id.butWhenFrom));
        Button butWhenTo = ((Button) rootView.findViewById(R.id.butWhenTo));
        CheckBox chkNiceOnly = (CheckBox) (rootView.findViewById(R.id.chkNiceOnly));
        Spinner spnSortOrder = (Spinner) (rootView.findViewById(R.id.spnSortOrder));
        Log.v("SPN", spnSortOrder.getSelectedItem().toString());

        //fetch and send search params
        SearchParams param = new SearchParams(editKeywords.getText().toString(),
                                              editAuthor.getText().toString(),
                                              butWhenFrom.getText().toString(),
                                              butWhenTo.getText().toString(),
                                              chkNiceOnly.isChecked(),
                                              SearchSortOrder.values()[spnSortOrder.getSelectedItemPosition()]);
        // This fragment is itself subscribed to SearchEvent, so the post also reaches onSearch,
        // which hides the indicator. Other subscribers, such as SearchContentFragment, receive the
        // same event and run the query.
        BusProvider.getInstance().post(new SearchEvent(param));
    }

    @Subscribe
    public void onSearch(SearchEvent event) {
        getActivity().setProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        BusProvider.getInstance().post(new FragmentAttachEvent(SearchFormFragment.class));
    }

    /**
     * view is the clicked date button. It is passed, together with this fragment, to the date-set
     * listener, and the picker is shown through the child fragment manager under the tag
     * "datePicker".
     */
    public void showDatePickerDialog(View view) {
        Button button = (Button) view;

        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.setOnDateSetListener(new SearchDateSetListener(this, button));
        newFragment.show(getChildFragmentManager(), "datePicker");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so rootView exists when setQuery fills the widgets. A default
        // empty SearchParams leaves the form as inflated.
        if (!searchParams.isEmpty()) setQuery(searchParams);
    }
}
