/*
 * Generic wrapper that lets the list adapters keep videos, categories and cast links in one item
 * type. The as methods cast the held object without checking, so a mismatch throws
 * ClassCastException, while a null item simply returns null.
 */
package app.soltatro.v3.content.items;

import app.soltatro.v3.api.models.media.Category;
import app.soltatro.v3.api.models.media.CastUrl;
import app.soltatro.v3.api.models.media.Video;

public class ContentItem<T> {

    private T item;

    public ContentItem(T item)  {
        this.item = item;
    }

    public T getItem() {
        return this.item;
    }

    public Video asVideo() {
        return (Video) this.item;
    }

    public Category asCategory() {
        return (Category) this.item;
    }

    public CastUrl asCastUrl() {
        return (CastUrl) this.item;
    }
}
