/*
 * Holds a status code and a flat list of categories, each an int gc_id and a gc_name string. An
 * absent list stays null rather than empty, so iterating over it needs a check.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `select_res`. */
public class SpflRes implements Serializable {
    private int status_code;
    private List<DataBean> data;

    public int getStatus_code() {
        return status_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int gc_id;
        private String gc_name;

        public int getGc_id() {
            return gc_id;
        }

        public String getGc_name() {
            return gc_name;
        }
    }
}
