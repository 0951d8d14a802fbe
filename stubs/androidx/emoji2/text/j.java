package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Stand-in for the MetadataRepoLoaderCallback of the background emoji loader (obfuscated name):
 * keeps the loaded repository or the failure, then lets its worker threads go.
 */
public final class j {
    public final Object owner;
    private final ThreadPoolExecutor executor;
    public Object repo;
    public Throwable failure;

    public j(Object owner, ThreadPoolExecutor executor) {
        this.owner = owner;
        this.executor = executor;
    }

    public void onLoaded(Object metadataRepo) {
        repo = metadataRepo;
        executor.shutdown();
    }

    public void onFailed(Throwable t) {
        failure = t;
        executor.shutdown();
    }
}
