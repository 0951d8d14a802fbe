package com.google.android.datatransport.runtime.scheduling.jobscheduling;

// Stand-in for datatransport JobService (static n, jobFinished).
public class JobInfoSchedulerService {
}
