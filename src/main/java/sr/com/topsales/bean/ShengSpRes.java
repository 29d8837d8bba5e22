package sr.com.topsales.bean;

/** Reply of `search` by area: the same rows as SearchRes (SjscActivity names them through this class). */
public class ShengSpRes extends SearchRes {
}
