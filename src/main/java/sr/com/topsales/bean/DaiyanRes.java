/*
 * Holds a status code, a message and one data object with a representation id and link as strings
 * and an int limit.
 */
package sr.com.topsales.bean;

import java.io.Serializable;

/** Reply of `createtask`. */
public class DaiyanRes implements Serializable {
    private int status_code;
    private String msg;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String represent_id;
        private String represent_link;
        /**
         * An int here, so an unset value reads as 0 rather than null, and callers cannot tell it
         * apart from a real 0.
         */
        private int represent_limit;

        public String getRepresent_id() {
            return represent_id;
        }

        public String getRepresent_link() {
            return represent_link;
        }

        public int getRepresent_limit() {
            return represent_limit;
        }
    }
}
