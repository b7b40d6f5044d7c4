/*
 * Collects timing figures for a search across bundles. loopStarted stamps the shared started field
 * and loopEnded takes the elapsed milliseconds since then, so each loopEnded needs a loopStarted
 * before it. loopEnded tracks the fastest and slowest bundle IDs, adds up the hit counts and, when
 * details is true, keeps a TimingInfo per bundle. ended then builds a multi-line report whose
 * total time runs from construction of this object.
 */
package oracle.adf.resourcebundle.stringeditor.impl.replace;

import java.util.ArrayList;

/* Stats for each bundle */
class Stats
{
    static class TimingInfo
    {
        String ID;
        int matched;
        long delta;
        public TimingInfo(String ID, int matched, long delta)
        {
            this.ID = ID;
            this.matched = matched;
            this.delta = delta;
        }
        @Override
        public String toString()
        {
            return ID + " matched=" + matched + " in=" + delta;
        }
    }

    ArrayList<TimingInfo> timings = new ArrayList<TimingInfo>();
    long totalSize = 0; /* total number of rows created */
    int timingsSize = 0;
    long min = 100000;
    String minID = null;
    String maxID = null;
    long max = 0;
    long sarStarted = System.currentTimeMillis();
    long started;
    public final void loopStarted()
    {
        started = System.currentTimeMillis();
    }
    public final void loopEnded(boolean details, String bundleID, int rowSize)
    {
        long ended = System.currentTimeMillis();
        long delta = ended - started;
        if (delta < min) { minID = bundleID; min = delta; }
        // The timingsSize test means max is only updated from the second timed bundle on, so the
        // first bundle timed never becomes maxID.
        if (delta > max && timingsSize != 0) { maxID = bundleID; max = delta; }
        totalSize += rowSize;
        timingsSize++;
        if (details)
        {
            timings.add(new TimingInfo(bundleID, rowSize, delta));
        }
    }
    public String ended(int regInfoListSize)
    {
        long sarEnded = System.currentTimeMillis();
        StringBuilder buf = new StringBuilder();
        buf.append("\n"); /* start on a fresh line */
        for (TimingInfo timing : timings)
        {
            buf.append(timing+"\n");
        }
        buf.append("Total search time=" + (sarEnded-sarStarted) + " hits=" + totalSize
                + " accumulated bundles=" + timingsSize + " skipped bundles=" + (regInfoListSize-timingsSize) + "\n");
        buf.append("Max bundle: " + max + " for " + maxID + "\n");
        buf.append("Min bundle: " + min + " for " + minID + "\n");
        return buf.toString();
    }
}
