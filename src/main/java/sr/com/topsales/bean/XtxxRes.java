/*
 * Holds a status code and a data object that wraps an array of messages, each with an id, a body
 * and a time, all as strings. The time is not parsed into a date here.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `personalmsg`. */
public class XtxxRes implements Serializable {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<MessageArrayBean> message_array;

        public List<MessageArrayBean> getMessage_array() {
            return message_array;
        }

        public static class MessageArrayBean implements Serializable {
            /**
             * message_id is a String, so equality tests on it need equals rather than ==.
             */
            private String message_id;
            private String message_body;
            private String message_time;

            public String getMessage_id() {
                return message_id;
            }

            public String getMessage_body() {
                return message_body;
            }

            public String getMessage_time() {
                return message_time;
            }
        }
    }
}
