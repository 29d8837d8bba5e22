/*
 * Holds an upload token reply: a status and a DataBean with a token, a picture name and a path,
 * all text. Fields have getters only and are filled through reflection or deserialization.
 */
package sr.com.topsales.bean;

import java.io.Serializable;

/** Reply of `qiniutoken` and `qiniutoken_other`. */
public class QiniuRes implements Serializable {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String token;
        private String pic_name;
        private String pic_path;

        public String getToken() {
            return token;
        }

        public String getPic_name() {
            return pic_name;
        }

        public String getPic_path() {
            return pic_path;
        }
    }
}
