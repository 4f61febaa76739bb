/*
 * Recolors a text view from an AppTheme according to a style id stored in the view's tag. After
 * the superclass applies its theme, applyTheme reads that id once and runs four separate
 * ChameleonStyleGraph lookups, each against its own fixed candidate list. Each lookup result picks
 * a ThemeColor for one property: compound drawable tint and hint color, then text color, then
 * background color, then background tint. The passes do not depend on one another, so one style
 * can receive a text color, a background and a tint together. A pass whose result matches none of
 * its branches leaves that property as it was, and the theme is only read, never changed.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sydato.chameleon.ChameleonStyleGraph;
import com.sydato.chameleon.R;
import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;

/**
 * The annotation names AppCompatTextView as the view class this one stands in for, while the
 * behavior comes from GBCompatTextView plus the recoloring below.
 */
@ReplacesView(viewClass = AppCompatTextView.class)
public class ChameleonGBCompatTextView extends GBCompatTextView {

    /**
     * Constructor for building the view in code; it only forwards to the superclass, since this
     * class keeps no fields of its own.
     */
    public ChameleonGBCompatTextView(Context context) {
        super(context);
    }

    /**
     * Precondition: the chameleon_style tag must already hold an Integer style id when this is
     * called.
     */
    @Override
    public void applyTheme(AppTheme theme) {
        // Runs first so every color set below is applied after the superclass's work; for any
        // property both touch, the value set here is the one left on the view.
        super.applyTheme(theme);
        // getTag returns Object and the cast unboxes it, so a missing tag throws
        // NullPointerException and a non-Integer tag throws ClassCastException before any color is
        // applied. Every lookup below reuses this one id.
        int style = (int) getTag(R.id.chameleon_style);

        //Tints for compoundDrawables
        if (ChameleonStyleGraph.INSTANCE.findClosestParent(style, new int[] {com.sydato.ui.R.style.Text_AppBgd_IconPrimary}) == com.sydato.ui.R.style.Text_AppBgd_IconPrimary) {
            // Single-candidate lookup, so the tint is applied only when the result equals
            // Text_AppBgd_IconPrimary itself. ColorStateList.valueOf wraps one color, so the
            // drawables show it in every state. The text pass maps the same style to the same
            // APP_BGD_ICON_PRIMARY, so such views get icons and text in one color.
            this.setCompoundDrawableTintList(ColorStateList.valueOf(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY)));
        }
        if (ChameleonStyleGraph.INSTANCE.findClosestParent(style, new int[] {com.sydato.ui.R.style.Text_AppBgd_Row}) == com.sydato.ui.R.style.Text_AppBgd_Row) {
            // An independent lookup that runs whether or not the tint check matched. For
            // Text_AppBgd_Row the hint gets ROW_TEXT_SUB while the text pass below gives
            // ROW_TEXT_MAIN, so hints are drawn in the sub color beside main-colored text.
            this.setHintTextColor(theme.get(ThemeColor.ROW_TEXT_SUB));
        }

