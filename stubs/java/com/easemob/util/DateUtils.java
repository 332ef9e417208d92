// Stand-in for the chat SDK's (com.easemob) DateUtils: a message time as the chat list shows it.
package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** Today: "HH:mm"; yesterday: "昨天 HH:mm"; this year: "M月d日 HH:mm"; before: "yyyy年M月d日 HH:mm". */
    public static String getTimestampString(Date date) {
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        String pattern;
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy年M月d日 HH:mm";
        } else if (then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) - 1) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "M月d日 HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
