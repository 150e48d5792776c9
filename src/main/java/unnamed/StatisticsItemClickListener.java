/*
 * Publishes the tapped statistics group name on the app's event bus as a StatGroupEvent.
 * Subscribers can then react to the selection without a direct link to the fragment.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melrenor.bus.BusProvider;
import com.melrenor.events.StatGroupEvent;
import com.melrenor.fragment.StatisticsHighlightFragment;

public final class StatisticsItemClickListener implements AdapterView.OnItemClickListener {
    final StatisticsHighlightFragment fragment;
    final ListView listView;

    public StatisticsItemClickListener(StatisticsHighlightFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the stored list view rather than from parent. The list's items
        // must be Strings for the cast to hold.
        String item = (String) listView.getItemAtPosition(position);
        Log.v("ITEM", item);
        BusProvider.getInstance().post(new StatGroupEvent(item));
    }
}
