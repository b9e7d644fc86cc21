package com.bralezo.scrumdaydutchland.eventhome.filter;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Filter;

import com.bralezo.scrumdaydutchland.eventhome.adapter.SpeakerAdapter;
import com.bralezo.scrumdaydutchland.eventhome.view.speaker.SpeakerView;
import com.bralezo.scrumdaydutchland.splash.model.Speaker;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters speakers by name off the main thread, then writes the matches into the filteredItems
 * list shared with the adapter on the main thread.
 */
public class SpeakerFilter extends Filter {
    private static final String TAG = "SpeakerFilter";
    private SpeakerAdapter adapter;
    private List<Speaker> allItems;
    private List<Speaker> filteredItems;
    private SpeakerView callback;

    public SpeakerFilter(SpeakerAdapter adapter, List<Speaker> allItems, List<Speaker> filteredItems, SpeakerView callback) {
        this.adapter = adapter;
        this.allItems = allItems;
        this.filteredItems = filteredItems;
        this.callback = callback;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // The matches are collected in a new list; the shared list is only refilled when they are
        // published.
        List<Speaker> filteredItems = new ArrayList<>();
        final FilterResults results = new FilterResults();
        // An empty constraint restores every speaker; a null constraint would throw here.
        if (constraint.length() == 0) {
            filteredItems.addAll(allItems);
        } else {
            // Matching is a case-insensitive substring test on the trimmed pattern. Speakers with
            // no name, or null entries, never match a non-empty pattern.
            String filterPattern = constraint.toString().toLowerCase().trim();
            for (Speaker item : allItems) {
                String name = item != null ? item.getName() : null;
                if (!TextUtils.isEmpty(name) && name.toLowerCase().contains(filterPattern)) {
                    filteredItems.add(item);
                }
            }
        }
        Log.d(TAG, "Count Number " + filteredItems.size());
        results.values = filteredItems;
        results.count = filteredItems.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence contraint, FilterResults results) {
        // The shared list is cleared and refilled in place, so the adapter sees the new contents
        // through the same reference.
        filteredItems.clear();
        filteredItems.addAll((List<Speaker>) results.values);
        // A count of zero shows the empty state and leaves the adapter untouched.
        if (results.count == 0) {
            callback.showEmptyState();
        } else {
            adapter.notifyDataSetChanged();
            callback.showSpeakerList();
        }
    }
}
