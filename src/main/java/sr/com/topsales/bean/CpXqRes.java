/*
 * Models a goods detail reply as a tree: a status code and message, then a data object grouping
 * the goods record, its image list, spec links, store contact ids, an evaluation summary, a list
 * of representation offers and a list of evaluations. The goods record nests three spec
 * structures, each split into the fixed slots style1 to style3. All types are static nested and
 * Serializable, so serializing the root carries the whole tree. Any member left unset reads as
 * null, or as 0 for int fields.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `goods_details`. */
public class CpXqRes implements Serializable {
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

    /**
     * Groups every section of the detail. Each getter may return null when its section was never
     * filled, so callers must guard each one separately.
     */
    public static class DataBean implements Serializable {
        private GoodsBean goods;
        /**
         * A list of image address strings, unlike goods.goods_image, which is a single string.
         */
        private List<String> goods_image;
        private List<SpecListBean> spec_list;
        /**
         * Despite its list-like name this is a single object, not a List.
         */
        private StoreListBean store_list;
        private GoodsEvaluateInfoBean goods_evaluate_info;
        private List<GoodsRepresentListBean> goods_represent_list;
        private List<Evaluategoodslist> evaluategoodslist;

        public GoodsBean getGoods() {
            return goods;
        }

        public List<String> getGoods_image() {
            return goods_image;
        }

        public List<SpecListBean> getSpec_list() {
            return spec_list;
        }

        public StoreListBean getStore_list() {
            return store_list;
        }

        public GoodsEvaluateInfoBean getGoods_evaluate_info() {
            return goods_evaluate_info;
        }

        public List<GoodsRepresentListBean> getGoods_represent_list() {
            return goods_represent_list;
        }

        public List<Evaluategoodslist> getEvaluategoodslist() {
            return evaluategoodslist;
        }

        /**
         * Core goods record. Ids and stock are ints, while prices, sales number, promotion type
         * and gift points are strings that need parsing before arithmetic.
         */
        public static class GoodsBean implements Serializable {
            private int goods_id;
            /**
             * goods_commonid is a String though goods_id is an int; convert explicitly when
             * comparing or passing them together.
             */
            private String goods_commonid;
            private String goods_name;
            private String goods_image;
            private String store_name;
            private int store_id;
            /**
             * Both attention fields are ints and default to 0 when unset, so a missing value
             * cannot be told apart from an explicit 0.
             */
            private int attention_store;
            private int attention_goods;
            private String goods_marketprice;
            private String goods_price;
            private String goods_promotion_price;
            /**
             * Stock is an int, unlike goods_salenum, which is a String.
             */
            private int goods_storage;
            private String goods_salenum;
            private String promotion_type;
            private String gift_points;
            private String goods_profit_ptice;
            private String mobile_body;
            /**
             * Three structures share the style1 to style3 slots. Each slot is a single string in
             * spec_name, a list of name/id entries in spec_value, and one id/selected entry in
             * goods_spec. Slots that were never filled read as null.
             */
            private SpecNameBean spec_name;
            private SpecValueBean spec_value;
            private GoodsSpecBean goods_spec;

            public int getGoods_id() {
                return goods_id;
            }

