package com.dalvazo.zengarden;

public final class R {
    public static final class attr {
        public static final int icon=0x7f010000;
        public static final int textDesc=0x7f010002;
        public static final int textName=0x7f010001;
    }
    public static final class color {
        public static final int SelectorBackground=0x7f080000;
        public static final int SelectorTitleBackground=0x7f080001;
    }
    public static final class drawable {
        public static final int flower_1=0x7f020000;
        public static final int flower_10=0x7f020001;
        public static final int flower_11=0x7f020002;
        public static final int flower_12=0x7f020003;
        public static final int flower_13=0x7f020004;
        public static final int flower_14=0x7f020005;
        public static final int flower_15=0x7f020006;
        public static final int flower_16=0x7f020007;
        public static final int flower_17=0x7f020008;
        public static final int flower_18=0x7f020009;
        public static final int flower_19=0x7f02000a;
        public static final int flower_2=0x7f02000b;
        public static final int flower_20=0x7f02000c;
        public static final int flower_21=0x7f02000d;
        public static final int flower_22=0x7f02000e;
        public static final int flower_3=0x7f02000f;
        public static final int flower_4=0x7f020010;
        public static final int flower_5=0x7f020011;
        public static final int flower_6=0x7f020012;
        public static final int flower_7=0x7f020013;
        public static final int flower_8=0x7f020014;
        public static final int flower_9=0x7f020015;
        public static final int flowers_category_icon=0x7f020016;
        public static final int icon_finger=0x7f020017;
        public static final int icon_none=0x7f020018;
        public static final int icon_rake=0x7f020019;
        public static final int icon_rake_large=0x7f02001a;
        public static final int icon_scraper=0x7f02001b;
        public static final int icon_scraper_large=0x7f02001c;
        public static final int icon_stick=0x7f02001d;
        public static final int kids_1=0x7f02001e;
        public static final int kids_2=0x7f02001f;
        public static final int kids_3=0x7f020020;
        public static final int kids_4=0x7f020021;
        public static final int kids_5=0x7f020022;
        public static final int kids_6=0x7f020023;
        public static final int kids_7=0x7f020024;
        public static final int kids_category_icon=0x7f020025;
        public static final int leaf_1=0x7f020026;
        public static final int leaf_10=0x7f020027;
        public static final int leaf_11=0x7f020028;
        public static final int leaf_12=0x7f020029;
        public static final int leaf_2=0x7f02002a;
        public static final int leaf_3=0x7f02002b;
        public static final int leaf_4=0x7f02002c;
        public static final int leaf_5=0x7f02002d;
        public static final int leaf_6=0x7f02002e;
        public static final int leaf_7=0x7f02002f;
        public static final int leaf_8=0x7f020030;
        public static final int leaf_9=0x7f020031;
        public static final int leaves_category_icon=0x7f020032;
        public static final int misc_1=0x7f020033;
        public static final int misc_2=0x7f020034;
        public static final int misc_3=0x7f020035;
        public static final int misc_4=0x7f020036;
        public static final int misc_category_icon=0x7f020037;
        public static final int none=0x7f020038;
        public static final int object_icon=0x7f020039;
        public static final int object_menu_icon=0x7f02003a;
        public static final int plant_1=0x7f02003b;
        public static final int plant_10=0x7f02003c;
        public static final int plant_11=0x7f02003d;
        public static final int plant_12=0x7f02003e;
        public static final int plant_13=0x7f02003f;
        public static final int plant_14=0x7f020040;
        public static final int plant_2=0x7f020041;
        public static final int plant_3=0x7f020042;
        public static final int plant_4=0x7f020043;
        public static final int plant_5=0x7f020044;
        public static final int plant_6=0x7f020045;
        public static final int plant_7=0x7f020046;
        public static final int plant_8=0x7f020047;
        public static final int plant_9=0x7f020048;
        public static final int plants_category_icon=0x7f020049;
        public static final int rake=0x7f02004a;
        public static final int rake_large=0x7f02004b;
        public static final int rock_1=0x7f02004c;
        public static final int rock_10=0x7f02004d;
        public static final int rock_11=0x7f02004e;
        public static final int rock_12=0x7f02004f;
        public static final int rock_13=0x7f020050;
        public static final int rock_14=0x7f020051;
        public static final int rock_15=0x7f020052;
        public static final int rock_16=0x7f020053;
        public static final int rock_17=0x7f020054;
        public static final int rock_18=0x7f020055;
        public static final int rock_19=0x7f020056;
        public static final int rock_2=0x7f020057;
        public static final int rock_20=0x7f020058;
        public static final int rock_21=0x7f020059;
        public static final int rock_22=0x7f02005a;
        public static final int rock_23=0x7f02005b;
        public static final int rock_24=0x7f02005c;
        public static final int rock_25=0x7f02005d;
        public static final int rock_26=0x7f02005e;
        public static final int rock_27=0x7f02005f;
        public static final int rock_3=0x7f020060;
        public static final int rock_4=0x7f020061;
        public static final int rock_5=0x7f020062;
        public static final int rock_6=0x7f020063;
        public static final int rock_7=0x7f020064;
        public static final int rock_8=0x7f020065;
        public static final int rock_9=0x7f020066;
        public static final int rocks_category_icon=0x7f020067;
        public static final int sand_1=0x7f020068;
        public static final int sand_2=0x7f020069;
        public static final int sand_3=0x7f02006a;
        public static final int sand_4=0x7f02006b;
        public static final int scraper=0x7f02006c;
        public static final int scraper_large=0x7f02006d;
        public static final int seasonal_10=0x7f02006e;
        public static final int seasonal_2=0x7f02006f;
        public static final int seasonal_3=0x7f020070;
        public static final int seasonal_4=0x7f020071;
        public static final int seasonal_5=0x7f020072;
        public static final int seasonal_6=0x7f020073;
        public static final int seasonal_7=0x7f020074;
        public static final int seasonal_8=0x7f020075;
        public static final int seasonal_9=0x7f020076;
        public static final int seasonal_category_icon=0x7f020077;
        public static final int splash=0x7f020078;
        public static final int statue_1=0x7f020079;
        public static final int statue_10=0x7f02007a;
        public static final int statue_11=0x7f02007b;
        public static final int statue_12=0x7f02007c;
        public static final int statue_13=0x7f02007d;
        public static final int statue_14=0x7f02007e;
        public static final int statue_15=0x7f02007f;
        public static final int statue_2=0x7f020080;
        public static final int statue_3=0x7f020081;
        public static final int statue_4=0x7f020082;
        public static final int statue_5=0x7f020083;
        public static final int statue_6=0x7f020084;
        public static final int statue_7=0x7f020085;
        public static final int statue_8=0x7f020086;
        public static final int statue_9=0x7f020087;
        public static final int statues_category_icon=0x7f020088;
        public static final int stick=0x7f020089;
        public static final int tools_icon=0x7f02008a;
        public static final int tools_menu_icon=0x7f02008b;
        public static final int zen_launcher_icon=0x7f02008c;
    }
    public static final class id {
        public static final int desc_edit=0x7f09001c;
        public static final int desc_label=0x7f09001b;
        public static final int garden=0x7f09000a;
        public static final int item_desc=0x7f090018;
        public static final int item_icon=0x7f090016;
        public static final int item_name=0x7f090017;
        public static final int main=0x7f090009;
        public static final int modify_dialog=0x7f090000;
        public static final int modify_dialog_cancel_button=0x7f090004;
        public static final int modify_dialog_delete_button=0x7f090003;
        public static final int modify_dialog_title_and_desc=0x7f090001;
        public static final int modify_dialog_update_button=0x7f090002;
        public static final int name_edit=0x7f09001a;
        public static final int name_label=0x7f090019;
        public static final int object_open=0x7f09000c;
        public static final int object_selector=0x7f090012;
        public static final int object_selector_grid=0x7f090014;
        public static final int object_selector_list=0x7f090015;
        public static final int object_selector_title=0x7f090013;
        public static final int open_icons=0x7f09000b;
        public static final int save_dialog=0x7f090005;
        public static final int save_dialog_cancel_button=0x7f090008;
        public static final int save_dialog_save_button=0x7f090007;
        public static final int save_dialog_title_and_desc=0x7f090006;
        public static final int scale_bar=0x7f09000f;
        public static final int scale_seekbar=0x7f090010;
        public static final int scale_set_button=0x7f090011;
        public static final int splash=0x7f09000e;
        public static final int tool_selector=0x7f09001d;
        public static final int tool_selector_list=0x7f09001f;
        public static final int tool_selector_title=0x7f09001e;
        public static final int tools_open=0x7f09000d;
    }
    public static final class layout {
        public static final int design_modify_dialog=0x7f030000;
        public static final int design_save_dialog=0x7f030001;
        public static final int main=0x7f030002;
        public static final int object_selector=0x7f030003;
        public static final int selector_item=0x7f030004;
        public static final int title_and_desc=0x7f030005;
        public static final int tool_selector=0x7f030006;
    }
    public static final class raw {
        public static final int birds=0x7f050000;
        public static final int meditate=0x7f050001;
        public static final int peace=0x7f050002;
        public static final int relax=0x7f050003;
        public static final int waves=0x7f050004;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int cancel_string=0x7f060004;
        public static final int category_flowers_desc=0x7f060017;
        public static final int category_flowers_name=0x7f060016;
        public static final int category_kids_desc=0x7f06001d;
        public static final int category_kids_name=0x7f06001c;
        public static final int category_leaves_desc=0x7f060019;
        public static final int category_leaves_name=0x7f060018;
        public static final int category_misc_desc=0x7f06001b;
        public static final int category_misc_name=0x7f06001a;
        public static final int category_plants_desc=0x7f060015;
        public static final int category_plants_name=0x7f060014;
        public static final int category_rocks_desc=0x7f06000f;
        public static final int category_rocks_name=0x7f06000e;
        public static final int category_seasonal_desc=0x7f06001f;
        public static final int category_seasonal_name=0x7f06001e;
        public static final int category_statues_desc=0x7f060013;
        public static final int category_statues_desc_old=0x7f060011;
        public static final int category_statues_name=0x7f060012;
        public static final int category_statues_name_old=0x7f060010;
        public static final int company_name=0x7f060001;
        public static final int delete_string=0x7f060007;
        public static final int deleted_string=0x7f060008;
        public static final int empty_selector=0x7f06005c;
        public static final int empty_string=0x7f060002;
        public static final int layout_1_desc=0x7f060025;
        public static final int layout_1_name=0x7f060024;
        public static final int layout_2_desc=0x7f060027;
        public static final int layout_2_name=0x7f060026;
        public static final int layout_3_desc=0x7f060029;
        public static final int layout_3_name=0x7f060028;
        public static final int layout_4_desc=0x7f06002b;
        public static final int layout_4_name=0x7f06002a;
        public static final int layout_5_desc=0x7f06002d;
        public static final int layout_5_name=0x7f06002c;
        public static final int layout_6_desc=0x7f06002f;
        public static final int layout_6_name=0x7f06002e;
        public static final int layout_7_desc=0x7f060031;
        public static final int layout_7_name=0x7f060030;
        public static final int layout_8_desc=0x7f060033;
        public static final int layout_8_name=0x7f060032;
        public static final int loading_database_dialog_label=0x7f06000a;
        public static final int menu_design=0x7f06003a;
        public static final int menu_objects=0x7f06003c;
        public static final int menu_quit=0x7f060039;
        public static final int menu_settings=0x7f06003b;
        public static final int menu_tools=0x7f06003d;
        public static final int modify_dialog_desc_label=0x7f06004f;
        public static final int modify_dialog_name_label=0x7f06004e;
        public static final int modify_dialog_title=0x7f060050;
        public static final int object_actionmenu_cancel_label=0x7f06004d;
        public static final int object_actionmenu_delete_label=0x7f06004c;
        public static final int object_actionmenu_duplicate_label=0x7f06004b;
        public static final int object_actionmenu_flip_label=0x7f060048;
        public static final int object_actionmenu_lock_label=0x7f060049;
        public static final int object_actionmenu_resize_label=0x7f060047;
        public static final int object_actionmenu_title=0x7f060046;
        public static final int object_actionmenu_unlock_label=0x7f06004a;
        public static final int ok_string=0x7f060003;
        public static final int sand_1_name=0x7f060020;
        public static final int sand_2_name=0x7f060021;
        public static final int sand_3_name=0x7f060022;
        public static final int sand_4_name=0x7f060023;
        public static final int save_description_default=0x7f060058;
        public static final int save_design_success=0x7f06000d;
        public static final int save_dialog_desc_label=0x7f06000c;
        public static final int save_dialog_description=0x7f060057;
        public static final int save_dialog_name_label=0x7f06000b;
        public static final int save_failed=0x7f06005a;
        public static final int save_name_required=0x7f06005b;
        public static final int save_string=0x7f060005;
        public static final int save_successful=0x7f060059;
        public static final int selector_subtitle_design=0x7f060038;
        public static final int selector_title_design=0x7f060037;
        public static final int selector_title_object=0x7f060036;
        public static final int selector_title_object_category=0x7f060035;
        public static final int selector_title_tool=0x7f060034;
        public static final int settings_general_title=0x7f06005e;
        public static final int settings_icons_enabled_label=0x7f060065;
        public static final int settings_icons_enabled_summary=0x7f060066;
        public static final int settings_sound_enabled_label=0x7f06005f;
        public static final int settings_sound_enabled_summary=0x7f060060;
        public static final int settings_sound_theme_label=0x7f060061;
        public static final int settings_sound_theme_summary=0x7f060062;
        public static final int settings_title=0x7f06005d;
        public static final int settings_tool_enabled_label=0x7f060063;
        public static final int settings_tool_enabled_summary=0x7f060064;
        public static final int sound_birds_name=0x7f060044;
        public static final int sound_meditate_name=0x7f060043;
        public static final int sound_peace_name=0x7f060042;
        public static final int sound_relax_name=0x7f060041;
        public static final int sound_waves_name=0x7f060045;
        public static final int submenu_saveas=0x7f06003e;
        public static final int submenu_saveas_design=0x7f060040;
        public static final int submenu_saveas_gallery=0x7f06003f;
        public static final int tool_name_none=0x7f060051;
        public static final int tool_name_rake=0x7f060052;
        public static final int tool_name_rake_large=0x7f060053;
        public static final int tool_name_scraper=0x7f060054;
        public static final int tool_name_scraper_large=0x7f060055;
        public static final int tool_name_stick=0x7f060056;
        public static final int update_string=0x7f060006;
        public static final int updated_string=0x7f060009;
    }
    public static final class style {
        public static final int SelectorTheme=0x7f070000;
    }
    public static final class styleable {
        /** Attributes that can be used with a SelectorItem.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #SelectorItem_icon com.dalvazo.zengarden:icon}</code></td><td></td></tr>
           <tr><td><code>{@link #SelectorItem_textDesc com.dalvazo.zengarden:textDesc}</code></td><td></td></tr>
           <tr><td><code>{@link #SelectorItem_textName com.dalvazo.zengarden:textName}</code></td><td></td></tr>
           </table>
           @see #SelectorItem_icon
           @see #SelectorItem_textDesc
           @see #SelectorItem_textName
         */
        public static final int[] SelectorItem = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.dalvazo.zengarden.R.attr#icon}
          attribute's value can be found in the {@link #SelectorItem} array.
          @attr name com.dalvazo.zengarden:icon
        */
        public static final int SelectorItem_icon = 0;
        /**
          <p>This symbol is the offset where the {@link com.dalvazo.zengarden.R.attr#textDesc}
          attribute's value can be found in the {@link #SelectorItem} array.
          @attr name com.dalvazo.zengarden:textDesc
        */
        public static final int SelectorItem_textDesc = 2;
        /**
          <p>This symbol is the offset where the {@link com.dalvazo.zengarden.R.attr#textName}
          attribute's value can be found in the {@link #SelectorItem} array.
          @attr name com.dalvazo.zengarden:textName
        */
        public static final int SelectorItem_textName = 1;
    };
    public static final class xml {
        public static final int main_settings=0x7f040000;
    }
}
