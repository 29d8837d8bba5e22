package sr.com.topsales.baseFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the tab fragments. The layout is inflated once and kept, so a fragment that a pager
 * detaches and attaches again keeps its views. initView() and initData() run once, when the
 * fragment is first visible to the user: at view creation if it is visible then (the default
 * outside a pager), else on the first setUserVisibleHint(true).
 */
public abstract class CommonLazyFragment extends Fragment {
    private View mRootView;
    private boolean mLoaded;

    protected abstract int getLayoutId();

    /** Id of the title bar in the layout, or 0 when there is none. */
    protected abstract int getTitleBarId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mRootView != null) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        if (!mLoaded) {
            mLoaded = true;
            initView();
            initData();
        }
    }

    public boolean isVisibleToUser() {
        return getUserVisibleHint();
    }

    protected <V extends View> V findViewById(int id) {
        return mRootView.findViewById(id);
    }

    public FragmentActivity getSupportActivity() {
        return getActivity();
    }

    public void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
