package sr.com.topsales.utils;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A tab of a CommonTabLayout: its title. The selected / unselected icons are taken and not kept, as
 * CommonTabLayout here shows the title only.
 */
public class TabEntity implements CustomTabEntity {
    private String title;

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }
}
