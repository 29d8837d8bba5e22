/*
 * Models a status code and a data object whose list of recommended vouchers carries, per voucher,
 * a template id, title, price, limit, points and start and end dates. Every voucher field is a
 * string, including the numeric-looking ones, so callers must convert before comparing or
 * computing.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `voucher`. */
public class CskzRes implements Serializable {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null when unset; both an empty list and a missing list must be handled before indexing.
         */
        private List<RecommendVoucherBean> recommend_voucher;

        public List<RecommendVoucherBean> getRecommend_voucher() {
            return recommend_voucher;
        }

        public static class RecommendVoucherBean implements Serializable {
            private String vouchertemplate_id;
            private String vouchertemplate_title;
            private String vouchertemplate_price;
            private String vouchertemplate_limit;
            private String vouchertemplate_points;
            /**
             * Start and end dates are raw strings with no parsing here, so any date logic must
             * parse both the same way.
             */
            private String vouchertemplate_startdate;
            private String vouchertemplate_enddate;

            public String getVouchertemplate_id() {
                return vouchertemplate_id;
            }

            public String getVouchertemplate_title() {
                return vouchertemplate_title;
            }

            public String getVouchertemplate_price() {
                return vouchertemplate_price;
            }

            public String getVouchertemplate_limit() {
                return vouchertemplate_limit;
            }

            public String getVouchertemplate_points() {
                return vouchertemplate_points;
            }

            public String getVouchertemplate_startdate() {
                return vouchertemplate_startdate;
            }

            public String getVouchertemplate_enddate() {
                return vouchertemplate_enddate;
            }
        }
    }
}
