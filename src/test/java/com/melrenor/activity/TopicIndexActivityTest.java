package com.melrenor.activity;

import static com.melrenor.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.melrenor.Harness;
import com.melrenor.api.object.TopicListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melrenor.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicIndexActivityTest {

    @Before
    public void setUp() throws Exception {
        Harness.start();
        Harness.site.addUser("yazar", "sifre");
        Harness.site.addTopic("çay saati", "yazar", "demli olsun.", "ince belli bardakta.");
    }

    @After
    public void tearDown() {
        Harness.stop();
    }

    @Test
    public void launcherShowsTheTopicsOfTheDay() {
        TopicIndexActivity activity = Robolectric.buildActivity(TopicIndexActivity.class).setup().get();

        waitFor(() -> {
            ListView list = (ListView) activity.findViewById(R.id.topicListView);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0
                    && list.getAdapter().getItem(0) instanceof TopicListItem;
        });
        ListView list = (ListView) activity.findViewById(R.id.topicListView);
        TopicListItem first = (TopicListItem) list.getAdapter().getItem(0);
        assertEquals("çay saati", first.name);
        assertEquals("2", first.count);
        assertTrue(TopicIndexActivity.getUpdateChecked(activity).get());
    }
}
