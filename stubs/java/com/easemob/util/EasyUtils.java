// Stand-in for the chat SDK's (com.easemob) EasyUtils: the app's string resource of a given name.
package com.easemob.util;

import android.content.Context;

public class EasyUtils {
    /** The app's string named resName, or "" when it has none. */
    public static String getAppResourceString(Context context, String resName) {
        int id = context.getResources().getIdentifier(resName, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
