/*
 * Holds a status code, a message, and a data object with the refund's fields. Unlike its sibling
 * bean classes, neither it nor DataBean implements Serializable, so it cannot be passed as a
 * Serializable Intent extra.
 */
package sr.com.topsales.bean;

/**
 * Reply of refund_details: the refund of one order.
 */
public class TuikXqRes {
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
        private String order_sn;
        /**
         * refund_amount and add_time stay strings; the amount needs parsing before arithmetic, and
         * the time is shown in whatever form the reply sends.
         */
        private String refund_amount;
        /** 1 refund only, 2 return and refund. */
        private int refund_type;
        /**
         * refund_state is text while refund_type is an int, so they are compared differently:
         * equals for the state, == for the type.
         */
        private String refund_state;
        private String reason_info;
        private String buyer_message;
        private String admin_message;
        private String refund_pic1;
        private String add_time;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getRefund_amount() {
            return refund_amount;
        }

        public int getRefund_type() {
            return refund_type;
        }

        public String getRefund_state() {
            return refund_state;
        }

        public String getReason_info() {
            return reason_info;
        }

        public String getBuyer_message() {
            return buyer_message;
        }

        public String getAdmin_message() {
            return admin_message;
        }

        public String getRefund_pic1() {
            return refund_pic1;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
