/*
 * Models a status code and a data object listing vouchers, each with an int id and a price string.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `member_voucher` when placing an order. */
public class DdYhqRes implements Serializable {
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
            /**
             * The id is an int and defaults to 0 when unset. The price stays text and needs
             * parsing before arithmetic.
             */
            private int voucher_id;
            private String voucher_price;

            public int getVoucher_id() {
                return voucher_id;
            }

            public String getVoucher_price() {
                return voucher_price;
            }
        }
    }
}
