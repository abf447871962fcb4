package androidx.core.app;

/**
 * Opens JobIntentService's package-private dequeueWork() to subclasses in other packages, so they
 * can handle what it throws (a SecurityException when the job's work item is gone).
 */
public abstract class SafeJobIntentService extends JobIntentService {

    @Override
    GenericWorkItem dequeueWork() {
        return (GenericWorkItem) dequeueWorkSafely();
    }

    /**
     * The next work item (a JobIntentService.GenericWorkItem, typed Object for subclasses in other
     * packages), or null when the queue is empty.
     */
    public Object dequeueWorkSafely() {
        return super.dequeueWork();
    }
}
