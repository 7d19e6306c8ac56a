package com.garrotec.lyjy.service.update.event;

/**
 * Download progress of the update package: progress in percent, -1 failed, 100 done.
 */
public class EventDownLoadProgress {
    private final long total;
    private final int progress;

    public EventDownLoadProgress(long total, int progress) {
        this.total = total;
        this.progress = progress;
    }

    public long getTotal() {
        return total;
    }

    public int getProgress() {
        return progress;
    }
}
