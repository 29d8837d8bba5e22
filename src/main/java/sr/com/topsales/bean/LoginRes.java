/*
 * Holds a login reply whose DataBean carries only a session string; unlike its neighbours neither
 * class is Serializable, so instances can't go through Java object serialization.
 */
package sr.com.topsales.bean;

/** Reply of the login endpoint. */
public class LoginRes {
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

    public static class DataBean {
        private String member_session;

        public String getMember_session() {
            return member_session;
        }
    }
}
