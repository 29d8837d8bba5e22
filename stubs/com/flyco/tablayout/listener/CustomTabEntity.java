// Stand-in for FlycoTabLayout (com.flyco.tablayout.listener.CustomTabEntity): one tab's title (CommonTabLayout
// here shows the title only, so the icon getters are left out).
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();
}
