/*
 * Looks up resource ids in the app's own package by resource type and name.
 */
package com.weltaria.common.ct;

import com.weltaria.common.UserApp;

/**
 * 按名字查应用自己的资源
 */
public class CtUrlHelper {

    /**
     * @return 资源 id，没有这个资源时为 -1
     */
    public static int getIdByName(String type, String name) {
        UserApp app = UserApp.curApp();
        int id = app.getResources().getIdentifier(name, type, app.getPackageName());
        // getIdentifier returns 0 when nothing matches, which is mapped to -1.
        return id == 0 ? -1 : id;
    }
}
