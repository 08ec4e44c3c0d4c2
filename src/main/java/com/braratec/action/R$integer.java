/*
 * Defines constant identifiers for integer resources, which code hands to Android resource lookups
 * to read the values configured for them.
 */
package com.braratec.action;

public final class R$integer {
    /**
     * Each constant is only a lookup key, and the integer actually read through it comes from the
     * resources rather than this number.
     */
    public static final int abc_config_activityDefaultDur = 0x7f0b0000;
    public static final int abc_config_activityShortDur = 0x7f0b0001;
    public static final int abc_max_action_buttons = 0x7f0b0002;
    public static final int cancel_button_image_alpha = 0x7f0b0003;
    public static final int num_cols = 0x7f0b0004;
    public static final int snackbar_text_max_lines = 0x7f0b0005;
    public static final int status_bar_notification_info_maxnum = 0x7f0b0006;
}
