/*
 * Holds an evaluation list reply: a status, a message and a DataBean listing evaluations, each
 * with a score, text, time, author details and an image holder. Fields have getters only and are
 * filled through reflection or deserialization, and the nested classes are Serializable so the
 * tree serializes whole.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `evaluategoods`. */
public class PjmoreRes implements Serializable {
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
        private List<EvaluategoodslistBean> evaluategoodslist;

        public List<EvaluategoodslistBean> getEvaluategoodslist() {
            return evaluategoodslist;
        }

        public static class EvaluategoodslistBean implements Serializable {
            private String geval_goodsname;
            /**
             * The score is an int and reads 0 when absent, the same as a real zero.
             */
            private int geval_scores;
            private String geval_content;
            private String geval_addtime;
            private String geval_frommembername;
            private String member_avatar;
            private String points_level_name;
            /**
             * Images sit one level down: geval_image is an object whose own geval_image field is
             * the list of strings, so callers read getGeval_image().getGeval_image() and must
             * handle null at either step.
             */
            private GevalImageBean geval_image;

            public String getGeval_goodsname() {
                return geval_goodsname;
            }

            public int getGeval_scores() {
                return geval_scores;
            }

            public String getGeval_content() {
                return geval_content;
            }

            public String getGeval_addtime() {
                return geval_addtime;
            }

            public String getGeval_frommembername() {
                return geval_frommembername;
            }

            public String getMember_avatar() {
                return member_avatar;
            }

            public String getPoints_level_name() {
                return points_level_name;
            }

            public GevalImageBean getGeval_image() {
                return geval_image;
            }

            public static class GevalImageBean implements Serializable {
                private List<String> geval_image;

                public List<String> getGeval_image() {
                    return geval_image;
                }
            }
        }
    }
}