        // One call over the full candidate list yields a single style id, and the if-chain below
        // maps that id to a ThemeColor. Adding a style needs an entry both in this array and in
        // the chain; any result that matches no branch leaves the text color untouched.
        int parentStyle = ChameleonStyleGraph.INSTANCE.findClosestParent(style,
            new int[] {
                com.sydato.ui.R.style.Text_AppBgd,
                com.sydato.ui.R.style.Text_AppBgd_Sub,
                com.sydato.ui.R.style.Text_AppBgd_IconPrimary,
                com.sydato.ui.R.style.Text_Card,
                com.sydato.ui.R.style.Text_Card_Sub,
                com.sydato.ui.R.style.Text_NavbarBgd,
                com.sydato.ui.R.style.Text_Row,
                com.sydato.ui.R.style.Text_AppBgd_Row,
                com.sydato.ui.R.style.Text_AppBgd_Row_Sub,
                com.sydato.ui.R.style.Pill,
                com.sydato.ui.R.style.Header,
                com.sydato.ui.R.style.ListStyleSub,
                com.sydato.ui.R.style.listStyleHeader,
                com.sydato.ui.R.style.section_title,
                com.sydato.ui.R.style.GuidebookTheme_section_title,
                com.sydato.ui.R.style.section_title_refresh,
                com.sydato.ui.R.style.GuidebookTheme_section_title_refresh,
                com.sydato.ui.R.style.schedule_section_title,
                com.sydato.ui.R.style.GuidebookTheme_schedule_section_title,
                com.sydato.ui.R.style.Text_Picker,
                com.sydato.ui.R.style.EmptyViewText_Main,
                com.sydato.ui.R.style.EmptyViewText_Sub,
                com.sydato.ui.R.style.EmptyViewText_Main_Card,
                com.sydato.ui.R.style.EmptyViewText_Sub_Card,
                com.sydato.ui.R.style.GuidebookTheme_DropDownItemTextAppearance,
                com.sydato.ui.R.style.GuidebookTheme_DropDownItemTextAppearance_AppBgd,
                com.sydato.ui.R.style.GuidebookTheme_SpinnerItemStyle,
                com.sydato.ui.R.style.ButtonText_Footer,
                com.sydato.ui.R.style.item_container_menu_menuitem_text,
                com.sydato.ui.R.style.item_container_menu_parent_text,
                com.sydato.ui.R.style.item_container_menu_menuitem_subtext,
                com.sydato.ui.R.style.appBgdLink,
                com.sydato.ui.R.style.AccountProviderHeaderText,
                com.sydato.ui.R.style.GuideHeader_Main,
                com.sydato.ui.R.style.GuideHeader_Sub,
                com.sydato.ui.R.style.Text_Layer,
                com.sydato.ui.R.style.FeedText,
                com.sydato.ui.R.style.FeedText_Sub,
                com.sydato.ui.R.style.FeedBanner_Main,
                com.sydato.ui.R.style.FeedBanner_Sub,
                com.sydato.ui.R.style.Text_Cover,
                com.sydato.ui.R.style.Text_Cover_Sub,
                com.sydato.ui.R.style.Text_Callout,
                com.sydato.ui.R.style.Text_Link,
                com.sydato.ui.R.style.badge,
                com.sydato.ui.R.style.Text_AppBgd_Row_IconPrimary,
                com.sydato.ui.R.style.Text_Banner,
                com.sydato.ui.R.style.MobileAdminHeader,
                com.sydato.ui.R.style.TextAppearance_AppCompat_Subhead,
                com.sydato.ui.R.style.GuidebookTheme_Dialog_TitleText,
                com.sydato.ui.R.style.ActionBarTitleText,
                com.sydato.ui.R.style.GuidebookWidget_PopupList,
                com.sydato.ui.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text,
                com.sydato.ui.R.style.GuidebookWidget_TextView_SingleLine_AdHocEvent,
                com.sydato.ui.R.style.GuidebookWidget_Switch,
                com.sydato.ui.R.style.GuidebookWidget_Switch_Row,
                com.sydato.ui.R.style.Text_Layer_Sub,
                com.sydato.ui.R.style.Text_Highlight,
                com.sydato.ui.R.style.Text_Overline,
                com.sydato.ui.R.style.Text_Overline_Card,
                com.sydato.ui.R.style.ItemScheduleTime,
                com.sydato.ui.R.style.ItemScheduleTime_Card,
                com.sydato.ui.R.style.ItemScheduleTime_Sub,
                com.sydato.ui.R.style.ItemScheduleTime_Card_Sub,
                com.sydato.ui.R.style.GuidebookTheme_Dialog_TitleText,
                com.sydato.ui.R.style.GuidebookTheme_Dialog_SubtitleText,
                com.sydato.ui.R.style.Icon_Footer_Primary,
                com.sydato.ui.R.style.Text_Footer,
                com.sydato.ui.R.style.Text_Danger_Small,
                com.sydato.ui.R.style.Text_Overline_Primary,
                com.sydato.ui.R.style.ButtonPrimaryText,
            });

