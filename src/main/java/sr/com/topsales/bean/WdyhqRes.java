/*
 * Holds a status code and a data object that wraps a list of vouchers. Each voucher has a title,
 * price, limit, start date and end date, all as raw strings, plus an int state. No parsing or date
 * handling happens here.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `member_voucher` in the member area. */
public class WdyhqRes implements Serializable {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<VoucherListBean> voucher_list;

        public List<VoucherListBean> getVoucher_list() {
            return voucher_list;
        }

        public static class VoucherListBean implements Serializable {
            private String voucher_title;
            /**
             * Price and limit are text; comparing them as amounts needs a parse first.
             */
            private String voucher_price;
            private String voucher_limit;
            private String voucher_startdate;
            private String voucher_enddate;
            /**
             * voucher_state is the only int in a voucher and reads 0 when missing, so a missing
             * state and a state of 0 look the same.
             */
            private int voucher_state;

            public String getVoucher_title() {
                return voucher_title;
            }

            public String getVoucher_price() {
                return voucher_price;
            }

            public String getVoucher_limit() {
                return voucher_limit;
            }

            public String getVoucher_startdate() {
                return voucher_startdate;
            }

            public String getVoucher_enddate() {
                return voucher_enddate;
            }

            public int getVoucher_state() {
                return voucher_state;
            }
        }
    }
}
