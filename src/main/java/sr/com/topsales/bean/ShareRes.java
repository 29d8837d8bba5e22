/*
 * Carries a status code and a data object with two strings, an app link and share text. When the
 * reply leaves them out, data is null and the status is 0.
 */
package sr.com.topsales.bean;

import java.io.Serializable;

/** Reply of `app_share`. */
public class ShareRes implements Serializable {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String app_url;
        private String app_share;

        public String getApp_url() {
            return app_url;
        }

        public String getApp_share() {
            return app_share;
        }
    }
}