        // Branches are chosen by equality alone, and many ids share a color: for example the six
        // section title variants all map to LIST_HEADER_TEXT, and Text_Row, Text_AppBgd_Row and
        // listStyleHeader all map to ROW_TEXT_MAIN. Tracing one case: a result of
        // ItemScheduleTime_Card_Sub skips every earlier branch and sets CARD_TEXT_SUB, and nothing
        // else in the chain runs.
        if (parentStyle == com.sydato.ui.R.style.Text_AppBgd) {
            this.setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.Text_AppBgd_Sub) {
            this.setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_SUB));
        } else if (parentStyle == com.sydato.ui.R.style.Text_AppBgd_IconPrimary) {
            this.setTextColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));
        } else if (parentStyle == com.sydato.ui.R.style.Text_Card) {
            this.setTextColor(theme.get(ThemeColor.CARD_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.Text_Card_Sub) {
            this.setTextColor(theme.get(ThemeColor.CARD_TEXT_SUB));
        } else if (parentStyle == com.sydato.ui.R.style.Text_NavbarBgd) {
            this.setTextColor(theme.get(ThemeColor.NAVBAR_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.Text_Row) {
            this.setTextColor(theme.get(ThemeColor.ROW_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.Text_AppBgd_Row) {
            this.setTextColor(theme.get(ThemeColor.ROW_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.Text_AppBgd_Row_Sub) {
            this.setTextColor(theme.get(ThemeColor.ROW_TEXT_SUB));
        } else if (parentStyle == com.sydato.ui.R.style.Pill) {
            this.setTextColor(theme.get(ThemeColor.PILL_TEXT));
        } else if (parentStyle == com.sydato.ui.R.style.Header) {
            this.setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_SUB));
        } else if (parentStyle == com.sydato.ui.R.style.ListStyleSub) {
            this.setTextColor(theme.get(ThemeColor.ROW_TEXT_SUB));
        } else if (parentStyle == com.sydato.ui.R.style.listStyleHeader) {
            this.setTextColor(theme.get(ThemeColor.ROW_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.section_title) {
            this.setTextColor(theme.get(ThemeColor.LIST_HEADER_TEXT));
        } else if (parentStyle == com.sydato.ui.R.style.GuidebookTheme_section_title) {
            this.setTextColor(theme.get(ThemeColor.LIST_HEADER_TEXT));
        } else if (parentStyle == com.sydato.ui.R.style.section_title_refresh) {
            this.setTextColor(theme.get(ThemeColor.LIST_HEADER_TEXT));
        } else if (parentStyle == com.sydato.ui.R.style.GuidebookTheme_section_title_refresh) {
            this.setTextColor(theme.get(ThemeColor.LIST_HEADER_TEXT));
        } else if (parentStyle == com.sydato.ui.R.style.schedule_section_title) {
            // Both schedule section title styles get the header text color here but are not
            // candidates in the background pass, so, unlike the other section titles, their
            // background is left unchanged.
            this.setTextColor(theme.get(ThemeColor.LIST_HEADER_TEXT));
        } else if (parentStyle == com.sydato.ui.R.style.GuidebookTheme_schedule_section_title) {
            this.setTextColor(theme.get(ThemeColor.LIST_HEADER_TEXT));
        } else if (parentStyle == com.sydato.ui.R.style.Text_Picker) {
            this.setTextColor(theme.get(ThemeColor.PICKER_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.EmptyViewText_Main) {
            this.setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.EmptyViewText_Sub) {
            this.setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_SUB));
        } else if (parentStyle == com.sydato.ui.R.style.EmptyViewText_Main_Card) {
            this.setTextColor(theme.get(ThemeColor.CARD_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.EmptyViewText_Sub_Card) {
            this.setTextColor(theme.get(ThemeColor.CARD_TEXT_SUB));
        } else if (parentStyle == com.sydato.ui.R.style.GuidebookTheme_DropDownItemTextAppearance) {
            this.setTextColor(theme.get(ThemeColor.LAYER_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.GuidebookTheme_DropDownItemTextAppearance_AppBgd) {
            this.setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.GuidebookTheme_SpinnerItemStyle) {
            // This style is also a candidate in the final tint pass, where it gets
            // PICKER_ICON_PRIMARY as a background tint alongside this PICKER_TEXT_MAIN text color.
            this.setTextColor(theme.get(ThemeColor.PICKER_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.ButtonText_Footer) {
            this.setTextColor(theme.get(ThemeColor.BUTTON_FOOTER_TEXT));
        } else if (parentStyle == com.sydato.ui.R.style.item_container_menu_menuitem_text) {
            this.setTextColor(theme.get(ThemeColor.DRAWER_ROW_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.item_container_menu_parent_text) {
            this.setTextColor(theme.get(ThemeColor.DRAWER_ROW_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.item_container_menu_menuitem_subtext) {
            this.setTextColor(theme.get(ThemeColor.DRAWER_ROW_TEXT_SUB));
        } else if (parentStyle == com.sydato.ui.R.style.appBgdLink) {
            this.setTextColor(theme.get(ThemeColor.APP_BGD_LINK));
        } else if (parentStyle == com.sydato.ui.R.style.AccountProviderHeaderText) {
            this.setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_SUB));
        } else if (parentStyle == com.sydato.ui.R.style.GuideHeader_Main) {
            this.setTextColor(theme.get(ThemeColor.COVER_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.GuideHeader_Sub) {
            this.setTextColor(theme.get(ThemeColor.COVER_TEXT_SUB));
        } else if (parentStyle == com.sydato.ui.R.style.Text_Layer) {
            this.setTextColor(theme.get(ThemeColor.LAYER_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.FeedText) {
            this.setTextColor(theme.get(ThemeColor.CARD_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.FeedText_Sub) {
            this.setTextColor(theme.get(ThemeColor.CARD_TEXT_SUB));
        } else if (parentStyle == com.sydato.ui.R.style.FeedBanner_Main) {
            this.setTextColor(theme.get(ThemeColor.COVER_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.FeedBanner_Sub) {
            this.setTextColor(theme.get(ThemeColor.COVER_TEXT_SUB));
        } else if (parentStyle == com.sydato.ui.R.style.Text_Cover) {
            this.setTextColor(theme.get(ThemeColor.COVER_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.Text_Cover_Sub) {
            this.setTextColor(theme.get(ThemeColor.COVER_TEXT_SUB));
        } else if (parentStyle == com.sydato.ui.R.style.Text_Callout) {
            this.setTextColor(theme.get(ThemeColor.CALLOUT_TEXT));
        } else if (parentStyle == com.sydato.ui.R.style.Text_Link) {
            this.setTextColor(theme.get(ThemeColor.APP_BGD_LINK));
        } else if (parentStyle == com.sydato.ui.R.style.badge) {
            // Paired with the tint pass at the end, which gives the same style a BADGE_BGD
            // background tint, so badge text and badge background both come from the theme.
            this.setTextColor(theme.get(ThemeColor.BADGE_TEXT));
        } else if (parentStyle == com.sydato.ui.R.style.Text_AppBgd_Row_IconPrimary) {
            // Uses an icon color, ROW_ICON_PRIMARY, as the text color; Text_Overline_Primary below
            // takes the same color.
            this.setTextColor(theme.get(ThemeColor.ROW_ICON_PRIMARY));
        } else if (parentStyle == com.sydato.ui.R.style.Text_Banner) {
            // Text_Banner also appears in the background pass, where it gets HIGHLIGHT_BGD, so
            // banner text and background are set together.
            this.setTextColor(theme.get(ThemeColor.HIGHLIGHT_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.MobileAdminHeader) {
            this.setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_SUB));
        } else if (parentStyle == com.sydato.ui.R.style.TextAppearance_AppCompat_Subhead) {
            this.setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.GuidebookTheme_Dialog_TitleText) {
            this.setTextColor(theme.get(ThemeColor.LAYER_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.ActionBarTitleText) {
            this.setTextColor(theme.get(ThemeColor.NAVBAR_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.GuidebookWidget_PopupList) {
            this.setTextColor(theme.get(ThemeColor.LAYER_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text) {
            this.setTextColor(theme.get(ThemeColor.LAYER_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.GuidebookWidget_TextView_SingleLine_AdHocEvent) {
            this.setTextColor(theme.get(ThemeColor.ROW_TEXT_SUB));
        } else if (parentStyle == com.sydato.ui.R.style.GuidebookWidget_Switch) {
            this.setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.GuidebookWidget_Switch_Row) {
            this.setTextColor(theme.get(ThemeColor.ROW_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.Text_Layer_Sub) {
            this.setTextColor(theme.get(ThemeColor.LAYER_TEXT_SUB));
        } else if (parentStyle == com.sydato.ui.R.style.Text_Highlight) {
            this.setTextColor(theme.get(ThemeColor.HIGHLIGHT_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.Text_Overline) {
            this.setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_SUB));
        } else if (parentStyle == com.sydato.ui.R.style.Text_Overline_Card) {
            this.setTextColor(theme.get(ThemeColor.CARD_TEXT_SUB));
        } else if (parentStyle == com.sydato.ui.R.style.ItemScheduleTime) {
            this.setTextColor(theme.get(ThemeColor.ROW_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.ItemScheduleTime_Card) {
            this.setTextColor(theme.get(ThemeColor.CARD_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.ItemScheduleTime_Sub) {
            this.setTextColor(theme.get(ThemeColor.ROW_TEXT_SUB));
        } else if (parentStyle == com.sydato.ui.R.style.ItemScheduleTime_Card_Sub) {
            this.setTextColor(theme.get(ThemeColor.CARD_TEXT_SUB));
        } else if (parentStyle == com.sydato.ui.R.style.GuidebookTheme_Dialog_TitleText) {
            this.setTextColor(theme.get(ThemeColor.LAYER_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.GuidebookTheme_Dialog_SubtitleText) {
            this.setTextColor(theme.get(ThemeColor.LAYER_TEXT_SUB));
        } else if (parentStyle == com.sydato.ui.R.style.Icon_Footer_Primary) {
            // Icon_Footer_Primary is a text view style here, so the footer icon color is applied
            // through setTextColor, which also colors any icon glyphs drawn as text.
            this.setTextColor(theme.get(ThemeColor.FOOTER_ICON_PRIMARY));
        } else if (parentStyle == com.sydato.ui.R.style.Text_Footer) {
            this.setTextColor(theme.get(ThemeColor.FOOTER_TEXT_MAIN));
        } else if (parentStyle == com.sydato.ui.R.style.Text_Danger_Small) {
            this.setTextColor(theme.get(ThemeColor.DANGER_PRIMARY));
        } else if (parentStyle == com.sydato.ui.R.style.Text_Overline_Primary) {
            this.setTextColor(theme.get(ThemeColor.ROW_ICON_PRIMARY));
        } else if (parentStyle == com.sydato.ui.R.style.ButtonPrimaryText) {
            // Last branch of the chain; if the result matched none of the branches above, the text
            // color stays whatever the superclass or layout set.
            this.setTextColor(theme.get(ThemeColor.BUTTON_PRIMARY_TEXT));
        }

        // BG colors
        parentStyle = ChameleonStyleGraph.INSTANCE.findClosestParent(style,
            new int[] {
                com.sydato.ui.R.style.section_title,
                com.sydato.ui.R.style.GuidebookTheme_section_title,
                com.sydato.ui.R.style.section_title_refresh,
                com.sydato.ui.R.style.GuidebookTheme_section_title_refresh,
                com.sydato.ui.R.style.Text_Banner,
                com.sydato.ui.R.style.Text_Layer_KeylineBgd,
            });

        // Separate lookup over six candidates; the four section title variants share
        // LIST_HEADER_BGD. setBackgroundColor gives the view a flat color background, unlike the
        // tint pass below, which only tints the existing background.
        if (parentStyle == com.sydato.ui.R.style.section_title
                || parentStyle == com.sydato.ui.R.style.GuidebookTheme_section_title
                || parentStyle == com.sydato.ui.R.style.section_title_refresh
                || parentStyle == com.sydato.ui.R.style.GuidebookTheme_section_title_refresh) {
            this.setBackgroundColor(theme.get(ThemeColor.LIST_HEADER_BGD));
        } else if (parentStyle == com.sydato.ui.R.style.Text_Banner) {
            // Matches the Text_Banner text branch above, which uses HIGHLIGHT_TEXT_MAIN over this
            // HIGHLIGHT_BGD.
            this.setBackgroundColor(theme.get(ThemeColor.HIGHLIGHT_BGD));
        } else if (parentStyle == com.sydato.ui.R.style.Text_Layer_KeylineBgd) {
            // Text_Layer_KeylineBgd appears only in this pass, so for that style only the
            // background color is set here.
            this.setBackgroundColor(theme.get(ThemeColor.LAYER_KEYLINE));
        }

        //Tints for background
        parentStyle = ChameleonStyleGraph.INSTANCE.findClosestParent(style,
            new int[] {
                com.sydato.ui.R.style.GuidebookTheme_SpinnerItemStyle,
                com.sydato.ui.R.style.badge
            });
        // Neither candidate in this pass is in the background color list, so the tint falls on
        // whatever background the layout or superclass provided rather than on a color set above.
        if (parentStyle == com.sydato.ui.R.style.GuidebookTheme_SpinnerItemStyle) {
            // setSupportBackgroundTintList is the AppCompat background tint call;
            // ColorStateList.valueOf gives one tint for every state.
            this.setSupportBackgroundTintList(ColorStateList.valueOf(theme.get(ThemeColor.PICKER_ICON_PRIMARY)));
        } else if (parentStyle == com.sydato.ui.R.style.badge) {
            this.setSupportBackgroundTintList(ColorStateList.valueOf(theme.get(ThemeColor.BADGE_BGD)));
        }
    }

    /**
     * Constructor used when the view is inflated from XML; the attributes, and any style they
     * name, are handled by the superclass.
     */
    public ChameleonGBCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same as the XML constructor, with defStyleAttr also passed through unchanged to the
     * superclass.
     */
    public ChameleonGBCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
