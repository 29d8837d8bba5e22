/*
 * Holds a bonus list reply where data is directly a list of bonuses, each with its receive state,
 * received amount and a nested log of receive events. Fields have getters only and are filled
 * through reflection or deserialization, and the nested classes are Serializable so the tree
 * serializes whole.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `bonus_list`. */
public class QhbRes implements Serializable {
    private int status_code;
    private List<DataBean> data;

    public int getStatus_code() {
        return status_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String bonus_id;
        private String bonus_type;
        private String bonus_name;
        private String bonus_blessing;
        /**
         * receive_state is an int and reads 0 when absent; the code fixes no meaning for any
         * value.
         */
        private int receive_state;
        /**
         * Money values here and in each log entry are text, so arithmetic needs parsing.
         */
        private String receive_money;
        private List<BonusLogBean> bonus_log;

        public String getBonus_id() {
            return bonus_id;
        }

        public String getBonus_type() {
            return bonus_type;
        }

        public String getBonus_name() {
            return bonus_name;
        }

        public String getBonus_blessing() {
            return bonus_blessing;
        }

        public int getReceive_state() {
            return receive_state;
        }

        public String getReceive_money() {
            return receive_money;
        }

        public List<BonusLogBean> getBonus_log() {
            return bonus_log;
        }

        public static class BonusLogBean implements Serializable {
            private String bonusreceive_time;
            private String bonusreceive_price;

            public String getBonusreceive_time() {
                return bonusreceive_time;
            }

            public String getBonusreceive_price() {
                return bonusreceive_price;
            }
        }
    }
}
