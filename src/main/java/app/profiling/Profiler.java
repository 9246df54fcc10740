/*
 * Collects timing events per label into ProfileRecord objects and appends finished records as
 * lines to a text file in the public Downloads directory. dispatch finds or creates the record for
 * a label and applies a numeric command; commands 242 and 245 write the record and remove it from
 * the map, so later events under that label start a new record. start must run before the first
 * write because it sets the file name, version and header date.
 */
package app.profiling;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Profiler {

    private String versionName;
    private String fileName;
    private String sessionTag;
    private String dateText;
    private Context context;
    /**
     * Keyed by label; holds only records not yet written out by command 242 or 245.
     */
    private Map records = Collections.synchronizedMap(new HashMap<>());
    private long startMillis;
    private String currentKey;

    public Profiler(Context context) {
        this.context = context;
    }

    /**
     * Appends, so the records of one session share a file; the date, tag and version header goes
     * in only while the file is still empty. The record is removed from the map even after an
     * IOException.
     */
    private synchronized void writeRecord(ProfileRecord record) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), this.fileName);
        BufferedWriter writer = null;

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file, true);
            writer = new BufferedWriter(new OutputStreamWriter(fileOutputStream, "utf-8"));
            if (file.length() == 0L) {
                writer.write(String.format("%s\r\n%s\r\n%s\r\n", this.dateText, this.sessionTag, this.versionName));
            }

            Log.i("CalveRa-App", "Profiling: " + record.toString());
            writer.write(record.toString());
            writer.write("\r\n");
        } catch (IOException e) {
            Log.e("CalveRa-App", "Profiling: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException closeError) {
                    Log.e("CalveRa-App", "Profiling: " + closeError.getMessage());
                }
            }

        }

        this.records.remove(record.getLabel());
    }

    /**
     * Commands other than 240 to 246 still leave a new empty record for the label in the map.
     */
    public synchronized void dispatch(String label, int command, String arg, long value) {
        Log.i("PROFILER", label + " " + command + " " + arg + " " + value);
        ProfileRecord record = (ProfileRecord)this.records.get(label);
        if (record == null) {
            record = new ProfileRecord();
            record.setLabel(label);
            this.records.put(label, record);
        }

        switch (command) {
            case 240:
                record.setTitle(arg);
                break;
            case 241:
                record.setStartTime(value);
                break;
            case 242:
                record.setEndTime(value);
                this.writeRecord(record);
                break;
            case 243:
                record.addPause(value);
                break;
            case 244:
                record.setLastTime(value);
                break;
            case 245:
                record.setFailed(true);
                this.writeRecord(record);
                break;
            case 246:
                record.addElapsed(value);
        }

    }

    /**
     * Only the first non-null tag is kept, so the header written to the file stays the same for
     * the session.
     */
    public void setTag(String sessionTag) {
        if (this.sessionTag == null) {
            this.sessionTag = sessionTag;
        }

    }

    /**
     * A second call replaces the pending key and start time.
     */
    public void beginMeasure(String version) {
        this.startMillis = System.currentTimeMillis();
        this.currentKey = version;
    }

    public void start() {
        String packageName = this.context.getPackageName();

        try {
            PackageInfo pInfo = this.context.getPackageManager().getPackageInfo(packageName, 0);
            this.versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The file name uses dots and an underscore where dateText uses a colon and a space, since
        // dateText is only header text.
        String fileDate = (new SimpleDateFormat("d.MM.yyy_HH.mm", Locale.US)).format(new Date(System.currentTimeMillis()));
        this.fileName = String.format("%s_%s_%s.txt", packageName, this.versionName, fileDate);
        this.dateText = (new SimpleDateFormat("d.MM.yyy HH:mm", Locale.US)).format(new Date(System.currentTimeMillis()));
        Log.i("CalveRa-App", "Profiling start");
    }

    /**
     * A call with any other key is ignored. Example: beginMeasure at 1000 ms and stop at 1250 ms
     * add 250 to that label's elapsed total without writing the record out.
     */
    public void stop(String uuid) {
        if (TextUtils.equals(uuid, this.currentKey)) {
            long finishMillis = System.currentTimeMillis();
            this.dispatch(this.currentKey, 246, "", finishMillis - this.startMillis);
            this.startMillis = 0L;
            this.currentKey = null;
        }

    }
}
