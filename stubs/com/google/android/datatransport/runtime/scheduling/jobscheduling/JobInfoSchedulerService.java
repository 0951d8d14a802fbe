package com.google.android.datatransport.runtime.scheduling.jobscheduling;

// Stand-in for datatransport's JobInfoSchedulerService: the job service that would upload events.
// No upload job is ever scheduled here (nothing leaves the machine), so a job it is given ends at
// once. n is the id of the last job it ran.
public class JobInfoSchedulerService extends android.app.job.JobService {
    public static int n;

    @Override
    public boolean onStartJob(android.app.job.JobParameters params) {
        n = params.getJobId();
        jobFinished(params, false);
        return false;
    }

    @Override
    public boolean onStopJob(android.app.job.JobParameters params) {
        return true;
    }
}
