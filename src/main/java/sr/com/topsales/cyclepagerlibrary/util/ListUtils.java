package sr.com.topsales.cyclepagerlibrary.util;

import java.util.List;

public class ListUtils {

    /** The size of list, 0 for null. */
    public static int getSize(List list) {
        return list == null ? 0 : list.size();
    }
}
