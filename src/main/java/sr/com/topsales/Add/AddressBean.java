/*
 * Models the area tree as three levels with the same id and name fields: a province holds its
 * cities, and each city holds its districts. The classes have getters only, so the values come in
 * through the fields themselves. AreaPickerView walks the tree by list index.
 */
package sr.com.topsales.Add;

import java.util.List;

/**
 * A province of the area tree in assets/ds_area.json, with its cities and their districts.
 */
public class AddressBean {
    private String area_id;
    private String area_name;
    /**
     * May be null; AreaPickerView then lists no cities for the province.
     */
    private List<City> children;

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public List<City> getChildren() {
        return children;
    }

    public static class City {
        private String area_id;
        private String area_name;
        /**
         * May be null or empty; AreaPickerView treats either case as a city that can be picked
         * directly.
         */
        private List<District> children;

        public String getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public List<District> getChildren() {
            return children;
        }
    }

    public static class District {
        private String area_id;
        private String area_name;

        public String getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }
    }
}
