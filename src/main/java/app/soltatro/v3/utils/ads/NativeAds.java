/*
 * Defines view binders that map native ad fields onto three item layouts, and wraps a list adapter
 * so native ads are placed among its items. The grid binder fills a main image, while the row and
 * channel binders put an icon into the same image view id.
 */
package app.soltatro.v3.utils.ads;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import app.soltatro.v3.R;

import pw.ioob.nativeads.FacebookAdRenderer;
import pw.ioob.nativeads.GooglePlayServicesAdRenderer;
import pw.ioob.nativeads.MoPubRecyclerAdapter;
import pw.ioob.nativeads.MoPubStaticNativeAdRenderer;
import pw.ioob.nativeads.ViewBinder;

public class NativeAds {

    public static final ViewBinder gridBinder = new ViewBinder.Builder(R.layout.item_ad_grid)
            .callToActionId(R.id.action)
            .mainImageId(R.id.image)
            .privacyInformationIconImageId(R.id.daa)
            .textId(R.id.description)
            .titleId(R.id.title)
            .build();

    public static final ViewBinder rowBinder = new ViewBinder.Builder(R.layout.item_ad_row)
            .callToActionId(R.id.action)
            .iconImageId(R.id.image)
            .privacyInformationIconImageId(R.id.daa)
            .textId(R.id.description)
            .titleId(R.id.title)
            .build();

    public static final ViewBinder channelBinder = new ViewBinder.Builder(R.layout.player_channel_native_view)
            .callToActionId(R.id.action)
            .iconImageId(R.id.image)
            .privacyInformationIconImageId(R.id.daa)
            .textId(R.id.description)
            .titleId(R.id.title)
            .build();

    /**
     * The same binder is given to renderers for three native ad sources, so whichever source fills
     * a slot is drawn in that binder's layout. Returns the wrapper around realAdapter.
     */
    public static MoPubRecyclerAdapter createAdapter(Activity activity, RecyclerView.Adapter realAdapter, ViewBinder binder) {
        MoPubRecyclerAdapter adapter = new MoPubRecyclerAdapter(activity, realAdapter);
        adapter.registerAdRenderer(new FacebookAdRenderer(binder));
        adapter.registerAdRenderer(new GooglePlayServicesAdRenderer(binder));
        adapter.registerAdRenderer(new MoPubStaticNativeAdRenderer(binder));

        return adapter;
    }

}
