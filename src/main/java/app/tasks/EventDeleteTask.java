package app.tasks;

import android.view.View;
import android.widget.ProgressBar;

import app.network.NetworkRequest;
import app.network.VolleyError;
import app.sync.ExecutionRunner;

import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * Deletes the given events as a work item, or shows the empty crop calendar
 * on a request error.
 */
public final class EventDeleteTask implements ExecutionRunner.WorkItem, NetworkRequest.ErrorListener {
    /**
     * The cast types depend on the callback. execute needs a TransportRuntime and an Iterable of
     * events, while onErrorResponse needs a FarmDetails and a ProgressBar.
     */
    public final Object owner;
    public final Object view;

    public EventDeleteTask(Object owner, Object view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final Object execute() {
        ((TransportRuntime) owner).eventStore.deleteEvents((Iterable) view);
        return null;
    }

    /**
     * On a request error the progress bar and calendar are hidden and the no-data text is shown.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        ((ProgressBar) view).setVisibility(View.GONE);
        ((FarmDetails) owner).cropCalendarLayout.setVisibility(View.GONE);
        ((FarmDetails) owner).noDataCalendarText.setVisibility(View.VISIBLE);

    }
}
