/*
 * Holds a balance log reply shared by three list requests: a status and a DataBean listing
 * entries, each with a description, a time and an amount. Fields have getters only and are filled
 * through reflection or deserialization.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `pd_log_list`, `pd_income_list` and `pd_advance_list`. */
public class MxRes implements Serializable {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<PredepositListBean> predeposit_list;

        public List<PredepositListBean> getPredeposit_list() {
            return predeposit_list;
        }

        public static class PredepositListBean implements Serializable {
            private String lg_desc;
            private String lg_addtime;
            /**
             * The amount is text, so totals need parsing, and a missing entry gives null.
             */
            private String lg_av_amount;

            public String getLg_desc() {
                return lg_desc;
            }

            public String getLg_addtime() {
                return lg_addtime;
            }

            public String getLg_av_amount() {
                return lg_av_amount;
            }
        }
    }
}
