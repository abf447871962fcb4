/*
 * Fragment base whose subclasses must provide starting and stopping of a GIF.
 */
package zenvoza.cloudpick.base;

public abstract class GuideBaseFragment extends BaseFragment{
    public abstract void startGif();
    public abstract void stopGif();

}
