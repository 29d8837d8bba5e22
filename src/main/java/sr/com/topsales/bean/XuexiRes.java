/*
 * Holds a status code and a data object that wraps a list of articles, each with a title, picture
 * address, time and video address, all strings. Nothing here checks that an address is well
 * formed, and an absent one is null.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `business_school` for videos. */
public class XuexiRes implements Serializable {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ArticleListBean> article_list;

        public List<ArticleListBean> getArticle_list() {
            return article_list;
        }

        public static class ArticleListBean implements Serializable {
            private String article_title;
            private String article_pic;
            private String article_time;
            /**
             * article_video_url is null for an article sent without one, so a player fed this
             * value needs a check.
             */
            private String article_video_url;

            public String getArticle_title() {
                return article_title;
            }

            public String getArticle_pic() {
                return article_pic;
            }

            public String getArticle_time() {
                return article_time;
            }

            public String getArticle_video_url() {
                return article_video_url;
            }
        }
    }
}
