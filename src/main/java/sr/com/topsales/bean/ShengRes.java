/*
 * Holds a status code and a list of areas, each with an int id and a name. The list is null, not
 * empty, when the reply has no data array.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `goodsregionclass`. */
public class ShengRes implements Serializable {
    private int status_code;
    private List<DataBean> data;

    public int getStatus_code() {
        return status_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int area_id;
        private String area_name;

        public int getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }
    }
}
