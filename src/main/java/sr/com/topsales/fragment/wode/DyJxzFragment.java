package sr.com.topsales.fragment.wode;

/**
 * Lists the member's endorsements in progress (represent_state "1"), with the rows of
 * DyYwcFragment; their detail screen keeps its invite and buy buttons.
 */
public class DyJxzFragment extends DyYwcFragment {

    @Override
    protected String representState() {
        return "1";
    }

    @Override
    protected int detailType() {
        return 0;
    }
}
