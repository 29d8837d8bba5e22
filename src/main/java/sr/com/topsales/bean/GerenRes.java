/*
 * Models the member profile reply: a status code, a message and a data object wrapping one member
 * info record. That record gathers nickname, avatar, mobile and binding state, authentication
 * state, points, brokerage, salesperson, available predeposit, level name and profit, a message
 * count, a representation total, inviter data, and an upgrade object with one int value. Reading
 * any profile field takes getData() and then getHome_member_info(), and each may return null.
 */
package sr.com.topsales.bean;

import java.io.Serializable;

/** Reply of `member`. */
public class GerenRes implements Serializable {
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

    public static class DataBean implements Serializable {
        private HomeMemberInfoBean home_member_info;

        public HomeMemberInfoBean getHome_member_info() {
            return home_member_info;
        }

        public static class HomeMemberInfoBean implements Serializable {
            /**
             * Most fields are strings even when numeric, such as points and predeposit. Only
             * points_level_profit2, message_count and upgrade.integral_min are ints.
             */
            private String member_nickname;
            private String member_avatar;
            private String member_mobile;
            /**
             * member_mobilebind and member_auth_state are strings, so state checks must compare
             * text rather than ints.
             */
            private String member_mobilebind;
            private String member_auth_state;
            private String member_points;
            private String member_brokerage;
            private String member_salesperson;
            private String available_predeposit;
            private String points_level_name;
            /**
             * Both points_level_profit2 and message_count are ints, so unset values read as 0.
             */
            private int points_level_profit2;
            private int message_count;
            private String represent_total;
            private String inviter_id;
            private String inviter_num;
            /**
             * inviter_id, inviter_num and inviter_mycode are all strings, even the num field.
             */
            private String inviter_mycode;
            private UpgradeBean upgrade;

            public String getMember_nickname() {
                return member_nickname;
            }

            public String getMember_avatar() {
                return member_avatar;
            }

            public String getMember_mobile() {
                return member_mobile;
            }

            public String getMember_mobilebind() {
                return member_mobilebind;
            }

            public String getMember_auth_state() {
                return member_auth_state;
            }

            public String getMember_points() {
                return member_points;
            }

            public String getMember_brokerage() {
                return member_brokerage;
            }

            public String getMember_salesperson() {
                return member_salesperson;
            }

            public String getAvailable_predeposit() {
                return available_predeposit;
            }

            public String getPoints_level_name() {
                return points_level_name;
            }

            public int getPoints_level_profit2() {
                return points_level_profit2;
            }

            public int getMessage_count() {
                return message_count;
            }

            public String getRepresent_total() {
                return represent_total;
            }

            public String getInviter_id() {
                return inviter_id;
            }

            public String getInviter_num() {
                return inviter_num;
            }

            public String getInviter_mycode() {
                return inviter_mycode;
            }

            public UpgradeBean getUpgrade() {
                return upgrade;
            }

            public static class UpgradeBean implements Serializable {
                /**
                 * The upgrade object may be null. If member_points is compared with integral_min,
                 * parse the string first: 350 against 500 gives a difference of 150.
                 */
                private int integral_min;

                public int getIntegral_min() {
                    return integral_min;
                }
            }
        }
    }
}
