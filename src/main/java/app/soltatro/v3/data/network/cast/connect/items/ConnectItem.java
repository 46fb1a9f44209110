/*
 * Presents one discovered ConnectableDevice as a row of a FastAdapter list. The item keeps the
 * device and uses a hash of its id as the list identifier. When bound, it fills the row's icon,
 * friendly name and comma-joined service names. The icon is chosen from the device's services and
 * model name. The row views come from the nested ViewHolder, whose fields ButterKnife fills
 * through the generated binding class.
 */
package app.soltatro.v3.data.network.cast.connect.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.soltatro.v3.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.util.DialogUtils;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.view.IconicsImageView;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConnectItem extends AbstractItem {

    private ConnectableDevice device;

    public ConnectItem(ConnectableDevice device) {
        this.device = device;
        // Items for devices whose ids hash the same get the same identifier. getDeviceIdHash and
        // deviceIdHash yield this same value for later lookups.
        withIdentifier(deviceIdHash(device));
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, List list) {
        // The adapter passes a generic holder, and the cast holds because getViewHolder only ever
        // creates this ViewHolder type.
        bindViewHolder((ViewHolder) holder, list);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return createViewHolder(view);
    }

    public void bindViewHolder(ViewHolder viewHolder, List<Object> list) {
        super.bindView(viewHolder, list);

        Context context = viewHolder.itemView.getContext();

        viewHolder.icon1.setIcon(buildIcon(context));
        viewHolder.text1.setText(device.getFriendlyName());
        viewHolder.text2.setText(getServiceNames());
    }

    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Checks run in order and the first match wins. For example, a device with the services
     * AirPlay and webOS TV is not AirPlay-only because it has two services, so unless its model
     * name contains Eureka it gets the TV icon.
     */
    private IIcon getIcon() {
        if (isAirPlayOnly()) {
            return MaterialDesignIconic.Icon.gmi_apple;
        } else if (isEurekaModel()) {
            return MaterialDesignIconic.Icon.gmi_cast;
        } else if (isWebOsTv()) {
            return MaterialDesignIconic.Icon.gmi_tv;
        }

        return MaterialDesignIconic.Icon.gmi_portable_wifi;
    }

    private IconicsDrawable buildIcon(Context context) {
        // The tint follows the current theme's primary text color, so the icon matches the row's
        // text.
        int color = DialogUtils.resolveColor(context, android.R.attr.textColorPrimary);

        return new IconicsDrawable(context, getIcon())
                .color(color)
                .paddingDp(4);
    }

    private String getServiceNames() {
        Collection<DeviceService> services = device.getServices();
        // A device with no services shows a dash. Otherwise the names are joined: services DLNA
        // and webOS TV give "DLNA, webOS TV".
        if (services.isEmpty()) {
            return "-";
        }

        List<String> serviceNames = new ArrayList<>();
        for (DeviceService service : services) {
            serviceNames.add(service.getServiceName());
        }

        return TextUtils.join(", ", serviceNames);
    }

    private boolean isAirPlayOnly() {
        // True only when AirPlay is the sole service the device has.
        return device.getServices().size() == 1 && device.getServiceByName("AirPlay") != null;
    }

    private boolean isEurekaModel() {
        String modelName = device.getModelName();
        return modelName != null && modelName.contains("Eureka");
    }

    private boolean isWebOsTv() {
        return device.getServiceByName("webOS TV") != null;
    }

    public ConnectableDevice getDevice() {
        return device;
    }

    public int getDeviceIdHash() {
        return deviceIdHash(device);
    }

    public static int deviceIdHash(ConnectableDevice device) {
        return device.getId().hashCode();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_connect;
    }

    @Override
    public int getType() {
        // Every ConnectItem reports the same view type, 0.
        return 0;
    }

    /**
     * Holds the row's icon and two text views. They are bound when the holder is created, so
     * bindViewHolder can use them directly.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(android.R.id.icon1)
        IconicsImageView icon1;

        @BindView(android.R.id.text1)
        TextView text1;

        @BindView(android.R.id.text2)
        TextView text2;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
