package com.k11.app;

/**
 * Menu resources use type byte 0x10 in this package. Each value is meant for inflating an options
 * menu, and entries are indexed alphabetically from 0.
 */
public final class R$menu
{
    /**
     * For example, home_menu is 0x7f100000, which is entry 0 of the menu type.
     */
    public static final int home_menu=0x7f100000;
    public static final int member_menu=0x7f100001;
    public static final int menu=0x7f100002;
    public static final int menu_settings=0x7f100003;
    public static final int menu_shops=0x7f100004;
    public static final int message_menu=0x7f100005;
}
