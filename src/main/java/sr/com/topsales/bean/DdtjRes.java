package sr.com.topsales.bean;

import java.io.Serializable;

/** Reply model for order payment; only its payment-method row type is used. */
public class DdtjRes implements Serializable {
    public static class ShowListBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
