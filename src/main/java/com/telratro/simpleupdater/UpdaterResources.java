/*
 * Holds integer resource ids that the notification classes pass to getText, getString, getLabel
 * and the small-icon hooks. The values are literal constants rather than references to a generated
 * resource class. They resolve correctly only while they match the ids of the resources actually
 * packaged with the app.
 */
package com.telratro.simpleupdater;

public final class UpdaterResources {
    /**
     * String ids used for notification titles, body text and action labels, such as the cancel
     * action on the progress notification.
     */
    public final static class StringResources {
        public static final int status_bar_notification_info_overflow = 2131820909;
        public static final int su_cancel = 2131820911;
        public static final int su_changelog = 2131820912;
        public static final int su_notification_channel = 2131820913;
        public static final int su_notification_error_text = 2131820914;
        public static final int su_notification_error_title = 2131820915;
        public static final int su_notification_text = 2131820916;
        public static final int su_notification_title = 2131820917;
        public static final int su_ok = 2131820918;
        public static final int su_remind = 2131820919;
        public static final int su_update = 2131820920;
        public static final int su_update_alarm_message = 2131820921;
        public static final int su_update_available = 2131820922;
        public static final int su_update_message = 2131820923;
        public static final int su_update_message_with_version = 2131820924;
    }

    /**
     * Drawable ids; the notification classes shown here use su_stat_alarm_notification as the
     * small icon for update-available notifications.
     */
    public final static class DrawableResources {
        public static final int notification_action_background = 2131231207;
        public static final int notification_bg = 2131231208;
        public static final int notification_bg_low = 2131231209;
        public static final int notification_bg_low_normal = 2131231210;
        public static final int notification_bg_low_pressed = 2131231211;
        public static final int notification_bg_normal = 2131231212;
        public static final int notification_bg_normal_pressed = 2131231213;
        public static final int notification_icon_background = 2131231214;
        public static final int notification_template_icon_bg = 2131231215;
        public static final int notification_template_icon_low_bg = 2131231216;
        public static final int notification_tile_bg = 2131231217;
        public static final int notify_panel_notification_icon_bg = 2131231218;
        public static final int su_stat_alarm_notification = 2131231260;
    }
}
