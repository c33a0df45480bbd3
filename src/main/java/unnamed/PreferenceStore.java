/*
 * Keeps one UTF-8 string per key, each key being its own record store with the text as record 1. b
 * reads it back and a writes it, and both methods swallow every failure.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public class PreferenceStore
{
    public static String b(final String key) {
        try {
            final RecordStore rs = RecordStore.openRecordStore(key, false);
            try {
                return new String(rs.getRecord(1), "UTF-8");
            }
            finally {
                rs.closeRecordStore();
            }
        }
        catch (Exception ex) {
            // A missing store (opened with create false) or any read error yields null, which the
            // tests rely on after a wipe.
            return null;
        }
    }

    public static void a(final String key, final String value) {
        try {
            final RecordStore rs = RecordStore.openRecordStore(key, true);
            final byte[] data = value.getBytes("UTF-8");
            // A new store has no records, so the first write adds record 1 and later writes
            // overwrite it.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            }
            else {
                rs.setRecord(1, data, 0, data.length);
            }
            rs.closeRecordStore();
        }
        catch (Exception ex) {}
    }
}
