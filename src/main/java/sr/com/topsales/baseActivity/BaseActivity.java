package sr.com.topsales.baseActivity;

import android.content.Intent;
import android.util.SparseArray;

/**
 * A screen that can start another one for a result and get the answer in a callback instead of
 * overriding onActivityResult.
 */
public abstract class BaseActivity extends CommonActivity {
    private final SparseArray<ActivityCallback> mCallbacks = new SparseArray<>();
    /** Request codes must fit in 16 bits for FragmentActivity. */
    private int mNextRequestCode = 0x100;

    public void startActivityForResult(Intent intent, ActivityCallback callback) {
        int requestCode = mNextRequestCode++ & 0xFFFF;
        mCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityCallback callback = mCallbacks.get(requestCode);
        if (callback != null) {
            mCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public interface ActivityCallback {
        void onActivityResult(int resultCode, Intent data);
    }
}