            public String getGoods_commonid() {
                return goods_commonid;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public String getStore_name() {
                return store_name;
            }

            public int getStore_id() {
                return store_id;
            }

            public int getAttention_store() {
                return attention_store;
            }

            public int getAttention_goods() {
                return attention_goods;
            }

            public String getGoods_marketprice() {
                return goods_marketprice;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getGoods_promotion_price() {
                return goods_promotion_price;
            }

            public int getGoods_storage() {
                return goods_storage;
            }

            public String getGoods_salenum() {
                return goods_salenum;
            }

            public String getPromotion_type() {
                return promotion_type;
            }

            public String getGift_points() {
                return gift_points;
            }

            public String getGoods_profit_ptice() {
                return goods_profit_ptice;
            }

            public String getMobile_body() {
                return mobile_body;
            }

            public SpecNameBean getSpec_name() {
                return spec_name;
            }

            public SpecValueBean getSpec_value() {
                return spec_value;
            }

            public GoodsSpecBean getGoods_spec() {
                return goods_spec;
            }

            public static class SpecNameBean implements Serializable {
                private String style1;
                private String style2;
                private String style3;

                public String getStyle1() {
                    return style1;
                }

                public String getStyle2() {
                    return style2;
                }

                public String getStyle3() {
                    return style3;
                }
            }

            /**
             * Each style slot is a List of name/id entries, read slot by slot. Any slot list may
             * be null and must be checked before iteration.
             */
            public static class SpecValueBean implements Serializable {
                private List<StyleBean> style1;
                private List<StyleBean> style2;
                private List<StyleBean> style3;

                public List<StyleBean> getStyle1() {
                    return style1;
                }

                public List<StyleBean> getStyle2() {
                    return style2;
                }

                public List<StyleBean> getStyle3() {
                    return style3;
                }

                /**
                 * This StyleBean differs from GoodsSpecBean.StyleBean: this one has name and id,
                 * the other has id and an int selected. Refer to them by qualified name, since
                 * both share the simple name.
                 */
                public static class StyleBean implements Serializable {
                    private String name;
                    private String id;

                    public String getName() {
                        return name;
                    }

                    public String getId() {
                        return id;
                    }
                }
            }

            /**
             * Holds one entry per style slot rather than a list, each with an id string and an int
             * selected value.
             */
            public static class GoodsSpecBean implements Serializable {
                private StyleBean style1;
                private StyleBean style2;
                private StyleBean style3;

                public StyleBean getStyle1() {
                    return style1;
                }

                public StyleBean getStyle2() {
                    return style2;
                }

                public StyleBean getStyle3() {
                    return style3;
                }

                /**
                 * The id here is a String, like SpecValueBean.StyleBean's id, so comparing the two
                 * ids needs equals(), not ==. The selected field reads as 0 when unset.
                 */
                public static class StyleBean implements Serializable {
                    private String id;
                    private int selected;

                    public String getId() {
                        return id;
                    }

                    public int getSelected() {
                        return selected;
                    }
                }
            }
        }

        /**
         * Each entry carries only a url; nothing here ties an entry to a style slot.
         */
        public static class SpecListBean implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }
        }

        /**
         * Both contact ids are strings, and each may be null independently of the other.
         */
        public static class StoreListBean implements Serializable {
            private String store_qq;
            private String store_ww;

            public String getStore_qq() {
                return store_qq;
            }

            public String getStore_ww() {
                return store_ww;
            }
        }

        /**
         * Carries a single string, all; parse it if a number is needed.
         */
        public static class GoodsEvaluateInfoBean implements Serializable {
            private String all;

            public String getAll() {
                return all;
            }
        }

        /**
         * Pairs two levels, points_level and my_points_level, as ints that compare directly, each
         * with a name string. diff_limit and represent_limit are strings here, unlike the int
         * limits in the createtask and represent replies, so parse them before arithmetic.
         */
        public static class GoodsRepresentListBean implements Serializable {
            private int represent_id;
            private String represent_member_avatar;
            private String represent_initiator_name;
            private int points_level;
            private String points_level_name;
            private int my_points_level;
            private String my_points_level_name;
            private String diff_limit;
            private String represent_limit;

            public int getRepresent_id() {
                return represent_id;
            }

            public String getRepresent_member_avatar() {
                return represent_member_avatar;
            }

            public String getRepresent_initiator_name() {
                return represent_initiator_name;
            }

            public int getPoints_level() {
                return points_level;
            }

            public String getPoints_level_name() {
                return points_level_name;
            }

            public int getMy_points_level() {
                return my_points_level;
            }

            public String getMy_points_level_name() {
                return my_points_level_name;
            }

            public String getDiff_limit() {
                return diff_limit;
            }

            public String getRepresent_limit() {
                return represent_limit;
            }
        }

        /**
         * Each evaluation entry keeps every field, including geval_addtime, as a string, so any
         * time formatting must parse that text first.
         */
        public static class Evaluategoodslist implements Serializable {
            private String geval_frommembername;
            private String points_level_name;
            private String geval_addtime;
            private String geval_content;
            private String member_avatar;

            public String getGeval_frommembername() {
                return geval_frommembername;
            }

            public String getPoints_level_name() {
                return points_level_name;
            }

            public String getGeval_addtime() {
                return geval_addtime;
            }

            public String getGeval_content() {
                return geval_content;
            }

            public String getMember_avatar() {
                return member_avatar;
            }
        }
    }
}
