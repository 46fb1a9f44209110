/*
 * Filters a BaseListAdapter by a typed query. Favorites and categories are matched locally against
 * the adapter's original items, and channels come from a server search. configure must be called
 * first to set the adapter and the search type. performFiltering runs on Filter's worker thread,
 * and publishResults passes the list to setItems on the UI thread. An empty query restores the
 * original items.
 */
package app.soltatro.v3.utils.adapters;

import android.widget.Filter;

import app.soltatro.v3.api.ApiClient;
import app.soltatro.v3.api.ApiService;
import app.soltatro.v3.api.models.media.Category;
import app.soltatro.v3.api.models.media.Video;
import app.soltatro.v3.content.adapters.VideoAdapter;
import app.soltatro.v3.content.items.ContentItem;
import app.soltatro.v3.utils.ErrorHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchBoxFilter extends Filter {

    private final ApiService apiService;
    private BaseListAdapter adapter;

    private SearchBoxFilter.SearchTypes searchType;

    public SearchBoxFilter(){
        apiService = ApiClient.getApiService();
    }

    public void configure(SearchBoxFilter.SearchTypes searchType , BaseListAdapter adapter){
        this.searchType = searchType;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {

        // Lowercasing once here covers both the local match and the channel request.
        String charString = charSequence.toString().toLowerCase();
        FilterResults results = new FilterResults();

        // If configure was never called, empty results are returned and publishResults also
        // returns early.
        if (adapter == null) return results;

        if (charSequence.length() == 0 || charString.isEmpty()) {
            results.values = adapter.getOriginalItems();
            results.count = adapter.getOriginalCount();
        } else {
            ArrayList<Object> filteredList = new ArrayList<>();
            String itemName = "";

            switch (searchType){
                case favorite:
                case category:

                    // Local match is a case-insensitive substring of the normalized name, the
                    // query normalized alike. The original items must be ContentItem instances.
                    for (ContentItem localData : (ArrayList<ContentItem>) adapter.getOriginalItems()) {
                        if (localData.getItem() instanceof Video) itemName = ErrorHandler.normalize(localData.asVideo().name);
                        else if (localData.getItem() instanceof Category) itemName = ErrorHandler.normalize(localData.asCategory().name);

                        // The item name is lowercased after it is normalized, while the query was
                        // lowercased before; an item whose normalized name is null is skipped.
                        if (itemName != null && itemName.toLowerCase().contains(ErrorHandler.normalize(charString))) filteredList.add(localData);
                    }
                    break;
                case channel:
                    try {
                        // The request runs synchronously, which the worker thread allows. An
                        // IOException leaves the list empty, and a null body adds nothing.
                        ArrayList<Video> channels = apiService.searchChannels(charString).execute().body();
                        if (channels != null) {
                            Iterator<Video> iter = channels.iterator();
                            // The iterator's remove drops unpublished channels in place, without a
                            // ConcurrentModificationException, before they are wrapped as adapter
                            // items.
                            while (iter.hasNext()){
                                Video video = iter.next();
                                if(!video.published) iter.remove();
                            }
                            filteredList.addAll(VideoAdapter.wrapItems(channels));
                        }
                    } catch (IOException e) { e.printStackTrace(); }
                    break;
                default:
                    break;
            }

            results.values = filteredList ;
            results.count = filteredList.size();
        }
        
        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        if (adapter == null) return;
        // setItems also resets paging and leaves originalItems alone once it holds data, so
        // clearing the query brings the full list back.
        adapter.setItems((List<?>) filterResults.values);
    }

    public enum SearchTypes {
        favorite,
        category,
        channel
    }
}
