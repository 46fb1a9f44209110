/*
 * Grid adapter that lists a video's cast links by name and reports a tapped link to one optional
 * listener. Callers turn CastUrl objects into ContentItem entries with wrapItems; the
 * GridListAdapter base holds them, and onBindViewHolder unwraps each by position with asCastUrl.
 * Rows come from the casturl_row layout through CastUrlViewHolder.
 */
package app.soltatro.v3.content.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.soltatro.v3.R;
import app.soltatro.v3.activities.BaseActivity;
import app.soltatro.v3.api.models.media.CastUrl;
import app.soltatro.v3.content.items.ContentItem;
import app.soltatro.v3.content.holders.CastUrlViewHolder;
import app.soltatro.v3.utils.adapters.GridListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CastUrlAdapter extends GridListAdapter {
    private CastUrlClickListener clickListener;

    public CastUrlAdapter(final BaseActivity baseActivity, final RecyclerView recyclerView) {
        super(baseActivity, recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Throws ClassCastException if the entry at this position does not wrap a CastUrl, so only
        // wrapItems output should be given to this adapter.
        final CastUrl castUrl = getItems().get(pos).asCastUrl();
        final CastUrlViewHolder castUrlHolder = (CastUrlViewHolder) holder;

        castUrlHolder.titleView.setText(castUrl.name);

        // A new listener is set on each bind, so a recycled row reports the CastUrl it currently
        // shows rather than an earlier one.
        castUrlHolder.parentLayout.setOnClickListener(view -> dispatchClick(castUrl, view));
    }

    /**
     * Taps are ignored while no listener is set, so setClickListener may be called before or after
     * items are shown.
     */
    private void dispatchClick(CastUrl castUrl, View view) {
        if (clickListener != null) {
            clickListener.onClick(castUrl);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.casturl_row, parent, false);
        return new CastUrlViewHolder(view);
    }

    /**
     * Keeps input order with one entry per link; an empty list gives an empty result.
     */
    public static List<ContentItem> wrapItems(final List<CastUrl> items) {
        List<ContentItem> contentItems = new ArrayList<>();

        for (CastUrl castUrl : items) {
            contentItems.add(new ContentItem(castUrl));
        }

        return contentItems;
    }

    public void setClickListener(CastUrlClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface CastUrlClickListener {
        void onClick(CastUrl castUrl);
    }
}
