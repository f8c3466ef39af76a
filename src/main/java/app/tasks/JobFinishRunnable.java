/*
 * A runnable that tells the job scheduler a job has finished, for use once the job's work is done.
 */
package app.tasks;

import android.app.job.JobParameters;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

public final class JobFinishRunnable implements Runnable {
    public final JobInfoSchedulerService service;
    public final JobParameters params;

    public JobFinishRunnable(JobInfoSchedulerService service, JobParameters params) {
        this.service = service;
        this.params = params;
    }

    @Override
    public final void run() {
        // Passing false reports that the job should not be rescheduled.
        service.jobFinished(
                params, false);
    }
}
