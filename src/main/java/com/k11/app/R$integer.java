package com.k11.app;

/**
 * These are integer resource IDs of type 0x0D. For example, 2131558400 is 0x7F0D0000. Each field
 * names a resource entry; the configured integer itself comes from resources at run time.
 */
public final class R$integer {
    public static final int abc_config_activityDefaultDur = 2131558401;
    public static final int abc_config_activityShortDur = 2131558402;
    /**
     * abc_max_action_buttons is entry 0 even though it is listed third. The number, not the
     * position in this class, decides the entry.
     */
    public static final int abc_max_action_buttons = 2131558400;
    public static final int cancel_button_image_alpha = 2131558403;
    public static final int default_circle_indicator_orientation = 2131558404;
    public static final int default_title_indicator_footer_indicator_style = 2131558405;
    public static final int default_title_indicator_line_position = 2131558406;
    public static final int default_underline_indicator_fade_delay = 2131558407;
    public static final int default_underline_indicator_fade_length = 2131558408;
    public static final int frag_anim_duration = 2131558409;
    public static final int status_bar_notification_info_maxnum = 2131558410;
}
