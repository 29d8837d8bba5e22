package sr.com.topsales.baseActivity;

/**
 * The screen that hosts the main tabs (MainActivity); MeFragment casts its host to it.
 */
public abstract class BaseActivity extends CommonActivity {
}
