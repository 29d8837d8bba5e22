package sr.com.topsales.fragment.wode;

/**
 * Lists the member's endorsements that were not completed (represent_state "3"), with the rows of
 * DyYwcFragment; their detail screen opens with its actions greyed, as for completed ones.
 */
public class DyWwcFragment extends DyYwcFragment {

    @Override
    protected String representState() {
        return "3";
    }
}
