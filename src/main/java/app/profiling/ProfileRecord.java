/*
 * Accumulates timing data for one profiled label and renders it as one semicolon-separated line;
 * pause and elapsed values add up across calls, while each setter overwrites its field.
 */
package app.profiling;

public class ProfileRecord {
    private String title;
    private long startTime;
    private long endTime;
    private long pauseTime;
    private long lastTime;
    private long elapsedTime;
    private boolean failed;
    private String label;

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void addPause(long pauseTime) {
        this.pauseTime += pauseTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void addElapsed(long elapsedTime) {
        this.elapsedTime += elapsedTime;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    @Override
    public String toString() {
        // Field order is title;elapsed;start;end;pause;last, e.g. title "load" with elapsed 250
        // and all else 0 gives load;250;0;0;0;0, with " FAILED" appended when failed is set.
        return String.format("%s;%d;%d;%d;%d;%d", this.title, this.elapsedTime, this.startTime, this.endTime, this.pauseTime, this.lastTime)
                + (this.failed ? " FAILED" : "");
    }
}
