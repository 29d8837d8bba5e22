package sr.com.topsales.bean;

import java.io.Serializable;

/** One endorsement row built from `goods_details` for the auto-rolling list. */
public class GroupBookingEntity implements Serializable {
    public String img;
    public String name;
    public String duanwei;
    public String cha;
    public int represent_id;
    public int points_level;
    public int my_points_level;
    public String points_level_name;
    public String my_points_level_name;
}
