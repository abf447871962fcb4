package zenvoza.cloudpick.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import zenvoza.cloudpick.utils.eventbus.BindEventBus;
import zenvoza.cloudpick.utils.eventbus.EventBusUtils;

/**
 * Base of the fragments: inflates getLayoutId(), binds it with ButterKnife, then runs initWidget()
 * and initData(). onVisible()/onInvisible() follow what the user sees: the page a ViewPager shows
 * (setUserVisibleHint, which FragmentPagerAdapter sets on each page change), show/hide
 * transactions and the host's resume/pause. lazyLoadData() runs the first time the fragment is
 * seen. A class annotated with @BindEventBus is registered with the EventBus while it lives.
 */
public abstract class BaseFragment extends Fragment {

    /** The activity hosting this fragment, set from onAttach on (so before onCreate). */
    protected BaseActivity hostActivity;

    private View rootView;
    private Unbinder unbinder;
    private boolean viewCreated = false;
    private boolean visible = false;
    private boolean lazyLoaded = false;

    protected abstract int getLayoutId();

    public BaseActivity getHostActivity() {
        return hostActivity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hostActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getClass().isAnnotationPresent(BindEventBus.class))
            EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStatusBar();
        initWidget();
        initData();
        viewCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden())
            dispatchVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated && isResumed())
            dispatchVisible(isVisibleToUser && !isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (viewCreated && isResumed())
            dispatchVisible(!hidden && getUserVisibleHint());
    }

    private void dispatchVisible(boolean show) {
        if (show == visible)
            return;
        visible = show;
        if (show) {
            setMode();
            if (!lazyLoaded) {
                lazyLoaded = true;
                lazyLoadData();
            }
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dispatchVisible(false);
        viewCreated = false;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        rootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getClass().isAnnotationPresent(BindEventBus.class))
            EventBusUtils.unregister(this);
    }

    /** Sets up the views, after binding. */
    protected void initWidget() {
    }

    /** Loads the data, after initWidget(). */
    protected void initData() {
    }

    /** Runs once, the first time the fragment is seen. */
    protected void lazyLoadData() {
    }

    /** The fragment has become visible to the user. */
    protected void onVisible() {
    }

    /** The fragment is no longer visible to the user. */
    protected void onInvisible() {
    }

    /** Called each time the fragment is shown, to set the status bar's icons for it. */
    protected void setMode() {
        setDarkMode(false);
    }

    /** Dark status bar icons (for a light page) or light ones. */
    protected void setDarkMode(boolean dark) {
        if (hostActivity != null)
            hostActivity.changStatusIconCollor(dark);
    }

    /** Hook for a fragment that styles the status bar itself. */
    protected void initStatusBar() {
    }

    protected void visible(View... views) {
        if (views == null)
            return;
        for (View view : views) {
            if (view != null)
                view.setVisibility(View.VISIBLE);
        }
    }

    protected void gone(View... views) {
        if (views == null)
            return;
        for (View view : views) {
            if (view != null)
                view.setVisibility(View.GONE);
        }
    }

    /** Hides the views with these ids in this fragment's layout. */
    protected void gone(int... viewIds) {
        if (viewIds == null || rootView == null)
            return;
        for (int id : viewIds) {
            View view = rootView.findViewById(id);
            gone(view);
        }
    }
}
