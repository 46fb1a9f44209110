/*
 * Grid adapter that shows categories as cards with a title and thumbnail and forwards a tapped
 * Category to one optional listener. Categories enter through wrapItems as ContentItem entries
 * kept by the GridListAdapter base, and onBindViewHolder casts each back with asCategory. Rows
 * inflate cardview_row and are held by CategoryViewHolder.
 */
package app.soltatro.v3.content.adapters;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.soltatro.v3.R;
import app.soltatro.v3.activities.BaseActivity;
import app.soltatro.v3.api.models.media.Category;
import app.soltatro.v3.content.items.ContentItem;
import app.soltatro.v3.content.holders.CategoryViewHolder;
import app.soltatro.v3.utils.adapters.GridListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends GridListAdapter {

    private CategoryClickListener clickListener;

    public CategoryAdapter(final BaseActivity baseActivity, final RecyclerView recyclerView) {
        super(baseActivity, recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Position indexes the base class's item list; an entry wrapping anything other than a
        // Category fails here with a ClassCastException.
        final Category category = getItems().get(pos).asCategory();


        final CategoryViewHolder category_holder = (CategoryViewHolder) holder;

        category_holder.titleView.setText(category.name);

        // A null thumb skips Uri.parse, which throws on null; the image view is then cleared, so
        // a recycled row drops its last thumbnail.
        if (category.thumb != null) {
            Uri uri = Uri.parse(category.thumb);
            category_holder.imageView.setImageURI(uri);
        } else {
            category_holder.imageView.setImageURI(null);
        }

        // The listener is replaced on every bind so that a recycled row reports the category it
        // now shows.
        category_holder.parentLayout.setOnClickListener(view -> dispatchClick(category, view));

    }

    /**
     * Nothing happens while no listener is set, so setClickListener may be called before or after
     * items are shown.
     */
    private void dispatchClick(Category category, View view) {
        if (clickListener != null) {
            clickListener.onClick(category);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_row, parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * Keeps input order with one entry per category; an empty list gives an empty result and a
     * null list throws NullPointerException in the loop.
     */
    public static List<ContentItem> wrapItems(final List<Category> items) {
        List<ContentItem> contentItems = new ArrayList<>();

        for (Category category : items) {
            contentItems.add(new ContentItem(category));
        }

        return contentItems;
    }

    public void setClickListener(CategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface CategoryClickListener {
        void onClick(Category category);
    }
}
